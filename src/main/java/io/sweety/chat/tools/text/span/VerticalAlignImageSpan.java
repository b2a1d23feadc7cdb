/*
 * Draws an image span centred on the middle of the text. getSize grows the line metrics so the
 * image fits around that centre, and draw translates the canvas to match.
 */
package io.sweety.chat.tools.text.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 与文字垂直居中对齐的图片
 */
public class VerticalAlignImageSpan extends ImageSpan {

    public VerticalAlignImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.height();
            // The text centre relative to the baseline: ascent -40 and descent 10 give centerY
            // -15.
            int centerY = pfm.ascent + fontHeight / 2;
            // A 60 px image then spans -45 to 15, so ascent becomes -45 and descent 15; smaller
            // images leave the font metrics as they are.
            fm.ascent = fm.top = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, centerY + drHeight / 2);
        }
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Uses the same centring as getSize: with baseline y, the image top is y - 15 - 30 = y -
        // 45.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
