/*
 * Hosts any Fragment the caller chooses. start packs the class name, an optional title and the
 * arguments into the Intent. initView builds and adds the fragment, then either shows the title
 * bar or hides it and styles the status bar.
 */
package io.sweety.chat.tools.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import io.sweety.chat.R;
import io.sweety.chat.tools.interfaces.StatusBarModeProvider;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.widgets.titlebar.TitleBar;

/**
 * 承载任意Fragment的页面; 有标题时显示标题栏
 */
public class FragmentContainerActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ARGS = "args";

    public static void start(Context context, Class<? extends Fragment> cls, Bundle args) {
        start(context, cls, null, args);
    }

    public static void start(Context context, Class<? extends Fragment> cls, String title, Bundle args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class)
                .putExtra(EXTRA_FRAGMENT, cls.getName())
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ARGS, args);
        // A non-Activity context has no task to launch into, so a new task is requested.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        // After recreation the FragmentManager has already restored the fragment, so a new one is
        // built only when none is present; otherwise the fragment would be added twice.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment == null) {
            // FragmentFactory creates the fragment from its class name, so the class needs a
            // public no-argument constructor.
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitNow();
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TitleBar titleBar = findViewById(R.id.titleBar);
        if (title == null) {
            // 无标题时页面延伸到状态栏下, 图标颜色由Fragment决定
            titleBar.setVisibility(View.GONE);
            // lightMode defaults to true unless the fragment implements StatusBarModeProvider, in
            // which case the fragment decides.
            boolean lightMode = !(fragment instanceof StatusBarModeProvider) || ((StatusBarModeProvider) fragment).isLightMode();
            setStatusBarStyle(Color.TRANSPARENT, lightMode);
        } else {
            titleBar.setTitleText(title);
        }
    }

    @Override
    protected void initData() {
    }
}
