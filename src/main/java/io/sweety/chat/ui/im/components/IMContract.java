/*
 * Declares ConversationView, which ConversationPresenter calls with the other party's decoded
 * profile.
 */
package io.sweety.chat.ui.im.components;

import io.sweety.chat.bean.user.ProfileUser;

import org.torletor.core.base.mvp.BaseView;

public class IMContract {

    public interface ConversationView extends BaseView {
        void onGetUserDetail(ProfileUser user);
    }
}
