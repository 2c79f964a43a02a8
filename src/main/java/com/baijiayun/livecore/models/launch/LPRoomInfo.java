/*
 * Gson-mapped room description: id, title, start and end times, type, codes, media settings and
 * many int flags. It is also Parcelable so it can pass between Android components, but only a
 * subset of fields travels: id, title, times, room type, cover, the three codes, audio codec,
 * WebRTC type, background and whiteboard URLs and enableGroupUsersPublic. Every other field comes
 * out of a parcel at its default, with recordSignal back at 1 because field initializers run in
 * every constructor.
 */
package com.baijiayun.livecore.models.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPRoomInfo extends LPDataModel implements Parcelable {
    @SerializedName("room_id")
    public long roomId;
    @SerializedName("title")
    public String title;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("type")
    public LPConstants.LPRoomType roomType;
    @SerializedName("cover")
    public String cover;
    @SerializedName("admin_code")
    public String adminCode;
    @SerializedName("teacher_code")
    public String teacherCode;
    @SerializedName("user_code")
    public String userCode;
    @SerializedName("has_class_end_evaluation")
    public int hasClassEndEvaluation;
    /**
     * 音频编码
     */
    @SerializedName("live_audio_codec")
    public int audioCodec;
    /**
     * 录制信号
     */
    @SerializedName("record_signal")
    public int recordSignal = 1;

    /**
     * webrtc类型
     */
    @SerializedName("webrtc_type")
    public int webRTCType;
    @SerializedName("background_url")
    public String roomBackgroundUrl;
    /**
     * 白板背景图
     */
    @SerializedName("whiteboard_url")
    public String whiteboardUrl;
    /**
     * 最大连麦人数
     */
    @SerializedName("max_users")
    public int maxActiveUsers;
    /**
     * 主讲打开视频
     */
    @SerializedName("speak_camera_turnon")
    public int speakCameraTurnOn;
    /**
     * 新分组直播标识
     */
    @SerializedName("new_group_live")
    public int newGroupLive;
    /**
     * 小班课模版类型
     */
    @SerializedName("template_type")
    public LPConstants.SmallClassTemplateType templateType;
    /**
     * 自动开启云端录课
     */
    @SerializedName("auto_playback_record")
    public int autoStartCloudRecord;

    /**
     * 连麦能力
     */
    @SerializedName("link_capability")
    public int linkCapability;

    /**
     * 分组直播标识
     */
    @SerializedName("is_group_live")
    public int isGroupLive;
    /**
     * 新小班课标记
     */
    @SerializedName("is_new_small_course")
    public int isNewSmallCourse;
    /**
     * 最大备份用户数
     */
    @SerializedName("max_backup_users")
    public int maxBackupUsers;
    /**
     * 媒体类型
     */
    @SerializedName("media_type")
    public LPConstants.LPMediaType mediaType;
    /**
     * 禁止结课类型
     */
    @SerializedName("forbidden_end_types")
    public List<Integer> forbiddenEndTypes;

    @SerializedName("enable_group_users_public")
    public int enableGroupUsersPublic;


    /**
     * Gson uses this no-argument constructor, which also lets recordSignal keep its initial 1 when
     * "record_signal" is absent.
     */
    public LPRoomInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a Parcel has no field names, so a
     * swapped pair would load one field's bytes into another.
     */
    protected LPRoomInfo(Parcel in) {
        roomId = in.readLong();
        title = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        int tmpRoomType = in.readInt();
        // -1 marks null; otherwise the ordinal indexes LPRoomType.values(), so 2 gives the third
        // constant. Both sides must use the same enum order, or the type shifts.
        roomType = tmpRoomType == -1 ? null : LPConstants.LPRoomType.values()[tmpRoomType];
        cover = in.readString();
        adminCode = in.readString();
        teacherCode = in.readString();
        userCode = in.readString();
        audioCodec = in.readInt();
        webRTCType = in.readInt();
        this.roomBackgroundUrl = in.readString();
        this.whiteboardUrl = in.readString();
        enableGroupUsersPublic = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // Writes the ordinal, or -1 for null, matching the read in the Parcel constructor.
        dest.writeInt(this.roomType == null ? -1 : this.roomType.ordinal());
        dest.writeString(this.cover);
        dest.writeString(this.adminCode);
        dest.writeString(this.teacherCode);
        dest.writeString(this.userCode);
        dest.writeInt(this.audioCodec);
        dest.writeInt(this.webRTCType);
        dest.writeString(this.roomBackgroundUrl);
        dest.writeString(this.whiteboardUrl);
        dest.writeInt(this.enableGroupUsersPublic);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<LPRoomInfo> CREATOR = new Creator<LPRoomInfo>() {
        @Override
        public LPRoomInfo createFromParcel(Parcel source) {
            return new LPRoomInfo(source);
        }

        @Override
        public LPRoomInfo[] newArray(int size) {
            return new LPRoomInfo[size];
        }
    };
}
