/*
 * Exposes the application-level context from the application class, for helpers that take no
 * context.
 */
package org.torletor.core.tools;

import android.content.Context;

import io.sweety.chat.QApplication;

public class AppHelper {

    /**
     * 应用级Context
     */
    public static Context context() {
        return QApplication.getAppContext();
    }
}
