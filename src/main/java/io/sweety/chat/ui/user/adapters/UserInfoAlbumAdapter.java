/*
 * Shows up to five album media on a user profile page and marks videos with a play badge. pageType
 * chooses the page. On the user detail page, burn-after-reading media show blurred with a tip, and
 * photo taps open the album browser. On the user center page, thumbnails show plainly and photo
 * taps open the photo pager.
 */
package io.sweety.chat.ui.user.adapters;

import android.view.View;
import android.widget.ImageView;

import io.sweety.chat.R;
import io.sweety.chat.tools.FastClickDetector;
import io.sweety.chat.tools.QImageLoader;
import io.sweety.chat.tools.components.BrowseVideoActivity;
import io.sweety.chat.ui.user.AlbumPhotoOpActivity;
import io.sweety.chat.ui.user.BrowseAlbumActivity;
import io.sweety.chat.ui.user.beans.QMedia;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

/**
 * 查看更多资料的时候，用户的相册列表的展示列表
 */

public class UserInfoAlbumAdapter extends FastAdapter<QMedia> {

    public static final int PAGE_USER_DETAIL = 1001;
    public static final int PAGE_USER_CENTER = 1002;

    /**
     * Either PAGE_USER_DETAIL or PAGE_USER_CENTER; any value other than PAGE_USER_DETAIL is
     * handled like the user center page.
     */
    private final int pageType;

    public UserInfoAlbumAdapter(int pageType) {
        super(new ArrayList<>(), R.layout.item_user_info_album);
        this.pageType = pageType;
    }

    @Override
    protected void onHolderCreated(final ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            FastClickDetector.detect(() -> {
                final int pos = holder.getAdapterPosition();
                if (pos < 0) return;
                final QMedia data = getDataList().get(pos);
                if (data.isVideo()) {
                    // On both pages, videos open the player with the media's own url.
                    BrowseVideoActivity.start(holder.findViewById(com.tubb.smrv.R.id.image), data.getThumbnail(), data.getUrl());
                } else {
                    // The whole data list is passed on even though at most five cells show, so
                    // browsing can reach media past the fifth.
                    if (isFromUserDetail()) {
                        BrowseAlbumActivity.start(v.getContext(), (ArrayList<QMedia>) getDataList(), data);
                    } else {
                        AlbumPhotoOpActivity.start(v.getContext(), (ArrayList<QMedia>) getDataList(), pos);
                    }
                }
            });
        });
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, QMedia data) {
        holder.setVisibility(R.id.play, data.isVideo() ? View.VISIBLE : View.GONE);
        if (isFromUserDetail()) {
            holder.setVisibility(R.id.tips, data.isBurnAfterReading() && data.isPhoto() ? View.VISIBLE : View.GONE);
            if (data.isVideo()) {
                holder.image(com.tubb.smrv.R.id.image, data.getThumbnail());
            }
            final ImageView imageView = holder.findViewById(com.tubb.smrv.R.id.image);
            // Whatever was set above, this branch decides the tip: burn-after-reading media, photo
            // or video, load a blurred thumbnail and show the tip.
            if (data.isBurnAfterReading()) {
                QImageLoader.loadBlurred(imageView, data.getThumbnail(), 25, 2);
                holder.setVisibility(R.id.tips, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tips, View.GONE);
                holder.image(com.tubb.smrv.R.id.image, data.getThumbnail());
            }
        } else {
            holder.image(com.tubb.smrv.R.id.image, data.getThumbnail());
        }
    }

    public void setData(List<QMedia> data) {
        this.getDataList().clear();
        this.getDataList().addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the cells at five; with 7 media only positions 0 to 4 are bound.
        return super.getItemCount() < 5 ? super.getItemCount() : 5;
    }

    public boolean isFromUserDetail() {
        return this.pageType == PAGE_USER_DETAIL;
    }

}
