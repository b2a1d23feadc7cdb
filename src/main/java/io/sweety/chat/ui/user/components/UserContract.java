/*
 * Gathers the view interfaces used by the user screens' presenters. UserInfoPanelView and
 * UserPreviewView receive a loaded ProfileUser, while the other three add nothing to BaseView.
 */
package io.sweety.chat.ui.user.components;

import io.sweety.chat.bean.user.ProfileUser;

import org.torletor.core.base.mvp.BaseView;

public class UserContract {

    public interface AlbumManagementView extends BaseView {

    }

    public interface EditUserProfileView extends BaseView {

    }

    public interface UserInfoPanelView extends BaseView {
        void onGetUserInfo(ProfileUser user);
    }

    public interface UserPreviewView extends BaseView {
        void onGetUserInfo(ProfileUser user);
    }

    public interface SharePosterView extends BaseView {

    }
}
