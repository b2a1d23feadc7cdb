/*
 * Lays a narrow vertical list of H5 campaign icons over the right edge of a host activity, fetches
 * the campaign from the server and, when it is switched on, fills the list and pops up a poster
 * dialog. The constructor does all of this in order: attach builds the overlay before
 * obtainActivities sends the request, so the adapter exists when the response arrives. Afterwards
 * the host calls onHomeTabChanged so the overlay shows only on the first home tab.
 */
package io.sweety.chat.ui.plugin;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import io.sweety.chat.manager.im.base.BaseExecutor;
import io.sweety.chat.network.StringRespond;
import io.sweety.chat.ui.plugin.beans.H5Activity;
import io.sweety.chat.ui.plugin.beans.H5ActivityWrapper;
import io.sweety.chat.ui.plugin.widgets.H5ActivityDialog;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.DimensionHelper;

/**
 * 跳转到h5的活动的插件类
 */

public class H5ActivityPlugin extends BaseExecutor {

    private final BaseActivity activity;
    private RecyclerView recyclerView;
    private H5ActivityAdapter adapter;

    private H5ActivityPlugin(BaseActivity activity) {
        this.activity = activity;
        this.attach();
        this.obtainActivities();
    }

    /**
     * Each call attaches another overlay and sends another request, so the host should call it
     * once per activity.
     */
    public static H5ActivityPlugin inject (BaseActivity activity) {
        return new H5ActivityPlugin(activity);
    }

    private void attach() {
        this.recyclerView = new RecyclerView(activity);
        this.adapter = new H5ActivityAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The window's decor view is the parent, so the list floats above the activity's whole
        // layout; the cast requires that decor view to be a FrameLayout.
        final FrameLayout content = (FrameLayout) this.activity.getWindow().getDecorView();
        // The overlay is 60dp wide and only as tall as its items, placed at the end edge and
        // centred vertically.
        final int w = DimensionHelper.dip2px(60);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        content.addView(recyclerView, lp);
    }

    private void obtainActivities() {
        final Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(this.activity, false, service().getLotteryActivity(pair.first, pair.second),
            result -> {
                final StringRespond respond = StringRespond.parse(result, (BaseView) null);
                if (respond.isOK()) {
                    final H5ActivityWrapper wrapper = new Gson().fromJson(respond.data, H5ActivityWrapper.class);
                    // Only the single activity object is used. A null body, a switched-off campaign
                    // or a missing activity leaves the list empty and opens no dialog.
                    if (wrapper != null && wrapper.isEnabled() && wrapper.activity != null) {
                        this.show(ArrayUtils.arrayListOf(wrapper.activity));
                    }
                }
            }
        );
    }

    /**
     * Needs at least one entry, because the first one becomes the dialog's poster and get(0) would
     * fail on an empty list.
     */
    private void show(List<H5Activity> activities) {
        this.adapter.setData(activities);
        final H5ActivityDialog.Builder builder = new H5ActivityDialog.Builder(this.activity);
        builder.setH5Activity(activities.get(0)).show();
    }

    /**
     * Tab 0 shows the overlay; every other tab hides it with INVISIBLE rather than GONE.
     */
    public void onHomeTabChanged(int tab) {
        this.recyclerView.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
    }

}
