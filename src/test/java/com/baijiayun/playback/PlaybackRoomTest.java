/*
 * Runs VideoProxyActivity as a playback room under Robolectric against the local Backend and
 * checks that chat, document-page and announcement signals appear as the main looper's clock
 * advances, and are rebuilt after a seek. open() registers media info for the room's video so
 * ShadowMediaPlayer can prepare it, then starts the activity with the playback extras and a token.
 * Replies arrive on other threads, so every check polls through Host.waitFor. The last four tests
 * build no activity: they write a signal file for ChatMessageLoader, or push SignalMessage batches
 * into a MockLiveContext's SAEngineServer, and check what the view models report.
 */
package com.baijiayun.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.dataloader.ChatMessageLoader;
import com.baijiayun.playback.mocklive.MockLiveContext;
import com.baijiayun.playback.mockserver.SAEngineServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel;
import com.baijiayun.playback.viewmodel.impl.ShapeVMImpl;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.xydx.Host;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** A recorded class opens in the playback room, and its signals replay as the video plays. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRoomTest {

    private VideoProxyActivity open(String token) {
        // Starts the backend and sets the http.agent property before the activity makes its first
        // web call.
        Host.backend();
        // ShadowMediaPlayer can only prepare a data source whose info was registered first: 20_000
        // ms makes a 20-second video, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + Backend.PORT + "/vc/media/1002/high.wav"),
                new ShadowMediaPlayer.MediaInfo(20_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "backplay").putExtra("pb_room_id", "2001").putExtra("pb_room_token", token)
                .putExtra("pb_room_session_id", "-1");
        // setup() takes the activity through create, start and resume, so the room exists when
        // this returns.
        return Robolectric.buildActivity(VideoProxyActivity.class, intent).setup().get();
    }

    @Test
    public void signalsReplayAsTheVideoAdvances() {
        VideoProxyActivity activity = open("pt-2001-77e0");
        PBRoom room = activity.getRoom();
        // Playback must have started before the clock advances, because signals are replayed
        // against the video's position.
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // the whole class's documents come in on entering: one document of three pages
        Host.waitFor(() -> room.getDocListVM().getDocList().size() == 3);
        // Before any time passes, no chat message has been replayed.
        assertEquals(0, room.getChatVM().getMessageCount());

        // After 4 s one message is in and the page has not yet turned; the next 3 s (7 s in all)
        // bring the second message and page index 1, so the second message's offset is later than
        // 4 s.
        Host.advance(4);
        Host.waitFor(() -> room.getChatVM().getMessageCount() == 1);
        IMessageModel message = room.getChatVM().getMessage(0);
        assertEquals("同学们好，我们开始上课", message.getContent());
        assertEquals("王老师", message.getFrom().getName());

        Host.advance(3);
        Host.waitFor(() -> room.getChatVM().getMessageCount() == 2);
        Host.waitFor(() -> room.getDocListVM().getDocPageIndex() == 1);
        assertEquals("老师好", room.getChatVM().getMessage(1).getContent());

        // teacher-and-assistant-only mode keeps the teacher's message and drops the student's
        room.setMessageModeTAOnly(true);
        // The count falls from 2 to 1, so the filter is applied to messages already shown, not
        // only to new ones.
        Host.waitFor(() -> room.getChatVM().getMessageCount() == 1);
        assertEquals("王老师", room.getChatVM().getMessage(0).getFrom().getName());
    }

    @Test
    public void seekingBackReplaysUpToThatPoint() {
        VideoProxyActivity activity = open("pt-2001-77e0");
        PBRoom room = activity.getRoom();
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
        Host.advance(7);
        Host.waitFor(() -> room.getChatVM().getMessageCount() == 2);

        // back to 3 s: the room is cleared and rebuilt with what had happened by then
        activity.getPlayer().seek(3);
        // At 3 s there is still one message, so the first message's offset is at most 3 s, and the
        // page is back at 0.
        Host.waitFor(() -> room.getChatVM().getMessageCount() == 1);
        Host.waitFor(() -> room.getDocListVM().getDocPageIndex() == 0);
    }

    @Test
    public void anAnnouncementStillComesAfterAnotherObserverLeaves() {
        VideoProxyActivity activity = open("pt-2001-77e0");
        PBRoom room = activity.getRoom();
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
        List<IAnnouncementModel> seen = new ArrayList<>();
        room.getObservableOfAnnouncementChange().subscribe(seen::add);
        // A second subscriber that is disposed at once must not cut off the first one's stream.
        room.getObservableOfAnnouncementChange().subscribe().dispose();

        // The announcement signal falls within the first 2 s of playback.
        Host.advance(2);
        Host.waitFor(() -> seen.size() == 1);
        assertEquals("本节课讲学习方法，课后请完成练习", seen.get(0).getContent());
    }

    @Test
    public void aBadTokenIsRefused() {
        VideoProxyActivity activity = open("bad-token");
        // A bad token still yields a room; the refusal only shows later, as a toast.
        assertNotNull(activity.getRoom());
        Host.waitFor(() -> "token 无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatWithANumericClassIdStillLoads() throws Exception {
        File signal = File.createTempFile("signal", ".json");
        // class_id is a JSON number here, not a string.
        Files.write(signal.toPath(), "[{\"message_type\":\"message_send\",\"class_id\":2001,\"offset_timestamp\":3,\"content\":\"老师好\"}]"
                .getBytes(StandardCharsets.UTF_8));
        PBRoomData data = new PBRoomData();
        data.signal = new PBRoomData.PBSignal();
        data.signal.all = new PBRoomData.FileUrl();
        data.signal.all.localFile = signal;
        SAEngine engine = new SAEngine();
        // loadChatSignals hands back the same PBRoomData it was given; blockingFirst waits for
        // that first emission and throws if the stream fails. The loader gets the signal file's
        // directory.
        assertSame(data, new ChatMessageLoader(engine, signal.getParent()).loadChatSignals(data).blockingFirst());
        engine.destroy();
    }
    @Test
    public void shapesDrawnAfterAClearInOneBatchStay() {
        // A shape_del with an empty shape_id arrives as deleteAllShape, and the add that follows
        // in the same batch is still reported after it.
        assertEquals(Arrays.asList("clear", "add"), shapeCalls(
                "{\"message_type\":\"shape_del\",\"doc_id\":\"5001\",\"page\":0,\"shape_id\":\"\"}",
                "{\"message_type\":\"shape_add\",\"doc_id\":\"5001\",\"page\":0,\"shape\":{\"id\":\"s1\",\"number\":\"1\"}}"));
    }

    @Test
    public void aShapesAppendsComeAfterItsAdd() {
        // An append to shape s1 is reported after the add that created s1.
        assertEquals(Arrays.asList("add", "append"), shapeCalls(
                "{\"message_type\":\"shape_add\",\"doc_id\":\"5001\",\"page\":0,\"shape\":{\"id\":\"s1\",\"number\":\"1\"}}",
                "{\"message_type\":\"shape_append\",\"doc_id\":\"5001\",\"page\":0,\"shape\":{\"id\":\"s1\",\"number\":\"1\",\"index\":1}}"));
    }

    @Test
    public void aDocumentDeletedAfterTheClassListLeavesTheList() {
        // The doc list is filled by doc_all_res at timestamp 0 and trimmed by doc_del at timestamp
        // 1, both in a single batch.
        SAEngine engine = new SAEngine();
        MockLiveContext context = new MockLiveContext(RuntimeEnvironment.getApplication(), engine);
        DocListViewModel vm = new DocListViewModel(context);
        String page = "\"page_info\":{\"is_doc\":false,\"width\":960,\"height\":540,\"url\":\"http://127.0.0.1/p.png\"}";
        ((SAEngineServer) context.getRoomServer()).onSignalRecv(engine, Arrays.asList(
                new SignalMessage("{\"message_type\":\"doc_all_res\",\"doc_id\":\"5001\",\"page\":0,\"doc_list\":["
                        + "{\"id\":\"5001\",\"name\":\"a\"," + page + "},{\"id\":\"5002\",\"name\":\"b\"," + page + "}]}", 0, "doc_all_res"),
                new SignalMessage("{\"message_type\":\"doc_del\",\"doc_id\":\"5002\"}", 1, "doc_del")), "doc_list");
        // Two documents come in and 5002 is then deleted, leaving one.
        Host.waitFor(() -> vm.getDocList().size() == 1);
        assertEquals("5001", vm.getDocList().get(0).docId);
        vm.destroy();
        engine.destroy();
    }

    /** The shape listener's calls, in order, for one batch of shape signals from the signal engine. */
    private static List<String> shapeCalls(String... signals) {
        // Each call gets its own engine and context, which are destroyed before returning.
        SAEngine engine = new SAEngine();
        MockLiveContext context = new MockLiveContext(RuntimeEnvironment.getApplication(), engine);
        List<String> calls = new ArrayList<>();
        ShapeVM vm = new ShapeVMImpl(context, new ShapeVM.LPShapeReceiverListener() {
            public void addShape(List<LPResRoomShapeListModel> m) { calls.add("add"); }
            public void updateShape(List<LPResRoomShapeListModel> m) { calls.add("update"); }
            public void appendShape(List<LPResRoomShapeListModel> m) { calls.add("append"); }
            public void deleteShape(List<LPResRoomShapeListModel> m) { calls.add("delete"); }
            public void deleteAllShape(LPResRoomShapeListModel m) { calls.add("clear"); }
            public void deleteAllShape(LPMockClearCacheModel m) { calls.add("clear cache"); }
        });
        // start() must run before the batch is pushed, or the listener would see none of it.
        vm.start();
        List<SignalMessage> batch = new ArrayList<>();
        // Every signal gets timestamp 1 and an empty type; only the JSON varies.
        for (String s : signals) batch.add(new SignalMessage(s, 1, ""));
        ((SAEngineServer) context.getRoomServer()).onSignalRecv(engine, batch, "shape_list");
        // Waits for exactly two calls, so each batch given here must produce at least two, or the
        // wait times out.
        Host.waitFor(() -> calls.size() == 2);
        vm.destroy();
        engine.destroy();
        return calls;
    }
}
