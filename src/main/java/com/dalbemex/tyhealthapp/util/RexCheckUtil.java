package com.dalbemex.tyhealthapp.util;

import java.util.regex.Pattern;

/**
 * Format checks of what users type.
 */
public class RexCheckUtil {

    /** A last or first name: 1 to 10 Chinese characters or letters, e.g. "王" or "Li". */
    private static final Pattern FAMILY_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·]{1,10}$");
    /** A nickname: 1 to 16 Chinese characters, letters, digits or "_". */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,16}$");
    /** A height or weight: up to three digits with up to two decimals, e.g. "172.5". */
    private static final Pattern WEIGHT = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{1,2})?$");

    public static boolean rexCheckFamilyName(String name) {
        return name != null && FAMILY_NAME.matcher(name).matches();
    }

    public static boolean rexCheckNickName(String name) {
        return name != null && NICK_NAME.matcher(name).matches();
    }

    public static boolean rexCheckWeight(String value) {
        return value != null && WEIGHT.matcher(value).matches();
    }
}
