/*
 * Compound-drawable setters for TextView that change one side and keep the others, plus a
 * view-to-bitmap snapshot that returns null instead of throwing.
 */
package org.torletor.core.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ViewHelper {

    public static void setDrawableLeft(TextView textView, int drawableRes) {
        // getCompoundDrawables returns left, top, right and bottom. Indexes 1 to 3 are passed back
        // unchanged, so only the left side changes. Each drawable's bounds come from its intrinsic
        // size.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(textView.getContext(), drawableRes), drawables[1], drawables[2], drawables[3]);
    }

    public static void setDrawableRight(TextView textView, int drawableRes) {
        setDrawableRight(textView, ContextCompat.getDrawable(textView.getContext(), drawableRes));
    }

    /**
     * drawable为null时移除右侧图标
     */
    public static void setDrawableRight(TextView textView, Drawable drawable) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Indexes 0, 1 and 3 are kept, so only the right side is replaced.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * View的截图，View未测量或截图失败时返回null
     */
    public static Bitmap getViewSnapshot(View view) {
        // Width and height are 0 before layout, so a view that has not been laid out yields null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        try {
            // ARGB_8888 uses 4 bytes per pixel, so 1080 × 1920 needs about 8.3 MB. That is why
            // OutOfMemoryError is caught along with exceptions.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            LogHelper.e(e.toString());
            return null;
        }
    }
}
