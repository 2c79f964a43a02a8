/*
 * Gson-mapped payload for entering a room: room data, partner id, token, the entering user,
 * feature switches, raw partner configuration and, when present, the parent room's data with its
 * own user. The nested static classes give typed shapes to sections of that payload, down to
 * stream servers, resolutions, buffers, watermark and lamp settings. Most switches arrive as ints
 * rather than booleans; only isEnableChatTranslation turns one into a boolean, and it counts only
 * the value 1. Fields whose keys are absent keep Java defaults, or their initializer where one is
 * given.
 */
package com.baijiayun.livecore.models.launch;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPEnterRoomNative {
    @SerializedName("class_data")
    public LPRoomInfo roomInfo;
    @SerializedName("partner_id")
    public String partnerId;
    @SerializedName("token")
    public String token;
    @SerializedName("user_data")
    public LPEnterRoomUser userData;
    @SerializedName("feature_config")
    public LPFeatureConfig featureConfig;
    /**
     * Kept as a raw Gson JsonObject, so its keys are not checked or typed at parse time; readers
     * pull values out by key themselves.
     */
    @SerializedName("partner_config")
    public JsonObject partnerConfig;
    /**
     * No SerializedName, so Gson fills it only from a key spelled "specialEnvironment".
     */
    public String specialEnvironment;
    /**
     * Null when the payload carries no "parent_room_enter_info" key.
     */
    @SerializedName("parent_room_enter_info")
    public LPParentRoomInfo parentRoomInfo;

    /**
     * Parent room's user; unlike LPEnterRoomUser it carries its own token and room_id, and it has
     * no audition fields.
     */
    public static class LPEnterRoomParentUser {
        @SerializedName("user_name")
        public String name;
        @SerializedName("user_avatar")
        public String avatar;
        @SerializedName("user_role")
        public LPConstants.LPUserType type;
        @SerializedName("user_number")
        public String number;
        @SerializedName("token")
        public String token;
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("group_id")
        public int groupId;
    }

    public static class LPParentRoomInfo {
        @SerializedName("class_data")
        public LPRoomInfo parentRoomInfo;
        @SerializedName("user_data")
        public LPEnterRoomParentUser enterRoomParentUser;
    }

    public static class LPEnterRoomUser {
        @SerializedName("user_name")
        public String name;
        @SerializedName("user_avatar")
        public String avatar;
        @SerializedName("user_role")
        public LPConstants.LPUserType type;
        @SerializedName("group_id")
        public int groupId;
        @SerializedName("user_number")
        public String number;
        @SerializedName("audition_duration")
        public int auditionDuration;
        /**
         * An integer flag on the wire, while LPUserModel keeps its audition flag as a boolean;
         * nothing in this class converts between them.
         */
        @SerializedName("is_audition")
        public int isAudition;
    }

    /**
     * Typed form of partner-level settings, with most toggles held as ints that callers compare
     * against a value. liveMaxSpeakers starts at -1, and that value survives an absent key because
     * Gson keeps field initializers for classes with a no-argument constructor.
     */
    public static class LPPartnerConfig {
        public LPServerMS ms;
        @SerializedName("live_admin_label")
        public String assistantLabel;
        // 老师 标签
        @SerializedName("live_teacher_label")
        public String teacherLabel;
        @SerializedName("small_course_resolution")
        public LPCourseResolution smallCourseResolution;
        // 大班课默认分辨率
        @SerializedName("live_definition")
        public LPCourseResolution largeCourseResolution;
        // 最大下发的发言人个数
        @SerializedName("live_max_speakers")
        public int liveMaxSpeakers = -1;
        @SerializedName("live_blackboard_pages")
        public int liveBlackboardPages;
        @SerializedName("live_tcp_foreign_proxy")
        public int liveTCPForeignProxy;
        @SerializedName("live_udp_foreign_proxy")
        public int liveUDPForeignProxy;

        @SerializedName("enable_generate_course_exp")
        public int enableGenerateCourseExp;

        //问答
        @SerializedName("enable_live_question_answer")
        public int enableLiveQuestionAnswer;

        @SerializedName("progress_bar_color")
        public String progressBarColor;
        @SerializedName("progress_text_color")
        public String progressTextColor;
        @SerializedName("av")
        public LPAVConfig avConfig;
        /**
         * Values typed as Object come from Gson's default mapping, so JSON numbers arrive as
         * Double and nested objects as maps.
         */
        @SerializedName("ms_config")
        public Map<Object, Object> msConfig;

        @SerializedName("cdn_host_default")
        public String defaultPicHost;
        @SerializedName("app_kefu_qq")
        public String AppCustomerServiceQQ;
        @SerializedName("customer_support_message")
        public String customerDefaultExceptionMessage;
        @SerializedName("custom_expression")
        public List<LPExpressionModel> expressions;

        @SerializedName("small_course_logo")
        public LPSmallCourseLogo smallCourseLogo;
        @SerializedName("cdn_host_fallbacks")
        public List<String> backupPicHosts;

        @SerializedName("enable_group_chat_public")
        public int enableGroupChatPublic;
        @SerializedName("audition_end_tip")
        public String auditionEndTip;
        @SerializedName("audition_end_link")
        public String auditionEndLink;
        @SerializedName("can_change_presenter")
        public int isEnableSwitchPresenter;

        @SerializedName("loss_rate_boundary")
        public int lossRateBoundary;
        @SerializedName("live_packet_loss_rate_level")
        public LPPacketLossRate packetLossRate;

        @SerializedName("live_packet_loss_duration")
        public int packetLossDuration;

        @SerializedName("template_name")
        public LPConstants.TemplateType templateName;
        @SerializedName("disable_app_live_ppt_animation")
        public int PPTAnimationDisable;

        @SerializedName("live_ppt_webview_url_v2")
        public String livePPTWebviewUrl;

        /**
         * Accessor for a private field; Gson still fills raiseHandTimeout by reflection, so the
         * field needs no setter.
         */
        public int getRaiseHandTimeout() {
            return raiseHandTimeout;
        }

        @SerializedName("live_raise_hand_timeout")
        private int raiseHandTimeout;

        @SerializedName("live_can_whisper")
        public int isLiveCanWhisper;
        @SerializedName("enable_live_chat_translation")
        public int enableLiveChatTranslation;

        /**
         * True only for the value 1; for example 0 or 2 both give false.
         */
        public boolean isEnableChatTranslation() {
            return enableLiveChatTranslation == 1;
        }

        @SerializedName("webrtc_codec")
        public String webRTCCodec;
        @SerializedName("pure_webrtc_large_class")
        public int pureWebrtcLargeClass;

        /**
         * Held as a String rather than an int; this class never interprets it.
         */
        @SerializedName("enable_multi_whiteboard")
        public String enableMultiWhiteboard;

        @SerializedName("live_hourse_lamp")
        public LPHorseLamp liveHorseLamp;

        /**
         * 学生端花名册是否有权限查看
         */
        @SerializedName("live_hide_user_list")
        public int liveHideUserList;
        @SerializedName("live_teacher_preferred_link_type")
        public LPConstants.LPLinkType liveTeacherPreferredLinkType;
        @SerializedName("live_student_preferred_link_type")
        public LPConstants.LPLinkType liveStudentPreferredLinkType;

        @SerializedName("class_end_evaluation_switch")
        public int classEndEvalutionSwitch;
        @SerializedName("small_course_user_gallery_position")
        public String smallClassUserPosition;
        /**
         * 老师、学生端小班课声音大小
         */
        @SerializedName("live_teacher_speaker_custom_volume")
        public int liveTeacherSpeakerCustomVolume;
        @SerializedName("live_student_speaker_custom_volume")
        public int liveStudentSpeakerCustomVolume;

        @SerializedName("live_class_switch_keep_group")
        public int liveClassSwitchKeepGroup;
        @SerializedName("live_link_type_consistency")
        public int liveLinkTypeConsistency;

        @SerializedName("live_class_switch_keep_group_new")
        public int liveClassSwitchKeepGroupNew;
        /**
         * 禁止将学生设置为可画
         */
        @SerializedName("disable_live_grant_student_brush")
        public int liveDisableGrantStudentBrush;

        @SerializedName("live_watermark")
        public LPWaterMark waterMark;

        /**
         * Declared as HashMap, so Gson builds a HashMap here; numeric values come back as Double.
         */
        @SerializedName("large_class_definition")
        public HashMap<String, Object> largeClassDefinition;
        @SerializedName("special_customer")
        public String specialCustomer;

        @SerializedName("live_custom_broadcast_signal")
        public LPCustomerBroadcast customerBroadcast;
    }

    /**
     * Custom broadcast limits: keys is one String, not a list, and maxLength comes from
     * "max_length".
     */
    public static class LPCustomerBroadcast {

        // 自定义广播配置key
        public String keys;
        // 自定义广播消息最大条目
        @SerializedName("max_length")
        public int maxLength;


    }

    /**
     * Logo and loading image addresses; the JSON keys "url" and "url2x" feed loadingCustomIconUrl
     * and loadingCustomIconUrl2x.
     */
    public static class LPSmallCourseLogo {

        @SerializedName("loading")
        public String loadingUrl;
        @SerializedName("url")
        public String loadingCustomIconUrl;
        @SerializedName("url2x")
        public String loadingCustomIconUrl2x;
        @SerializedName("background")
        public String loadingBgUrl;
    }

    /**
     * Buffer values are floats read from keys for speaking, TCP and UDP defaults, maxima and
     * steps; indexChange reads the key "live_stream_index_unchanged".
     */
    public static class LPAVConfig {
        @SerializedName("live_stream_index_unchanged")
        public int indexChange;
        @SerializedName("buffer_speaking")
        public float bufferSpeaking;
        @SerializedName("buffer_tcp_default")
        public float bufferTcpDefault;
        @SerializedName("buffer_tcp_max")
        public float bufferTcpMax;
        @SerializedName("buffer_tcp_step")
        public float bufferTcpStep;
        @SerializedName("buffer_udp_default")
        public float bufferUdpDefault;
        @SerializedName("buffer_udp_max")
        public float bufferUdpMax;
        @SerializedName("buffer_udp_step")
        public float bufferUdpStep;
    }

    /**
     * Server endpoint with a plain and a WSS address and port, plus proxy addresses as LPIpAddress
     * entries.
     */
    public static class LPServerMS {
        public String url;
        public String ip;
        public int port;
        public List<LPIpAddress> proxy;
        @SerializedName("wss_ip")
        public String wssIp;
        @SerializedName("wss_port")
        public int wssPort;
    }


    /**
     * Resolution preset: bitrate, frame size, and frame rate from "frame_per_second".
     */
    public static class LPCourseResolution {
        public int bitrate;
        public int width;
        public int height;
        @SerializedName("frame_per_second")
        public int framePerSecond;
    }

    /**
     * Watermark image URL with an int position code.
     */
    static public class LPWaterMark {
        public int pos;
        public String url;
    }

    static public class LPPacketLossRate {
        /**
         * No SerializedName, so Gson expects the key "packetLossRateLevel" inside the
         * "live_packet_loss_rate_level" object.
         */
        public List<Integer> packetLossRateLevel;
    }

    /**
     * opacity is a float and "font_size" feeds fontSize; value and color are kept as strings.
     */
    static public class LPHorseLamp {
        public String value;
        public float opacity;
        public String color;
        @SerializedName("font_size")
        public int fontSize;
    }
}
