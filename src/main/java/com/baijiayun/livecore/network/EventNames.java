/*
 * Holds two mutable static event-name strings.
 */
package com.baijiayun.livecore.network;

public class EventNames {
    public static String userCountChangeEvent = "user_count_change";
    public static String commandReceiveEvent = "command_receive";
}
