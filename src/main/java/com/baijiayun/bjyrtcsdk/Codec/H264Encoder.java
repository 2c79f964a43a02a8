package com.baijiayun.bjyrtcsdk.Codec;

import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoFrame;
import org.webrtc.VideoEncoder;

public class H264Encoder implements VideoEncoder {
    @Override
    public VideoCodecStatus initEncode(Settings bjSettings, Callback bjEncodeCallback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame videoFrame, EncodeInfo bjEncodeInfo) {
        return null;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation bjBitrateAllocation, int i) {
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
