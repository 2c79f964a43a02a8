/*
 * Holds a pair of TCP and UDP index values.
 */
package com.baijiayun.livecore.wrapper.model;

public class LPSwitchModel {
    public int tcpIndex;
    public int udpIndex;
}
