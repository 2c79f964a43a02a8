/*
 * Feeds prepared WebRTC stats into BJYRtcStats through ReportingPeerConnection, which returns one
 * queued round per poll, and checks the subscriber and publisher figures it works out, including
 * rates taken from the difference between rounds. A further test sends a report batch through
 * PeerStatsReporter to a local server and checks how the stored message is laid out. report and
 * round build the inputs, and collect runs the stats loop until a set number of results arrive.
 */
package com.baijiayun.bjyrtcsdk.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.SignalServer;

import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Peer.Peer;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.ReportingPeerConnection;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

@RunWith(RobolectricTestRunner.class)
public class StatsParsingTest {

    private static StatsReport report(String id, String type, String... nameValues) {
        // Arguments alternate name, value, name, value; integer halving drops a trailing name that
        // has no value.
        StatsReport.Value[] values = new StatsReport.Value[nameValues.length / 2];
        for (int i = 0; i < values.length; i++) values[i] = new StatsReport.Value(nameValues[2 * i], nameValues[2 * i + 1]);
        // The timestamp is 0 in every report.
        return new StatsReport(id, type, 0, values);
    }

    private static Map<String, StatsReport> round(StatsReport... reports) {
        Map<String, StatsReport> map = new HashMap<>();
        // Reports are keyed by id, so a later report with the same id replaces the earlier one.
        for (StatsReport r : reports) map.put(r.id, r);
        return map;
    }

    private List<BJYRtcStats.PeerStats> collect(Peer.Role role, ReportingPeerConnection pc, int rounds) throws Exception {
        // The remote stream is given one audio and one video track, so stats exist for both kinds
        // of media.
        MediaStream media = new MediaStream("s");
        media.addTrack(new AudioTrack("a"));
        media.addTrack(new VideoTrack("v"));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        RemoteStream stream = new RemoteStream(new LivePlayer(RuntimeEnvironment.getApplication()), media);
        List<BJYRtcStats.PeerStats> got = new CopyOnWriteArrayList<>();
        // Results are collected through got::add; the stats loop runs on its own single-thread
        // executor.
        BJYRtcStats stats = new BJYRtcStats(pc, role, stream, got::add, false, new SFUSessionOptions(), executor, RuntimeEnvironment.getApplication());
        stats.start();
        // Polls for up to 300 × 20 ms, about 6 seconds, and then requires exactly the expected
        // number of results.
        for (int i = 0; i < 300 && got.size() < rounds; i++) Thread.sleep(20);
        stats.stop();
        executor.shutdown();
        assertEquals(rounds, got.size());
        return got;
    }

    @Test
    public void subscriberStatsGiveRatesAndLossFromSuccessiveReports() throws Exception {
        ReportingPeerConnection pc = new ReportingPeerConnection();
        // The inactive pair c2 has an RTT of 999, but the results show 42 and relay from c1, so
        // only the active connection is read.
        pc.rounds.add(round(
                report("v1", "ssrc", "mediaType", "video", "bytesReceived", "100000", "packetsReceived", "100", "packetsLost", "0",
                        "googFrameRateReceived", "25", "googFrameWidthReceived", "640", "googFrameHeightReceived", "480", "googCodecName", "VP8"),
                report("a1", "ssrc", "mediaType", "audio", "bytesReceived", "8192", "packetsReceived", "50", "packetsLost", "0",
                        "audioOutputLevel", "300", "googCodecName", "opus"),
                report("c1", "googCandidatePair", "googActiveConnection", "true", "googRemoteCandidateType", "relay",
                        "googLocalAddress", "10.0.0.2:5000", "googRemoteAddress", "127.0.0.1:3478", "googTransportType", "udp",
                        "googRtt", "42", "bytesReceived", "108192"),
                report("c2", "googCandidatePair", "googActiveConnection", "false", "googRtt", "999")));
        // The second round holds only the byte and packet counters, so the rates and loss come
        // from the change since round one.
        pc.rounds.add(round(
                report("v1", "ssrc", "mediaType", "video", "bytesReceived", "228000", "packetsReceived", "200", "packetsLost", "10"),
                report("a1", "ssrc", "mediaType", "audio", "bytesReceived", "8192", "packetsReceived", "50", "packetsLost", "0")));

        List<BJYRtcStats.PeerStats> got = collect(Peer.Role.Subscriber, pc, 2);
        BJYRtcStats.SubscriberStats first = (BJYRtcStats.SubscriberStats) got.get(0);
        assertEquals(25, first.videoFpsReceived);
        assertEquals(640, first.videoFrameWidth);
        assertEquals(480, first.videoFrameHeight);
        assertEquals("VP8", first.videoCodecName);
        assertEquals("opus", first.audioCodecName);
        assertEquals(300, first.audioOutputLevel);
        assertEquals("relay", first.connectType);
        assertEquals("127.0.0.1:3478", first.remoteIpAddress);
        assertEquals(42, first.totalRtt);
        assertEquals(0D, first.videoPacketsLostRateReceived, 0);

        BJYRtcStats.SubscriberStats second = (BJYRtcStats.SubscriberStats) got.get(1);
        // 128000 more bytes in the one-second period: 125 KB, 1000 kbit/s
        assertEquals(1000D, second.videoBitrateReceived, 0.01);
        // 10 lost of the 200 packets received since no loss was seen
        assertEquals(5D, second.videoPacketsLostRateReceived, 0.01);
        // no audio packets came in between: the audio loss is left as it was
        assertEquals(0D, second.audioPacketsLostRateReceived, 0);
    }

    @Test
    public void publisherStatsReadTheSentSide() throws Exception {
        ReportingPeerConnection pc = new ReportingPeerConnection();
        pc.rounds.add(round(
                report("v1", "ssrc", "mediaType", "video", "bytesSent", "51200", "packetsSent", "80", "packetsLost", "0",
                        "googFrameRateSent", "15", "googFrameWidthInput", "320", "googFrameHeightInput", "240", "googRtt", "30",
                        "googCodecName", "H264"),
                report("a1", "ssrc", "mediaType", "audio", "bytesSent", "4096", "packetsSent", "40", "audioInputLevel", "120"),
                report("c1", "googCandidatePair", "googActiveConnection", "true", "googRemoteCandidateType", "host",
                        "googLocalAddress", "10.0.0.2:5000", "googRemoteAddress", "127.0.0.1:4000", "googTransportType", "udp",
                        "googRtt", "30", "bytesSent", "55296")));
        // A publisher reads the sent counters and input-side frame size instead of the received
        // fields.
        BJYRtcStats.PublisherStats stats = (BJYRtcStats.PublisherStats) collect(Peer.Role.Publisher, pc, 1).get(0);
        assertEquals(15, stats.videoFpsSent);
        assertEquals(320, stats.videoFrameWidth);
        assertEquals("H264", stats.videoCodecName);
        assertEquals(120, stats.audioInputLevel);
        // With no earlier round the first rate is measured from zero: 51200 bytes is 50 KB, or 400
        // kbit/s over the one-second period.
        assertEquals(400D, stats.videoBitrateSent, 0.01);
        // 55296 − 51200 − 4096 = 0, so the total bytes sent, taken from the active pair, equal
        // video plus audio exactly.
        assertEquals(55296 - 51200 - 4096, stats.totalBytesSent - stats.videoBytesSent - stats.audioBytesSent);
        assertEquals("host", stats.connectType);
    }

    @Test
    public void reporterSendsOneMessagePerBatchToTheLogServer() throws Exception {
        SignalServer logServer = new SignalServer();
        // The reporter is given the server's base address without the /signal path.
        String address = logServer.url().replace("/signal", "");
        PeerStatsReporter reporter = new PeerStatsReporter(new PeerStatsReportParams(
                Arrays.asList(address), "20001", "1000", "tk", "学员1000", "1.0.83"));
        reporter.start();
        ArrayList<StatsReport> batch = new ArrayList<>(Arrays.asList(
                report("bwe", "VideoBwe", "googAvailableSendBandwidth", "300000"),
                report("c1", "googCandidatePair", "googRtt", "42"),
                report("a1", "ssrc", "mediaType", "audio", "bytesSent", "10"),
                report("v1", "ssrc", "mediaType", "video", "bytesSent", "20"),
                report("x", "ssrc", "bytesSent", "30"),
                report("t", "track", "trackIdentifier", "v")));
        // The same batch is resent every 20 ms, up to 250 times (about 5 seconds), until the
        // server holds its first message; only that first message is checked.
        for (int i = 0; i < 250 && logServer.logs.isEmpty(); i++) {
            reporter.report(Enums.LogReportType.LOG_TYPE_DYNAMIC, batch, "1000");
            Thread.sleep(20);
        }
        reporter.stop();
        logServer.stop();

        JsonObject msg = logServer.logs.get(0);
        assertEquals("dynamic", msg.get("type").getAsString());
        assertEquals("20001", msg.get("sessionId").getAsString());
        assertEquals("1000", msg.get("userId").getAsString());
        assertEquals("1000", msg.get("feedId").getAsString());
        assertEquals("学员1000", msg.get("username").getAsString());
        assertEquals("1.0.83", msg.get("engineVer").getAsString());
        JsonObject data = msg.getAsJsonObject("data");
        // Exactly four entries: the bandwidth report becomes bweforvideo, the candidate pair Conn,
        // and the audio and video ssrc reports ssrc_audio and ssrc_video. The ssrc report without
        // a mediaType and the track report are left out.
        assertEquals(4, data.size());
        assertEquals("300000", data.getAsJsonObject("bweforvideo").get("googAvailableSendBandwidth").getAsString());
        assertEquals("42", data.getAsJsonObject("Conn").get("googRtt").getAsString());
        assertEquals("10", data.getAsJsonObject("ssrc_audio").get("bytesSent").getAsString());
        assertEquals("20", data.getAsJsonObject("ssrc_video").get("bytesSent").getAsString());
        assertTrue(msg.getAsJsonObject("deviceInfo").has("model"));
    }
}
