/*
 * Gson target for one page menu entry with a title and link, which H5MenuItem wraps.
 */
package io.sweety.chat.tools.js;

import java.io.Serializable;

public class WebMenu implements Serializable {
    public String title;
    public String link;
}
