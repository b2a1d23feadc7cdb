/*
 * Starts real-person identity verification for a token, using the skin at assets path "rpverify".
 * The callback runs only when the result code equals AUDIT_PASS. Any other result shows its
 * message as a toast, and a null token shows a toast without starting.
 */
package io.sweety.chat.tools;

import android.content.Context;

import com.alibaba.security.realidentity.RPConfig;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;

import io.sweety.chat.tools.interfaces.Callback;

import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

public class RPVerifyUtils {

    public static void verify(Context context, String token, Callback callback) {
        if (token == null) {
            ToastHelper.show("token为空");
            return;
        }

        RPConfig rpConfig = new RPConfig.Builder()
                .setSkinInAssets(true)
                .setSkinPath("rpverify")
                .build();
        RPVerify.start(context, token, rpConfig, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                LogHelper.e("RPVerify onFinish rpResult.code=" + rpResult.code + "rpResult.message="
                        + rpResult.message + " code=" + code);
                // The comparison uses result codes only, and the callback receives none of the
                // result details.
                if (RPResult.AUDIT_PASS.code == rpResult.code) {
                    callback.callback();
                } else {
                    ToastHelper.show(rpResult.message);
                }
            }
        });
    }

}
