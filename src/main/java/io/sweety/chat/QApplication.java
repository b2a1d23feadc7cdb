package io.sweety.chat;

import android.app.Application;
import android.content.Context;

import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerConfigManager;
import io.sweety.chat.manager.config.ServerConfigParser;
import io.sweety.chat.manager.im.QIMManager;
import io.sweety.chat.tools.QiNiuStorageHelper;

public class QApplication extends Application {
    private static QApplication instance;
    // 七牛只能初始化一次; 同一进程可能先后创建多个Application(如测试)
    private static boolean uploaderReady;

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserManager.init(this);
        // 先用上次保存的配置, 启动页会重新获取
        ServerConfigParser.parse(ServerConfigManager.getConfigJSON());
        if (!uploaderReady) {
            QiNiuStorageHelper.init();
            uploaderReady = true;
        }
        QIMManager.instance.onAppLaunched();
    }
}
