/*
 * Resolves a color resource to its color int via the application context.
 */
package io.sweety.chat.tools;

import androidx.core.content.ContextCompat;

import io.sweety.chat.QApplication;

public final class Colors {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(QApplication.getAppContext(), colorRes);
    }
}
