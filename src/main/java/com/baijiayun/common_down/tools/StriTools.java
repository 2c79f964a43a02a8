package com.baijiayun.common_down.tools;

public class StriTools {

    /**
     * 把下载任务里存的 "uid,类型,课程名,章节名" 拆成数组
     */
    public static String[] convertStrToArray(String str) {
        if (str == null) {
            return new String[]{""};
        }
        return str.split(",", -1);
    }
}
