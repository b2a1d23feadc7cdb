/*
 * Draws a toggle in onDraw as a pill with a white thumb. performClick and setChecked both go
 * through one private setter, which ignores unchanged values, redraws, and tells the listener
 * whether the user caused the change.
 */
package io.sweety.chat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.sweety.chat.R;

/**
 * 开关: 点击切换; 代码设置状态时回调的 isFromUser 为 false
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    private void setChecked(boolean checked, boolean fromUser) {
        // An unchanged value returns early, so the listener never fires for a no-op set.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked, fromUser);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before super, so a plain click listener also sees the new state.
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. for a view 48px tall, r is 24, so the track ends are half circles and the thumb has
        // radius 20, centred at x 24 when off or at width minus 24 when on.
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.colorAccent) : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r - h / 12, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView view, boolean isChecked, boolean isFromUser);
    }
}
