package com.baijiayun.livecore.models;

/** The current user as sent in the room server's login request. */
public class LPSignalUserLoginModel extends LPUserModel {
}
