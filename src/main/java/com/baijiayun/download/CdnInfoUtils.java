/*
 * Picks the stream variant of a video item that matches a requested definition: one method tests
 * whether that variant exists in the item's play info, and the other returns that variant's first
 * CDN entry. The check covers only the presence of play info and the variant, so a caller that
 * gets true can still meet an empty cdnList in getCdnInfo.
 */
package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.VideoItem;

class CdnInfoUtils {

    /**
     * Returns entry 0 of the variant's cdnList with no null or length checks, so the item must
     * carry play info, the variant and at least one CDN entry. Any definition outside the six
     * listed falls back to the high variant.
     */
    static CDNInfo getCdnInfo(VideoItem videoItem, VideoDefinition videoDefinition) {
        CDNInfo cdnInfo;
        switch (videoDefinition) {
            case SD:
                cdnInfo = videoItem.playInfo.low.cdnList[0];
                break;
            case HD:
                cdnInfo = videoItem.playInfo.high.cdnList[0];
                break;
            case SHD:
                cdnInfo = videoItem.playInfo.superHD.cdnList[0];
                break;
            case _720P:
                cdnInfo = videoItem.playInfo._720p.cdnList[0];
                break;
            case _1080P:
                cdnInfo = videoItem.playInfo._1080p.cdnList[0];
                break;
            case Audio:
                cdnInfo = videoItem.playInfo.audio.cdnList[0];
                break;
            default:
                cdnInfo = videoItem.playInfo.high.cdnList[0];
                break;
        }
        return cdnInfo;
    }

    /**
     * Unlike getCdnInfo, an unlisted definition yields false here rather than a fallback.
     */
    static boolean isDefinitionAvailable(VideoItem videoItem, VideoDefinition videoDefinition) {
        if (videoItem.playInfo == null) {
            return false;
        }
        switch (videoDefinition) {
            case SD:
                if (videoItem.playInfo.low == null) {
                    return false;
                }
                break;
            case HD:
                if (videoItem.playInfo.high == null) {
                    return false;
                }
                break;
            case SHD:
                if (videoItem.playInfo.superHD == null) {
                    return false;
                }
                break;
            case _720P:
                if (videoItem.playInfo._720p == null) {
                    return false;
                }
                break;
            case _1080P:
                if (videoItem.playInfo._1080p == null) {
                    return false;
                }
                break;
            case Audio:
                if (videoItem.playInfo.audio == null) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
