// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (the platforms the app shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("分享给微信好友"),
    WEIXIN_CIRCLE("分享到朋友圈");

    final String title;

    SHARE_MEDIA(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
