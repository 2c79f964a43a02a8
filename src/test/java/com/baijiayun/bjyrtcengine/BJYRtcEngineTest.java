/*
 * Runs the RTC engine under Robolectric against a local signal server. Each Recorder observer
 * turns selected callbacks into strings of the form "<who> <event> <arg>" in one shared list, and
 * the tests poll that list with waitFor until an expected entry appears, then assert on it.
 * tearDown disposes the engines, stops the server and clears the engine singleton by reflection,
 * so each test starts with a new instance.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import backend.SignalServer;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcsdk.LivePlayer;

import io.agora.rtc.RtcEngine;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class BJYRtcEngineTest {
    /**
     * Callbacks may come from engine threads while the test thread reads, so the list is
     * copy-on-write.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private SignalServer server;
    /**
     * The second participant; only the first test sets it, and tearDown disposes it only when it
     * is set.
     */
    private BaseAdapter peer;
    private BJYRtcEngineImpl engine;

    private class Recorder extends BJYRtcEventObserver {
        private final String who;
        Recorder(String who) { this.who = who; }
        public void onAudioVolumeIndication(HashMap<String, String> streams) { }
        public void onJoinRoomResult(int code) { events.add(who + " joined " + code); }
        /**
         * A dynamic error is recorded by its numeric code and every other error by its enum name,
         * so tests can match both "me error 50006" and "me error INVALID_PARAMS".
         */
        public void onOccurError(BJYRtcErrors reason) { events.add(who + " error " + (reason == BJYRtcErrors.DYNAMIC_ERROR ? reason.getErrCode() : reason.name())); }
        public void onDisconnected(int reason) { }
        public void onStreamInfo(HashMap<String, String> streamInfo) { }
        public void onFrameResolutionChanged(int width, int height, int rotation, int streamType, String uid) { }
        public void onStreamLost(double videoLossRate, double audioLossRate) { }
        public void onRemoteStreamLost(String uid, double videoLossRate, double audioLossRate) { }
        public void onNetworkQuality(String streamId, int txQuality, int rxQuality) { }
        public void onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode state, Object obj) { }
        public void onRemoteVideoAvailable(String uid, int streamType) { }
        public void onFirstFrameAvailable(String uid, int streamType) { }
        public void onRemoteAudioAvailable(String uid, int streamType) { }
        public void onSubscribeResult(int code, String streamId) { events.add(who + " subscribed " + streamId); }
        public void onPublishResult(int code, String streamId) { events.add(who + " published " + streamId); }
        public void onUnpublishResult(int code, String streamId) { events.add(who + " unpublished " + streamId); }
        public void onUnsubscribeResult(int code, String streamId) { }
        public void onUserJoined_Agora(String uid) { }
        public void onUserOffline_Agora(String uid, int reason) { }
        public void onTokenExpired_Agora() { }
        public void onScreenshotReady(String uid, String screenshot) { }
        public void onPhoneStatus(boolean isPhoneState) { }
    }

    private BJYRtcEngineImpl engine(BJYRtcCommon.BJYEngineType type) {
        // The engine comes from a singleton getter; the field keeps it so tearDown can dispose it
        // even when a test fails part way.
        engine = BJYRtcEngine.getInstance(RuntimeEnvironment.getApplication());
        Map<String, Object> options = new HashMap<>();
        // engine_type picks the back end inside initEngine; log files are turned off for tests.
        options.put("engine_type", type);
        options.put("enable_log_file", false);
        engine.initEngine(options);
        engine.setRtcEngineObserver(new Recorder("me"));
        return engine;
    }

    /** The room arguments as the live core's LPAVManagerImpl hands them to joinRoom. */
    private Map<String, Object> room(String uid, String signalUrl) {
        Map<String, Object> webrtcInfo = new HashMap<>();
        // With a server running, the token comes from it; without one it is "tk-" plus the uid,
        // for example "tk-1000" in the Agora case.
        webrtcInfo.put("token", server != null ? server.issueToken(uid) : "tk-" + uid);
        webrtcInfo.put("appId", "app");
        Map<String, Object> room = new HashMap<>();
        room.put("roomid", "20001");
        room.put("username", "学员" + uid);
        room.put("uid", uid);
        room.put("video_codec", "VP8");
        room.put("webrtc_info", webrtcInfo);
        room.put("enable_log_report", false);
        // The signal server address is added only when one is given; the Agora case passes null
        // and leaves the key out.
        if (signalUrl != null) room.put("bjy_signal_server", signalUrl);
        return room;
    }

    private void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 750 rounds of 20 ms, about 15 seconds. A timeout returns quietly, so callers
        // assert afterwards and put the event list in the failure message.
        for (int i = 0; i < 750 && !cond.getAsBoolean(); i++) {
            // Idling the main looper runs callbacks posted to it, which would otherwise wait under
            // Robolectric's paused looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (engine != null) engine.dispose();
        if (peer != null) peer.dispose();
        if (server != null) server.stop();
        // Clearing the static instance makes the next getInstance build a new engine instead of
        // reusing the disposed one.
        Field instance = BJYRtcEngine.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void publishAndSubscribeThroughTheEngineReachTheirCallbacks() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera is registered at index 0 so that publishing video finds a camera to open.
        ShadowCamera.addCameraInfo(0, front);
        server = new SignalServer();
        engine(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        // joinRoom returns 0 at once; the join result arrives later through onJoinRoomResult.
        assertEquals(0, engine.joinRoom(room("1000", server.url())));
        waitFor(() -> events.contains("me joined 0"));
        assertTrue(events.toString(), events.contains("me joined 0"));

        // a teacher in the same room publishes; the engine hears it and subscribes
        peer = new BJYRtcAdapter(RuntimeEnvironment.getApplication());
        Map<String, Object> options = new HashMap<>();
        options.put("enable_log_file", false);
        peer.initEngine(options);
        peer.setRtcEngineObserver(new Recorder("teacher"));
        peer.joinRoom(room("2000", server.url()));
        waitFor(() -> events.contains("teacher joined 0"));
        // The teacher publishes as uid 2000, and the test waits until both recorders have logged a
        // publish of stream 2000.
        peer.publish(true, true);
        waitFor(() -> events.contains("me published 2000") && events.contains("teacher published 2000"));
        assertTrue(events.toString(), events.contains("teacher published 2000"));
        assertTrue(events.toString(), events.contains("me published 2000"));

        engine.subscribe("2000", true, true, 0);
        waitFor(() -> events.contains("me subscribed 2000"));
        assertTrue(events.toString(), events.contains("me subscribed 2000"));

        // The engine publishes as uid 1000; both its own recorder and the teacher's must log it.
        engine.publish(true, true);
        waitFor(() -> events.contains("me published 1000") && events.contains("teacher published 1000"));
        assertTrue(events.toString(), events.contains("me published 1000"));
        assertTrue(engine.isPublished());
        // No recorder may have logged any error during the whole exchange.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.contains("error")));
    }

    @Test
    public void subscribingToWhoHasNotPublishedIsRefused() throws Exception {
        server = new SignalServer();
        engine(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        engine.joinRoom(room("1000", server.url()));
        waitFor(() -> events.contains("me joined 0"));
        // Uid 3000 never joined or published, so the subscribe must end in error 50006 and log no
        // subscribe event.
        engine.subscribe("3000", true, true, 0);
        waitFor(() -> events.contains("me error 50006"));
        assertTrue(events.toString(), events.contains("me error 50006"));
        assertFalse(events.contains("me subscribed 3000"));
    }

    @Test
    public void aRoomWithoutVideoCodecStillJoins() throws Exception {
        server = new SignalServer();
        engine(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        // the live core passes the partner's codec as it is, null when the partner sets none
        Map<String, Object> room = room("1000", server.url());
        // Key present with a null value, not missing.
        room.put("video_codec", null);
        assertEquals(0, engine.joinRoom(room));
        waitFor(() -> events.contains("me joined 0"));
        assertTrue(events.toString(), events.contains("me joined 0"));
    }

    @Test
    public void engineTypeChoosesTheBackEnd() throws Exception {
        engine(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        // The reported SDK version shows which back end was built: LivePlayer's for BJY and
        // RtcEngine's for Agora.
        assertEquals(LivePlayer.getVersion(), engine.getSdkVersion());
        engine.dispose();

        engine(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA);
        assertEquals(RtcEngine.getSdkVersion(), engine.getSdkVersion());
        // Agora: the channel join answers through its event handler; publishing answers at once
        assertEquals(0, engine.joinRoom(room("1000", null)));
        waitFor(() -> events.contains("me joined 0"));
        assertTrue(events.toString(), events.contains("me joined 0"));
        engine.publish(true, true);
        // Checked without waiting, because the Agora publish result is reported during the publish
        // call itself.
        assertTrue(events.toString(), events.contains("me published 1000"));
        // A room with only uid and room id has no webrtc_info, so joinRoom returns -1 and reports
        // INVALID_PARAMS.
        assertEquals(-1, engine.joinRoom(new HashMap<>(Map.of("uid", "1000", "roomid", "20001"))));
        assertTrue(events.toString(), events.contains("me error INVALID_PARAMS"));
        engine.dispose();

        // no back end for the other types: the engine stays uninitialised and says so
        events.clear();
        Map<String, Object> options = new HashMap<>();
        options.put("engine_type", BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_ALI);
        // No back end exists for the ALI type, so initEngine returns false.
        assertFalse(engine.initEngine(options));
        engine.setRtcEngineObserver(new Recorder("me"));
        engine.publish(true, true);
        // Without a back end the version call returns this fixed text, and publishing reports
        // ENGINE_NOT_INITIALIZED instead of throwing.
        assertEquals("null EngineAdapter", engine.getSdkVersion());
        assertTrue(events.toString(), events.contains("me error ENGINE_NOT_INITIALIZED"));
    }
}
