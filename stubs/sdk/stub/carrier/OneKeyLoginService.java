// Stand-in for the carrier's one-key sign-in service (the Umeng U-Verify SDK in the real app).
// It "reads" the SIM's number from the system property sweety.carrier.phone (default 13800138000)
// and hands out verifyId = "verify-<uuid>" and token = "onekey:<phone>", which the backend
// stand-in's ssi/authorization/loginByOneKey accepts (param umengToken) as a sign-in of <phone>.
package stub.carrier;

import android.content.Context;

import java.util.UUID;

public final class OneKeyLoginService {

    public interface Listener {
        void onSuccess(String verifyId, String token);

        void onFailed(String message);
    }

    private OneKeyLoginService() {
    }

    /**
     * Calls back at once; an empty sweety.carrier.phone means no usable SIM.
     */
    public static void authorize(Context context, Listener listener) {
        String phone = System.getProperty("sweety.carrier.phone", "13800138000").trim();
        if (phone.isEmpty()) {
            listener.onFailed("本机号码获取失败");
            return;
        }
        listener.onSuccess("verify-" + UUID.randomUUID(), "onekey:" + phone);
    }
}
