// Stand-in for RongCloud Push's io.rong.push.RongPushClient; there is no push service on this device.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    public static void setPushConfig(PushConfig config) {
    }
}
