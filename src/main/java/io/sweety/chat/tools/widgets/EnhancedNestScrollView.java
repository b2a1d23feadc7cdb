/*
 * Extends NestedScrollView so one extra listener is told of every scroll offset change. The
 * override runs the base handling first and then forwards the new and old offsets to whatever
 * listener is set, unchanged.
 */
package io.sweety.chat.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class EnhancedNestScrollView extends NestedScrollView {
    /**
     * The single listener to forward to; null means scroll changes are only handled by the base
     * class.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public EnhancedNestScrollView(@NonNull Context context) {
        super(context);
    }

    public EnhancedNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls super first so the base class finishes its own scroll handling before the extra
     * listener sees the offsets.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Takes this class's own interface rather than the base class's, and replaces any listener set
     * before.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
