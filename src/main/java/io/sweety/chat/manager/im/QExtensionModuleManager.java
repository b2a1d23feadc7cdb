/*
 * Swaps the kit's DefaultExtensionModule for the app's QExtensionModule. QIMManager calls it
 * during setup, after RongIM.init.
 */
package io.sweety.chat.manager.im;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.sweety.chat.manager.im.extensions.QExtensionModule;

public class QExtensionModuleManager {

    private static final QExtensionModuleManager instance = new QExtensionModuleManager();

    public static QExtensionModuleManager get() {
        return instance;
    }

    private QExtensionModuleManager() {}

    public void registerModules() {
        RongExtensionManager extensionManager = RongExtensionManager.getInstance();
        // remove default module
        for (IExtensionModule module : extensionManager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                extensionManager.unregisterExtensionModule(module);
                break;
            }
        }

        // add a new module
        extensionManager.registerExtensionModule(new QExtensionModule());
    }
}
