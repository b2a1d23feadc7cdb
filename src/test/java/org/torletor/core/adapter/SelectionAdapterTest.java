/*
 * Drives the gender and interest adapters in a RecyclerView on a live activity. Each test clicks
 * item views and reads the selection back both from the adapter and from each row's text colour.
 * setUp makes a linear list the content view; each test sets its adapter, lets layout settle, then
 * clicks by adapter position. selected() maps every row to whether its text is white, so single
 * mode shows as one true among falses and multiple mode as independent toggles.
 */
package org.torletor.core.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.sweety.chat.R;
import io.sweety.chat.ui.account.adapters.GenderSelectionAdapter;
import io.sweety.chat.ui.user.adapters.ChooseInterestAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Selection through the app's own adapters: the gender picker (single) and the interest tags (multiple). */
@RunWith(RobolectricTestRunner.class)
public class SelectionAdapterTest {
    private RecyclerView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The list must be in a window and laid out before findViewHolderForAdapterPosition can
        // return holders.
        activity.setContentView(list);
    }

    @Test
    public void singleModeKeepsExactlyOneSelection() {
        GenderSelectionAdapter adapter = new GenderSelectionAdapter(list.getContext());
        list.setAdapter(adapter);
        settle();
        // -1 means nothing is selected yet.
        assertEquals(-1, adapter.getSelectionPosition());
        click(0);
        // Two rows, and clicking the first selects only it.
        assertEquals(Arrays.asList(true, false), selected(R.id.title));
        click(1);
        assertEquals(1, adapter.getSelectionPosition());
        assertEquals(Arrays.asList(false, true), selected(R.id.title));
        // Clicking the selected row again keeps it selected, so single mode never drops to none.
        click(1);
        assertEquals(1, adapter.getSelectionPosition());
        assertEquals(Arrays.asList(false, true), selected(R.id.title));
    }

    @Test
    public void multipleModeTogglesEachItem() {
        ChooseInterestAdapter adapter = new ChooseInterestAdapter(list.getContext(), Arrays.asList("旅行", "电影", "美食"));
        list.setAdapter(adapter);
        settle();
        click(0);
        click(2);
        assertEquals(Arrays.asList(true, false, true), selected(R.id.content));
        // A second click on a row unselects it and leaves the others alone.
        click(0);
        assertEquals(Arrays.asList(false, false, true), selected(R.id.content));
        // With only row 2 still selected, getSelectionPosition returns 2.
        assertEquals(2, adapter.getSelectionPosition());
        click(2);
        // Unselecting the last row leaves hasSelected false.
        assertFalse(adapter.hasSelected());
    }

    private void click(int position) {
        // Clicks the row's root view, then settles so the rebind finishes before colours are read.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private void settle() {
        // 100 ms of looper time lets posted rebinds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Both adapters draw a selected item's text white. */
    private List<Boolean> selected(int textId) {
        List<Boolean> states = new ArrayList<>();
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out, so every
        // row has to be on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            states.add(text.getCurrentTextColor() == Color.WHITE);
        }
        return states;
    }
}
