/*
 * Exposes app functions to page JavaScript in a WebView: the token, user JSON, image prefix, RSA
 * encryption, opening more web pages, posters and media picking. The media methods pick files,
 * compress them and upload them through QiNiuStorageHelper. They then call back into the page by
 * loading a javascript: URL that names the function the page passed in. Work that touches the UI
 * is posted through UIHandler, since @JavascriptInterface methods run on a WebView background
 * thread. The context must be an AppCompatActivity, and showPoster also needs a BaseActivity.
 */
package io.sweety.chat.tools.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.tools.QiNiuStorageHelper;
import io.sweety.chat.tools.UIHandler;
import io.sweety.chat.tools.interfaces.Callback1;
import io.sweety.chat.tools.media.PicChooser;
import io.sweety.chat.tools.media.VideoChooser;
import io.sweety.chat.tools.media.VideoCompressor;
import io.sweety.chat.tools.webview.H5MenuItem;
import io.sweety.chat.tools.webview.WebBundle;
import io.sweety.chat.ui.user.SharePosterDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.network.encrypt.RSAUtils;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public class QPlusJsBridge extends BaseJsBridge {

    private final Context           context;
    private final QiNiuStorageHelper storageHelper;
    final         WebView            webView;

    public QPlusJsBridge(Context context, WebView webView) {
        super(context);
        this.context = context;
        this.webView = webView;
        // The cast throws ClassCastException unless the context is an AppCompatActivity.
        storageHelper = QiNiuStorageHelper.with((AppCompatActivity) context);
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.get().getToken();
    }

    @JavascriptInterface
    public String getImagePrefix() {
        return QImageLoader.imgPrefix;
    }

    @JavascriptInterface
    public String encrypt(String string) {
        // Encrypts the given text with RSAUtils.publicKeyEncode using the fixed public-key string
        // below.
        return RSAUtils.publicKeyEncode(string, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDvA0X3FtRk7qiEkCCc35luX7p8Gh8ft0hGYWJSssvRCH3WvrHLxaJcBoxPClqwWUkUyZYkCsRjJuWcrU8Kiy3feFan/s2UpWbTusjcWQHbuOKnFv4a1Cy33MT+LLZKFlppab8cSsIICmFAiehRzZWHmbTc4vwoT6m1Ux64VhKwPwIDAQAB");
    }


    @JavascriptInterface
    public void openFrameWithMenu(String link, String menuJson) {
        FastClickDetector.detect(() -> UIHandler.get().post(() -> {
            WebBundle bundle = new WebBundle(link);
            try {
                // Malformed menuJson is caught and printed, and the page still opens without a
                // menu. A null or empty string makes Gson return null, which also leaves menuItems
                // unset.
                WebMenu menu = new Gson().fromJson(menuJson, WebMenu.class);
                if (menu != null) {
                    bundle.menuItems = new ArrayList<>();
                    bundle.menuItems.add(new H5MenuItem(menu));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the menu parsed, so a bad menu never blocks navigation.
            GeneralWebViewActivity.start(context, bundle);
        }));
    }

    @JavascriptInterface
    public void open(String link) {
        GeneralWebViewActivity.start(context, link);
    }

    @JavascriptInterface
    public String getUser() {
        return new Gson().toJson(UserManager.get().getUser());
    }

    @JavascriptInterface
    public void invalidateUserCache() {
        UIHandler.get().post(() -> {
            LogHelper.e("H5请求刷新用户数据");
            UserManager.get().invalidateUser();
        });
    }

    @JavascriptInterface
    public void selectPhotos(int max, String callingMethod) {
        UIHandler.get().post(() -> PicChooser.selectWithCompress((Activity) context, max, new PicChooser.SimpleCompressCallback(QPlusJsBridge.this) {
            @Override
            public void result(List<File> result) {
                super.result(result);
                uploadFiles(result, urls -> {
                    // Each URL is wrapped in single quotes. For example, with urls [a, b] and
                    // callingMethod cb, this builds javascript:cb(new Array('a','b')).
                    String quotedUrls = "'" + ArrayUtils.toString(urls, "','", t -> t) + "'";
                    String call = String.format("javascript:%s(new Array(%s))", callingMethod, quotedUrls);
                    LogHelper.e("回调给H5", call);
                    webView.loadUrl(call);
                });
            }
        }));
    }

    @JavascriptInterface
    public void selectVideo(String callingMethod) {
        UIHandler.get().post(() -> VideoChooser.chooseVideo(context, new VideoChooser.VideoCallback() {
            @Override
            public void onGetVideo(File video) {
                VideoCompressor.compress(video, new VideoCompressor.SimpleCallback(QPlusJsBridge.this) {
                    @Override
                    public void result(File videoFile) {
                        super.result(videoFile);
                        uploadFiles(ArrayUtils.arrayListOf(videoFile), urls -> {
                            // Only the first URL is passed back, because a single video file is
                            // uploaded.
                            String call = String.format("javascript:%s('%s')", callingMethod, urls.get(0));
                            LogHelper.e("回调给H5", call);
                            webView.loadUrl(call);
                        });
                    }
                });
            }
        }));
    }

    /**
     * On failure the message is shown as a toast and the callback is never called, so the page
     * gets no reply.
     */
    public void uploadFiles(List<File> files, Callback1<List<String>> callback) {
        storageHelper.uploadFile(files, new QiNiuStorageHelper.UploadCallback() {
            @Override
            public void onSuccess(List<String> resultList) {
                callback.callback(resultList);
            }

            @Override
            public void onFailed(String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    @JavascriptInterface
    public void showPoster(String link) {
        // Blank or whitespace-only links are ignored; otherwise showNow shows the poster dialog at
        // once on the BaseActivity's fragment manager.
        if (TextHelper.isEmptyAfterTrim(link)) return;
        UIHandler.get().post(() -> SharePosterDialog.newInstance(link).showNow(((BaseActivity) context).getSupportFragmentManager(), null));
    }

    @JavascriptInterface
    public void openPanel(String panelType) {
        if (TextHelper.isEmptyAfterTrim(panelType)) return;
    }
}
