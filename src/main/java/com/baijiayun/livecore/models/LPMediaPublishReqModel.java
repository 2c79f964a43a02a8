package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LPMediaPublishReqModel extends LPResRoomModel {
    public String session;
    public List<LPMediaPublishReqDefinitionModel> definitions;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("special_customer")
    public int specialCustomer;
    @SerializedName("udp_foreign_proxy")
    public String udpForeignProxy;
    @SerializedName("tcp_foreign_proxy")
    public String tcpForeignProxy;
    @SerializedName("ms_config")
    public JsonObject msConfig;
    @SerializedName("user_number")
    public String userNumber;
    @SerializedName("preferred_cdn")
    public String preferredCDN;
}
