// Stand-in for the maker's WebSocket library (com.baijiahulian.common.networkv2_ws): the events a socket reports.
package com.baijiahulian.common.networkv2_ws;

import okio.ByteString;

public interface BJWebSocketListener {
    void onReconnect(BJWebSocketClient client);

    void onClose(BJWebSocketClient client);

    void onSentMessageFailure(BJWebSocketClient client, BJMessageBody messageBody);

    void onMessage(BJWebSocketClient client, String text);

    void onMessage(BJWebSocketClient client, ByteString bytes);

    void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state);

    void onFailure(BJWebSocketClient client, Throwable t);
}
