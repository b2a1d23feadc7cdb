package io.sweety.chat.ui.account.utils;

import io.sweety.chat.ui.account.PhoneLoginActivity;
import io.sweety.chat.ui.account.TelecomLoginActivity;

import org.torletor.core.tools.ToastHelper;

import stub.carrier.OneKeyLoginService;

/**
 * Carrier one-key sign-in. The carrier's verify id and token go to the login screen; when the
 * carrier cannot sign in this device, the phone + SMS login opens instead.
 */
public class TelecomLoginHelper {
    private final TelecomLoginActivity activity;

    public TelecomLoginHelper(TelecomLoginActivity activity) {
        this.activity = activity;
    }

    public void authorize() {
        OneKeyLoginService.authorize(activity, new OneKeyLoginService.Listener() {
            @Override
            public void onSuccess(String verifyId, String token) {
                activity.onAuthorized(verifyId, token);
            }

            @Override
            public void onFailed(String message) {
                ToastHelper.show(message);
                PhoneLoginActivity.start(activity);
            }
        });
    }
}
