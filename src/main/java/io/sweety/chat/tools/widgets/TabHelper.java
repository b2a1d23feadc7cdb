/*
 * Builds TabLayout tabs with custom views and routes each tab's bind, select and unselect events
 * to a caller's TabListener. createTab inflates the layout, keeps its view as the view to search,
 * binds data right away and registers a selection listener that only reacts to that one tab. The
 * text, colour, style and background helpers all resolve their views through findViewById, which
 * caches each lookup by id.
 */
package io.sweety.chat.tools.widgets;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TabHelper {
    /**
     * Cache of views found by id; once an id is stored, later calls return the stored view and do
     * not search tabView again.
     */
    SparseArray<View> sparseArray = new SparseArray<>();
    /**
     * The custom view of the most recent createTab call, and the root that uncached id lookups
     * search.
     */
    private View tabView;

    private TabHelper() {
    }

    public static TabHelper newInstance() {
        return new TabHelper();
    }

    /**
     * The tab is created but not added to the layout; the caller adds the returned tab.
     */
    public <T> TabLayout.Tab createTab(TabLayout tabLayout, int layoutResId, T t, final TabListener<T> listener) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(layoutResId);
        tabView = tab.getCustomView();

        final TabLayout.Tab newTab = tab;
        // Binding happens synchronously, before the selection listener exists, so onBindData can
        // call the helpers on the fresh custom view.
        listener.onBindData(tab, this, t);
        // The listener is attached to the whole layout, so it filters by identity to fire only for
        // the tab made here; reselection is ignored.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == newTab) {
                    listener.onSelect(tab, TabHelper.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == newTab) {
                    listener.onUnSelect(tab, TabHelper.this);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return tab;
    }

    public void text(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    public void textColor(int id, int color) {
        TextView textView = findViewById(id);
        textView.setTextColor(color);
    }

    public void textStyle(int id, int style) {
        TextView textView = findViewById(id);
        textView.setTypeface(Typeface.DEFAULT, style);
    }

    public void background(int id, int resId) {
        View view = findViewById(id);
        view.setBackgroundResource(resId);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails at the call site with a
     * ClassCastException.
     */
    public <T extends View> T findViewById(int id) {
        View view = sparseArray.get(id);
        if (view == null) {
            view = tabView.findViewById(id);
            sparseArray.put(id, view);
        }
        return (T) view;
    }

    public interface TabListener<T> {
        void onBindData(TabLayout.Tab tab, TabHelper helper, T t);

        void onSelect(TabLayout.Tab tab, TabHelper helper);

        void onUnSelect(TabLayout.Tab tab, TabHelper helper);
    }
}
