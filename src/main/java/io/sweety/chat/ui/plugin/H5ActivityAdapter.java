/*
 * Lists H5 campaign entries as icons loaded from the original-size image URL, and opens an entry's
 * url in a web view page when its row is tapped. The list starts empty and setData replaces it as
 * a whole.
 */
package io.sweety.chat.ui.plugin;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.GeneralWebViewActivity;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.ui.plugin.beans.H5Activity;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

/**
 * 首页的h5活动的了列表适配器
 */

public class H5ActivityAdapter extends FastAdapter<H5Activity> {

    public H5ActivityAdapter() {
        super(new ArrayList<H5Activity>(), R.layout.item_h5_activity);
    }

    @Override
    protected void onHolderCreated(final ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> FastClickDetector.detect(() -> {
            final int pos = holder.getAdapterPosition();
            // getAdapterPosition is negative while the holder is detached or its item is being
            // removed, so such taps are dropped instead of indexing the list.
            if (pos < 0) return;
            final H5Activity activity = getDataList().get(pos);
            GeneralWebViewActivity.start(v.getContext(), activity.url);
        }));
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, H5Activity data) {
        holder.image(R.id.ivIcon, QImageLoader.getOriginalUrl(data.icon));
    }

    public void setData(List<H5Activity> data) {
        getDataList().clear();
        getDataList().addAll(data);
        notifyDataSetChanged();
    }

}
