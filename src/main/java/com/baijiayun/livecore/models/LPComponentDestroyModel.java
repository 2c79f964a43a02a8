/*
 * A room response whose value holds a key and a component name, both strings.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;

public class LPComponentDestroyModel extends LPResRoomModel {
    public ValueBean value;

    public static class ValueBean {
        public String key;
        public String component;
    }
}
