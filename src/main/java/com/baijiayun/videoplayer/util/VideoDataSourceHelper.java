/*
 * Picks what the player should open. For an online item it collects the definitions the item
 * offers and keeps the selected one if it is still offered; otherwise it takes the first offered
 * entry of preferredDefinitions. It then reads that definition's PlayItem and serves its CDN
 * entries in order through cdnIndex. A local file stores only a path. getVideoUri returns either
 * the chosen CDN address or that path, and each make call refills RuntimeVideoInfo.
 */
package com.baijiayun.videoplayer.util;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.RuntimeVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 播放源：在线视频按偏好清晰度选出播放项和 CDN，本地视频直接用文件路径
 */
public class VideoDataSourceHelper {
    /**
     * Order means preference. For an item offering only low and high, HD comes before SD in this
     * list, so HD is chosen.
     */
    private List<VideoDefinition> preferredDefinitions = new ArrayList<>(Arrays.asList(
            VideoDefinition._720P, VideoDefinition.SHD, VideoDefinition.HD, VideoDefinition.SD,
            VideoDefinition._1080P, VideoDefinition.Audio));
    private VideoItem videoItem;
    private RuntimeVideoInfo runtimeVideoInfo = new RuntimeVideoInfo();
    private VideoDefinition selectedDefinition;
    private PlayItem playItem;
    /**
     * Index into the chosen PlayItem's cdnList; makeOnlineVideoItem sets it back to 0 and
     * switchCDN moves it forward.
     */
    private int cdnIndex;
    private boolean onlineVideo = true;

    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {
        // Replaces the whole list with a copy. An empty iterable makes selection fall back to the
        // first supported definition.
        preferredDefinitions = new ArrayList<>();
        for (VideoDefinition definition : definitions) {
            preferredDefinitions.add(definition);
        }
    }

    public void setRuntimeVideoId(long videoId) {
        runtimeVideoInfo.setVideoId(videoId);
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public void makeOnlineVideoItem() {
        onlineVideo = true;
        cdnIndex = 0;
        // Built in the enum's declaration order, which decides the fallback below.
        List<VideoDefinition> supported = new ArrayList<>();
        for (VideoDefinition definition : VideoDefinition.values()) {
            if (getPlayInfoByDefinition(videoItem, definition) != null) {
                supported.add(definition);
            }
        }
        // A selection made earlier through changeSelectedDefinition survives only if this item
        // offers it.
        if (selectedDefinition == null || !supported.contains(selectedDefinition)) {
            selectedDefinition = null;
            for (VideoDefinition definition : preferredDefinitions) {
                if (supported.contains(definition)) {
                    selectedDefinition = definition;
                    break;
                }
            }
            if (selectedDefinition == null && !supported.isEmpty()) {
                selectedDefinition = supported.get(0);
            }
        }
        playItem = selectedDefinition == null ? null : getPlayInfoByDefinition(videoItem, selectedDefinition);
        // Requires setVideoItem first, because the item's id, duration and title are read here.
        runtimeVideoInfo.setVideoId(videoItem.videoId);
        runtimeVideoInfo.setDuration(videoItem.duration);
        runtimeVideoInfo.setDefinition(selectedDefinition);
        runtimeVideoInfo.setDefinitions(supported);
        runtimeVideoInfo.setVideoTitle(videoItem.videoInfo == null ? null : videoItem.videoInfo.title);
        runtimeVideoInfo.setPath(null);
    }

    public void makeLocalVideoItem(String path) {
        onlineVideo = false;
        videoItem = null;
        playItem = null;
        // A new RuntimeVideoInfo drops online data such as the definitions. The title is the last
        // path segment, e.g. "/x/y/lesson.mp4" gives "lesson.mp4".
        runtimeVideoInfo = new RuntimeVideoInfo();
        runtimeVideoInfo.setPath(path);
        runtimeVideoInfo.setVideoTitle(new File(path).getName());
    }

    public void makeLocalVideoItem(DownloadModel model) {
        onlineVideo = false;
        videoItem = null;
        playItem = model.playItem;
        selectedDefinition = model.definition;
        runtimeVideoInfo = new RuntimeVideoInfo();
        runtimeVideoInfo.setVideoId(model.videoId);
        runtimeVideoInfo.setDuration((int) model.videoDuration);
        runtimeVideoInfo.setDefinition(model.definition);
        // The path is the download's target folder joined with its target name.
        runtimeVideoInfo.setPath(new File(model.targetFolder, model.targetName).getAbsolutePath());
        runtimeVideoInfo.setVideoTitle(model.videoName);
    }

    /**
     * 取出某清晰度的播放项，没有时为 null；音频另有 audio_url 时也算
     */
    public PlayItem getPlayInfoByDefinition(VideoItem item, VideoDefinition definition) {
        if (item == null || item.playInfo == null || definition == null) {
            return null;
        }
        switch (definition) {
            case SD:
                return item.playInfo.low;
            case HD:
                return item.playInfo.high;
            case SHD:
                return item.playInfo.superHD;
            case _720P:
                return item.playInfo._720p;
            case _1080P:
                return item.playInfo._1080p;
            case Audio:
                return item.playInfo.audio;
            default:
                return null;
        }
    }

    public String getVideoUri() {
        if (!onlineVideo) {
            return runtimeVideoInfo.getPath();
        }
        CDNInfo cdnInfo = getCdnInfo();
        if (cdnInfo == null) {
            return null;
        }
        // enc_url wins when present and passes through Utils.decodeUrl; otherwise the plain url is
        // used.
        return cdnInfo.enc_url != null ? Utils.decodeUrl(cdnInfo.enc_url) : cdnInfo.url;
    }

    public String getVideoCDN() {
        CDNInfo cdnInfo = getCdnInfo();
        // Returns an empty string rather than null when no CDN is available.
        return cdnInfo == null ? "" : cdnInfo.cdn;
    }

    private CDNInfo getCdnInfo() {
        // Null when there is no play item, no list, or the index has run past the end.
        if (playItem == null || playItem.cdnList == null || cdnIndex >= playItem.cdnList.length) {
            return null;
        }
        return playItem.cdnList[cdnIndex];
    }

    /**
     * 换下一个 CDN，没有更多时返回 false
     */
    public boolean switchCDN() {
        // Example: with three CDNs the index goes from 0 to 1 to 2, then the next call returns
        // false and the index stays at 2. Local videos never switch.
        if (!onlineVideo || playItem == null || playItem.cdnList == null || cdnIndex + 1 >= playItem.cdnList.length) {
            return false;
        }
        cdnIndex++;
        return true;
    }

    public boolean hasDefinition(VideoDefinition definition) {
        return getPlayInfoByDefinition(videoItem, definition) != null;
    }

    /**
     * For an online item this reruns makeOnlineVideoItem. That keeps the definition if the item
     * offers it, otherwise picks one by preference, and restarts at the first CDN.
     */
    public void changeSelectedDefinition(VideoDefinition definition) {
        selectedDefinition = definition;
        if (onlineVideo && videoItem != null) {
            makeOnlineVideoItem();
        }
    }

    public VideoDefinition getSelectedDefinition() {
        return selectedDefinition;
    }

    public PlayItem getPlayItem() {
        return playItem;
    }

    public RuntimeVideoInfo getRuntimeVideoInfo() {
        return runtimeVideoInfo;
    }

    public String getWatermark() {
        return videoItem == null ? null : videoItem.watermark;
    }

    public boolean isOnlineVideo() {
        return onlineVideo;
    }

    public void release() {
        // Clears only the item and the play item; getVideoUri then returns null for online videos.
        videoItem = null;
        playItem = null;
    }
}
