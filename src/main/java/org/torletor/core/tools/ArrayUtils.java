/*
 * List helpers: building a modifiable list from varargs, and joining list or array items into one
 * string through a converter.
 */
package org.torletor.core.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torletor.core.tools.interfaces.ContentConverter;

public class ArrayUtils {

    /**
     * 可修改的ArrayList
     */
    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... items) {
        // Copying into a new ArrayList lifts the fixed size of Arrays.asList, so add and remove
        // work.
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * 把每项转换后用separator连接，separator为null时直接拼接
     */
    public static <T> String toString(List<T> list, String separator, ContentConverter<String, T> converter) {
        if (list == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The separator goes before every item but the first. [1,2,3] with "," gives "1,2,3",
            // and with a null separator gives "123". A null list or array gives "".
            if (i > 0 && separator != null) builder.append(separator);
            builder.append(converter.convert(list.get(i)));
        }
        return builder.toString();
    }

    public static <T> String toString(T[] array, String separator, ContentConverter<String, T> converter) {
        return array == null ? "" : toString(Arrays.asList(array), separator, converter);
    }
}
