/*
 * Plays one video full screen. start puts the cover and video addresses in the Intent, initView
 * shows the cover and wires the player, and initData hands the address to the VideoView. Once the
 * video is prepared it loops and the cover is hidden. A tap anywhere, or back, stops playback and
 * runs the reverse shared-element transition.
 */
package io.sweety.chat.tools.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import io.sweety.chat.R;
import io.sweety.chat.tools.QImageLoader;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.tools.ToastHelper;

/**
 * 视频播放: 先显示封面, 准备好后循环播放; 点击关闭
 */
public class BrowseVideoActivity extends BaseActivity {

    private VideoView videoView;

    /**
     * @param sharedView 共享元素动画的起点(一般是封面图)
     */
    public static void start(View sharedView, String thumbnail, String url) {
        Context context = sharedView.getContext();
        // Walks down the ContextWrapper layers to reach the hosting Activity, because a scene
        // transition can only be started from an Activity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Intent intent = new Intent(sharedView.getContext(), BrowseVideoActivity.class)
                .putExtra("thumbnail", thumbnail)
                .putExtra("url", url);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "video").toBundle());
        } else {
            // Without an Activity there is no transition, and a start from a non-Activity context
            // needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharedView.getContext().startActivity(intent);
        }
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_browse_video;
    }

    @Override
    protected void setupStatusBarStyle() {
        setStatusBarStyle(Color.BLACK, false);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        ImageView thumbnail = findViewById(R.id.ivThumbnail);
        videoView = findViewById(R.id.videoView);
        QImageLoader.load(thumbnail, getIntent().getStringExtra("thumbnail"));
        findViewById(R.id.pageContainer).setOnClickListener(v -> onBackPressed());
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            thumbnail.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastHelper.show("视频播放失败");
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // A missing url leaves only the cover on screen; this relies on videoView having been set
        // in initView.
        if (url != null) videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onBackPressed() {
        // Playback stops before the exit transition so the video does not keep playing while the
        // page closes.
        videoView.stopPlayback();
        supportFinishAfterTransition();
    }
}
