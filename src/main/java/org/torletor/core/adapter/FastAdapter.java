/*
 * RecyclerView adapter that inflates one layout for every row and wraps it in the caching
 * ViewHolder. Subclasses get onHolderCreated once per new holder, which is the place for
 * listeners. They get onBindHolderData on each bind, with the item at that position. The list is
 * held by reference, so after changing it callers must call the notify methods themselves.
 */
package org.torletor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局的列表适配器，直接使用传入的数据列表
 */
public abstract class FastAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final List<T> dataList;
    private final int layoutRes;

    public FastAdapter(List<T> dataList, int layoutRes) {
        this.dataList = dataList;
        this.layoutRes = layoutRes;
    }

    public FastAdapter(Context context, List<T> dataList, int layoutRes) {
        this(dataList, layoutRes);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the layout params from XML apply. attachToRoot is false because
        // RecyclerView attaches the row itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        onHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBindHolderData(holder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached with it.
        return dataList == null ? 0 : dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * ViewHolder创建后调用，可在此设置点击事件
     */
    protected void onHolderCreated(ViewHolder holder) {
    }

    protected abstract void onBindHolderData(ViewHolder holder, int position, T data);
}
