/*
 * Installs a default refresh header and footer for every SmartRefreshLayout when the class loads.
 * In onCreate it restores the saved user, applies the last saved server config, starts the upload
 * helper and notifies the IM manager. It also exposes itself as a static Context for code that has
 * no Context of its own.
 */
package io.sweety.chat;

import android.app.Application;
import android.content.Context;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import io.sweety.chat.manager.UserManager;
import io.sweety.chat.manager.config.ServerConfigManager;
import io.sweety.chat.manager.config.ServerConfigParser;
import io.sweety.chat.manager.im.QIMManager;
import io.sweety.chat.tools.QiNiuStorageHelper;

public class QApplication extends Application {
    private static QApplication instance;
    // 七牛只能初始化一次; 同一进程可能先后创建多个Application(如测试)
    private static boolean uploaderReady;

    static {
        // 刷新控件没有头部/尾部时下拉刷新、上拉加载无法结束(加载到最后一页时还会栈溢出)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        // The footer answers setNoMoreData with true without calling super, so the no-more-data
        // state never reaches the wrapped ProgressBar.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)) {
            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                return true;
            }
        });
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ServerConfigManager reads the context through getAppContext, so this assignment must
        // come before the config is loaded below.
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
