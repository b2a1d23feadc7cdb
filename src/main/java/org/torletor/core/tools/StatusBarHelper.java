/*
 * Returns the status bar height by delegating to ScreenHelper.
 */
package org.torletor.core.tools;

public class StatusBarHelper {

    public static int getStatusBarHeight() {
        return ScreenHelper.getStatusBarHeight();
    }
}
