package com.baijiayun.basic.libwapper.permissions.interfaces;

/**
 * Whether the permissions asked for were granted.
 */
public interface PerMissionCall {
    void userPerMissionStatus(boolean granted);
}
