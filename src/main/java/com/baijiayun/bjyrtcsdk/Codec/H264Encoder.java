package com.baijiayun.bjyrtcsdk.Codec;

import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoFrame;
import org.webrtc.bl;

public class H264Encoder implements bl{
    @Override
    public VideoCodecStatus initEncode(e bjSettings, b bjEncodeCallback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame videoFrame, c bjEncodeInfo) {
        return null;
    }

    @Override
    public VideoCodecStatus setRateAllocation(bl.a bjBitrateAllocation, int i) {
        return null;
    }

    @Override
    public d getScalingSettings() {
        return null;
    }

    @Override
    public String getImplementationName() {
        return null;
    }
}
