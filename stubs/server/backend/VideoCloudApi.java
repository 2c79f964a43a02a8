/*
 * Stand-in for the video cloud (play info, play URLs, recorded-class signal packages, the files to
 * download), which can't be had here. It sits beside the backend stand-in, reached through the video
 * SDK's custom-domain setting (res/values/player.xml). Videos and recorded classes are seeded from
 * stubs/server/data/videocloud.json; each answers only to its own token (5101 otherwise). The media
 * it serves are made here: silent WAV files as long as the video, one per definition. The SDK reads
 * play URLs from "enc_url"; this stand-in keeps the plainest encoding: enc_url is the URL itself.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class VideoCloudApi {
    private static final String BASE = "http://127.0.0.1:" + Backend.PORT;

    public static void register(Backend b) {
        b.route("POST", "vod/video/getPlayUrl", r -> {
            JsonObject video = find(b, "videos", "id", r.get("vid"));
            if (video == null) return answer(5102, "视频不存在", null);
            if (!video.get("token").getAsString().equals(r.get("token"))) return answer(5101, "token 无效", null);
            return answer(0, "", item(video));
        });
        b.route("POST", "appapi/playback/getPlayInfo", r -> {
            JsonObject room = find(b, "rooms", "id", r.get("class_id"));
            if (room == null) return answer(5102, "回放不存在", null);
            if (!room.get("token").getAsString().equals(r.get("token"))) return answer(5101, "token 无效", null);
            JsonObject video = find(b, "videos", "id", room.get("video_id").getAsString());
            JsonObject data = item(video);
            data.addProperty("record_type", room.get("record_type").getAsInt());
            byte[] signal = signal(room);
            JsonObject pkg = new JsonObject();
            pkg.addProperty("package_url", BASE + "/vc/signal/" + room.get("id").getAsString());
            pkg.addProperty("package_size", signal.length);
            data.add("package_signal", pkg);
            JsonObject all = new JsonObject();
            all.addProperty("url", BASE + "/vc/signal/" + room.get("id").getAsString());
            JsonObject signals = new JsonObject();
            signals.add("all", all);
            data.add("signal", signals);
            return answer(0, "", data);
        });
        b.route("POST", "appapi/playback/getExpressionInfo", r -> {
            JsonObject data = new JsonObject();
            data.add("expression", new JsonArray());
            return answer(0, "", data);
        });
        b.route("GET", "vc/media/{id}/{definition}", r -> {
            JsonObject video = find(b, "videos", "id", r.get("id"));
            return video == null ? null : wav(video.get("duration").getAsInt());
        });
        b.route("GET", "vc/signal/{id}", r -> {
            JsonObject room = find(b, "rooms", "id", r.get("id"));
            return room == null ? null : signal(room);
        });
    }

    /** The play token of a video, for the areas that hand tokens to the app. */
    public static String token(Backend b, long videoId) {
        JsonObject video = find(b, "videos", "id", String.valueOf(videoId));
        return video == null ? null : video.get("token").getAsString();
    }

    private static JsonObject item(JsonObject video) {
        String id = video.get("id").getAsString();
        int duration = video.get("duration").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("video_id", video.get("id").getAsLong());
        data.addProperty("duration", duration);
        data.addProperty("guid", "guid-" + id);
        JsonObject info = new JsonObject();
        info.addProperty("partner_id", 1);
        info.addProperty("title", video.get("title").getAsString());
        data.add("video_info", info);
        JsonObject play = new JsonObject();
        for (JsonElement d : video.getAsJsonArray("definitions")) {
            String definition = d.getAsString();
            String url = BASE + "/vc/media/" + id + "/" + definition + ".wav";
            JsonObject cdn = new JsonObject();
            cdn.addProperty("url", url);
            cdn.addProperty("enc_url", url);
            cdn.addProperty("cdn", "local");
            cdn.addProperty("size", wavSize(duration));
            cdn.addProperty("duration", duration);
            cdn.addProperty("definition", definition);
            JsonArray cdns = new JsonArray();
            cdns.add(cdn);
            JsonObject playItem = new JsonObject();
            playItem.addProperty("size", wavSize(duration));
            playItem.addProperty("definition", definition);
            playItem.add("cdn_list", cdns);
            play.add(definition, playItem);
            if (definition.equals("audio")) {
                data.addProperty("audio_url", url);
                data.addProperty("audio_size", wavSize(duration));
            }
        }
        data.add("play_info", play);
        return data;
    }

    private static JsonObject answer(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject find(Backend b, String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : b.array("videocloud", list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The signal file of a recorded class: its room messages (documents, page changes, chat,
     * notices, ...) as a JSON array, each with its offset_timestamp in seconds from the start.
     */
    private static byte[] signal(JsonObject room) {
        JsonArray signals = room.has("signals") ? room.getAsJsonArray("signals") : new JsonArray();
        return signals.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static final int RATE = 8000;

    private static long wavSize(int seconds) {
        return 44L + (long) RATE * seconds;
    }

    /** A silent 8 kHz, 8-bit mono WAV file of that many seconds. */
    private static byte[] wav(int seconds) {
        int data = RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + data);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + data, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        le(out, RATE, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, data, 4);
        for (int i = 0; i < data; i++) out.write(128);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }
}
