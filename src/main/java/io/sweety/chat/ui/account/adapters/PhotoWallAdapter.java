/*
 * Shows user avatars in a RecyclerView that appears endless by reporting a huge item count and
 * wrapping positions back onto the user list. Each position maps to a user by modulo, and the
 * image is loaded from that user's avatar URL.
 */
package io.sweety.chat.ui.account.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.bean.user.BaseUser;
import io.sweety.chat.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.ViewHolder;

public class PhotoWallAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Held by reference; if it changes, the adapter must be notified by whoever changes it.
     */
    private final List<BaseUser> users;

    public PhotoWallAdapter(List<BaseUser> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_photo_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Wraps the position onto the list: with 3 users, position 7 shows user 7 % 3 = 1.
        holder.image(com.tubb.smrv.R.id.image, QImageLoader.getStandardUrl(users.get(position % users.size()).avatar));
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0 items, so the modulo in onBindViewHolder never divides by zero;
        // otherwise it reports Integer.MAX_VALUE so scrolling appears not to end.
        return users.size() == 0 ? 0 : Integer.MAX_VALUE;
    }
}
