/*
 * Feature switches for a room, held in private fields behind getters and setters. No field carries
 * SerializedName, so when Gson fills this as LPEnterRoomNative's "feature_config", each key must
 * match a field name exactly; absent keys leave false, 0 or null.
 */
package com.baijiayun.livecore.models.launch;

public class LPFeatureConfig {
    private boolean enableComment;
    private boolean enableRecordCourse;
    private boolean enableGift;
    private boolean enableShare;
    private boolean enableDataWarehouse;
    private boolean enableCallHelp;
    private boolean enableVideoOn;

    /**
     * Returns the value as stored; this class gives the number no meaning and no range check.
     */
    public int getDoodlePointsEncodeType() {
        return doodlePointsEncodeType;
    }

    public void setDoodlePointsEncodeType(int doodlePointsEncodeType) {
        this.doodlePointsEncodeType = doodlePointsEncodeType;
    }

    private int doodlePointsEncodeType;
    /**
     * The flag and its reason are set independently, so the reason can stay null while the flag is
     * true.
     */
    private boolean disableSpeakingRequest;//是否禁用申请发言
    private String disableSpeakingRequestReason;//禁用申请发言的原因

    public boolean isCommentEnable() {
        return enableComment;
    }

    /**
     * Reads the same field as isEnableRecordCourse, so both getters always agree.
     */
    public boolean isRecordCourseEnable() {
        return enableRecordCourse;
    }

    public boolean isGiftEnable() {
        return enableGift;
    }

    public boolean isShareEnable() {
        return enableShare;
    }

    public boolean iDataWarehousesEnable() {
        return enableDataWarehouse;
    }

    public boolean isCallHelpEnable() {
        return enableCallHelp;
    }

    public boolean isEnableVideoOn() {
        return enableVideoOn;
    }

    public void setEnableVideoOn(boolean enableVideoOn) {
        this.enableVideoOn = enableVideoOn;
    }

    public boolean isEnableRecordCourse() {
        return enableRecordCourse;
    }

    public void setEnableRecordCourse(boolean enableRecordCourse) {
        this.enableRecordCourse = enableRecordCourse;
    }

    /**
     * Setters only store the value; none of them validates it or notifies anyone.
     */
    public void setEnableGift(boolean enableGift) {
        this.enableGift = enableGift;
    }

    public void setEnableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public void setEnableDataWarehouse(boolean enableDataWarehouse) {
        this.enableDataWarehouse = enableDataWarehouse;
    }

    public void setEnableCallHelp(boolean enableCallHelp) {
        this.enableCallHelp = enableCallHelp;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    public boolean isDisableSpeakingRequest() {
        return disableSpeakingRequest;
    }

    public void setDisableSpeakingRequest(boolean disableSpeakingRequest) {
        this.disableSpeakingRequest = disableSpeakingRequest;
    }

    public String getDisableSpeakingRequestReason() {
        return disableSpeakingRequestReason;
    }

    /**
     * Stores the text as given, null included.
     */
    public void setDisableSpeakingRequestReason(String disableSpeakingRequestReason) {
        this.disableSpeakingRequestReason = disableSpeakingRequestReason;
    }
}
