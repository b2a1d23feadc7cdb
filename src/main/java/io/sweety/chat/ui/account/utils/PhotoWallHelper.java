package io.sweety.chat.ui.account.utils;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.bean.user.BaseUser;
import io.sweety.chat.ui.account.adapters.PhotoWallAdapter;
import io.sweety.chat.ui.account.widgets.NoEventRecyclerView;

import java.util.List;

/**
 * Avatar wall of the login screen: three rows that scroll sideways on their own, while the
 * list is attached to the window.
 */
public class PhotoWallHelper implements Runnable {
    private static final long FRAME_MILLIS = 20L;

    private final NoEventRecyclerView recyclerView;

    public PhotoWallHelper(Activity activity, NoEventRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.HORIZONTAL, false));
    }

    public void setData(List<BaseUser> users) {
        recyclerView.setAdapter(new PhotoWallAdapter(users));
        recyclerView.removeCallbacks(this);
        recyclerView.postDelayed(this, FRAME_MILLIS);
    }

    @Override
    public void run() {
        // The loop ends once the list leaves the window, i.e. when the screen is closed.
        if (!recyclerView.isAttachedToWindow()) return;
        recyclerView.scrollBy(2, 0);
        recyclerView.postDelayed(this, FRAME_MILLIS);
    }
}
