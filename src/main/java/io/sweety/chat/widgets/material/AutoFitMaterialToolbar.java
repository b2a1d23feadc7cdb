/*
 * A toolbar that, when constructed, adds the status bar height to its top padding so its content
 * sits below a status bar drawn over the layout.
 */
package io.sweety.chat.widgets.material;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.MaterialToolbar;

import org.torletor.core.tools.ScreenHelper;

/**
 * 沉浸式状态栏下的Toolbar: 顶部让出状态栏的高度
 */
public class AutoFitMaterialToolbar extends MaterialToolbar {

    public AutoFitMaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs once per instance and adds to any top padding already set in XML.
        setPadding(getPaddingLeft(), getPaddingTop() + ScreenHelper.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
    }
}
