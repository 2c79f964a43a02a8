/*
 * An immutable wrapper that keeps a signal's JSON text unparsed, together with the two values
 * queries filter on, so range checks need no JSON work. For shape signals in millisecond mode, the
 * offset is in milliseconds rather than seconds.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

/**
 * 一条信令：原始 JSON 文本（toString 返回它），在回放中的时间点（秒）与 message_type
 */
public class SignalMessage {
    private final String json;
    private final int offset;
    private final String type;

    public SignalMessage(String json, int offset, String type) {
        this.json = json;
        this.offset = offset;
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return json;
    }
}
