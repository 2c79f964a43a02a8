/*
 * Checks the RTC signalling session against a port nobody listens on and against a local signal
 * server, then checks screen capture once the projection permission is set. Each session made by
 * the session helper turns its observer callbacks into strings in one shared event list. Tests
 * poll that list with waitFor, which also runs the Robolectric main looper so posted callbacks are
 * delivered. Every test disposes what it created, and the server test also stops its server.
 */
package com.baijiayun.bjyrtcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.SignalServer;

import com.baijiayun.bjyrtcsdk.Common.BJYRtcStats;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Stream.ScreenStream;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFUSessionTest {
    /**
     * CopyOnWriteArrayList lets observer callbacks add entries while the test thread reads the
     * list with contains, get or toString. JUnit builds a fresh test instance for each method, so
     * every test starts with an empty list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Builds a session for user number "1001" with a fixed token and a new LivePlayer on the
     * Robolectric application. Only the callbacks the tests check add entries, such as
     * "connected", "published <userID>" and "error <name>". The others, unsubscribed among them,
     * do nothing.
     */
    private SFUSession session(String url) {
        SFUSessionOptions options = new SFUSessionOptions();
        options.setSignalServerUrl(url);
        options.setUserNumber("1001");
        SFUSession session = new SFUSession("token", "1001", options, new LivePlayer(RuntimeEnvironment.getApplication()));
        session.addObserver(new SFUSessionObserver() {
            public void connected() { events.add("connected"); }
            public void disconnected() { events.add("disconnected"); }
            public void authenticated() { events.add("authenticated"); }
            public void published(Enums.BJYSessionType type, String userID) { events.add("published " + userID); }
            public void unpublished(Enums.BJYSessionType type, String userID) { events.add("unpublished " + userID); }
            public void subscribed(Enums.BJYSessionType type, String userID) { events.add("subscribed " + userID); }
            public void unsubscribed(Enums.BJYSessionType type, String userID) { }
            public void error(Errors error) { events.add("error " + error.name()); }
            public void warning() { }
            public void firstRemoteVideoDecoded(String userID, int height, int width, int rotation) { }
            public void subscriberStream(String userID, RemoteStream stream, Enums.BJYSessionType type) { }
            public void onStreamInfo(HashMap<String, String> streams) { }
            public void onSubStreamAvailable(String userID, RemoteStream stream, Enums.BJYSessionType type) { }
            public void onAudioVolumeIndication(HashMap<String, String> volumes) { }
            public void onNetworkQuality(String userID, int up, int down) { }
            public void onRemoteStreamLost(String userID, double videoLossRate, double audioLossRate) { }
            public void onStreamLost(double videoLossRate, double audioLossRate) { }
            public void onLocalStreamStats(Enums.BJYSessionType type, BJYRtcStats.PeerStats stats) { }
            public void onRemoteStreamStats(String userID, Enums.BJYSessionType type, BJYRtcStats.PeerStats stats) { }
        });
        return session;
    }

    /**
     * Tries cond up to 200 times. Each round first idles the main looper and then sleeps 20 ms, so
     * the wait ends after about 4 seconds. On timeout it returns quietly and leaves the failure to
     * the assert that follows.
     */
    private void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void refusedConnectReportsServerError() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port. Closing the socket at the end of the
        // try block leaves that port with no listener, so the later connect is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SFUSession session = session("ws://127.0.0.1:" + port + "/signal");
        session.connect(1000);
        // The refusal must show up as error E50002 and never as "connected".
        waitFor(() -> events.contains("error E50002"));
        assertTrue(events.toString(), events.contains("error E50002"));
        assertTrue(!events.contains("connected"));
        session.dispose();
    }

    @Test
    public void connectJoinsAndAuthenticates() throws Exception {
        SignalServer server = new SignalServer();
        SFUSession session = session(server.url());
        session.connect(3000);
        waitFor(() -> events.contains("authenticated"));
        // "connected" has to be the very first event, ahead of "authenticated".
        assertEquals("connected", events.get(0));
        assertTrue(events.toString(), events.contains("authenticated"));
        session.dispose();
        server.stop();
    }

    @Test
    public void screenStreamCapturesOnceThePermissionIsGranted() throws Exception {
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication());
        player.init();
        // Player setup finishes later than init returns, so the stream is only built once the peer
        // connection factory exists.
        waitFor(() -> player.getPeerConnectionFactory() != null);
        // The permission result is stored statically before the stream is built. The stream's init
        // is then expected to leave a live media stream.
        ScreenStream.setMediaProjectionPermissionResult(Activity.RESULT_OK, new Intent());
        ScreenStream stream = new ScreenStream(player);
        stream.init();
        assertTrue(stream.isMediaStreamAlive());
        player.dispose();
    }
}
