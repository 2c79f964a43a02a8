/*
 * Room message for cloud recording, with key defaulting to "cloud_record". The value holds the
 * operator's user type, an SDK flag, a status and free-form class info; the options hold two
 * flags.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

import java.util.Map;

public class LPCloudRecordModel extends LPResRoomModel {
    public String key = "cloud_record";

    public LPRecordValueModel value;
    public LPRecordOptionModel options;

    /**
     * class_info holds arbitrary JSON as a Gson-built map.
     */
    public static class LPRecordValueModel {
        public LPConstants.LPUserType operator;
        public boolean is_sdk;
        public int status;
        public Map<String, Object> class_info;
    }

    public static class LPRecordOptionModel {
        public boolean all;
        public boolean cache;
    }
}
