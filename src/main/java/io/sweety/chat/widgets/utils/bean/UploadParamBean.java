/*
 * Immutable holder for the apk URL, title and content text of an update prompt. All three are set
 * once in the constructor without checks, so any of them may be null.
 */
package io.sweety.chat.widgets.utils.bean;

/**
 * 版本更新弹窗的参数
 */
public class UploadParamBean {
    private final String apkUrl;
    private final String updateTitle;
    private final String updateContent;

    public UploadParamBean(String apkUrl, String updateTitle, String updateContent) {
        this.apkUrl = apkUrl;
        this.updateTitle = updateTitle;
        this.updateContent = updateContent;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
