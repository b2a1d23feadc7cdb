/*
 * A RecyclerView whose `onTouchEvent` never consumes an event, so its own touch handling, such as
 * drag scrolling, is skipped and unconsumed events go back to the parent views.
 */
package io.sweety.chat.ui.account.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoEventRecyclerView extends RecyclerView {

    public NoEventRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NoEventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoEventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
