// Stand-in for RongCloud IMKit's io.rong.imkit.emoticon.IEmoticonTab: one page of the emoticon panel.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.View;

public interface IEmoticonTab {
    View obtainTabPager(Context context);
}
