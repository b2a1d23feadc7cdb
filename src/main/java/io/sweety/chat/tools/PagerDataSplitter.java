/*
 * Splits a list into pages of rows×columns items, the last holding the remainder; 10 items at 2×3
 * give pages of 6 and 4.
 */
package io.sweety.chat.tools;

import java.util.ArrayList;
import java.util.List;

public class PagerDataSplitter {

    /**
     * @return 分页后的数据
     */
    public static <T> List<List<T>> split(List<T> dataList, int rows, int columns) {
        int dataSize = dataList.size();
        // rows and columns must be positive. Each page is a subList view backed by dataList, so
        // changes to dataList show through.
        int pageCount = (dataSize / (rows * columns));
        if (dataSize % (rows * columns) > 0) {
            pageCount++;
        }

        List<List<T>> result = new ArrayList<>();
        for (int i = 1; i <= pageCount; i++) {
            int fromIndex = (i - 1) * rows * columns;
            if (i < pageCount) {
                result.add(dataList.subList(fromIndex, fromIndex + rows * columns));
            } else {
                result.add(dataList.subList(fromIndex, dataSize));
            }
        }
        return result;
    }

}
