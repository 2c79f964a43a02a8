/*
 * Implements the WebRTC VideoDecoder interface and is what H264VideoDecoderFactory returns for
 * H264; four of its five overrides return null, and getPrefersLateDecoding returns false.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import org.webrtc.VideoCodecStatus;
import org.webrtc.EncodedImage;
import org.webrtc.VideoDecoder;

public class H264Decoder  implements VideoDecoder {
    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback decodeCallback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus decode(EncodedImage encodedImage, DecodeInfo decodeInfo) {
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
