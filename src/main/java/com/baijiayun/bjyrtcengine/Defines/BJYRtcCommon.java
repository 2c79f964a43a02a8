/*
 * Shared definitions for the engine. These are String constants named as configuration and
 * room-info keys, enums for preview state, engine type, warnings, session type and render mode,
 * and a small holder pairing a user id with a volume. The class has no behaviour; its values
 * matter only through the code that reads them.
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * 定义与初始化间接相关的字段
 */
public class BJYRtcCommon {
    public static final String BJYRTCENGINE_ENGINE_TYPE = "engine_type";
    public static final String BJYRTCENGINE_ROOMINFO_APPID = "appId";
    public static final String BJYRTCENGINE_ROOMINFO_NONCE = "nonce";
    public static final String BJYRTCENGINE_ROOMINFO_ROOMID = "roomid";
    public static final String BJYRTCENGINE_ROOMINFO_TIMESTAMP = "timestamp";
    public static final String BJYRTCENGINE_ROOMINFO_USERNUMBER = "usernumber";
    public static final String BJYRTCENGINE_ROOMINFO_UNAME = "username";
    public static final String BJYRTCENGINE_ROOMINFO_WEBRTC_INFO = "webrtc_info";
    public static final String BJYRTCENGINE_ROOMINFO_ALI_AUTHINFO = "ali_auth_info";
    public static final String BJYRTCENGINE_ROOMINFO_UID = "uid";
    public static final String BJYRTCENGINE_ROOMINFO_GSLB = "gslb";
    public static final String BJYRTCENGINE_ROOMINFO_SESSION = "session";

    public static final String TRIAL_CONFIG_DISABLE_WEBRTC_AGC = "disable_webrtc_agc";
    public static final String BJYRTCENGINE_HWACCELERATION = "hw_acceleration";
    public static final String BJYRTCENGINE_VIDEO_CODEC = "video_codec";
    public static final String BJYRTCENGINE_AUDIO_CODEC = "audio_codec";
    public static final String TRIAL_CONFIG_VIDEO_FLEXFEC = "video_flex_fec";
    public static final String TRIAL_CONFIG_VIDEO_VP8_INTEL_HW_ENCODER = "video_vp8_intel_hw_encoder";
    public static final String BJYRTCENGINE_VIDEO_PROFILE = "video_profile";
    public static final String BJYRTCENGINE_ENABLE_NATIVE_DEBUG_LOG = "enable_native_debug_log";
    public static final String BJYRTCENGINE_ROOMINFO_AUTH_REQURL = "auth_url";
    public static final String BJYRTCENGINE_ENABLE_LOG_FILE = "enable_log_file";
    public static final String BJYRTCENGINE_BJY_SIGNAL_SERVER = "bjy_signal_server";
    public static final String BJYRTCENGINE_BJY_SIGNAL_SERVER_URI = "webrtc_signal_uri";

    public static final String BJYRTCENGINE_ENABLE_LOG_REPORT = "enable_log_report";


    public enum BJYStateCode {
        BJY_PREVIEW_ACCEPTED,
        BJY_PREVIEW_AFTER_SWITCH,
        BJY_PREVIEW_ERROR
    }

    public enum BJYEngineType {
        BJY_ENGINE_TYPE_BJY,
        BJY_ENGINE_TYPE_ALI,
        BJY_ENGINE_TYPE_TENCENT,
        BJY_ENGINE_TYPE_AGORA
    }

    public static final int TENCENT_APPID = 0;
    public static final int TENCENT_ACCOUNT_TYPE = 36295;

    public enum WarningCode {
        REMOTE_VIDEO_FREEZED,   // user无视频超过一定时间
        SUBSCRIBE_DUPLICATED    // 重复订阅
    }

    /**
     * Mutable pair of uid and volume. The fields are public, so the setters and direct writes are
     * interchangeable, and nothing limits the range of volume.
     */
    public static class BJYAudioVolumeInfo {

        public BJYAudioVolumeInfo(int uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getVolume() {
            return volume;
        }

        public int uid;
        public int volume;
    }

    /**
     * BJY_SESSION_TYPE_UNKNOWN is declared first, so its ordinal is 0. Camera and screen sessions
     * each come as a master and slave pair.
     */
    public enum BJYSessionType {
        BJY_SESSION_TYPE_UNKNOWN,

        /* 相机 */
        BJY_SESSION_CAMERA_MASTER, //主流
        BJY_SESSION_CAMERA_SLAVE,  //副流

        /* 屏幕共享 */
        BJY_SESSION_SCREEN_MASTER,  //主流
        BJY_SESSION_SCREEN_SLAVE,   //副流

        /* 推流文件 */
        BJY_SESSION_FILE_STREAM
    }

    /**
     * Fit has ordinal 0 and Fill has ordinal 1, the same numbering BaseAdapter uses for
     * mDisplayMode (0 fit, 1 fill).
     */
    public enum BJYRtcRenderMode {
        BJYRtcRenderModeFit, // 适应模式
        BJYRtcRenderModeFill // 填充模式
    }

}
