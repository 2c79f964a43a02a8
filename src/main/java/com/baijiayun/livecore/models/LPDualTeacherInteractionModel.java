/*
 * Gson-mapped name/value pair tagged with the device id that sent it, for dual-teacher
 * interaction.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPDualTeacherInteractionModel extends LPDataModel {
    public String name;
    public String value;
    @SerializedName(value = "device_id")
    public String deviceId;

    public String getName() {
        return name;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
