/*
 * Shows thumbnails of the user's album media in a single cell type, keeping its own copy of the
 * list, which setData replaces.
 */
package io.sweety.chat.ui.user.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.ui.user.beans.QMedia;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

/**
 * 编辑用户的相册的界面的适配器
 */

public class EditUserAlbumAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<QMedia> medias = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_avatar_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final QMedia media = this.medias.get(position);
        final String thumbnail = media.getThumbnail();
        holder.image(com.tubb.smrv.R.id.image, thumbnail);
    }

    @Override
    public int getItemCount() {
        // At most six cells show; with 8 media only the first six thumbnails appear and the rest
        // stay in the list unseen.
        return Math.min(this.medias.size(), 6);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    public void setData(List<QMedia> data) {
        this.medias.clear();
        this.medias.addAll(data);
        notifyDataSetChanged();
    }

}
