package com.baijiayun.bjyrtcsdk.Codec;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.bi;
import org.webrtc.bl;
import org.webrtc.bm;
import org.webrtc.t;

public class H264VideoEncoderFactory  implements bm {
    public H264VideoEncoderFactory(@Nullable t.a sharedContext) {}

    public bl createEncoder(bi videoCodecInfo) {
        if(videoCodecInfo.a.equalsIgnoreCase("H264")) {
            return new H264Encoder();
        }

        return null;
    }

    public bi[] getSupportedCodecs() {
        return supportedCodecs();
    }

    static bi[] supportedCodecs() {
        List<bi> codecs = new ArrayList<>();

        Map<String, String> params = new HashMap<String, String>();
        codecs.add(new bi("H264", params));

        return codecs.toArray(new bi[codecs.size()]);
    }
}
