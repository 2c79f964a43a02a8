package com.baijiayun.basic.utils;

public class StringUtils {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Hides the middle four digits of a mobile number: 138****5678. */
    public static String getEncryptPhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
