/*
 * Holds one history entry: its text and the epoch-millisecond time used for ordering.
 */
package io.sweety.chat.tools.history;

/**
 * 搜索记录bean
 */
public class SearchHistoryBean {
    public String content;
    public long   time;

    public SearchHistoryBean(String content) {
        this.content = content;
        time = System.currentTimeMillis();
    }

    public SearchHistoryBean() {
    }
}
