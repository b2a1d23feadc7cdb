/*
 * Frame layout that shows one of four states by making one child visible and every other child
 * GONE. After inflation it takes its XML children as the content view and an optional empty view.
 * It then appends the built-in loading, error and empty views and starts in the content state.
 * Tapping the error view calls the retry listener, if one is set.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.torletor.core.R;

/**
 * 数据状态布局：加载中、内容、空数据、加载失败。
 * 布局中的第一个子View为内容；第二个子View(可选)为空数据时显示的View，没有时显示默认提示
 */
public class DataStateLayout extends FrameLayout {
    private View contentView;
    private View emptyView;
    private View loadingView;
    private View errorView;
    private OnTryAgainListener onTryAgainListener;

    public DataStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are read before the state layout is inflated. Inflating appends more
        // children, and index 1 would then be a built-in view.
        contentView = getChildAt(0);
        View customEmpty = getChildAt(1);
        LayoutInflater.from(getContext()).inflate(R.layout.core_layout_data_state, this, true);
        loadingView = findViewById(R.id.stateLoading);
        errorView = findViewById(R.id.stateError);
        // With a custom empty view, the built-in one is still inflated but never chosen, so it
        // stays GONE.
        emptyView = customEmpty != null ? customEmpty : findViewById(R.id.stateEmpty);
        // The listener is read at click time, so it can be set after inflation.
        errorView.setOnClickListener(v -> {
            if (onTryAgainListener != null) onTryAgainListener.onTryAgain();
        });
        show(contentView);
    }

    private void show(View target) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is visited, so any XML child beyond the first two is hidden in every
            // state.
            child.setVisibility(child == target ? VISIBLE : GONE);
        }
    }

    public void showLoadingLayout() {
        show(loadingView);
    }

    public void showContentLayout() {
        show(contentView);
    }

    public void showEmptyLayout() {
        show(emptyView);
    }

    public void showErrorLayout() {
        show(errorView);
    }

    public void setOnTryAgainListener(OnTryAgainListener onTryAgainListener) {
        this.onTryAgainListener = onTryAgainListener;
    }

    public interface OnTryAgainListener {
        void onTryAgain();
    }
}
