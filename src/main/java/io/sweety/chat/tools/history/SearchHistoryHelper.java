/*
 * Single shared history helper whose entries live under the "search_history" preferences file and
 * key.
 */
package io.sweety.chat.tools.history;

public class SearchHistoryHelper extends AbsHistoryHelper {
    private static final AbsHistoryHelper INSTANCE = new SearchHistoryHelper();

    public static AbsHistoryHelper instance() {
        return INSTANCE;
    }

    @Override
    protected String getSpName() {
        return "search_history";
    }
}
