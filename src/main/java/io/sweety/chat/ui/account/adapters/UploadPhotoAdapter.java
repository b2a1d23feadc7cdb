/*
 * Shows a fixed grid of five slots for the user's uploaded photos. Slots below the number of
 * stored keys show a photo loaded from its key and report taps as replace requests with that
 * position; the remaining slots show an add tile and report taps as add requests. add and replace
 * change the key list and notify the adapter, and the two callbacks are set by the owning screen.
 */
package io.sweety.chat.ui.account.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.ui.account.interfaces.OnAddPhotoCallback;
import io.sweety.chat.ui.account.interfaces.OnReplacePhotoCallback;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class UploadPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Photo keys in slot order; the slot index of a key equals its list index.
     */
    private final ArrayList<String> keys = new ArrayList<>();
    private OnAddPhotoCallback onAddPhotoCallback;
    private OnReplacePhotoCallback onReplacePhotoCallback;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 is the add tile and any other type is a photo slot, matching getItemViewType.
        if (viewType == 1) {
            AddPhotoHolder holder = new AddPhotoHolder(inflater.inflate(R.layout.item_avatar_edit_add, parent, false));
            holder.itemView.setOnClickListener(view -> {
                // The tap is run through FastClickDetector.detect, and the callback is read at tap
                // time, so it may be set after holders exist.
                FastClickDetector.detect(() -> {
                    if (onAddPhotoCallback == null) return;
                    onAddPhotoCallback.onAddPhoto();
                });
            });
            return holder;
        } else {
            PhotoHolder holder = new PhotoHolder(inflater.inflate(R.layout.item_avatar_edit, parent, false));
            holder.itemView.setOnClickListener(view -> {
                FastClickDetector.detect(() -> {
                    // Read when tapped, not when created, because holders are reused; a negative
                    // value means the holder is not bound to a position, so the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position < 0) return;
                    if (onReplacePhotoCallback == null) return;
                    onReplacePhotoCallback.onReplacePhoto(position);
                });
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only photo slots are bound; add tiles have no data to show.
        if (holder instanceof PhotoHolder) {
            String key = keys.get(position);
            QImageLoader.load(holder.findViewById(com.tubb.smrv.R.id.image), QImageLoader.getAvatarUrl(key));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 keys, positions 0 and 1 are photo slots (type 2) and positions 2 to 4 are add
        // tiles (type 1).
        return position < keys.size() ? 2 : 1;
    }

    /**
     * Appends after the current keys and refreshes every slot, since add tiles turn into photo
     * slots; keys beyond the fifth are stored but not shown.
     */
    public void add(List<String> keys) {
        this.keys.addAll(keys);
        notifyDataSetChanged();
    }

    /**
     * The position must index an existing key, or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void replace(int position, String key) {
        keys.set(position, key);
        notifyItemChanged(position);
    }

    /**
     * Returns the live list, so changes made through it skip adapter notification.
     */
    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setOnAddPhotoCallback(OnAddPhotoCallback onAddPhotoCallback) {
        this.onAddPhotoCallback = onAddPhotoCallback;
    }

    public void setOnReplacePhotoCallback(OnReplacePhotoCallback onReplacePhotoCallback) {
        this.onReplacePhotoCallback = onReplacePhotoCallback;
    }

    @Override
    public int getItemCount() {
        // The slot count is fixed at five whatever the number of keys.
        return 5;
    }

    private static class PhotoHolder extends ViewHolder {
        public PhotoHolder(View itemView) {
            super(itemView);
        }
    }

    private static class AddPhotoHolder extends ViewHolder {
        public AddPhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
