/*
 * Implements the WebRTC VideoEncoder interface and is what H264VideoEncoderFactory returns for
 * H264 requests; all six overrides return null, so callers get no status, scaling settings or
 * implementation name from it.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoFrame;
import org.webrtc.VideoEncoder;

public class H264Encoder implements VideoEncoder {
    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame videoFrame, EncodeInfo encodeInfo) {
        return null;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation bitrateAllocation, int framerate) {
        return null;
    }

    @Override
    public ScalingSettings getScalingSettings() {
        return null;
    }

    @Override
    public String getImplementationName() {
        return null;
    }
}
