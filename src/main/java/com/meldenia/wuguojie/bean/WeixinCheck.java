/*
 * Wraps one boolean flag read through isIs(); it stays false unless set from outside.
 */
package com.meldenia.wuguojie.bean;

public class WeixinCheck {
    private boolean is;

    public boolean isIs() {
        return is;
    }
}
