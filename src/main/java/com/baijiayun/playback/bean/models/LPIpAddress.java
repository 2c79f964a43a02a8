/*
 * Holds a server address as an ip string and a port, either read from JSON or built directly, and
 * formats it as a host string.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

public class LPIpAddress extends LPDataModel {
    public String url;
    @SerializedName("port")
    public int port;
    @SerializedName("ip")
    public String ipAddr;

    public LPIpAddress() {}

    public LPIpAddress(String ipAddr, int port) {
        this.port = port;
        this.ipAddr = ipAddr;
    }

    /**
     * Appends the port only when it is positive: ip "h" with port 8080 gives "h:8080", while port
     * 0 gives just "h".
     */
    public String getAll() {
        StringBuilder sb = new StringBuilder();
        sb.append(ipAddr);
        if(port > 0)
            sb.append(":").append(port);
        return sb.toString();
    }


}
