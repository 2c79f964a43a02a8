/*
 * Supplies WebRTC with H264 encoders: getSupportedCodecs advertises a single codec named H264 with
 * an empty parameter map, and createEncoder returns a new H264Encoder when the requested name
 * equals H264 ignoring case, otherwise null. The EglBase context given to the constructor is not
 * stored, and every call to supportedCodecs builds a fresh array.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.EglBase;

public class H264VideoEncoderFactory  implements VideoEncoderFactory {
    public H264VideoEncoderFactory(@Nullable EglBase.Context sharedContext) {}

    public VideoEncoder createEncoder(VideoCodecInfo videoCodecInfo) {
        if(videoCodecInfo.name.equalsIgnoreCase("H264")) {
            return new H264Encoder();
        }

        return null;
    }

    public VideoCodecInfo[] getSupportedCodecs() {
        return supportedCodecs();
    }

    static VideoCodecInfo[] supportedCodecs() {
        List<VideoCodecInfo> codecs = new ArrayList<>();

        Map<String, String> params = new HashMap<String, String>();
        codecs.add(new VideoCodecInfo("H264", params));

        return codecs.toArray(new VideoCodecInfo[codecs.size()]);
    }
}
