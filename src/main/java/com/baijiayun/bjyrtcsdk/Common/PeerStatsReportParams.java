/*
 * Holds the settings a peer stats report needs: the log servers, room, local user, token, user
 * name and engine version. All of them are final fields set once by the constructor, and the list
 * is stored as passed rather than copied.
 */
package com.baijiayun.bjyrtcsdk.Common;

import java.util.List;

public class PeerStatsReportParams {
    public final List<String> mLogServerList;
    public final String mRoomId;
    public final String mLocalUserId;
    public final String mToken;
    public final String mUserName;
    public final String mEngineVersion;

    public PeerStatsReportParams(List<String> logServerList, String roomId, String localUserId, String token,
                                 String userName, String engineVersion) {
        mLogServerList = logServerList;
        mRoomId = roomId;
        mLocalUserId = localUserId;
        mToken = token;
        mUserName = userName;
        mEngineVersion = engineVersion;
    }
}
