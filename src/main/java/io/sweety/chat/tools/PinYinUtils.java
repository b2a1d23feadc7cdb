/*
 * Returns an uppercase index letter: an ASCII first letter itself, otherwise the initial of the
 * first pinyin reading, with "Z" for empty or unconvertible input.
 */
package io.sweety.chat.tools;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinUtils {

    public static String getPinYinCapital(String str) {
        if (str == null || str.length() == 0) {
            return "Z";
        }

        char c = str.charAt(0);
        if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            return (c + "").toUpperCase();
        }
        String[] pys = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pys != null) {
            return "" + pys[0].toUpperCase().charAt(0);
        } else {
            return "Z";
        }
    }

}
