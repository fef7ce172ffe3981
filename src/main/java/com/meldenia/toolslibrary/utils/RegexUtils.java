/*
 * Checks a mobile number, an email address and a username against fixed regular expressions; null
 * input never matches.
 */
package com.meldenia.toolslibrary.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * Exactly eleven digits whose first is 1; spaces, dashes or a plus prefix fail.
     */
    private static final String MOBILE_SIMPLE = "^[1]\\d{10}$";
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /**
     * 6-20位字母、数字、下划线或汉字，不以下划线结尾
     */
    private static final String USERNAME = "^[\\w\\u4e00-\\u9fa5]{6,20}(?<!_)$";

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch(EMAIL, input);
    }

    public static boolean isUsername(CharSequence input) {
        return isMatch(USERNAME, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches compiles the pattern on each call and requires the whole input to match,
        // not just a part.
        return input != null && Pattern.matches(regex, input);
    }
}
