/*
 * Checks mainland mobile numbers, after trimming blanks, against a pattern compiled once and
 * shared; newInstance returns a new instance on every call.
 */
package com.baijiayun.basic.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static PhoneUtils newInstance() {
        return new PhoneUtils();
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3..9. */
    public boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
