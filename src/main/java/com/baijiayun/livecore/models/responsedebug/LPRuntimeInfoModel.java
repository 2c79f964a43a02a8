/*
 * Client runtime snapshot: addresses of three servers, user agent and IP, timestamp, int downlink
 * and uplink types, app and SDK version strings, volume, video definition, local DNS, public IP
 * and partner id. Field names serve unchanged as JSON keys.
 */
package com.baijiayun.livecore.models.responsedebug;
import com.baijiayun.livecore.models.LPIpAddress;

public class LPRuntimeInfoModel {
    public LPIpAddress chatServer;
    public LPIpAddress roomServer;
    public LPIpAddress masterServer;
    public String userAgent;
    public String userIp;
    public long timestamp;
    public int downLinkType;
    public int upLinkType;
    public String appVersionInfo;
    public String coreSdkVersionInfo;
    public int volume;
    public int videoDefinition;
    public String localDns;
    public String publicIp;
    public String partnerId;
}
