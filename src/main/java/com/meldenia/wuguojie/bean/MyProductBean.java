/*
 * Gson model for works in the collection list and the user's products list. Every field, counts
 * and create_time included, is held as a String, so callers have to parse or format them.
 */
package com.meldenia.wuguojie.bean;

public class MyProductBean {
    private String thumb_path;
    private String name;
    private String tag_name;
    private String url;
    private String create_time;
    private String browsing_num;
    private String praised_num;

    public String getThumb_path() {
        return thumb_path;
    }

    public String getName() {
        return name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBrowsing_num() {
        return browsing_num;
    }

    public String getPraised_num() {
        return praised_num;
    }
}
