package com.baijiayun.basic.utils;

import java.util.Collection;
import java.util.List;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The item at the index, or null when the list is null or too short. */
    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }
}
