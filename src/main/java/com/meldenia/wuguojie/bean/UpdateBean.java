/*
 * Holds update details as four strings (level, url, text and version), read through getters only;
 * level and version stay text, not numbers.
 */
package com.meldenia.wuguojie.bean;

public class UpdateBean {
    private String level;
    private String url;
    private String text;
    private String version;

    public String getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getVersion() {
        return version;
    }
}
