/*
 * Stand-in for the live-class servers (servers that command media servers; none here): the enter-room
 * web API (appapi/room/quickenter, appapi/room/enter) beside the backend stand-in, reached through the
 * live core's custom environment setting (res/values/live.xml), and one WebSocket server on 127.0.0.1
 * (SignalServer's socket handling) that plays the master server (server_info_req), the room server
 * (path /room: login_req with the room token, the document list, page changes relayed to the room,
 * the active users: those whose media is on, the teacher's closing of a survey, room-wide mutes
 * relayed to the room)
 * and the chat server (path /chat: login_req with the room's messages so far, messages relayed to the
 * room). Rooms are seeded from stubs/server/data/live.json; a room code is the student code the course
 * area hands out ("stu-<user id>-<room id>"), naming a user of users.json and a room here, or a room's
 * teacher code, which enters its teacher. The master server gives each entrant an id ending in 0 (the
 * last digit numbers a user's further streams). A room with a webrtc_type is a WebRTC room: its room
 * info, partner config (codec) and master login (the SFU's address, a room token for the entrant) send
 * the live core to the SFU signalling stand-in (SignalServer.secure, on the live_webrtc_signal_server
 * setting of res/values/live.xml), through which its teacher's camera goes out.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveApi extends SignalServer {
    private static LiveApi running;
    private final Backend b;
    /** Room tokens handed out by the enter-room API, with the room each is for. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, List<OutputStream>> roomClients = new ConcurrentHashMap<>();
    private final Map<Long, List<OutputStream>> chatClients = new ConcurrentHashMap<>();
    private final Map<Long, JsonArray> messages = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> pages = new ConcurrentHashMap<>();
    /** The users whose media is on, by room and user id, as user_active_res lists them (the user with video_on and audio_on). */
    private final Map<Long, Map<String, JsonObject>> active = new ConcurrentHashMap<>();
    /** The SFU signalling server of the WebRTC rooms, at the setting's address (host:port). */
    private final String signalAddress;
    private final SignalServer sfu;

    private LiveApi(Backend b) throws IOException {
        this.b = b;
        Matcher m = Pattern.compile("name=\"live_webrtc_signal_server\"[^>]*>([^<:]+):(\\d+)<")
                .matcher(Files.readString(Backend.root().resolve("src/main/res/values/live.xml")));
        if (!m.find()) throw new IllegalStateException("live_webrtc_signal_server has no port");
        signalAddress = m.group(1) + ":" + m.group(2);
        sfu = SignalServer.secure(Integer.parseInt(m.group(2)));
    }

    public static void register(Backend b) throws IOException {
        running = new LiveApi(b);
        b.route("POST", "appapi/room/quickenter", r -> running.enter(r.get("code"), r.get("user_name"), r.get("user_avatar")));
        // the live core's telemetry (hubble's video info and heartbeat): taken and dropped
        b.route("GET", "video/info", r -> answer(0, "", null));
        b.route("GET", "heart", r -> answer(0, "", null));
        // a document's pages (url_prefix + "_" + page + ".png"): the stand-in shows one plain picture for each
        b.route("GET", "live/page/{file}", r -> b.file("loading.png"));
        b.route("POST", "appapi/room/enter", r -> running.enter("stu-" + r.get("user_number") + "-" + r.get("room_id"),
                r.get("user_name"), r.get("user_avatar")));
    }

    /** The running stand-in (started with the backend stand-in). */
    public static LiveApi live() {
        return running;
    }

    /** The SFU signalling stand-in of the WebRTC rooms. */
    public SignalServer sfu() {
        return sfu;
    }

    /** The room's id of a user number. */
    private static String id(String number) {
        return String.valueOf(Long.parseLong(number) * 10);
    }

    /** The room's teacher turns a page of its document: every room member hears page_change. */
    public void changePage(long roomId, String docId, int page) throws IOException {
        changePage(roomId, id(room(roomId).get("teacher_number").getAsString()), docId, page);
    }

    /** The room's teacher closes its survey: every room member hears survey_close_receive. */
    public void closeSurvey(long roomId) throws IOException {
        JsonObject close = new JsonObject();
        close.addProperty("message_type", "survey_close_receive");
        close.addProperty("class_id", String.valueOf(roomId));
        for (OutputStream c : roomClients.getOrDefault(roomId, List.of())) send(c, close);
    }

    /** The WebRTC room's teacher opens camera and mic: the stream goes out through the SFU, and every room member hears media_publish. */
    public void openTeacherMedia(long roomId) throws IOException {
        JsonObject media = teacherMedia(roomId);
        JsonObject user = media.getAsJsonObject("user").deepCopy();
        user.add("video_on", media.get("video_on"));
        user.add("audio_on", media.get("audio_on"));
        active.computeIfAbsent(roomId, k -> new ConcurrentHashMap<>()).put(user.get("id").getAsString(), user);
        sfu.publishing(media.get("user_id").getAsString(), new JsonObject());
        for (OutputStream c : roomClients.getOrDefault(roomId, List.of())) send(c, media);
    }

    private void changePage(long roomId, String userId, String docId, int page) throws IOException {
        JsonObject change = new JsonObject();
        change.addProperty("user_id", userId);
        change.addProperty("message_type", "page_change");
        change.addProperty("class_id", String.valueOf(roomId));
        change.addProperty("doc_id", docId);
        change.addProperty("page", page);
        change.addProperty("page_id", page);
        change.addProperty("step", 0);
        pages.put(roomId, change);
        for (OutputStream c : roomClients.getOrDefault(roomId, List.of())) send(c, change);
    }

    private JsonObject enter(String code, String name, String avatar) {
        Matcher m = Pattern.compile("stu-(\\d+)-(\\d+)").matcher(code == null ? "" : code);
        JsonObject room = m.matches() ? room(Long.parseLong(m.group(2))) : null;
        JsonObject user = m.matches() ? PointApi.byId(b.array("users", "users"), "id", Integer.parseInt(m.group(1))) : null;
        String number = m.matches() ? m.group(1) : null;
        String known = user == null ? null : user.get("name").getAsString();
        for (JsonElement e : b.array("live", "rooms")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("teacher_code") && r.get("teacher_code").getAsString().equals(code)) {
                room = r;
                number = r.get("teacher_number").getAsString();
                known = r.get("teacher").getAsString();
            }
        }
        if (room == null || known == null) return answer(5001, "参加码无效", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, room.get("room_id").getAsLong());
        JsonObject classData = new JsonObject();
        classData.add("room_id", room.get("room_id"));
        classData.add("title", room.get("title"));
        classData.addProperty("type", 2);
        if (room.has("webrtc_type")) classData.add("webrtc_type", room.get("webrtc_type"));
        JsonObject userData = new JsonObject();
        userData.addProperty("user_name", name != null && !name.isEmpty() ? name : known);
        userData.addProperty("user_avatar", avatar == null ? "" : avatar);
        userData.addProperty("user_role", m.matches() ? 0 : 1);
        userData.addProperty("user_number", number);
        userData.addProperty("group_id", 0);
        JsonObject ms = new JsonObject();
        ms.addProperty("url", "ws://127.0.0.1:" + port());
        ms.addProperty("wss_ip", "127.0.0.1");
        ms.addProperty("wss_port", port());
        JsonObject partner = new JsonObject();
        partner.add("ms", ms);
        partner.addProperty("live_teacher_preferred_link_type", 0);
        partner.addProperty("live_student_preferred_link_type", 0);
        if (room.has("webrtc_type")) {
            partner.add("webrtc_codec", room.get("webrtc_codec"));
            // no stream-mixing server here: a WebRTC room's students take each stream from the SFU
            partner.addProperty("pure_webrtc_large_class", 1);
        }
        JsonObject data = new JsonObject();
        data.add("class_data", classData);
        data.addProperty("partner_id", "xydx");
        data.addProperty("token", token);
        data.add("user_data", userData);
        data.add("feature_config", new JsonObject());
        data.add("partner_config", partner);
        return answer(0, "", data);
    }

    private JsonObject room(long id) {
        for (JsonElement e : b.array("live", "rooms")) {
            if (e.getAsJsonObject().get("room_id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The web API's answers: {"code":0,"msg":"","data":...}. */
    private static JsonObject answer(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    @Override
    protected void converse(String target, DataInputStream in, OutputStream out) throws Exception {
        long roomId = 0;
        String text;
        try {
            while ((text = readFrame(in, out)) != null) {
                JsonObject msg = new JsonParser().parse(text).getAsJsonObject();
                String type = msg.get("message_type").getAsString();
                if (msg.has("class_id")) roomId = msg.get("class_id").getAsLong();
                if (type.equals("server_info_req")) {
                    send(out, serverInfo(msg));
                } else if (target.startsWith("/room")) {
                    room(out, roomId, type, msg);
                } else if (target.startsWith("/chat")) {
                    chat(out, roomId, type, msg);
                }
            }
        } finally {
            for (List<OutputStream> l : roomClients.values()) l.remove(out);
            for (List<OutputStream> l : chatClients.values()) l.remove(out);
        }
    }

    /** The master server: where this user's room and chat servers are. */
    private JsonObject serverInfo(JsonObject req) {
        JsonObject info = new JsonObject();
        String id = id(req.get("teacher_number").getAsString());
        info.addProperty("message_type", "server_info_res");
        info.addProperty("id", Long.parseLong(id));
        if (room(req.get("class_id").getAsLong()).has("webrtc_type")) {
            info.addProperty("webrtc_signal_uri", signalAddress);
            JsonObject webrtc = new JsonObject();
            webrtc.addProperty("token", sfu.issueToken(id));
            info.add("webrtc_info", webrtc);
        }
        info.add("room_server", address("/room"));
        info.add("chat_server", address("/chat"));
        info.add("proxy_room_server_list", new JsonArray());
        info.add("proxy_chat_server_list", new JsonArray());
        return info;
    }

    private JsonObject address(String path) {
        JsonObject a = new JsonObject();
        a.addProperty("ip", "127.0.0.1");
        a.addProperty("port", port());
        a.addProperty("url", "ws://127.0.0.1:" + port() + path);
        return a;
    }

    private void room(OutputStream out, long roomId, String type, JsonObject msg) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("class_id", String.valueOf(roomId));
        if (type.equals("login_req")) {
            Long tokenRoom = tokens.get(msg.get("token").getAsString());
            boolean ok = tokenRoom != null && tokenRoom == roomId;
            if (ok) roomClients.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>()).add(out);
            res.addProperty("message_type", "login_res");
            res.addProperty("code", ok ? 0 : 1);
            res.addProperty("started", true);
            res.addProperty("link_type", 0);
            res.addProperty("user_count", roomClients.getOrDefault(roomId, List.of()).size());
            send(out, res);
        } else if (type.equals("doc_all_req")) {
            JsonObject page = pages.get(roomId);
            res.addProperty("message_type", "doc_all_res");
            res.add("doc_list", docs(roomId));
            res.addProperty("doc_id", page == null ? "0" : page.get("doc_id").getAsString());
            res.addProperty("page", page == null ? 0 : page.get("page").getAsInt());
            res.addProperty("page_id", page == null ? 0 : page.get("page_id").getAsInt());
            res.addProperty("step", 0);
            send(out, res);
        } else if (type.equals("page_change_trigger")) {
            changePage(roomId, msg.get("user_id").getAsString(), msg.get("doc_id").getAsString(), msg.get("page").getAsInt());
        } else if (type.equals("message_send_forbid_all_trigger")) {
            JsonObject mute = msg.deepCopy();
            mute.addProperty("message_type", "message_send_forbid_all");
            for (OutputStream c : roomClients.getOrDefault(roomId, List.of())) send(c, mute);
        } else if (type.equals("user_active_req")) {
            JsonArray users = new JsonArray();
            for (JsonObject u : active.getOrDefault(roomId, Map.of()).values()) users.add(u);
            res.addProperty("message_type", "user_active_res");
            res.add("user_list", users);
            send(out, res);
        }
    }

    /** The teacher's media as the room server publishes it: camera and mic on. */
    private JsonObject teacherMedia(long roomId) {
        JsonObject room = room(roomId);
        JsonObject user = new JsonObject();
        user.addProperty("id", id(room.get("teacher_number").getAsString()));
        user.add("number", room.get("teacher_number"));
        user.addProperty("type", 1);
        user.add("name", room.get("teacher"));
        user.addProperty("avatar", "");
        JsonObject media = new JsonObject();
        media.addProperty("message_type", "media_publish");
        media.addProperty("class_id", String.valueOf(roomId));
        media.add("user_id", user.get("id"));
        media.add("user", user);
        media.addProperty("video_on", true);
        media.addProperty("audio_on", true);
        return media;
    }

    /** The room's documents: the whiteboard ("0") and those of live.json, their pages served by the backend stand-in. */
    private JsonArray docs(long roomId) {
        JsonArray list = new JsonArray();
        list.add(doc("0", "白板", ".doc", 1, "http://127.0.0.1:" + Backend.PORT + "/live/page/0"));
        for (JsonElement e : room(roomId).getAsJsonArray("docs")) {
            JsonObject d = e.getAsJsonObject();
            list.add(doc(d.get("id").getAsString(), d.get("name").getAsString(), d.get("ext").getAsString(),
                    d.get("pages").getAsInt(), "http://127.0.0.1:" + Backend.PORT + "/live/page/" + d.get("id").getAsString()));
        }
        return list;
    }

    private static JsonObject doc(String id, String name, String ext, int pages, String urlPrefix) {
        JsonObject info = new JsonObject();
        info.addProperty("url", urlPrefix + "_1.png");
        info.addProperty("url_prefix", urlPrefix);
        info.addProperty("total_pages", pages);
        info.addProperty("width", 800);
        info.addProperty("height", 600);
        info.addProperty("is_doc", !id.equals("0"));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("number", id);
        d.addProperty("name", name);
        d.addProperty("ext", ext);
        d.addProperty("page_id", 0);
        d.add("page_info", info);
        return d;
    }

    private void chat(OutputStream out, long roomId, String type, JsonObject msg) throws IOException {
        JsonArray history = messages.computeIfAbsent(roomId, k -> new JsonArray());
        if (type.equals("login_req")) {
            chatClients.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<>()).add(out);
            JsonObject res = new JsonObject();
            res.addProperty("message_type", "login_res");
            res.addProperty("class_id", String.valueOf(roomId));
            // newest first, as the chat view model reads it
            JsonArray list = new JsonArray();
            for (int i = history.size() - 1; i >= 0; i--) list.add(history.get(i));
            res.add("message_list", list);
            send(out, res);
        } else if (type.equals("message_send")) {
            JsonObject m = msg.deepCopy();
            m.addProperty("message_type", "message_receive");
            m.addProperty("id", String.valueOf(history.size() + 1));
            m.addProperty("time", System.currentTimeMillis() / 1000);
            history.add(m);
            for (OutputStream c : chatClients.getOrDefault(roomId, List.of())) send(c, m);
        }
    }
}
