package io.sweety.chat.ui.plugin.beans;

/**
 * Description: h5页面活动的bean对象
 */
public class H5Activity {

    /**
     * 活动的url的地址
     */
    public String url;
    /**
     * 活动的图标的地址
     */
    public String icon;

    /**
     * 活动的海报图的地址
     */
    public String coverUrl;

}
