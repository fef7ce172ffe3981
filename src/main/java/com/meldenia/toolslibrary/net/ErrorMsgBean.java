/*
 * Error code and display message, plus a flag that tells BaseObserver to skip showing it.
 */
package com.meldenia.toolslibrary.net;

public class ErrorMsgBean {
    private final int code;
    private final String message;
    /**
     * true 表示已统一处理（如登录失效），不再提示
     */
    private final boolean special;

    public ErrorMsgBean(int code, String message, boolean special) {
        this.code = code;
        this.message = message;
        this.special = special;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSpecial() {
        return special;
    }
}
