/*
 * Request to publish media to the room server: a session, one entry per offered video definition
 * with its size, frame rate, bitrate and audio codec, and link, proxy and CDN settings. Gson
 * writes each annotated field under the snake_case key in its SerializedName, so renaming a Java
 * field leaves its wire key unchanged.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

public class LPMediaPublishReqModel extends LPResRoomModel {
    public String session;
    public List<LPMediaPublishReqDefinitionModel> definitions;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    @SerializedName("special_customer")
    public String specialCustomer;
    /**
     * Both proxy fields are primitives, so a request built without setting them still sends 0 for
     * each.
     */
    @SerializedName("udp_foreign_proxy")
    public int udpForeignProxy;
    @SerializedName("tcp_foreign_proxy")
    public int tcpForeignProxy;
    @SerializedName("ms_config")
    public Map<Object, Object> msConfig;
    @SerializedName("user_number")
    public String userNumber;
    @SerializedName("preferred_cdn")
    public String preferredCDN;

    public static class LPMediaPublishReqDefinitionModel {
        public LPConstants.VideoDefinition type;
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        @SerializedName("audio_codec")
        public int audioCodec;

        /**
         * Sets all six fields in one call, in the order type, width, height, fps, bitrate,
         * audioCodec.
         */
        public LPMediaPublishReqDefinitionModel(LPConstants.VideoDefinition type, int width, int height, int fps, int bitrate, int audioCodec) {
            this.type = type;
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
            this.audioCodec = audioCodec;
        }
    }
}
