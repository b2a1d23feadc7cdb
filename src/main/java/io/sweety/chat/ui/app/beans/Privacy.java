/*
 * Holds two privacy switches stored as ints, read as on only when equal to `checked`.
 */
package io.sweety.chat.ui.app.beans;

public class Privacy {
    public static final int unchecked = 0;
    public static final int checked = 1;

    public int hideOnline;
    public int hideFootprint;

    public boolean isHideOnline() {
        // Any value other than 1, such as 0 or 2, reads as false.
        return hideOnline == checked;
    }

    public boolean isHideFootprint() {
        return hideFootprint == checked;
    }
}
