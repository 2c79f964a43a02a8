package com.baijiayun.livecore.viewmodels.debug;

public class DebugEvent {
    public Type type;
    public String name;
    public boolean videoEnabled;
    public boolean audioEnabled;

    public enum Type {
        TYPE_DEBUG_AV_SWITCH, TYPE_DEBUG_LINK_SWITCH
    }
}
