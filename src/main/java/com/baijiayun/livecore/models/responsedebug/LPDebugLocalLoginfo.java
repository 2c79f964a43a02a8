/*
 * Maps time strings to info strings; TreeMap keeps the keys in string order.
 */
package com.baijiayun.livecore.models.responsedebug;

import java.util.TreeMap;

public class LPDebugLocalLoginfo {
    public TreeMap<String, String> timeAndInfo;
}
