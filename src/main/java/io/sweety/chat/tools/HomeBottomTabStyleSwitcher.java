/*
 * Declares an empty class that holds no state or behavior.
 */
package io.sweety.chat.tools;

public class HomeBottomTabStyleSwitcher {

}
