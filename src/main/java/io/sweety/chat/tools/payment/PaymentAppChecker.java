/*
 * Checks whether the package named by WECHAT_PACKAGE is installed on the device.
 */
package io.sweety.chat.tools.payment;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查支付/分享所需的App是否已安装
 */
public final class PaymentAppChecker {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatUsable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws NameNotFoundException when no package of that name is
            // installed.
            return false;
        }
    }
}
