/*
 * Drives PageHelper and FastPageHelper through real drag gestures on the visitors layout and
 * records each page they ask for in requested. The anonymous MVPObservable keeps the observer a
 * helper registers, so the tests can fire onTimeout, onNoNetwork or onResourceNotFound as if a
 * request had failed. Each action is followed by settle(), so animations and state switches finish
 * before shown() reads which of content, stateEmpty, stateError or stateLoading is visible.
 * Results arrive through handleResultData with a callback that redraws the adapter.
 */
package io.sweety.chat.widgets;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.sweety.chat.R;
import io.sweety.chat.tools.interfaces.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.mvp.MVPObservable;
import org.torletor.core.widgets.DataStateLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Paging on the visitors screen's layout, driven by finger drags: refresh, load more, failures, try again. */
@RunWith(RobolectricTestRunner.class)
public class PageHelperTest {
    /**
     * Set by addObserver when a helper is injected, and null until then. A second helper
     * registering replaces it.
     */
    private MVPObservable.Observer failures;
    private final MVPObservable screen = new MVPObservable() {
        public void addObserver(Observer observer) {
            failures = observer;
        }

        // Removal is ignored, so the captured observer stays usable for the whole test.
        public void removeObserver(Observer observer) {
        }
    };
    /**
     * Pages asked for, in order. The first test's try-again listener stores the page negated to
     * tell it apart from a refresh.
     */
    private final List<Integer> requested = new ArrayList<>();
    /**
     * Shared list that the helpers fill in place and the adapter draws.
     */
    private final List<String> data = new ArrayList<>();
    private DataStateLayout state;
    private SmartRefreshLayout refresh;
    private RecyclerView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_visitors_record);
        state = activity.findViewById(R.id.stateLayout);
        refresh = activity.findViewById(R.id.refreshLayout);
        list = activity.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter wraps data itself, so notifyDataSetChanged after each merge shows the new
        // rows.
        list.setAdapter(new FastAdapter<String>(data, R.layout.item_choose_interest) {
            protected void onBindHolderData(ViewHolder holder, int position, String item) {
                holder.text(R.id.content, item);
            }
        });
        // Lets the first layout pass finish before any gesture.
        settle();
    }

    private static List<String> items(int from, int count) {
        List<String> list = new ArrayList<>();
        // For example, items(20, 5) gives u20 through u24.
        for (int i = from; i < from + count; i++) list.add("u" + i);
        return list;
    }

    private void settle() {
        // Three seconds of looper time runs the animations and posted callbacks started by the
        // last action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void drag(int position, float from, float to) {
        // Scrolls first, so the list sits at the edge the drag acts on: the top for a pull down,
        // the last item for a pull up.
        list.scrollToPosition(position);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0));
        // Twenty moves 16 ms apart spread the distance evenly; from 50 to 450 each step adds 20
        // pixels. The looper idles between moves so the layout sees a paced drag.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 200, from + (to - from) * i / 20, 0));
        }
        // The release comes at t + 400, after the last move at t + 320.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, to, 0));
        settle();
    }

    private void pullDown() {
        // The finger moves 400 pixels down from the top, which starts a refresh.
        drag(0, 50, 450);
    }

    private void pullUp() {
        // The finger moves up from the last item, which asks for more.
        drag(data.size() - 1, 450, 50);
    }

    private final Callback redraw = () -> list.getAdapter().notifyDataSetChanged();

    private void deliver(PageHelper<String> helper, List<String> page) {
        helper.handleResultData(page, redraw::callback);
        settle();
    }

    private void fail(Runnable failure) {
        failure.run();
        settle();
    }

    private String shown() {
        // A visible refresh layout means content and is checked first. Otherwise the first visible
        // view among empty, error and loading gives its resource entry name.
        if (refresh.getVisibility() == View.VISIBLE) return "content";
        for (int id : new int[]{org.torletor.core.R.id.stateEmpty, org.torletor.core.R.id.stateError, org.torletor.core.R.id.stateLoading}) {
            if (state.findViewById(id).getVisibility() == View.VISIBLE) return state.getResources().getResourceEntryName(id);
        }
        return "none";
    }

    private void tryAgain() {
        // Clicking the error view is how the state layout offers to try again.
        state.findViewById(org.torletor.core.R.id.stateError).performClick();
    }

    @Test
    public void pageHelperAppendsPagesAndStepsBackOnFailure() {
        PageHelper<String> helper = PageHelper.inject(screen);
        helper.setDataList(data);
        helper.setupDataStateLayout(state);
        helper.setupRefreshLayout(refresh);
        helper.setOnRefreshListener(layout -> requested.add(helper.getPage()));
        helper.setOnLoadMoreListener(layout -> requested.add(helper.getPage()));
        helper.setOnTryAgainListener(() -> requested.add(-helper.getPage()));

        // A full first page, with PAGE_SIZE being 20 as the later items(0, 25) check shows, so a
        // further page can be asked for.
        deliver(helper, items(0, PageHelper.PAGE_SIZE));
        pullUp();
        // A timeout during load more keeps the existing rows on screen instead of switching to the
        // error view.
        fail(failures::onTimeout);
        assertEquals("content", shown());
        // This retry asks for page 2 again, so the failed load stepped the page back.
        pullUp();
        // Five items, fewer than a page, mark the end of the list.
        deliver(helper, items(20, 5));
        assertEquals(Arrays.asList(2, 2), requested);
        assertEquals(items(0, 25), data);
        // After a short page, pulling up asks for nothing more.
        pullUp();
        assertEquals(Arrays.asList(2, 2), requested);

        pullDown();
        // A refresh failing with no network switches to the error view.
        fail(failures::onNoNetwork);
        assertEquals("stateError", shown());
        tryAgain();
        // The refresh asked for page 1, then try again recorded it negated as -1.
        assertEquals(Arrays.asList(2, 2, 1, -1), requested);
        // An empty first page clears the rows and shows the empty view.
        deliver(helper, new ArrayList<>());
        assertEquals("stateEmpty", shown());
        assertEquals(0, data.size());
    }

    @Test
    public void fastPageHelperRequestsTheRightPageForEachGesture() {
        // FastPageHelper uses one request callback for refresh, load more and try again, so only
        // the recorded page tells which gesture fired.
        FastPageHelper<String> helper = FastPageHelper.inject(screen);
        helper.setData(data);
        helper.setDataStateLayout(state);
        helper.setRefreshLayout(refresh);
        helper.setRequestDataCallback(() -> requested.add(helper.getPage()));
        // An array, so the lambda can record the data size it sees when the redraw runs.
        int[] merged = {0};
        Callback redraw = () -> {
            merged[0] = data.size();
            this.redraw.callback();
        };

        // Delivered directly, with no settle, before the first pull.
        helper.handleResultData(items(0, 20), redraw);
        pullUp();
        // The load more fails here, and the refresh that follows fails too.
        fail(failures::onResourceNotFound);
        pullDown();
        fail(failures::onTimeout);
        assertEquals("stateError", shown());
        tryAgain();
        // Try again switches to the loading view and asks for page 1 again, giving 2, 1, 1.
        assertEquals("stateLoading", shown());
        assertEquals(Arrays.asList(2, 1, 1), requested);
        helper.handleResultData(items(0, 20), redraw);
        pullUp();
        // A second full page is appended. The redraw callback already sees all 40 rows merged into
        // data.
        helper.handleResultData(items(20, 20), redraw);
        assertEquals(Arrays.asList(2, 1, 1, 2), requested);
        assertEquals(items(0, 40), data);
        assertEquals(40, merged[0]);
    }
}
