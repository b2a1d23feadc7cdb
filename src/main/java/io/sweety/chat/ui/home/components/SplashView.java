/*
 * The splash screen's single callback, called once the server configuration is prepared.
 */
package io.sweety.chat.ui.home.components;

import org.torletor.core.base.mvp.BaseView;

public interface SplashView extends BaseView {
    void onDataSetPrepared();
}
