// Stand-in for the maker's WebSocket library (com.baijiahulian.common.networkv2_ws): one queued outgoing message.
package com.baijiahulian.common.networkv2_ws;

public class BJMessageBody {
    private final String content;

    public BJMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
