/*
 * Server endpoint holding an ip, a port and an optional url.
 */
package com.baijiayun.livecore.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LPIpAddress extends LPDataModel {
    @SerializedName(value = "ip")
    public String ipAddr;
    @SerializedName(value = "port")
    public int port;
    public String url;

    public LPIpAddress() {
    }

    public LPIpAddress(String ip, int port) {
        this.port = port;
        this.ipAddr = ip;
    }

    /**
     * Joins whichever parts are set: ipAddr "host" with port 443 gives "host:443". A port of 0 or
     * less is dropped, giving "host"; an empty ip with port 443 gives ":443".
     */
    public String getAll() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(ipAddr)) {
            builder.append(ipAddr);
        }
        if (port > 0) {
            builder.append(":").append(port);
        }
        return builder.toString();
    }
}
