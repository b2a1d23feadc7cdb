/*
 * Clicking a row changes a list of selected positions according to the mode, then notifies the
 * changed rows so they rebind. Each bind passes the item, whether its position is selected, and
 * whether this bind was caused by a click on that row. touchedPosition carries that last fact from
 * toggle to the next bind of the clicked position.
 */
package org.torletor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的列表适配器，点击条目切换选中状态
 */
public abstract class SelectionAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * 单选：始终最多一个选中，再次点击已选中的条目不取消
     */
    public static final int MODE_SINGLE = 100;
    /**
     * 多选：点击切换选中与取消
     */
    public static final int MODE_MULTIPLE = 101;

    private final List<T> dataList;
    private final int layoutRes;
    /**
     * Any value other than MODE_SINGLE behaves like multiple selection.
     */
    private final int mode;
    /**
     * Holds positions in the order they were selected, with at most one entry in single mode.
     * Entries are not shifted when the data list changes.
     */
    private final List<Integer> selections = new ArrayList<>();
    /**
     * -1 means no click is waiting to be reported to a bind.
     */
    private int touchedPosition = -1;

    public SelectionAdapter(Context context, int layoutRes, List<T> dataList, int mode) {
        this.layoutRes = layoutRes;
        this.dataList = dataList;
        this.mode = mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or is not
            // yet laid out, so clicks in that state are ignored.
            int position = holder.getAdapterPosition();
            if (position >= 0) toggle(position);
        });
        return holder;
    }

    private void toggle(int position) {
        touchedPosition = position;
        if (selections.contains(position)) {
            if (mode == MODE_SINGLE) return;
            // The cast to Integer selects remove(Object), which removes by value. remove(int)
            // would drop the entry at that index instead.
            selections.remove((Integer) position);
        } else {
            if (mode == MODE_SINGLE && !selections.isEmpty()) {
                // Example: with 2 selected, clicking 5 removes 2 and rebinds it as unselected,
                // then adds 5.
                int old = selections.remove(0);
                notifyItemChanged(old);
            }
            selections.add(position);
        }
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean onTouch = position == touchedPosition;
        // Reset after one use, so later binds of the same row, such as when scrolling back to it,
        // report false.
        if (onTouch) touchedPosition = -1;
        onBindData(holder, position, dataList.get(position), selections.contains(position), onTouch);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public boolean hasSelected() {
        return !selections.isEmpty();
    }

    /**
     * 第一个选中条目的位置，没有选中时为-1
     */
    public int getSelectionPosition() {
        // In multiple mode this is the earliest still-selected position, not the smallest one.
        return selections.isEmpty() ? -1 : selections.get(0);
    }

    /**
     * @param isOnTouch 本次绑定是否由点击该条目引起
     */
    protected abstract void onBindData(ViewHolder holder, int position, T data, boolean isSelected, boolean isOnTouch);
}
