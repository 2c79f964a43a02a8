package com.baijiayun.livecore.models.responsedebug;

public class LPRuntimeInfoModel {
    public String chatServer;
    public String roomServer;
    public String masterServer;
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
