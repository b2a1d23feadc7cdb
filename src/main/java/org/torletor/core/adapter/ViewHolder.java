/*
 * A ViewHolder that caches found child views by id in a SparseArray, so repeated binds reuse the
 * first lookup. The helper setters wrap common TextView, ImageView and View calls around that
 * cached lookup.
 */
package org.torletor.core.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 通用ViewHolder，缓存查找过的子View
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The unchecked cast means a wrong target type fails with ClassCastException where the
        // caller uses the result.
        return (T) view;
    }

    public void text(int id, CharSequence text) {
        // The explicit type argument is needed because the result is not assigned, so Java has no
        // target type to infer from.
        this.<TextView>findViewById(id).setText(text);
    }

    public void textColor(int id, int color) {
        this.<TextView>findViewById(id).setTextColor(color);
    }

    public void background(int id, int drawableRes) {
        findViewById(id).setBackgroundResource(drawableRes);
    }

    public void image(int id, int drawableRes) {
        this.<ImageView>findViewById(id).setImageResource(drawableRes);
    }

    public void image(int id, String url) {
        ImageView imageView = findViewById(id);
        // Glide ties the load to the view. A new load into the same ImageView replaces the earlier
        // request, which matters for recycled rows.
        Glide.with(imageView).load(url).into(imageView);
    }

    public void setVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }
}
