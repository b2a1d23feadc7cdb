/*
 * Immutable choice of which feed list to load, read by FeedPresenter.getFeeds to pick the
 * endpoint. The private constructor leaves the four static factories as the only way to build one,
 * and only browseUser sets userId; the others leave it null.
 */
package io.sweety.chat.ui.home.home2.beans;

import java.io.Serializable;

/**
 * 动态列表的浏览方式
 */
public class FeedPageParam implements Serializable {
    public static final int MODE_ALL = 1;
    public static final int MODE_NEARBY = 2;
    public static final int MODE_SELF = 3;
    public static final int MODE_USER = 4;

    /**
     * getFeeds matches MODE_SELF and MODE_USER; MODE_ALL and MODE_NEARBY both fall to its default
     * branch.
     */
    public final int mode;
    public final String userId;

    private FeedPageParam(int mode, String userId) {
        this.mode = mode;
        this.userId = userId;
    }

    public static FeedPageParam browseAll() {
        return new FeedPageParam(MODE_ALL, null);
    }

    public static FeedPageParam browseNearBy() {
        return new FeedPageParam(MODE_NEARBY, null);
    }

    public static FeedPageParam browseSelf() {
        return new FeedPageParam(MODE_SELF, null);
    }

    public static FeedPageParam browseUser(String userId) {
        return new FeedPageParam(MODE_USER, userId);
    }
}
