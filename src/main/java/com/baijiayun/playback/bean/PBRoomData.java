/*
 * Gson-mapped description of one playback lesson that extends VideoItem with signal file
 * locations, CDN host configuration, a record type and an optional downloadable signal package.
 * pptFiles and offlineVideoPath have no SerializedName, so Gson can map them only by their field
 * names.
 */
package com.baijiayun.playback.bean;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PBRoomData extends VideoItem {

    @SerializedName("signal")
    public PBSignal signal;

    public HashMap<String, String> pptFiles;

    @SerializedName("partner_config")
    public PartnerConfig partnerConfig;

    @SerializedName("record_type")
    public int recordType;

    @SerializedName("package_signal")
    public PackageSignal packageSignal;

    public String offlineVideoPath;


    /**
     * Each signal entry is a FileUrl carrying a remote url, a name and a java.io.File for a local
     * copy.
     */
    public static class PBSignal {

        public FileUrl all;

        public FileUrl command;

        public FileUrl expression;

        public FileUrl chatFileInfo;

        /**
         * chat is an array of FileUrl, unlike the single-file entries around it.
         */
        public FileUrl[] chat;

        public FileUrl expressionDir;
    }

    public static class FileUrl {

        public String url;

        public String name;

        public File localFile;

    }


    public static class PartnerConfig {
        @SerializedName("cdn_host_default")
        public String cdnHostDefault;

        @SerializedName("cdn_host_fallbacks")
        public List<String> cdnHostFallbacks;
    }

    public static class PackageSignal {
        @SerializedName("package_url")
        public String packageUrl;

        @SerializedName("package_md5")
        public String packageMD5;

        /**
         * packageSize is a long, so values beyond int range map without overflow.
         */
        @SerializedName("package_size")
        public long packageSize;
    }
}
