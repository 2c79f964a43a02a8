/*
 * Converts session-type values from the SDK's Enums into the engine's BJYRtcCommon session types,
 * one case at a time.
 */
package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcsdk.Common.Enums;

public class Utility {


    /**
     * Camera and screen backup values map to the SLAVE constants. Any value without a case returns
     * BJY_SESSION_TYPE_UNKNOWN. A null value throws NullPointerException from the enum switch.
     */
    public static BJYRtcCommon.BJYSessionType convertFromeSDKSessionType(Enums.BJYSessionType value) {
        BJYRtcCommon.BJYSessionType tmpValue= BJYRtcCommon.BJYSessionType.BJY_SESSION_TYPE_UNKNOWN;
        switch (value)
        {
            case BJY_SESSION_CAMERA_MASTER:
                tmpValue= BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                break;
            case BJY_SESSION_CAMERA_BACKUP:
                tmpValue= BJYRtcCommon.BJYSessionType.BJY_SESSION_CAMERA_SLAVE;
                break;
            case BJY_SESSION_SCREEN_MASTER:
                tmpValue= BJYRtcCommon.BJYSessionType.BJY_SESSION_SCREEN_MASTER;
                break;
            case BJY_SESSION_SCREEN_BACKUP:
                tmpValue= BJYRtcCommon.BJYSessionType.BJY_SESSION_SCREEN_SLAVE;
                break;
            case BJY_SESSION_FILE_STREAM:
                tmpValue=BJYRtcCommon.BJYSessionType.BJY_SESSION_FILE_STREAM;
                break;
            default:
                break;
        }
        return tmpValue;
    }

}
