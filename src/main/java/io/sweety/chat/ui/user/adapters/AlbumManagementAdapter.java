/*
 * Shows an editable album grid of up to nine media, followed by an add cell while there is room.
 * Outside edit mode a tap opens a video player or the photo pager. In edit mode taps toggle a
 * selection keyed by media url, and updateMediaState then writes that selection into each media's
 * burn flag. The media list is the caller's own list object, so changes the caller makes to it
 * show after a notify.
 */
package io.sweety.chat.ui.user.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.tools.components.BrowseVideoActivity;
import io.sweety.chat.ui.user.AlbumPhotoOpActivity;
import io.sweety.chat.ui.user.beans.QMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class AlbumManagementAdapter
        extends RecyclerView.Adapter<ViewHolder> {

    private static final int MAX_COUNT_OF_PIC = 9;
    private static final int TYPE_PIC = 16;
    private static final int TYPE_ADD_PIC = 17;
    private List<QMedia> medias;
    private boolean editMode = false;
    /**
     * Selection is keyed by url, so two media with the same url are selected together.
     */
    private HashMap<String, QMedia> selectionMap;
    private AlbumEditCallback albumEditCallback;

    public AlbumManagementAdapter(List<QMedia> data) {
        this.medias = data;
        this.selectionMap = new HashMap<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_PIC) {
            final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_album_management, parent, false));
            holder.itemView.setOnClickListener(view -> FastClickDetector.detect(() -> {
                final int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                final QMedia media = this.medias.get(index);
                // In edit mode a tap toggles the selection; the burn flag changes only in
                // updateMediaState. Only this holder is rebound, so just its tick icon refreshes.
                if (editMode) {
                    final String url = media.url;
                    if (selectionMap.containsKey(url)) {
                        this.selectionMap.remove(url);
                    } else {
                        this.selectionMap.put(url, media);
                    }
                    onBindViewHolder(holder, index);
                } else {
                    if (media.isVideo()) {
                        // Videos open the player from the cell's image view with the thumbnail and
                        // the original-size url; photos open the pager on the whole list at this
                        // index.
                        BrowseVideoActivity.start(holder.findViewById(com.tubb.smrv.R.id.image), media.getThumbnail(), QImageLoader.getOriginalUrl(media.url));
                        return;
                    }
                    AlbumPhotoOpActivity.start(view.getContext(), (ArrayList<QMedia>) medias, index);
                }
            }));
            return holder;
        } else {
            final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_album_management_add, parent, false));
            holder.itemView.setOnClickListener(view -> {
                // The add cell passes the number of free slots; for example, 3 media leave 6.
                if (albumEditCallback != null) {
                    this.albumEditCallback.onAddAlbumMedia(getAvailableCount());
                }
            });
            return holder;
        }
    }

    /**
     * Walks the media list instead of checking the map's size, so only selected urls that are
     * still in the list count.
     */
    public boolean hasSelection() {
        for (final QMedia media : this.medias) {
            if (this.selectionMap.containsKey(media.url)) {
                return true;
            }
        }
        return false;
    }

    public List<QMedia> getSelectedMedias() {
        final List<QMedia> medias = new ArrayList<>();
        for (final QMedia media : this.medias) {
            if (this.selectionMap.containsKey(media.url)) {
                medias.add(media);
            }
        }
        return medias;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The add cell has nothing to bind.
        if (getItemViewType(position) == TYPE_PIC) {
            final QMedia media = this.medias.get(position);
            final boolean selected = this.selectionMap.containsKey(media.url);
            holder.setVisibility(R.id.selection, this.editMode ? View.VISIBLE : View.GONE);
            holder.image(R.id.selection, selected ? R.mipmap.ic_user_emotion_edit_selected : R.mipmap.ic_user_emotion_edit_normal);
            holder.image(com.tubb.smrv.R.id.image, media.getThumbnail());
            // The play badge shows only for videos, and only outside edit mode.
            holder.setVisibility(R.id.play, this.editMode || !media.isVideo() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each real switch clears the selection and rebinds every cell, so ticks show or hide and old
     * picks never carry into a new session; setting the same mode again keeps the selection.
     */
    public void setEditMode(boolean value) {
        if (this.editMode == value) {
            return;
        }
        this.editMode = value;
        this.selectionMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < medias.size() ? TYPE_PIC : TYPE_ADD_PIC;
    }

    @Override
    public int getItemCount() {
        // Below nine media one add cell follows them. With 3 media there are 4 cells and position
        // 3 is the add cell; with 9 media there are 9 cells and no add cell.
        return this.medias.size() < MAX_COUNT_OF_PIC ? this.medias.size() + 1 : this.medias.size();
    }

    /**
     * 获取能在使用的媒体的个数
     *
     * @return: 可用的媒体的个数
     */
    public int getAvailableCount() {
        return MAX_COUNT_OF_PIC - this.medias.size();
    }

    public void setAlbumEditCallback(AlbumEditCallback callback) {
        this.albumEditCallback = callback;
    }

    /**
     * Selected media get isReadedDestory 1 and all others get 0. Call this before setEditMode
     * changes the mode, because that call clears the selection.
     */
    public void updateMediaState() {
        for (QMedia media : medias) {
            media.isReadedDestory = this.selectionMap.containsKey(media.url) ? 1 : 0;
        }
    }

    public interface AlbumEditCallback {

        void onAddAlbumMedia(int count);
    }
}
