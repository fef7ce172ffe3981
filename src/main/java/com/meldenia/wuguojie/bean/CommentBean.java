/*
 * Gson model used by both the comment list and the praise list responses. The fields keep the
 * server's snake_case names, such as create_time, because Gson matches fields by name.
 */
package com.meldenia.wuguojie.bean;

public class CommentBean {
    private String avatar;
    private String nickname;
    private String content;
    private String name;
    private String url;
    private long create_time;
    private long time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getTime() {
        return time;
    }
}
