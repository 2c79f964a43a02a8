/*
 * Drives the live core against the backend reached through Host. It enters rooms by code and
 * watches the launch listener, checks that chat stays in order between two entrants, and checks a
 * survey close and a teacher's message while the room is muted. The rest are pure conversions:
 * shape models to on-screen shapes and back, picture scaling, and lenient JSON parsing. Room tests
 * share enter, which blocks until the launch succeeds or fails, and each of them ends with
 * quitRoom.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.PointF;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.ppt.util.PointCodec;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.LiveApi;

/** The rules the live core rests on: its launch steps, shapes and their point codec, its JSON, the chat's message list and its mutes, a survey's close. */
@RunWith(RobolectricTestRunner.class)
public class LiveCoreRulesTest {
    /** A room entered with a code, the launch steps it reported and how it ended. */
    private static class Launch implements LPLaunchListener {
        /**
         * Gets one "step/total" entry per onLaunchSteps call, in call order, so a retried step
         * shows up again each time it runs.
         */
        final List<String> steps = new ArrayList<>();
        LiveRoom room;
        LPError error;

        public void onLaunchSteps(int step, int totalStep) {
            steps.add(step + "/" + totalStep);
        }

        public void onLaunchError(LPError e) {
            error = e;
        }

        public void onLaunchSuccess(LiveRoom r) {
            room = r;
        }
    }

    /**
     * Touches Host.backend() and sets the SDK's environment suffix from the app's string resource
     * before entering as a Student. It then waits until the listener sets either room or error. If
     * neither arrives in time, it returns a Launch with both still null.
     */
    private static Launch enter(String code, String name) {
        Host.backend();
        LiveSDK.customEnvironmentSuffix = RuntimeEnvironment.getApplication().getString(R.string.live_custom_environment);
        Launch launch = new Launch();
        new LiveRoomContext(RuntimeEnvironment.getApplication()).enterRoom(code, name, LPConstants.LPUserType.Student, "", launch);
        Host.waitFor(() -> launch.room != null || launch.error != null);
        return launch;
    }

    @Test
    public void theLaunchStepsRunInOrderAndAFailingStepIsReportedAndRetriedThreeTimes() {
        Launch ok = enter("stu-1-3001", "张三");
        assertNull(ok.error);
        // network monitor, enter room by code, master server, room login
        assertEquals(List.of("1/4", "2/4", "3/4", "4/4"), ok.steps);
        // A good code reports all four steps in order and ends in room 3001.
        assertEquals(3001, ok.room.getRoomId());
        ok.room.quitRoom();

        Launch wrong = enter("stu-1-9999", "张三");
        assertNull(wrong.room);
        assertEquals("参加码无效", wrong.error.getMessage());
        // the refused step tells the listener at once; the queue still retries it after 1, 2 and 3 seconds, then stops
        assertEquals(List.of("1/4", "2/4"), wrong.steps);
        // The first try plus three retries of step 2 makes five entries: "1/4" followed by four
        // "2/4".
        Host.waitFor(() -> wrong.steps.size() == 5);
        assertEquals(List.of("1/4", "2/4", "2/4", "2/4", "2/4"), wrong.steps);
    }

    /**
     * Gives the newest chat message as sender name, a full-width colon, then content, matching the
     * strings the tests compare against. It gives "" when the list is empty.
     */
    private static String last(LiveRoom room) {
        int n = room.getChatVM().getMessageCount();
        return n == 0 ? "" : room.getChatVM().getMessage(n - 1).getFrom().getName() + "：" + room.getChatVM().getMessage(n - 1).getContent();
    }

    @Test
    public void theChatMessageListHoldsTheRoomsMessagesInOrderForEveryEntrant() {
        LiveRoom first = enter("stu-1-3001", "张三").room;
        first.getChatVM().sendMessage("大家好");
        Host.waitFor(() -> last(first).equals("张三：大家好"));
        // The count is taken only after the sender's own message has come back. That way it
        // includes everything the room held before, and the second entrant must see exactly this
        // many.
        int count = first.getChatVM().getMessageCount();

        // a later entrant finds the room's messages so far, in order
        LiveRoom second = enter("stu-2-3001", "李四").room;
        Host.waitFor(() -> second.getChatVM().getMessageCount() == count);
        assertEquals("张三：大家好", last(second));
        second.getChatVM().sendMessage("老师好");
        // Both lists must grow by exactly one. This shows the reply reaches its sender and the
        // earlier entrant alike.
        Host.waitFor(() -> first.getChatVM().getMessageCount() == count + 1 && second.getChatVM().getMessageCount() == count + 1);
        assertEquals("李四：老师好", last(first));
        Host.waitFor(() -> last(second).equals("李四：老师好"));
        first.quitRoom();
        second.quitRoom();
    }

    @Test
    public void aSurveyClosedByTheTeacherIsHeardByTheRoomsStudents() throws Exception {
        LiveRoom room = enter("stu-1-3001", "张三").room;
        List<Object> heard = new ArrayList<>();
        // Both onNext and onError append to heard, so an error also ends the wait. It then fails
        // the check, which expects a single true.
        room.getSurveyVM().getObservableOfSurveyClose().subscribe(heard::add, heard::add);
        // The close is triggered from the teacher's side directly through the backend API for room
        // 3001.
        LiveApi.live().closeSurvey(3001);
        Host.waitFor(() -> !heard.isEmpty());
        assertEquals(List.of(true), heard);
        room.quitRoom();
    }

    @Test
    public void aTeacherSendsAMessageWithContentWhileTheRoomIsMuted() {
        LiveRoom teacher = enter("tch-301-8a1f", "李四").room;
        List<String> errors = new ArrayList<>();
        // Any error the room reports is collected so the test can show that the mute does not
        // refuse the teacher's message.
        teacher.setOnLiveRoomListener(e -> errors.add(e.getMessage()));
        teacher.requestForbidAllChat(true);
        // Sending waits until the forbid-all status reads true, so the message really goes out
        // while the room is muted.
        Host.waitFor(teacher::getForbidAllChatStatus);
        teacher.getChatVM().sendMessageToUser(null, "请安静答题", "notice");
        // The wait ends on whichever comes first, an error or the echoed message. An empty error
        // list then shows the message went through.
        Host.waitFor(() -> !errors.isEmpty() || last(teacher).equals("李四：请安静答题"));
        assertEquals(List.of(), errors);
        teacher.quitRoom();
    }

    @Test
    public void shapesComeFromTheirModelsAndGoBackAsFractions() {
        LPShapeModel doodle = new LPShapeModel();
        doodle.name = LPConstants.ShapeType.Doodle;
        doodle.number = "1";
        doodle.lineWidth = "2";
        doodle.strokeStyle = "#FF0000";
        doodle.encodeType = 2;
        doodle.points = PointCodec.encodePoints(Collections.singletonList(new PointF(0.5f, 0.25f)));
        // With an 800x600 area offset by 20 and 10, the fraction point (0.5, 0.25) becomes x =
        // 0.5·800 + 20 = 420 and y = 0.25·600 + 10 = 160.
        Shape shape = LPShapeConverter.getShapeFromModel(doodle, 800, 600, 20, 10);
        assertEquals(420f, shape.getPoints().get(0).x, 0.001f);
        assertEquals(160f, shape.getPoints().get(0).y, 0.001f);

        shape.setSourcePoint(new PointF(420, 160));
        // With the last argument 0, the model keeps encodeType 2 and codec-encoded points. The
        // trip back gives (420 − 20) / 800 = 0.5 exactly.
        LPShapeModel compact = LPShapeConverter.getModelFromShape(shape, 800, 600, 20, 10, 0);
        assertEquals(2, compact.encodeType);
        assertEquals(0.5f, PointCodec.decodePoints(compact.points).get(0).x, 0f);
        // With the last argument 1, the model uses encodeType 0 and writes its points and x as
        // JSON text with four decimals.
        LPShapeModel json = LPShapeConverter.getModelFromShape(shape, 800, 600, 20, 10, 1);
        assertEquals(0, json.encodeType);
        assertTrue(json.points.contains("0.5000"));
        assertEquals("0.5000", json.x);
        // a device whose language writes decimal commas still sends dots
        Locale language = Locale.getDefault();
        // Under a locale that writes decimal commas, the number must still be written with a dot.
        // The default locale is put back in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("0.5000", LPShapeConverter.getModelFromShape(shape, 800, 600, 20, 10, 1).x);
        } finally {
            Locale.setDefault(language);
        }

        // A doodle model without a number gives no shape at all.
        doodle.number = null;
        assertNull(LPShapeConverter.getShapeFromModel(doodle, 800, 600, 20, 10));

        LPShapeModel picture = new LPShapeModel();
        picture.name = LPConstants.ShapeType.Bitmap;
        picture.number = "2";
        picture.x = "0";
        picture.y = "0";
        picture.points = "[{\"x\":\"0.1\",\"y\":\"0.2\"},{\"x\":\"0.4\",\"y\":\"0.5\"}]";
        // In a 1000x500 area, the picture's two points (0.1, 0.2) and (0.4, 0.5) give a source
        // point of (100, 100) and a width of (0.4 − 0.1)·1000 = 300. The source point comes from
        // the first point, not from the model's x and y.
        BitmapShape bitmap = (BitmapShape) LPShapeConverter.getShapeFromModel(picture, 1000, 500, 0, 0);
        assertEquals(100f, bitmap.getSourcePoint().x, 0.01f);
        assertEquals(100f, bitmap.getSourcePoint().y, 0.01f);
        assertEquals(300f, bitmap.getWidth(), 0.01f);
    }

    @Test
    public void aPictureResizedByItsHandleScalesFromThatSize() {
        BitmapShape picture = new BitmapShape(new Paint(), 0);
        picture.setSourcePoint(new PointF(0, 0));
        picture.setWidth(100);
        picture.setHeight(50);
        // the right handle doubles the width, then the picture is scaled three times
        picture.scaleShapeBy(5, 2, 1, 100, 50, null, true);
        picture.scale(3);
        assertEquals(600f, picture.getWidth(), 0.01f);
        assertEquals(150f, picture.getHeight(), 0.01f);
        assertEquals(0.25f, picture.getRatio(), 0.001f);
    }

    @Test
    public void theJsonReadsCodesLenientlyAndTheWebAnswersShortForm() {
        // "code" lands in errNo and "msg" in message. A reply without data leaves data null.
        LPShortResult<?> refused = LPJsonUtils.parseString("{\"code\":5001,\"msg\":\"参加码无效\"}", LPShortResult.class);
        assertEquals(5001, refused.errNo);
        assertEquals("参加码无效", refused.message);
        assertNull(refused.data);

        // Values of the wrong JSON type are still accepted: the string "2" becomes int 2, 1
        // becomes true for started, link_type 1 becomes UDP, and true becomes a user count of 1.
        LPResRoomLoginModel login = LPJsonUtils.parseString("{\"code\":\"2\",\"started\":1,\"link_type\":1,\"user_count\":true}", LPResRoomLoginModel.class);
        assertEquals(2, login.code);
        assertTrue(login.started);
        assertEquals(LPConstants.LPLinkType.UDP, login.linkType);
        assertEquals(1, login.userCount);

        // Room type 2 reads as Multi and user_role 1 reads as Teacher. Serialising the user data
        // again writes user_role back with value 1.
        LPEnterRoomNative enter = LPJsonUtils.parseString("{\"class_data\":{\"room_id\":3001,\"type\":2},"
                + "\"user_data\":{\"user_role\":1,\"user_number\":\"7\"}}", LPEnterRoomNative.class);
        assertEquals(LPConstants.LPRoomType.Multi, enter.roomInfo.roomType);
        assertEquals(LPConstants.LPUserType.Teacher, enter.userData.type);
        assertEquals("1", LPJsonUtils.toJsonObject(enter.userData).get("user_role").getAsString());

        // The time is given in seconds and read as milliseconds: 1700000000 · 1000 =
        // 1700000000000.
        LPMessageModel message = LPJsonUtils.parseString("{\"content\":\"你好\",\"time\":1700000000}", LPMessageModel.class);
        assertEquals(1700000000000L, message.timestamp.getTime());
        // toJsonObject also accepts raw JSON text, not only model objects.
        assertNotNull(LPJsonUtils.toJsonObject("{\"a\":1}").get("a"));
    }
}
