/*
 * A banner adapter for any item type: a caller-supplied converter turns each item into a string,
 * and Glide loads that string as an image into the item view. Each page uses the
 * `item_home_banner` layout, whose root is cast straight to ImageView, so the layout's root view
 * must be an ImageView. The Holder adds nothing to RecyclerView.ViewHolder.
 */
package io.sweety.chat.ui.home.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import io.sweety.chat.R;

import java.util.List;

import org.torletor.core.tools.interfaces.ContentConverter;

public class GeneralBannerAdapter<T> extends BannerAdapter<T, GeneralBannerAdapter.Holder> {
    private Context context;
    /**
     * Maps a data item to the string Glide loads, for example an image URL.
     */
    private final ContentConverter<String, T> converter;

    public GeneralBannerAdapter(Context context, List<T> mDatas, ContentConverter<String, T> converter) {
        super(mDatas);

        this.converter = converter;
        this.context = context;
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with `attachToRoot` false, so the parent's layout params apply but the view is
        // not added twice.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false));
    }

    @Override
    public void onBindView(Holder holder, T data, int position, int size) {
        // A new load is started for every bind, so a recycled view gets the image for its current
        // item.
        Glide.with(context).load(converter.convert(data)).into((ImageView) holder.itemView);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
