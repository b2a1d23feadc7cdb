/*
 * Data holder for one feed post as decoded by Gson from the feed list response. comments holds
 * embedded Comment objects, and supportCount and commentCount are plain counters from the server.
 */
package io.sweety.chat.ui.home.home2.beans;

import java.util.List;

/**
 * 动态. type 同 ContentType: 1 图片, 2 视频; medias 为七牛 key.
 */
public class Feed {
    public String id;
    public String userId;
    public String nickname;
    public String avatar;
    public int sex;
    public boolean isVip;
    public String content;
    public int type;
    public List<String> medias;
    public String createTime;
    public int supportCount;
    public int commentCount;
    /**
     * 1 我已点赞
     */
    public int isSupport;
    public List<Comment> comments;
}
