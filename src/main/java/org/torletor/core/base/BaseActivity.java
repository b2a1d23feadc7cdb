/*
 * Template for activities. onCreate registers the activity with ActivityStackManager, sets the
 * layout returned by setContentLayoutRes, and applies the status bar style. It then runs init,
 * initView and initData in that order, and the activity is unregistered in onDestroy. Each
 * instance gets a random UUID sign. setStatusBarStyle can be called again at any time to restyle
 * the bar.
 */
package org.torletor.core.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import org.torletor.core.base.utils.ActivityStackManager;

/**
 * 所有页面的基类：onCreate中依次 setContentView(setContentLayoutRes()) → setupStatusBarStyle() → init() → initView() → initData()
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 每个页面实例唯一的标记，用于区分事件是否由自己发出
     */
    private final String sign = UUID.randomUUID().toString();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.add(this);
        // The layout is set before the init hooks so they can find views.
        setContentView(setContentLayoutRes());
        setupStatusBarStyle();
        init();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.remove(this);
    }

    protected abstract int setContentLayoutRes();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 默认白色状态栏、深色图标
     */
    protected void setupStatusBarStyle() {
        setStatusBarStyle(Color.WHITE, true);
    }

    /**
     * @param statusBarColor 状态栏颜色，带透明度时页面内容延伸到状态栏下
     * @param lightMode      true为浅色状态栏(深色图标)
     */
    public void setStatusBarStyle(int statusBarColor, boolean lightMode) {
        Window window = getWindow();
        // The translucent status flag overrides setStatusBarColor, and the color only takes effect
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        int flags = 0;
        // Any alpha below opaque lays the content out under the status bar. For example,
        // 0x80000000 extends the content, while opaque white does not.
        if (Color.alpha(statusBarColor) < 0xff) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light status bar flag exists only from API 23, so older devices keep light icons.
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces all earlier flags, so a later call with an opaque color undoes the fullscreen
        // layout.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public Context getContext() {
        return this;
    }

    public String getSign() {
        return sign;
    }
}
