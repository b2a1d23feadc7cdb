// Stand-in for RongCloud Push's io.rong.push.pushconfig.PushConfig.
package io.rong.push.pushconfig;

public class PushConfig {
    private PushConfig() {
    }

    public static class Builder {
        /**
         * Both ids are ignored, unlike RongCloud's builder.
         */
        public Builder enableMiPush(String appId, String appKey) {
            return this;
        }

        public PushConfig build() {
            return new PushConfig();
        }
    }
}
