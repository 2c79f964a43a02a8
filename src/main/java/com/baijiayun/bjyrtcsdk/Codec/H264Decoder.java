package com.baijiayun.bjyrtcsdk.Codec;

import org.webrtc.VideoCodecStatus;
import org.webrtc.bj;
import org.webrtc.x;

public class H264Decoder  implements bj{
    @Override
    public VideoCodecStatus initDecode(c bjSettings, a bjDecoderCallback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus decode(x bjEncodedImage, b bjDecodeInfo) {
        return null;
    }

    @Override
    public boolean getPrefersLateDecoding() {
        return false;
    }

    @Override
    public String getImplementationName() {
        return null;
    }
}
