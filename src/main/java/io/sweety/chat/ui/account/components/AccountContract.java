/*
 * Groups the view interfaces for the account screens. Each is empty and only extends BaseView, so
 * every presenter here uses only what it inherits through BaseView, such as showLoading and
 * getContext.
 */
package io.sweety.chat.ui.account.components;

import org.torletor.core.base.mvp.BaseView;

public class AccountContract {

    public interface TelecomLoginView extends BaseView {

    }

    public interface TypeInPhoneView extends BaseView {

    }

    public interface VerifyCaptchaView extends BaseView {

    }

    public interface VerifyUserView extends BaseView {

    }

    public interface ApprovalStatusView extends BaseView {

    }

    public interface CompleteBasicInfoView extends BaseView {

    }

    public interface SelectGenderView extends BaseView {

    }

    public interface UploadToAlbumView extends BaseView {

    }

    public interface SetContactInfoView extends BaseView {

    }
}
