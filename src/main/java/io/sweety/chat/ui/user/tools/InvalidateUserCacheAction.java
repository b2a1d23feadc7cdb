/*
 * A WebBundle destroy action whose perform only calls UserManager.invalidateUser and reads nothing
 * from the page.
 */
package io.sweety.chat.ui.user.tools;

import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.webview.WebBundle;

/**
 * 网页关闭后刷新缓存的用户信息(充值、购买VIP后余额和VIP状态可能变化)
 */
public class InvalidateUserCacheAction implements WebBundle.DestroyAction {

    @Override
    public void perform() {
        UserManager.get().invalidateUser();
    }
}
