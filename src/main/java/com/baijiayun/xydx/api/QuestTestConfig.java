/*
 * Holds a single process-wide mutable long, shared by every reader and writer.
 */
package com.baijiayun.xydx.api;

public class QuestTestConfig {
    public static long testTime;
}
