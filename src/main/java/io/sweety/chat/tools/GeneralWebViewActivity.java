/*
 * Hosts an in-app web page described by a WebBundle that arrives in the launch intent. init reads
 * the bundle and sets the window background and status bar for its mode. initView builds the title
 * bar, installs the WebView clients and the JS bridge, and can add long-press image saving.
 * initData then loads the URL. init has to run before the other two because both read bundle.
 * Lifecycle calls are passed on to the WebView, and a file request from the page is kept in
 * filePathCallback until onActivityResult answers it.
 */
package io.sweety.chat.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.sweety.chat.R;
import io.sweety.chat.tools.js.QPlusJsBridge;
import io.sweety.chat.tools.webview.WebBundle;
import io.sweety.chat.tools.webview.WebViewMenuItem;
import io.sweety.chat.widgets.QAlertDialog;

import java.io.File;
import java.io.IOException;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.AndroidMediaUtils;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.BitmapHelper;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ScreenHelper;
import org.torletor.core.tools.StatusBarHelper;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.ProgressView;
import org.torletor.core.widgets.bottomdialog.BottomMenuDialog;
import org.torletor.core.widgets.bottomdialog.MenuBean;
import org.torletor.core.widgets.titlebar.TitleBar;
import org.torletor.core.widgets.titlebar.TitleMenuItem;

public class GeneralWebViewActivity extends BaseActivity {

    private WebView webView;
    private TitleBar titleBar;
    private ProgressView progressView;
    private WebBundle bundle;
    private SmartRefreshLayout refreshLayout;
    private WebViewConsolePlugin consolePlugin;

    /**
     * Blank URLs and the placeholder "#" open nothing; any other string is wrapped in a WebBundle
     * built from the URL alone.
     */
    public static void start(Context context, String url) {
        if ("#".equals(url) || TextHelper.isEmptyAfterTrim(url)) return;
        start(context, new WebBundle(url));
    }

    /**
     * The bundle goes under the key "bundle", which init reads back with getSerializableExtra.
     */
    public static void start(Context context, WebBundle bundle) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_general_web_view;
    }

    @Override
    protected void init() {
        // There is no null check here, so the activity has to be opened through start(); without
        // the extra, bundle is null and the mode check below throws.
        bundle = (WebBundle) getIntent().getSerializableExtra("bundle");

        int color;
        boolean lightMode;
        // CARD mode uses a translucent black window (alpha 0x60) so whatever is behind shows
        // through, and passes lightMode false; every other mode uses opaque white with lightMode
        // true.
        if (bundle.mode == WebBundle.Mode.CARD) {
            color = 0x60000000;
            lightMode = false;
        } else {
            color = 0xffffffff;
            lightMode = true;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        setStatusBarStyle(Color.TRANSPARENT, lightMode);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "ClickableViewAccessibility"})
    @Override
    protected void initView() {
        // This is the top gap above the page. In CARD mode it is a sixth of the screen height, so
        // a 2400 px screen leaves 400 px of translucent background. Otherwise it is just the
        // status bar height, which keeps content below the transparent status bar.
        int titleHeight;
        if (bundle.mode == WebBundle.Mode.CARD) {
            titleHeight = ScreenHelper.getScreenHeight(this) / 6;
        } else {
            titleHeight = StatusBarHelper.getStatusBarHeight();
        }
        findViewById(R.id.pageContainer).setPadding(0, titleHeight, 0, 0);

        webView = findViewById(R.id.webView);
        titleBar = findViewById(R.id.titleBar);
        progressView = findViewById(R.id.progress);
        refreshLayout = findViewById(R.id.refreshLayout);

        if (bundle.mode == WebBundle.Mode.CARD) {
            titleBar.setBackgroundResource(R.drawable.bg_webview_card_title);
        } else {
            titleBar.setBackgroundColor(0xffffffff);
        }

        // destroyAction receives the activity and the WebView here but only runs later, in
        // onPause, when the activity is finishing.
        if (bundle.destroyAction != null) {
            bundle.destroyAction.inject(this, webView);
        }
        // Bundle menu items get their context before they are added, and they come ahead of the
        // CARD close item added below.
        if (bundle.menuItems != null) {
            for (WebViewMenuItem item : bundle.menuItems) {
                item.injectContext(this);
                titleBar.addMenuItem(item);
            }
        }

        if (bundle.mode == WebBundle.Mode.CARD) {
            TitleMenuItem closeItem = new TitleMenuItem(R.mipmap.ic_webview_close);
            closeItem.setClickCallback(this::finish);
            titleBar.addMenuItem(closeItem);
        }

        if (bundle.backDisabled) {
            titleBar.setLeftIconVisible(false);
        }

        // The header closes at once. clearCache(true) also drops disk files, so the reload fetches
        // fresh content instead of cached pages.
        refreshLayout.setOnRefreshListener(layout -> {
            layout.closeHeaderOrFooter();

            webView.clearCache(true);
            webView.reload();
        });

        webView.setWebViewClient(new WebViewClient() {
            // This string overload serves older platforms. URLs starting with "http" (https too)
            // stay in the WebView (false). Any other scheme goes to the system through
            // ACTION_VIEW, and the method returns true even when nothing can handle it, so the
            // WebView never tries to load that scheme itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }

            // This applies the same rule as the string overload, but tests the request's scheme
            // instead of the whole URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                if (scheme != null && scheme.startsWith("http")) {
                    return false;
                }

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(request.getUrl());
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitleText(title);
            }

            // When a load starts from the hidden state, the bar fades in and is reset to 0 so it
            // doesn't animate down from the last 100. At 100 it fades out. Visibility changes only
            // on a real change, so the animation doesn't replay on every progress update.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                boolean finished = newProgress == 100;
                int visibility = finished ? View.GONE : View.VISIBLE;
                if (progressView.getVisibility() != visibility) {
                    Animation animation = AnimationUtils.loadAnimation(progressView.getContext(), finished ? android.R.anim.fade_out : android.R.anim.fade_in);
                    progressView.setAnimation(animation);
                    if (visibility == View.VISIBLE) {
                        progressView.setProgress(0, false);
                    }
                    progressView.setVisibility(visibility);
                }
                progressView.setProgress(newProgress, true);
            }

            // Page console output is logged at error level and passed to consolePlugin whenever
            // one is set.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogHelper.e("ConsoleMessage", consoleMessage.message());
                if (consolePlugin != null) {
                    consolePlugin.handle(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            // The page script is blocked until result.confirm() runs. Calling it on dismiss,
            // however the dialog closes, lets the script resume. Returning true tells the WebView
            // the alert was handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                QAlertDialog dialog = new QAlertDialog.Builder(GeneralWebViewActivity.this)
                        .setTitle(String.format("%s的提醒", url))
                        .setContent(message)
                        .setSingleBtn(true)
                        .build();
                dialog.setOnDismissListener(dialogInterface -> result.confirm());
                dialog.show();
                return true;
            }

            // 用户选择文件的回调事件
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored only after startActivityForResult succeeds. If
                // createIntent or the start throws, returning false tells the WebView that no
                // chooser is showing.
                try {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_CHOOSE_FILE);
                    GeneralWebViewActivity.this.filePathCallback = filePathCallback;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        });
        // Downloads go to an external app as ACTION_VIEW on the URL; a failure is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Page scripts reach the bridge as the global object qplusObj.
        webView.addJavascriptInterface(new QPlusJsBridge(this, webView), "qplusObj");

        // Only long presses on data:image URIs with an image hit type open the save menu. Every
        // other long press still returns true and so consumes the event.
        if (bundle.supportSavePic) {
            webView.setOnLongClickListener(v -> {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                String extra = hitTestResult.getExtra();
                if (extra == null || !extra.startsWith("data:image")) {
                    return true;
                }
                int type = hitTestResult.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String menuStr = "保存图片";
                    new BottomMenuDialog.Builder<>(this)
                            .setDataList(ArrayUtils.arrayListOf(new String[]{menuStr}), MenuBean::new)
                            .setOnItemClickListener((item, position) -> {
                                // The decoding and file writing run on a pool thread, and the
                                // toasts are posted back to the UI handler.
                                FastClickDetector.detect(() -> {
                                    ThreadPool.get().execute(() -> {
                                        File file = null;
                                        // Any exception stops the save with a failure toast,
                                        // including a false result from saveToStorage, which is
                                        // turned into an IOException that carries the path.
                                        try {
                                            String base64 = extra.substring(extra.lastIndexOf(","));
                                            byte[] bytes = Base64.decode(base64, 0);
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            File storageDir = Environment.getExternalStorageDirectory();
                                            // The name is fixed, so each save overwrites the same
                                            // sweety_share.jpg in external storage, written at
                                            // quality 90.
                                            file = new File(storageDir, "sweety_share.jpg");
                                            if (!BitmapHelper.saveToStorage(bitmap, file, 90)) throw new IOException(file.getAbsolutePath());
                                        } catch (Exception e) {
                                            UIHandler.get().post(() -> ToastHelper.show("保存失败:" + e.getMessage()));
                                            return;
                                        }

                                        // f is an effectively final copy that the lambda can
                                        // capture. refresh makes the new file visible to media
                                        // apps.
                                        File f = file;
                                        UIHandler.get().post(() -> {
                                            if (f != null) {
                                                AndroidMediaUtils.refresh(this, f);
                                            }
                                            ToastHelper.show("保存成功");
                                        });
                                    });
                                });
                            }).show();
                }
                return true;
            });
        }
    }

    /**
     * This answers the page's pending file request with the one chosen Uri, or with null on cancel
     * or missing data. Delivering null matters because a WebView waiting on an unanswered callback
     * won't open another chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE && filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallback.onReceiveValue(null);
            }
        }
    }

    private ValueCallback<Uri[]> filePathCallback;
    /**
     * This is the request code shared by onShowFileChooser and onActivityResult.
     */
    private final int REQUEST_CHOOSE_FILE = 4657;

    @Override
    protected void initData() {
        // The first load happens after initView has set the clients and the bridge, so they apply
        // from the first request.
        webView.loadUrl(bundle.url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // isFinishing separates closing from going to the background, so destroyAction runs only
        // when the page is actually being left.
        if (isFinishing() && bundle.destroyAction != null) {
            bundle.destroyAction.perform();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed, detached from its parent and dropped; the null check covers a
        // destroy that comes before initView assigned it.
        super.onDestroy();

        if (webView != null) {
            webView.destroy();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView = null;
        }
    }
}
