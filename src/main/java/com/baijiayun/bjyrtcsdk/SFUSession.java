/*
 * Keeps a signaling WebSocket open to a media server and uses it to drive one local Publisher and
 * a map of per-user Subscribers. Outgoing JSON messages (join, get-servers, publish, subscribe,
 * ice, unpublish, unsubscribe) are built here and sent on mSocket. Incoming text is parsed in
 * onTextMessage, mapped to a MESSAGE_TYPE, and passed through the LivePlayer's main handler to its
 * executor, where a handleMessage method updates shared state. That state is mAllPeers,
 * mStreamParamsMap, mAutoPlayGroup and subscribers: who has published, which tracks each feed
 * carries, and the auto-switch settings used when a subscribed video freezes. The expected order
 * is connect, then join in onConnected, then publish or subscribe once the joined and pub-ready
 * replies have arrived.
 */
package com.baijiayun.bjyrtcsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Exceptions.SessionConnectException;
import com.baijiayun.bjyrtcsdk.Peer.Peer;
import com.baijiayun.bjyrtcsdk.Peer.Publisher;
import com.baijiayun.bjyrtcsdk.Peer.PublisherObserver;
import com.baijiayun.bjyrtcsdk.Peer.Subscriber;
import com.baijiayun.bjyrtcsdk.Peer.SubscriberObserver;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Stream.StreamParams;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;
import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;


/**
 * The session is its own WebSocketListener, so the socket callbacks below run on the socket
 * library's threads. processMessages, reconnect and the stats callbacks move work onto the
 * LivePlayer's main handler or executor.
 */
public class SFUSession implements WebSocketListener {

    private static final String TAG = "bjyrtc-SFUSession";

    /**
     * Set true in onConnected and false in afterWebSocketDisconnect. It gates unpublish and
     * decides whether the delayed reconnect task does anything.
     */
    private boolean isConnected;
    /**
     * Guards against scheduling overlapping reconnects. It is set in reconnect and cleared at the
     * end of connect once the asynchronous handshake has started.
     */
    private boolean mIsReconnecting;

    private String mLocalUserId;
    private String tokenId;
    private String sessionId;
    /**
     * Raw string form of the "servers" field from the last get-servers reply.
     */
    private String mMediaServersAddress;

    private WebSocket mSocket;
    private SFUSessionObserver sessionObserver;
    private SFUSessionOptions mOptions;
    private Enums.BJYSessionType sessionType;
    private LivePlayer mLivePlayer;

    /**
     * Peer connection id recorded when unpublish is sent. handleMessageUnPublished compares it
     * with the publisher's current id before tearing the publisher down.
     */
    private String mCurrentPublisherPeerId;

    /**
     * Moves INIT to CONNECTED in onConnected, to DISCONNECTED in afterWebSocketDisconnect, and to
     * DISPOSED in dispose.
     */
    private Configs.SFUSessionState mSessionState;
    /**
     * Keyed by remote user id; an entry exists from subscribe until removeSubscriber runs for that
     * id.
     */
    private ConcurrentHashMap<String, Subscriber> subscribers;
    /**
     * Per remote user, the tracks the feed announced. Created on pub-ready, updated on
     * media-changed, and handed to each new Subscriber.
     */
    private ConcurrentHashMap<String, StreamParams> mStreamParamsMap;
    /**
     * Per remote user, the auto-switch settings (canvas, retry count, autoplay and resubscribe
     * flags). Filled by pub-ready or setAutoPlayConfig and read on video freeze and unsubscribed.
     */
    private ConcurrentHashMap<String, SFUSessionAutoPlayConfig> mAutoPlayGroup;
    /**
     * User ids, the local one included, that sent pub-ready and have not since unpublished.
     * subscribe refuses any id not listed here.
     */
    private List<String> mAllPeers;
    /**
     * Replaced from the joined reply; each Peer built afterwards receives this list.
     */
    private List<PeerConnection.IceServer> mIceServers;
    private boolean mEnableLogReport;

    private Publisher mPublisher;
    /**
     * Volatile because publish writes these on the caller's thread while the offer callback reads
     * them on the executor.
     */
    private volatile boolean mPublishAudio;
    private volatile boolean mPublishVideo;

    // ------------------- start methods -------------------

    public SFUSession(String token_id, String local_user_id, SFUSessionOptions options, LivePlayer livePlayer) {
        isConnected = false;
        sessionType = Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        mSessionState = Configs.SFUSessionState.INIT;
        subscribers = new ConcurrentHashMap<>();
        mStreamParamsMap = new ConcurrentHashMap<>();
        mAutoPlayGroup = new ConcurrentHashMap<>();
        mAllPeers = new ArrayList<>();
        mIceServers = new ArrayList<>();

        tokenId = token_id;
        mLocalUserId = local_user_id;
        mOptions = options;
        mLivePlayer = livePlayer;
        // Hands the configured video level to the player, whose level table getBandwidth later
        // reads for the publish bandwidth.
        mLivePlayer.setVideoLevel(mOptions.getVideoLevel());//Set video level from session options

        // Clamps the keyframe interval to at least 1000; for example 500 becomes 1000 and 2000 is
        // kept. The value is sent as firPeriod in each publish message.
        if (mOptions.getKeyframeInterval() < 1000) {
            mOptions.setKeyframeInterval(1000);
        }

        LogUtil.i(TAG, "ctor" + Util.getThreadInfo());
        LogUtil.i(TAG, "video key frame interval: " + mOptions.getKeyframeInterval());
    }

    // ------------------- start observer methods -------------------

    public void addObserver(SFUSessionObserver observer) {
        // Only one observer is held; a later call replaces the earlier one, and a null observer
        // silences every callback.
        sessionObserver = observer;
    }

    public void disconnect() {
        // Nulling mSocket makes every later send skip through its null check. isConnected is left
        // alone here and only changes when the socket reports the disconnect.
        if (mSocket != null) {
            Util.closeWebSocket(mSocket);
            LogUtil.i(TAG, "---=== [" + sessionType + "] disconnect websocket");
            mSocket = null;
        }
    }

    /**
     * dispose the session, release all system and java resources
     */
    public void dispose() {
        // The state is set before the socket closes, so afterWebSocketDisconnect sees DISPOSED and
        // neither schedules a reconnect nor reports disconnected.
        mSessionState = Configs.SFUSessionState.DISPOSED;
        // With the peer list empty, subscribe rejects every user until a new pub-ready arrives.
        mAllPeers.clear();

        if (mPublisher != null) {
            mPublisher.close();
            mPublisher = null;
        }

        disconnect();

        // Each subscriber is closed before the map is cleared below, so no peer connection is left
        // open without an entry.
        for (Map.Entry<String, Subscriber> entry : subscribers.entrySet()) {
            Subscriber subscriber = entry.getValue();
            if (subscriber != null) {
                subscriber.close();
                LogUtil.v(TAG, "---=== Subscriber[" + entry.getKey() + "] closed");
            }
        }

        if (mAutoPlayGroup != null) {
            mAutoPlayGroup.clear();
        }
        if (subscribers != null) {
            subscribers.clear();
        }
    }

    /**
     * True only when a publisher exists and has reached PUBLISHED; unpublish switches it to
     * UNPUBLISHING, which makes this false straight away.
     */
    public boolean isPublished() {
        if (null != mPublisher) {
            return mPublisher.getPublishState() == Publisher.PUBLISH_STATE.PUBLISHED;
        } else {
            return false;
        }
    }

    public String getmMediaServersAddress() {
        return mMediaServersAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A null type is ignored. The type tags logs and observer callbacks, and only camera-master
     * sessions get authenticated() on join and per-subscriber logging.
     */
    public void setSessionType(Enums.BJYSessionType type) {
        if (type != null) {
            sessionType = type;
        }
    }

    public void enableLogReport(boolean enable) {
        mEnableLogReport = enable;
    }

    public Enums.BJYSessionType getSessionType() {
        return sessionType;
    }

    /************************* start connect and reconnect ***************************/

    /**
     * create and connect to websocket server
     *
     * @param timeout 毫秒
     * @throws SessionConnectException
     */
    public void connect(int timeout) throws SessionConnectException {
        // Returns once the handshake has started; success arrives later in onConnected and failure
        // in onConnectError. NoSuchAlgorithmException from SSLContext.getDefault and IOException
        // from createSocket are both rethrown wrapped in SessionConnectException.
        LogUtil.i(TAG, "SFU Session Connecting");
        try {
            SSLContext context = SSLContext.getDefault();
            // The token and user number go in the query string, e.g. the signal server URL
            // followed by ?tokenId=t1&userNumber=7. The logged copy below hides the token.
            String uri = mOptions.getSignalServerUrl() + "?tokenId=" + tokenId + "&userNumber=" + mOptions.getUserNumber();
            LogUtil.i(TAG, "Connection URI: " + mOptions.getSignalServerUrl() + "?tokenId=***&userNumber=" + mOptions.getUserNumber());
            mSocket = new WebSocketFactory()
                    .setSSLContext(context)
                    .setVerifyHostname(true)
                    .setConnectionTimeout(timeout)
                    .createSocket(uri)
                    .addProtocol("rtcat-protocol")
                    .addListener(this);
            mSocket.connectAsynchronously();
            // Cleared only after the connect attempt has started, so a reconnect scheduled before
            // this point is still treated as in progress.
            mIsReconnecting = false;

        } catch (NoSuchAlgorithmException | IOException ex) {
            LogUtil.e(TAG, ex.getMessage());
            throw new SessionConnectException(ex);
        }
    }

    /**
     * At most one reconnect is pending at a time. It runs on the main looper 5000 ms later, and
     * only if the socket is still not connected; it then disposes the whole session (publisher,
     * subscribers, socket) and starts a fresh connect with a 3000 ms timeout.
     */
    private void reconnect() {
        if (mIsReconnecting) {
            LogUtil.w(TAG, "Reconnecting, discard repeat reconnect action.");
            return;
        }

        mIsReconnecting = true;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isConnected) {
                    dispose();
                    try {
                        connect(3000);
                    } catch (SessionConnectException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 5000);
    }

    //   -------------------------- start stream manager methods -----------

    public void publish(boolean enableAudio, boolean enableVideo) {
        mPublishAudio = enableAudio;
        mPublishVideo = enableVideo;
        if (mPublisher == null) {
            final Peer.PeerParameters params = new Peer.PeerParameters(mLocalUserId, new JSONObject(),
                    mIceServers, false, false, false, false, mLivePlayer);
            mPublisher = new Publisher(params, mLivePlayer.getLocalStream());
            mPublisher.addObserver(new PublisherObserver() {
                @Override
                public void offer(final JSONObject message) {
                    // The message argument is only logged. sendPublish reads the SDP from the peer
                    // connection's local description instead, on the player's executor.
                    mLivePlayer.getExecutor().execute(() -> sendPublish(message, mPublishAudio, mPublishVideo));
                }

                private void sendPublish(final JSONObject message, boolean enableAudio, boolean enableVideo) {
                    Log.v(TAG, "Publisher Offer Created: " + message);

                    JSONObject msg = new JSONObject();
                    try {
                        // Uses the level's max bitrate, or 1000 when the player has no entry for
                        // the configured level.
                        int bandwidth = getBandwidth(mOptions.getVideoLevel());
                        msg.put("type", "publish");
                        msg.put("sdp", mPublisher.getPeerConnection().getLocalDescription().description);
                        msg.put("bandwidth", bandwidth);
                        msg.put("codec", mLivePlayer.getVideoCodec().toString().toLowerCase());
                        msg.put("server", mOptions.getMediaServer());

                        // firPeriod carries the keyframe interval that the constructor clamped to
                        // at least 1000.
                        msg.put("disableRR", true);
                        msg.put("firPeriod", mOptions.getKeyframeInterval());

                        // Each disabled track is sent as false, which is how pub-ready handling on
                        // the receiving side reads a track as off.
                        msg.put("stream_props", buildStreamProps(enableAudio, enableVideo));
                        // With no socket the publish message is dropped silently and no error is
                        // raised.
                        if (mSocket != null) {
                            mSocket.sendText(msg.toString());
                        }

                        Log.v(TAG, "Publish Message: " + msg.toString());
                        Log.v(TAG, "Publish server:" + mOptions.getMediaServer());

                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void iceCandidate(JSONObject message) {
                    LogUtil.i(TAG, "Publisher Received Local ICE Candidate: " + message);
                    JSONObject msg = new JSONObject();
                    try {
                        msg.put("type", "ice");
                        msg.put("role", "pub");
                        msg.put("candidate", message.getJSONObject("candidate"));

                        Log.v(TAG, "ICE Message: " + msg.toString());

                        if (mSocket != null) {
                            mSocket.sendText(msg.toString());
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void errors(Errors errors) {
                    observerError(errors);
                    LogUtil.e(TAG, errors.message);
                }

                @Override
                public void close() {
                    LogUtil.w(TAG, "##### Publisher ice connection closed!");
                }

                @Override
                public void onStreamStats(BJYRtcStats.PeerStats stats) {
                    if (mLivePlayer != null && !mLivePlayer.isDisposing()) {
                        mLivePlayer.getExecutor().execute(() -> reportStats(stats));
                    }
                }

                private void reportStats(BJYRtcStats.PeerStats stats) {
                    if (sessionObserver == null) {
                        return;
                    }
                    // The cast relies on the publisher delivering PublisherStats.
                    BJYRtcStats.PublisherStats publisherStats = (BJYRtcStats.PublisherStats) stats;
                    final int AudioLevel = publisherStats.audioInputLevel;
                    // The uplink quality level comes from the sent-video loss rate through
                    // Util.getNetFromLost.
                    int videoLevel = Util.getNetFromLost(publisherStats.videoPacketsLostRateSent);

                    // Clamps the input level into 0..255; for example -5 becomes 0, 300 becomes
                    // 255 and 120 is kept.
                    int level = AudioLevel;
                    if (AudioLevel < 0) {
                        level = 0;
                    } else if (AudioLevel > 255) {
                        //Android audio level range:[0, 255]
                        level = 255;
                    }
                    //its local
                    String userId = "0";
                    // The local stream is reported under user id "0" rather than mLocalUserId.
                    HashMap<String, String> audioLevels = new HashMap<>();
                    audioLevels.put(userId, String.valueOf(level));
                    sessionObserver.onAudioVolumeIndication(audioLevels);
                    sessionObserver.onStreamLost(publisherStats.videoPacketsLostRateSent,
                            publisherStats.audioPacketsLostRateSent);
                    // The quality goes in the uplink slot and 0 in the downlink slot;
                    // reportRemoteStats uses the opposite slots.
                    sessionObserver.onNetworkQuality(userId, videoLevel, 0);

                    Log.v("PublisherStats", "publisher peer" +
                            ", video_lost_send:" + publisherStats.videoPacketsLostRateSent +
                            ", audio_input_level:" + level +
                            ", audio_bitrate_send:" + publisherStats.audioBitrateSent + " kbps" +
                            ", audio_lost:" + publisherStats.audioPacketsLostRateSent +
                            ", quality:" + videoLevel +
                            ", video_bitrate_send:" + publisherStats.videoBitrateSent + " kbps" +
                            ", video_fps_send:" + publisherStats.videoFpsSent);

                    sessionObserver.onLocalStreamStats(sessionType, stats);
                }

            });
        }
        // These settings are applied on every publish call, also when the existing Publisher is
        // reused.
        mPublisher.enableStatsReport(mEnableLogReport);
        mPublisher.setSFUSessionOptions(mOptions);
        mPublisher.publish(enableAudio);
    }

    /**
     * An enabled track becomes an empty object and a disabled one becomes false; for example
     * (true, false) gives {"audio":{},"video":false}.
     */
    private JSONObject buildStreamProps(boolean enableAudio, boolean enableVideo) {
        JSONObject stream_props = new JSONObject();
        try {
            if (enableAudio) {
                stream_props.put("audio", new JSONObject());
            } else {
                stream_props.put("audio", false);
            }

            if (enableVideo) {
                stream_props.put("video", new JSONObject());
            } else {
                stream_props.put("video", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stream_props;
    }

    /**
     * Does nothing unless connected. The publisher is only marked UNPUBLISHING and its peer id
     * recorded; the actual teardown waits for the server's unpublished message.
     */
    public void unpublish() {
        if (isConnected) {
            JSONObject msg = new JSONObject();
            try {
                if (mPublisher != null) {
                    mPublisher.setPublishState(Publisher.PUBLISH_STATE.UNPUBLISHING);
                    mCurrentPublisherPeerId = mPublisher.getPeerConnectionId();
                }
                LogUtil.i(TAG, "send unpublish message");
                msg.put("type", "unpublish");
                if (mSocket != null) {
                    mSocket.sendText(msg.toString());
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Refuses a user already in subscribers (Errors.E50005) or not yet seen in pub-ready
     * (Errors.E50006). Otherwise it builds a Subscriber for the requested tracks and registers its
     * observer; the subscribe message itself is sent later from the offer callback.
     */
    public void subscribe(String usrid, boolean subAudio, boolean subVideo) {

        if (subscribers.containsKey(usrid)) {
            LogUtil.e(TAG, "##### User: " + usrid + " had been subscribed, unsubscribe it and try again");
            observerError(Errors.E50005);
            return;
        }

        if (!mAllPeers.contains(usrid)) {
            LogUtil.e(TAG, "##### User [" + usrid + "] haven't published, or we don't known whether it published or not, cannot subscribe it");
            observerError(Errors.E50006);
            return;
        }

        final JSONObject msg = new JSONObject();
        // Only the camera-master session turns on per-peer logging.
        boolean printLog = (sessionType == Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER);
        final Peer.PeerParameters params = new Peer.PeerParameters(usrid, new JSONObject(),
                mIceServers, false, subAudio, subVideo, printLog, mLivePlayer);
        final Subscriber subscriber = new Subscriber(params);

        // The params are absent for the local user and for users whose pub-ready never arrived,
        // and null is then passed on to the subscriber.
        StreamParams streamParams = mStreamParamsMap.get(usrid);
        if (null != streamParams) {
            streamParams.addMediaServerName(mOptions.getMediaServer());
        }
        subscriber.addStreamParams(streamParams);
        subscriber.setSessionType(sessionType);
        subscriber.enableStatsReport(mEnableLogReport);
        subscriber.setSFUSessionOptions(mOptions);

        subscriber.addObserver(new SubscriberObserver() {
            @Override
            public void offer(JSONObject offer) {
                try {
                    msg.put("type", "subscribe");
                    msg.put("feed", usrid);
                    msg.put("sdp", subscriber.getPeerConnection().getLocalDescription().description);
                    msg.put("bandwidth", 2000);
                    msg.put("server", mOptions.getMediaServerJSONObject());

                    if (mSocket != null) {
                        mSocket.sendText(msg.toString());
                    }

                    Log.v(TAG, "Subscribe Message: " + msg.toString());
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void iceCandidate(JSONObject message) {
                LogUtil.i(TAG, "Subscriber Received Local ICE Candidate: " + message);
                JSONObject msg = new JSONObject();
                try {
                    msg.put("type", "ice");
                    msg.put("role", "sub");
                    msg.put("candidate", message.getJSONObject("candidate"));
                    if (message.has("subscribe")) {
                        msg.put("feed", message.getString("subscribe"));
                    }

                    Log.v(TAG, "ICE Message: " + msg.toString());

                    if (mSocket != null) {
                        mSocket.sendText(msg.toString());
                    }

                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void errors(Errors error) {
                // Subscriber errors reach the observer through the same path as publisher errors.
                observerError(error);
                LogUtil.e(TAG, error.message);
            }

            @Override
            public void onStreamAvailable(String userId, RemoteStream stream) {
                if (sessionObserver != null) {
                    sessionObserver.onSubStreamAvailable(userId, stream, sessionType);
                }
            }

            @Override
            public void close() {
                // When one subscriber's ICE connection closes, every current subscriber runs
                // muteCheck, not just the one that closed.
                for (Map.Entry<String, Subscriber> entry : subscribers.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().muteCheck();
                    }
                }
                LogUtil.w(TAG, "##### Subscriber ice connection closed!");
            }

            @Override
            public void onRemoteStreamStats(BJYRtcStats.PeerStats stats) {
                if (mLivePlayer != null && !mLivePlayer.isDisposing()) {
                    mLivePlayer.getExecutor().execute(() -> reportRemoteStats(stats, usrid));
                }
            }

            private void reportRemoteStats(BJYRtcStats.PeerStats stats, String userId) {
                if (sessionObserver == null) {
                    return;
                }
                // Same 0..255 clamp as the publisher. Here the quality goes in the downlink slot
                // and the uplink slot gets 0.
                BJYRtcStats.SubscriberStats subStats = (BJYRtcStats.SubscriberStats) stats;
                final int AudioLevel = subStats.audioOutputLevel;
                int Alevel = AudioLevel;
                if (AudioLevel < 0) {
                    Alevel = 0;
                } else if (AudioLevel > 255) {
                    //Android audio level range:[0, 255]
                    Alevel = 255;
                }
                HashMap<String, String> audioInfo = new HashMap<>();
                audioInfo.put(userId, String.valueOf(Alevel));
                sessionObserver.onAudioVolumeIndication(audioInfo);
                int videoLevel = Util.getNetFromLost(subStats.videoPacketsLostRateReceived);
                sessionObserver.onNetworkQuality(userId, 0, videoLevel);
                sessionObserver.onRemoteStreamLost(userId, subStats.videoPacketsLostRateReceived,
                        subStats.audioPacketsLostRateReceived);

                Log.d("SubscriberPeer", userId + ", inter_frame_delay_max: " + subStats.videoInterFrameDelayMax +
                        ", video_lost: " + subStats.videoPacketsLostRateReceived +
                        ", audio_lost: " + subStats.audioPacketsLostRateReceived +
                        ", video_bitrate_received: " + subStats.videoBitrateReceived + " kbps" +
                        ", audio_output_level: " + Alevel +
                        ", audio_bitrate_received: " + subStats.audioBitrateReceived + " kbps" +
                        ", video_fps_received: " + subStats.videoFpsReceived +
                        ", video_fps_output: " + subStats.videoFpsOutput +
                        ", quality_level(video): " + videoLevel);

                sessionObserver.onRemoteStreamStats(userId, sessionType, stats);
            }

            @Override
            public void onVideoFreeze(String uid, String server) {
                LogUtil.i(TAG, "[SFUSession]-->onVideoFreeze, unSubscribe uid ==" + uid + "  " + server);
                SFUSessionAutoPlayConfig autoPlayConfig = mAutoPlayGroup.get(uid);
                if (autoPlayConfig != null && autoPlayConfig.getCount() > 0) {
                    autoPlayConfig.decreaseAutoSwitchCount();
                } else {
                    LogUtil.e(TAG, "Not found this subscriber [" + uid + "] in SFUSessionAutoPlayConfig or" +
                            "autoPlayConfig.getCount() less or equals to 0");
                    return;
                }
                if (mOptions != null) {
                    mOptions.setExcludedServerList(server);
                }

                // Without a canvas there is nowhere to render the new stream. The count has
                // already been reduced and the server excluded, but no resubscribe is started.
                VideoPlayer canvas = autoPlayConfig.getCanvas();
                if (canvas == null) {
                    LogUtil.e(TAG, "Not found VideoPlayer object for this subscriber:" + uid + ", skip auto switch function.");
                    //auto play cancel
                    return;
                }
                autoPlayConfig.setIs2AutoPlay(true);
                autoPlayConfig.setIs2Resubscribe(true);
                unsubscribe(uid);
            }

            @Override
            public void onSetSwitchCount(int count, String uid) {
                SFUSessionAutoPlayConfig autoConfig = mAutoPlayGroup.get(uid);
                int autoSwitchCount = (autoConfig != null) ? autoConfig.getCount() : 0;
                if (autoSwitchCount == -1) {
                    autoConfig.setCount(count);
                }
            }

            @Override
            public void onRemoteStreamReady(String uid, RemoteStream stream) {
                try {
                    if (mAutoPlayGroup.containsKey(uid)) {
                        SFUSessionAutoPlayConfig autoConfig = mAutoPlayGroup.get(uid);
                        if (autoConfig == null) return;
                        if (autoConfig.isIs2AutoPlay()) {
                            LogUtil.d(TAG, "onRemoteStreamReady,render the stream myself,subscriber uid =" + uid);
                            stream.updateVideoRenderer(autoConfig.getCanvas(), false);
                            autoConfig.setIs2AutoPlay(false);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        if (subscribers.contains(usrid)) {
            if (subscribers.get(usrid) != null) {
                subscribers.get(usrid).close();
            }
            subscribers.remove(usrid);
        }
        // Stored only after the observer is attached; from here on, subscribe rejects this id
        // until removeSubscriber drops it.
        subscribers.put(usrid, subscriber);
    }

    /**
     * Only sends the request. The subscriber stays in the map, and subscribe keeps rejecting the
     * id, until the server's unsubscribed reply reaches handleMessageUnSubscribed.
     */
    public void unsubscribe(String usrid) {
        final JSONObject msg = new JSONObject();
        LogUtil.d(TAG, "unsubscribe user id:[" + usrid + "]");

        try {
            msg.put("type", "unsubscribe");
            msg.put("feed", usrid);
            if (mSocket != null) {
                mSocket.sendText(msg.toString());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Has no effect before the first publish call has created a publisher.
     */
    public void updatePublisherBitrateRange() {
        if (mPublisher != null) {
            mPublisher.updateBitrateRange();
        }
    }

    /**
     * The argument is a user id, since subscribers is keyed by user. The entry is always removed,
     * but the subscriber is closed only while the player is not disposing.
     */
    private void removeSubscriber(String peer_conn_id) {
        Subscriber sub = subscribers.get(peer_conn_id);
        subscribers.remove(peer_conn_id);

        if (mLivePlayer != null) {
            LogUtil.i(TAG, "---=== " + Util.getThreadInfo() + ", removeSubscriber: " + peer_conn_id + ", session:" + sessionType + ", disposing?" + mLivePlayer.isDisposing());
        }
        if (sub != null && mLivePlayer != null && !mLivePlayer.isDisposing()) {
            sub.close();
        }
    }

    /**
     * Errors are dropped when no observer is registered.
     */
    private void observerError(Errors error) {
        if (sessionObserver != null) {
            sessionObserver.error(error);
        }
    }

    /**
     * For example, a level id the player does not know yields 1000; a known level yields its
     * maxBitrate.
     */
    private int getBandwidth(int videoLevelId) {
        VideoLevelInfo videoLevel = mLivePlayer.getVideoLevelInfo(videoLevelId);

        if (videoLevel == null) {
            LogUtil.w(TAG, "Invalid video level, use default");
            return 1000;
        }
        return videoLevel.maxBitrate;
    }



    // ------------------- override websocket callbacks -------------------

    @Override
    public void onStateChanged(WebSocket websocket, WebSocketState newState) {
        LogUtil.i(TAG, "[" + sessionType + "] Signaling Websocket State Changed To: " + newState.toString());
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
        LogUtil.i(TAG, "[" + sessionType + "] Signaling Server Connected");
        isConnected = true;
        mSessionState = Configs.SFUSessionState.CONNECTED;
        if (sessionObserver != null) {
            sessionObserver.connected();
        }

        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "join");
            JSONObject options = new JSONObject();
            options.put("area", mOptions.getArea());
            msg.put("options", options);

            if (mSocket != null) {
                mSocket.sendText(msg.toString());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException cause) {
        LogUtil.e(TAG, "[" + sessionType + "] connect error: " + cause.getMessage());
        if (websocket != null) {
            websocket.disconnect();
        }

        observerError(Errors.E50002);
    }

    /**
     * Reached from both onDisconnected and onError. It reconnects by itself only when there is
     * nothing to keep (no known peers and no publisher); otherwise the observer hears disconnected
     * and decides. A disposed session does neither.
     */
    private void afterWebSocketDisconnect() {
        isConnected = false;

        if (mSessionState != Configs.SFUSessionState.DISPOSED) {
            if (mAllPeers.isEmpty() && mPublisher == null) {
                LogUtil.w(TAG, "[" + sessionType + "] There is no any peers in this session, reconnect automatically");
                reconnect();
            } else if (sessionObserver != null) {
                sessionObserver.disconnected();
            }
        }

        // Set in every case, so a DISPOSED state is overwritten with DISCONNECTED here.
        mSessionState = Configs.SFUSessionState.DISCONNECTED;
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
        LogUtil.w(TAG, "[" + sessionType + "] disconnected, current session state: " + mSessionState);
        afterWebSocketDisconnect();
    }

    /**
     * The frame-level callbacks below are not used; complete text messages are handled in
     * onTextMessage(String).
     */
    @Override
    public void onFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onTextFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onPingFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onPongFrame(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onTextMessage(WebSocket websocket, byte[] data) {

    }

    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) {

    }

    @Override
    public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) {
        // The current thread will try to send a frame to the server.

    }

    @Override
    public void onFrameSent(WebSocket websocket, WebSocketFrame frame) {

    }

    @Override
    public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) {

    }

    /**
     * True from a user's pub-ready until their unpublished message or dispose.
     */
    public boolean isContainsUser(String usrid) {
        return (mAllPeers != null && mAllPeers.contains(usrid));
    }

    //When any frames send error.
    @Override
    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) {

    }

    /**
     * Maps the server's numeric code through Errors.getErrorByRemoteNum; a code with no match is
     * reported as Errors.E50099. A missing code or message field is only printed.
     */
    private void handleMessageError(JSONObject msg) {
        try {
            JSONObject error = msg.getJSONObject("error");
            int code = error.getInt("code");
            String message = error.getString("message");
            LogUtil.e(TAG, "Signaling Server Error Message: " + code + ", " + message);
            Errors realError = Errors.getErrorByRemoteNum(code);

            if (realError != null) {
                observerError(realError);
            } else {
                observerError(Errors.E50099);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything here is skipped when no observer is registered, including the ICE server update
     * and the get-servers request.
     */
    private void handleMessageJoined(JSONObject msg) {
        try {
            if (sessionObserver != null) {
                //session id maybe null
                if (msg.opt("sessionId") != null && msg.opt("userId") != null) {
                    LogUtil.i(TAG, "sessionId = " + msg.getString("sessionId") + ", userId=" + msg.getString("userId"));
                    sessionId = msg.getString("sessionId");
                }
                if (msg.opt("stun_servers") != null) {
                    // Each entry in the list becomes its own IceServer. Only peers created after
                    // this point use the new list.
                    mIceServers.clear();
                    JSONArray array = msg.getJSONArray("stun_servers");
                    for (int i = 0; i < array.length(); i++) {
                        mIceServers.add(PeerConnection.IceServer.builder(array.get(i).toString()).createIceServer());
                    }
                }
                if (sessionType == Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER) {
                    sessionObserver.authenticated();
                }


                // Asks for the media server list; the reply is handled in handleMessageGetServers.
                JSONObject localMsg = new JSONObject();
                try {
                    localMsg.put("type", "get-servers");
                    if (mSocket != null) {
                        mSocket.sendText(localMsg.toString());
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Remote ICE candidates for the publisher; they are ignored when no publisher exists.
     */
    private void handleMessagePICE(JSONObject msg) {
        try {
            if (mPublisher != null) {
                mPublisher.addRemoteICECandidate(msg.getJSONObject("candidate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure while applying the answer is printed and swallowed.
     */
    private void handleMessagePubAnswer(JSONObject msg) {
        try {
            if (mPublisher != null) {
                mPublisher.receivePubAnswer(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the user once in mAllPeers, which is what allows subscribe. For the local user it
     * tells the publisher it is ready. For a remote user it rebuilds the stream params and
     * auto-switch config.
     */
    private void handleMessagePubReady(JSONObject msg) {
        try {
            String userId = msg.getString("userId");
            if (!mAllPeers.contains(userId)) {
                mAllPeers.add(userId);
            }

            if (msg.has("server")) {
                LogUtil.i(TAG, "pub-ready server:" + msg.get("server"));
            }

            // If stream_props is missing entirely, both stay false and the feed is recorded as
            // having no tracks.
            boolean hasAudio = false;
            boolean hasVideo = false;
            if (userId.compareToIgnoreCase(mLocalUserId) == 0) {
                LogUtil.v(TAG, "publish ready, it's me [" + userId + "]");
                if (mPublisher != null) {
                    mPublisher.receivePubReady();
                }
            } else {
                if (msg.has("stream_props")) {
                    JSONObject stream_props = msg.getJSONObject("stream_props");

                    // A track key that is absent, or holds anything but a Boolean, counts as on.
                    // For example {"audio":false,"video":{}} gives hasAudio false and hasVideo
                    // true.
                    Object audio = null;

                    if (stream_props.has("audio")) {
                        audio = stream_props.get("audio");

                        // A Boolean value for audio or video means the track is off,
                        // any other value (e.g. {}) means it is on.
                        if (audio == null || !(audio instanceof Boolean)) {
                            hasAudio = true;
                        }
                    } else {
                        hasAudio = true;
                    }
                    if (stream_props.has("video")) {
                        Object video = stream_props.get("video");
                        if (video == null || !(video instanceof Boolean)) {
                            hasVideo = true;
                        }
                    } else {
                        hasVideo = true;
                    }
                }

                if (mStreamParamsMap.containsKey(userId)) {
                    mStreamParamsMap.remove(userId);
                }

                // Replaces any params already stored for this user.
                StreamParams params = new StreamParams(hasVideo, hasAudio, null);
                params.addUserID(userId);
                mStreamParamsMap.put(userId, params);

                // The fresh config starts with count -1, which tells onSetSwitchCount to accept
                // the next count. The put replaces any earlier entry for the user, including one
                // created by setAutoPlayConfig.
                SFUSessionAutoPlayConfig autoConfig = new SFUSessionAutoPlayConfig();
                autoConfig.setIs2Resubscribe(false);
                autoConfig.setIs2AutoPlay(false);
                autoConfig.setCount(-1);
                autoConfig.setLocalSubscriberID(userId);
                mAutoPlayGroup.put(userId, autoConfig);
            }

            // Fired for the local user and for remote users alike.
            if (sessionObserver != null) {
                sessionObserver.published(sessionType, userId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Candidates are routed by "feed" to that user's subscriber; a feed with no subscriber is
     * ignored.
     */
    private void handleMessageSICE(JSONObject msg) {
        try {
            String usreid = msg.getString("feed");
            Subscriber sub = subscribers.get(usreid);
            if (sub != null) {
                sub.addRemoteICECandidate(msg.getJSONObject("candidate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A "server" field is recorded in the user's stream params and becomes the media server in
     * mOptions, which later publish messages read.
     */
    private void handleMessageSubAnswer(JSONObject msg) {
        try {
            String userId = msg.getString("feed");
            if (msg.has("server")) {
                LogUtil.i(TAG, "sub-answer server:" + msg.get("server"));
                StreamParams params = mStreamParamsMap.get(userId);
                if (null != params) {
                    params.addMediaServerName(msg.getString("server"));
                }

                mOptions.setMediaServer(msg.getString("server"));
            }

            Subscriber sub = subscribers.get(msg.getString("feed"));
            if (sub != null) {
                sub.receive(msg);
            }
            // subscribed is reported only when a subscriber was found for the feed.
            if (sessionObserver != null && sub != null) {
                sessionObserver.subscribed(sessionType, sub.getPeerParameters().userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMessageUnPublished(JSONObject msg) {
        try {
            String userId = msg.getString("userId");
            if (userId == null) {
                LogUtil.w(TAG, "handle unpublished message, but userId is null");
                return;
            }
            // A reason other than "normal" for a remote user is handled as an unexpected end: the
            // subscriber is rebuilt with its previous track flags. No unpublished notification is
            // sent, and the user stays in mAllPeers so the new subscribe is allowed.
            if (msg.has("reason")) {
                Subscriber subscriber = subscribers.get(userId);

                // Without an existing subscriber or its params both flags stay false, so the
                // rebuilt subscription asks for no tracks.
                boolean hasAudio = false;
                boolean hasVideo = false;
                if (subscriber != null && subscriber.getStreamParams() != null) {
                    hasVideo = subscriber.getStreamParams().isVideoAttach();
                    hasAudio = subscriber.getStreamParams().isAudioAttach();
                }
                if (!msg.getString("reason").equals("normal") && userId.compareToIgnoreCase(mLocalUserId) != 0) {
                    //we try to resubscribe this feed.
                    //We should keep the audio and video settings.
                    removeSubscriber(userId);
                    subscribe(userId, hasAudio, hasVideo);
                    return;
                }
            }

            // Normal path: the auto-switch config and the peer record are dropped. After this,
            // subscribe rejects the user until another pub-ready.
            SFUSessionAutoPlayConfig autoConfig = mAutoPlayGroup.get(userId);
            if (autoConfig != null) {
                autoConfig.dispose();

            }
            mAutoPlayGroup.remove(userId);
            mAllPeers.remove(userId);
            if (userId.compareToIgnoreCase(mLocalUserId) != 0) {
                removeSubscriber(userId);
            } else {
                // The publisher is torn down only if no unpublish was recorded or the recorded
                // peer id matches the current one. For example, recorded "A" and current "B" only
                // logs a warning.
                if (mPublisher != null) {
                    String currentPeerId = mPublisher.getPeerConnectionId();
                    if (mCurrentPublisherPeerId == null || mCurrentPublisherPeerId.compareToIgnoreCase(currentPeerId) == 0) {
                        mPublisher.unpublished();
                    } else {
                        LogUtil.w(TAG, "##### different peer id [" + mCurrentPublisherPeerId + "][" + currentPeerId + "]");
                    }
                }
            }

            if (sessionObserver != null) {
                sessionObserver.unpublished(sessionType, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The params are read before the subscriber is removed, so the old track choice survives for
     * the resubscribe below.
     */
    private void handleMessageUnSubscribed(JSONObject msg) {
        try {
            String userId = msg.getString("feed");
            StreamParams params = mStreamParamsMap.get(userId);

            removeSubscriber(userId);

            SFUSessionAutoPlayConfig autoConfig = mAutoPlayGroup.get(userId);
            // The observer is not told about an unsubscribe that is part of a freeze-triggered
            // switch, so the app sees no gap.
            if (sessionObserver != null && (autoConfig == null || !autoConfig.isIs2Resubscribe())) {
                sessionObserver.unsubscribed(sessionType, userId);
            }
            if (autoConfig == null) {
                return;
            }
            /**
             * Here we can determine whether there is any one is waiting for subscribe feed.
             */
            if (autoConfig.isIs2Resubscribe()) {
                //先断开，再重新订阅
                if (params != null) {
                    subscribe(userId, params.isAudioAttach(), params.isVideoAttach());
                } else {
                    subscribe(userId, true, true);
                }

                if (params != null) {
                    Log.d("receive message", params.isAudioAttach() + " 22232323232323232" + params.isVideoAttach());
                }
                LogUtil.i(TAG, "re-subscribe the stream, uid:" + userId);
                // Cleared after resubscribing, so the next unsubscribed message for this user
                // reaches the observer normally.
                autoConfig.setIs2Resubscribe(false);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "##### Not found feed string from unsubscribed message");
            e.printStackTrace();
        }
    }

    /**
     * Stores the "servers" value as a string; getmMediaServersAddress returns it.
     */
    private void handleMessageGetServers(JSONObject msg) {
        try {
            if (msg.has("servers")) {
                mMediaServersAddress = String.valueOf(msg.getString("servers"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Not found servers");
            e.printStackTrace();
        }
    }

    /**
     * we should handler the msg which is published after publisher canvas.
     *
     * @param msg msg info
     */
    private void handleMessageMediaChanged(JSONObject msg) {
        try {
            String userId = msg.getString("userId");
            if (!mStreamParamsMap.containsKey(userId)) {
                LogUtil.e(TAG, "Not found the subscriber!!");
                return;
            }
            StreamParams streamParams = mStreamParamsMap.get(userId);
            Subscriber subscriber = subscribers.get(userId);
            // Tracks not mentioned in stream_props keep their stored state. For example, stored
            // audio and video on plus {"stream_props":{"video":false}} gives video off and audio
            // on, which counts as a change.
            boolean hasVideo = true;
            boolean hasAudio = true;
            if (streamParams != null) {
                hasVideo = streamParams.isVideoAttach();
                hasAudio = streamParams.isAudioAttach();
            }
            if (msg.has("stream_props")) {
                JSONObject stream_props = msg.getJSONObject("stream_props");

                if (stream_props.has("video")) {
                    Object video = stream_props.get("video");
                    hasVideo = video instanceof JSONObject;
                }
                if (stream_props.has("audio")) {
                    Object audio = stream_props.get("audio");
                    hasAudio = audio instanceof JSONObject;
                }
            } else {
                hasVideo = false;
                hasAudio = false;
            }
            // The params are updated and the subscriber is told only when a track's state actually
            // differs; an unchanged message does nothing.
            if (hasVideo != streamParams.isVideoAttach() || hasAudio != streamParams.isAudioAttach()) {
                streamParams.setAudioAttach(hasAudio);
                streamParams.setVideoAttach(hasVideo);
                mStreamParamsMap.remove(userId);
                mStreamParamsMap.put(userId, streamParams);
                if (subscriber != null) {
                    subscriber.annoucedChanges(streamParams);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * WS_MSG_ERROR also serves as the "unknown type" result of toMessageType. WS_MSG_AREAS is
     * recognized but dispatch ignores it.
     */
    enum MESSAGE_TYPE {
        WS_MSG_ERROR,
        WS_MSG_JOINED,
        WS_MSG_PICE,
        WS_MSG_PUB_ANSWER,
        WS_MSG_PUB_READY,
        WS_MSG_SICE,
        WS_MSG_SUB_ANSWER,
        WS_MSG_UNPUBLISHED,
        WS_MSG_UNSUBSCRIBED,
        WS_MSG_AREAS,
        WS_MSG_GET_SERVERS,
        WS_MSG_MEDIA_CHANGED
    }

    /**
     * Messages are dropped if the player is missing or disposing when they arrive. The check is
     * not repeated when the handler later runs on the executor, after hopping through the main
     * handler.
     */
    private void processMessages(final JSONObject msg, final MESSAGE_TYPE type) {
        if (mLivePlayer == null || mLivePlayer.isDisposing()) {
            LogUtil.e(TAG, "---=== [" + sessionType + "] LivePlayer is null pointer or is disposing, discard all messages");
            return;
        }

        mLivePlayer.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.v(TAG, Util.getThreadInfo() + " SFUSession[" + sessionType + "] processMessages: " + type);
                mLivePlayer.getExecutor().execute(() -> dispatch(type, msg));
            }

            // Each type goes to its handleMessage method; WS_MSG_AREAS and anything else fall
            // through without action.
            private void dispatch(MESSAGE_TYPE type, JSONObject msg) {
                switch (type) {
                    case WS_MSG_ERROR:
                        handleMessageError(msg);
                        break;
                    case WS_MSG_JOINED:
                        handleMessageJoined(msg);
                        break;
                    case WS_MSG_PICE:
                        handleMessagePICE(msg);
                        break;
                    case WS_MSG_PUB_ANSWER:
                        handleMessagePubAnswer(msg);
                        break;
                    case WS_MSG_PUB_READY:
                        handleMessagePubReady(msg);
                        break;
                    case WS_MSG_SICE:
                        handleMessageSICE(msg);
                        break;
                    case WS_MSG_SUB_ANSWER:
                        handleMessageSubAnswer(msg);
                        break;
                    case WS_MSG_UNPUBLISHED:
                        handleMessageUnPublished(msg);
                        break;
                    case WS_MSG_UNSUBSCRIBED:
                        handleMessageUnSubscribed(msg);
                        break;
                    case WS_MSG_GET_SERVERS:
                        handleMessageGetServers(msg);
                        break;
                    case WS_MSG_MEDIA_CHANGED:
                        handleMessageMediaChanged(msg);
                        break;
                    case WS_MSG_AREAS:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The two arrays are matched by index, so adding a type means inserting its string and its
     * enum value at the same position. Matching ignores case, so "Pub-Ready" gives
     * WS_MSG_PUB_READY; anything unlisted gives WS_MSG_ERROR.
     */
    private MESSAGE_TYPE toMessageType(String msgType) {
        String[] strMsgTypes = {"joined", "pice", "pub-answer", "pub-ready", "sice",
                "sub-answer", "unpublished", "unsubscribed", "areas", "get-servers", "media-changed"};
        MESSAGE_TYPE[] msgTypes = {MESSAGE_TYPE.WS_MSG_JOINED, MESSAGE_TYPE.WS_MSG_PICE,
                MESSAGE_TYPE.WS_MSG_PUB_ANSWER, MESSAGE_TYPE.WS_MSG_PUB_READY, MESSAGE_TYPE.WS_MSG_SICE, MESSAGE_TYPE.WS_MSG_SUB_ANSWER,
                MESSAGE_TYPE.WS_MSG_UNPUBLISHED, MESSAGE_TYPE.WS_MSG_UNSUBSCRIBED, MESSAGE_TYPE.WS_MSG_AREAS, MESSAGE_TYPE.WS_MSG_GET_SERVERS, MESSAGE_TYPE.WS_MSG_MEDIA_CHANGED};
        for (int i = 0; i < strMsgTypes.length; i++) {
            if (strMsgTypes[i].compareToIgnoreCase(msgType) == 0) {
                return msgTypes[i];
            }
        }
        return MESSAGE_TYPE.WS_MSG_ERROR;
    }

    /**
     * An "error" key takes priority over "type". An unrecognized type reports Errors.E50098 and a
     * missing type reports Errors.E50099, both directly on the socket thread without going through
     * processMessages.
     */
    @Override
    public void onTextMessage(WebSocket websocket, String text) {
        LogUtil.i(TAG, "[" + sessionType + ", myid=" + mLocalUserId + "] Receive message " + "[" + Util.getThreadInfo() + "]:" + text);
        JSONObject message = null;
        try {
            message = new JSONObject(text);

            if (message.has("error")) {
                processMessages(message, MESSAGE_TYPE.WS_MSG_ERROR);
                return;
            }
            if (message.has("type")) {
                String strType = message.getString("type");
                MESSAGE_TYPE msgType = toMessageType(strType);
                if (msgType == MESSAGE_TYPE.WS_MSG_ERROR) {
                    observerError(Errors.E50098);
                } else {
                    processMessages(message, msgType);
                }
            } else {
                observerError(Errors.E50099);
            }
        } catch (JSONException ex) {
            // Text that is not valid JSON is only logged; the observer is not told.
            LogUtil.e(TAG, "Can not parse json text or key error: \n" + text + "\n" + ex);
        }
    }

    /**
     * Treated like a disconnect, so it can trigger the automatic reconnect. If onDisconnected also
     * runs, the mIsReconnecting guard keeps a second timer from being scheduled.
     */
    @Override
    public void onError(WebSocket websocket, WebSocketException cause) {
        LogUtil.e(TAG, "[" + sessionType + "] ##### Websocket error, reason code: " + cause.getError());
        afterWebSocketDisconnect();
    }

    @Override
    public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) {
        // An error occurred while the current thread was converting a frame. frame is a frame whose conversion failed.
        LogUtil.e(TAG, "[" + sessionType + "] onFrameError:" + cause.getError());
    }

    @Override
    public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) {
        // An error occurred while the current thread was assembling WebSocket message from received data. frames is a list of frames that were gotten so far.
        LogUtil.e(TAG, "[" + sessionType + "] onMessageError:" + cause.getError());
    }

    @Override
    public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) {
        // An error occurred while the current thread was decompressing the binary data of a message. compressed is the binary data of the message before decompressing. cause.getData() returns decompressed data.
    }

    @Override
    public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) {
        //An error occurred while the text message of the message was constructed by decoding the binary data. data is the binary data of the message before text construction. data is available also from WebSocketException.getData() method.

    }

    @Override
    public void onUnexpectedError(WebSocket websocket, WebSocketException cause) {
        //An uncaught throwable was detected in the thread.
        LogUtil.e(TAG, "[" + sessionType + "] unexpected ws error:" + cause.getError());
    }

    /**
     * Throws from this listener callback instead of reporting to the session observer, so the
     * failure never reaches the observer.
     */
    @Override
    public void handleCallbackError(WebSocket websocket, Throwable cause) throws SessionConnectException {
        //An uncaught throwable was detected in onConnected, onConnectError, onDisconnected, onFrame, onContinuationFrame, onTextFrame, onBinaryFrame, onCloseFrame, onPingFrame, onPongFrame, onTextMessage(String), onBinaryMessage, onSendingHandshake, onSendingFrame, onFrameSent, onFrameUnsent, onError, onFrameError, onMessageError, onMessageDecompressionError, onTextMessageError, onSendError, onUnexpectedError or onThreadCreated, onThreadStarted or onThreadStopping.
        //An uncaught throwable was thrown by your listener. Check the cause. In this case, errorContext is NULL. cause is set to the uncaught throwable that caused this error.
        LogUtil.e(TAG, "Signaling Server Error: " + cause.getMessage());
        throw new SessionConnectException(cause.getMessage());
    }

    @Override
    public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) {

    }

    @Override
    public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) {
    }

    @Override
    public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) {
    }

    @Override
    public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) {
    }

    // call before subscriber, stash into map
    public void setAutoPlayConfig(String id, VideoPlayer canvas) {
        if (canvas != null) {
            SFUSessionAutoPlayConfig autoPlayConfig = mAutoPlayGroup.get(id);
            if (autoPlayConfig != null) {
                autoPlayConfig.setCanvas(canvas);
            } else {
                autoPlayConfig = new SFUSessionAutoPlayConfig(canvas, id);
                autoPlayConfig.setIs2Resubscribe(false);
                autoPlayConfig.setIs2AutoPlay(false);
                mAutoPlayGroup.put(id, autoPlayConfig);
            }
        }

    }
}
