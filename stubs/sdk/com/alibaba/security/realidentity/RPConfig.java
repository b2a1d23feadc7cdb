// Stand-in for Alibaba's real-person verify com.alibaba.security.realidentity.RPConfig; the stand-in
// shows no capture screen, so the skin settings are only kept.
package com.alibaba.security.realidentity;

public final class RPConfig {
    final boolean skinInAssets;
    final String skinPath;

    private RPConfig(Builder builder) {
        skinInAssets = builder.skinInAssets;
        skinPath = builder.skinPath;
    }

    public static final class Builder {
        private boolean skinInAssets;
        private String skinPath;

        public Builder setSkinInAssets(boolean inAssets) {
            skinInAssets = inAssets;
            return this;
        }

        public Builder setSkinPath(String path) {
            skinPath = path;
            return this;
        }

        public RPConfig build() {
            return new RPConfig(this);
        }
    }
}
