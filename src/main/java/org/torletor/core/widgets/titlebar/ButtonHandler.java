/*
 * Callback for a title bar's left button, used in place of its default back action.
 */
package org.torletor.core.widgets.titlebar;

import android.view.View;

/**
 * 标题栏按钮的点击处理
 */
public interface ButtonHandler {
    void onLeftClick(View view);
}
