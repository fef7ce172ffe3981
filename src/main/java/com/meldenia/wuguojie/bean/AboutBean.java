/*
 * Filled by Gson from the about response; it has getters only.
 */
package com.meldenia.wuguojie.bean;

public class AboutBean {
    private String protocol;
    private String phone;

    public String getProtocol() {
        return protocol;
    }

    public String getPhone() {
        return phone;
    }
}
