/*
 * Holds one system message's title, content and creation time, read through getters only; the
 * class never sets them itself.
 */
package com.meldenia.wuguojie.bean;

public class SystemMessageBean {
    private String title;
    private String content;
    private long create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
