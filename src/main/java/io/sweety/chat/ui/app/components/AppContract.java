/*
 * Groups the view callbacks that the settings presenters report results through.
 */
package io.sweety.chat.ui.app.components;

import io.sweety.chat.ui.app.beans.Privacy;

import org.torletor.core.base.mvp.BaseView;

public class AppContract {
    public interface PrivacySettingView extends BaseView {
        void onGetPrivacyInfo(Privacy privacy);
    }

    /**
     * Declares nothing beyond BaseView; its presenter reports results through callbacks instead.
     */
    public interface DestroyAccountView extends BaseView {

    }

    public interface AppSettingView extends BaseView {
        void onLogout();
    }
}
