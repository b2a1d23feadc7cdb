package io.sweety.chat.ui.plugin.beans;

/**
 * Description: h5活动的包装对象类
 */
public class H5ActivityWrapper {

    /**
     * 是否打开活动
     * 1 开 0 关
     */
    public int isOpenActivity;

    /**
     * 活动对象
     */
    public H5Activity activity;

    /**
     * Only the value 1 counts as open. 0 and any other value count as closed.
     */
    public boolean isEnabled() {
        return isOpenActivity == 1;
    }

}
