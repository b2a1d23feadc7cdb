/*
 * Plain data holder for one comment on a feed post, as decoded by Gson in FeedPresenter.comment.
 */
package io.sweety.chat.ui.home.home2.beans;

/**
 * 动态评论
 */
public class Comment {
    public String id;
    public String momentId;
    public String userId;
    public String nickname;
    public String content;
    public String createTime;
}
