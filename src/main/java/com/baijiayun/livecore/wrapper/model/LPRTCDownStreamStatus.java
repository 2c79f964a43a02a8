/*
 * Enumerates the states a downstream RTC stream can be in.
 */
package com.baijiayun.livecore.wrapper.model;

public enum LPRTCDownStreamStatus {
    PUBLISHED, SUBSCRIBING, SUBSCRIBING_AUDIO, SUBSCRIBED, UNSUBSCRIBING
}
