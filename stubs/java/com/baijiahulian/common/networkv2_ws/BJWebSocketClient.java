// Stand-in for the maker's WebSocket library (com.baijiahulian.common.networkv2_ws): a client that hands
// on to OkHttp's WebSocket. Messages sent before the socket is open wait in the request queue and go out,
// in order, once it opens; a failure closes the socket and is reported to the listener.
package com.baijiahulian.common.networkv2_ws;

import com.baijiahulian.common.networkv2.BJNetworkClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class BJWebSocketClient {
    public enum State {Offline, Connecting, Connected}

    private final BJNetworkClient client;
    private final List<BJMessageBody> requestQueue = Collections.synchronizedList(new ArrayList<BJMessageBody>());
    private String clientName;
    private String address;
    private BJWebSocketListener listener;
    private volatile State state = State.Offline;
    private WebSocket webSocket;

    public BJWebSocketClient(String clientName, BJNetworkClient client) {
        this.clientName = clientName;
        this.client = client;
    }

    public void setListener(BJWebSocketListener listener) {
        this.listener = listener;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public State getState() {
        return state;
    }

    public List<BJMessageBody> getRequestQueue() {
        return requestQueue;
    }

    public synchronized void connect() {
        if (state != State.Offline) return;
        setState(State.Connecting);
        Request request = new Request.Builder().url(address).build();
        webSocket = client.getOkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (socket != webSocket) return;
                setState(State.Connected);
                flush();
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (socket == webSocket && listener != null) listener.onMessage(BJWebSocketClient.this, text);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                if (socket == webSocket && listener != null) listener.onMessage(BJWebSocketClient.this, bytes);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (socket != webSocket) return;
                setState(State.Offline);
                if (listener != null) listener.onClose(BJWebSocketClient.this);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (socket != webSocket) return;
                webSocket = null;
                setState(State.Offline);
                if (listener != null) listener.onFailure(BJWebSocketClient.this, t);
            }
        });
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            WebSocket socket = webSocket;
            webSocket = null;
            socket.close(1000, clientName + " closed");
        }
        requestQueue.clear();
        setState(State.Offline);
    }

    public void sendMessage(String message) {
        sendMessage(message, 0);
    }

    public void sendMessage(String message, int callbackId) {
        requestQueue.add(new BJMessageBody(message));
        if (state == State.Connected) flush();
    }

    private void flush() {
        while (true) {
            BJMessageBody body;
            synchronized (requestQueue) {
                if (requestQueue.isEmpty() || webSocket == null) return;
                body = requestQueue.remove(0);
            }
            if (!webSocket.send(body.getContent())) {
                requestQueue.add(0, body);
                if (listener != null) listener.onSentMessageFailure(this, body);
                return;
            }
        }
    }

    private void setState(State newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onStateChanged(this, newState);
    }
}
