/*
 * Splits comma-joined download extra info into at least four strings.
 */
package com.baijiayun.common_down.tools;

public class StriTools {
    /**
     * 拆开以逗号相连的下载附加信息：uid,分类,课程名,章节名；不足四项时补空串
     */
    public static String[] convertStrToArray(String str) {
        // The -1 limit keeps trailing empty fields, so "1,a,," gives four items. Null counts as
        // having no fields.
        String[] parts = str == null ? new String[0] : str.split(",", -1);
        if (parts.length >= 4) {
            return parts;
        }
        // Fewer than four fields are padded with empty strings, so "1,a" gives ["1","a","",""].
        String[] result = new String[]{"", "", "", ""};
        System.arraycopy(parts, 0, result, 0, parts.length);
        return result;
    }
}
