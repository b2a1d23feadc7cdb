/*
 * Stateless check helper: non-empty text returns false at once with no toast, so only failing
 * fields show tips.
 */
package io.sweety.chat.widgets;

import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public final class EmptyChecker {

    /**
     * 文本为空(去掉首尾空白后)时提示 tips
     *
     * @return true 为空
     */
    public static boolean isEmpty(String text, String tips) {
        if (!TextHelper.isEmptyAfterTrim(text)) return false;
        ToastHelper.show(tips);
        return true;
    }
}
