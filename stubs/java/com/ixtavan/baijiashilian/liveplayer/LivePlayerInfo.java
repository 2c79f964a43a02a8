// Stand-in for the maker's native live player (com.ixtavan.baijiashilian.liveplayer): the statistics
// of one stream. Nothing is sent or received through the stand-in player, so every figure is zero.
package com.ixtavan.baijiashilian.liveplayer;

import java.util.HashMap;

public class LivePlayerInfo {

    private final HashMap<Object, Object> playInfo = new HashMap<>();

    public LivePlayerInfo() {
        HashMap<String, Object> stream = new HashMap<>();
        stream.put("audioBufferLength", 0d);
        stream.put("audioBytesPerSecond", 0);
        stream.put("audioLossRate", 0);
        stream.put("bufferTimeMax", 0d);
        stream.put("videoBufferLength", 0d);
        stream.put("videoBytesPerSecond", 0);
        stream.put("videoLossRate", 0);
        playInfo.put("stream", stream);
    }

    public HashMap<Object, Object> getPlayInfoObject() {
        return playInfo;
    }

    public int getCaptureFps() {
        return 0;
    }

    public int getVideoLossRate() {
        return 0;
    }

    public int getAudioLossRate() {
        return 0;
    }
}
