/*
 * App hook that turns a code and message into an ErrorMsgBean; returning null keeps the default
 * bean.
 */
package com.meldenia.toolslibrary.net;

public interface ErrorMsgConverter {
    ErrorMsgBean converterError(int code, String message, boolean isServerException);
}
