/*
 * Banner carousel adapter: each slide loads the banner's original image into the inflated view,
 * and a tap opens the banner's link in the web view screen.
 */
package io.sweety.chat.ui.home.home2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import io.sweety.chat.R;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.ui.home.home2.beans.Banner;

import java.util.List;

/**
 * 动态页轮播图, 点击打开链接
 */
public class FeedBannerAdapter extends BannerAdapter<Banner, FeedBannerAdapter.Holder> {

    public FeedBannerAdapter(List<Banner> banners) {
        super(banners);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // The item layout's root view is used as the ImageView, as the cast in onBindView
        // requires.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false));
    }

    @Override
    public void onBindView(Holder holder, Banner data, int position, int size) {
        QImageLoader.loadOriginal((ImageView) holder.itemView, data.image);
        // The listener is replaced on each bind; a banner without a link ignores taps.
        holder.itemView.setOnClickListener(v -> {
            if (data.link != null) GeneralWebViewActivity.start(v.getContext(), data.link);
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
