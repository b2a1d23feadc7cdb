/*
 * Puts plain text on the system clipboard under the label "text", using the application context.
 * It does nothing if the service is unavailable.
 */
package org.torletor.core.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardHelper {

    public static void setContent(String content) {
        ClipboardManager manager = (ClipboardManager) AppHelper.context().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) manager.setPrimaryClip(ClipData.newPlainText("text", content));
    }
}
