/*
 * Download parameters built with the nested Bulider: set fields on the builder, then call
 * builder() to copy them into a config that has only getters. Unset fields keep Java defaults, 0
 * or null, except sessionId, which starts as "0".
 */
package com.baijiayun.common_down.bean;

/**
 * 一次下载的参数：谁（uId）、哪个视频（videoId、token、回放时 sessionId）、存在哪个课程章节下
 */
public class PlayDownConfig {
    private long uId;
    private long videoId;
    private String token;
    private int encryptType;
    private String occName;
    private String courerName;
    private String sectionName;
    private String fileName;
    private String sessionId;

    /**
     * Copies every builder field once, so later changes to the builder do not reach this config.
     */
    private PlayDownConfig(Bulider bulider) {
        uId = bulider.uId;
        videoId = bulider.videoId;
        token = bulider.token;
        encryptType = bulider.encryptType;
        occName = bulider.occName;
        courerName = bulider.courerName;
        sectionName = bulider.sectionName;
        fileName = bulider.fileName;
        sessionId = bulider.sessionId;
    }

    /**
     * The getter follows the field name uId, so callers use getuId rather than getUId.
     */
    public long getuId() {
        return uId;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getToken() {
        return token;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public String getOccName() {
        return occName;
    }

    public String getCourerName() {
        return courerName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A fluent builder: each setter stores its value and returns the same builder so calls chain.
     * One builder can produce several configs.
     */
    public static class Bulider {
        private long uId;
        private long videoId;
        private String token;
        private int encryptType;
        private String occName;
        private String courerName;
        private String sectionName;
        private String fileName;
        /**
         * Defaults to "0" when no session id is set; setSessionId(null) replaces it with null.
         */
        private String sessionId = "0";

        public Bulider setuId(long uId) {
            this.uId = uId;
            return this;
        }

        public Bulider setVideoId(long videoId) {
            this.videoId = videoId;
            return this;
        }

        public Bulider setToken(String token) {
            this.token = token;
            return this;
        }

        public Bulider setEncryptType(int encryptType) {
            this.encryptType = encryptType;
            return this;
        }

        public Bulider setOccName(String occName) {
            this.occName = occName;
            return this;
        }

        public Bulider setCourerName(String courerName) {
            this.courerName = courerName;
            return this;
        }

        public Bulider setSectionName(String sectionName) {
            this.sectionName = sectionName;
            return this;
        }

        public Bulider setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Bulider setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Creates a new config from the builder's current values each time it is called.
         */
        public PlayDownConfig builder() {
            return new PlayDownConfig(this);
        }
    }
}
