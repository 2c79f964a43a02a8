/*
 * A mutable record of one downloaded file. Fields are public and set directly, and records compare
 * by videoId, sessionId and fileType only.
 */
package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.constant.FileType;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.bean.PlayItem;

import java.util.LinkedList;

/**
 * 一个下载文件的记录；回放的视频后面经 nextModel 接着信令包
 */
public class DownloadModel {
    public long videoId;
    public long roomId;
    public long sessionId;
    public String videoName;
    public String videoToken;
    public String extraInfo;
    public String url;
    public LinkedList<String> availableCND = new LinkedList<>();
    public PlayItem playItem;
    public VideoDefinition definition;
    /**
     * New records start as Video files in New status.
     */
    public FileType fileType = FileType.Video;
    public TaskStatus status = TaskStatus.New;
    public String targetFolder;
    public String targetName;
    public long totalLength;
    public long downloadLength;
    public long speed;
    public long videoDuration;
    public boolean isEncrypt;
    public int recordType;
    public DownloadModel nextModel;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadModel)) {
            return false;
        }
        DownloadModel other = (DownloadModel) o;
        // Name, url, status and progress are ignored. Two records for the same file are equal
        // whatever their progress, while files of one session differ by fileType.
        return videoId == other.videoId && sessionId == other.sessionId && fileType == other.fileType;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Example: videoId 5, sessionId 0 and Video give
        // (int)155*31 + 0 = 4805; the long sum is cast to int before the outer multiply.
        return (int) (videoId * 31 + sessionId) * 31 + (fileType == null ? 0 : fileType.ordinal());
    }
}
