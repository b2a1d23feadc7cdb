/*
 * Adds spacing along a vertical or horizontal list and a fixed side margin across it, and
 * optionally also before the first item and after the last.
 */
package io.sweety.chat.tools.recylcerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表间距
 */
public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int spacing;
    private final int sideSpacing;
    private final boolean includeEdge;

    /**
     * @param orientation RecyclerView.VERTICAL(1) 或 HORIZONTAL(0)
     * @param spacing     条目之间的间距
     * @param sideSpacing 条目两侧(垂直于列表方向)的间距
     * @param includeEdge 首尾是否也留间距
     */
    public LinearSpacingDecoration(int orientation, int spacing, int sideSpacing, boolean includeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.sideSpacing = sideSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        // Every item except the first gets the gap before it; with includeEdge the first item gets
        // it too.
        int before = position > 0 || includeEdge ? spacing : 0;
        // Only the last item gets a trailing gap, and only with includeEdge: three items with
        // spacing 8 give before 8, 8, 8 and after 0, 0, 8.
        int after = includeEdge && position == state.getItemCount() - 1 ? spacing : 0;
        // Any orientation value other than VERTICAL is laid out as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(sideSpacing, before, sideSpacing, after);
        } else {
            outRect.set(before, sideSpacing, after, sideSpacing);
        }
    }
}
