/*
 * A self-destruct plugin whose click reaches the parent only when isVipWithDialog returns true;
 * otherwise the click does nothing further.
 */
package io.sweety.chat.manager.im.extensions;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.DestructPlugin;
import io.sweety.chat.manager.UserManager;

public class QDestructPlugin extends DestructPlugin {

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (!UserManager.get().isVipWithDialog(currentFragment.getContext())){
            return;
        }
        super.onClick(currentFragment, extension);
    }
}
