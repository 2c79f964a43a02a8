/*
 * Stand-in backend, big-shot talks and watch records: the talks (data/bigshot.json) with their column,
 * a talk's detail (whether the caller collected it), its audio's play token (from the video-cloud
 * stand-in), collecting (toggles) and taking it out of the caller's collection; and the watch records
 * that the players report (api/app/setWatchChapter), kept per user.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BigShotApi {
    public static void register(Backend b) {
        b.route("GET", "api/app/bigshotsay/index", r -> {
            JsonObject d = new JsonObject();
            // The stored array goes out whole, with no paging.
            d.add("list", b.array("bigshot", "talks"));
            return Backend.ok(d);
        });
        // If the data has no column key, this is null, and ok(null) answers with no data field.
        b.route("GET", "api/app/bigshotsay/column", r -> Backend.ok(b.data("bigshot").get("column")));
        b.route("GET", "api/app/bigshotsay/detail/{id}", r -> {
            JsonObject talk = find(b, "id", r.get("id"));
            if (talk == null) return Backend.fail(404, "内容不存在");
            // Works on a copy so that the per-caller flag never lands in the stored talk.
            JsonObject d = talk.deepCopy();
            JsonObject user = b.user(r);
            // 0 for a guest, 1 when the caller has collected the talk, 2 when not.
            d.addProperty("is_user_big_shot_say", user == null ? 0 : collection(b, user, talk) != null ? 1 : 2);
            return Backend.ok(d);
        });
        // the audio service asks with the talk's video id
        b.route("GET", "api/app/bigshotsay/video_token/{id}", r -> {
            JsonObject talk = find(b, "video_id", r.get("id"));
            // A value matching some talk's video_id wins over an id match. With talks {id 3,
            // video_id 9} and {id 9, video_id 20}, asking for 9 gives the first talk.
            if (talk == null) talk = find(b, "id", r.get("id"));
            if (talk == null) return Backend.fail(404, "内容不存在");
            long videoId = talk.get("video_id").getAsLong();
            JsonObject d = new JsonObject();
            d.addProperty("video_id", videoId);
            d.addProperty("token", VideoCloudApi.token(b, videoId));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/bigshotsay/collection/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject talk = find(b, "id", r.get("id"));
            if (talk == null) return Backend.fail(404, "内容不存在");
            JsonObject mine = collection(b, user, talk);
            // A second call on the same talk undoes the first.
            if (mine != null) {
                b.array("bigshot", "collections").remove(mine);
                return Backend.result(200, "取消收藏", null);
            }
            JsonObject c = new JsonObject();
            c.add("user_id", user.get("id"));
            c.add("talk_id", talk.get("id"));
            b.array("bigshot", "collections").add(c);
            return Backend.result(200, "收藏成功", null);
        });
        b.route("GET", "api/app/bigshotsay/delete/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject talk = find(b, "id", r.get("id"));
            JsonObject mine = talk == null ? null : collection(b, user, talk);
            if (mine == null) return Backend.fail(404, "未收藏");
            b.array("bigshot", "collections").remove(mine);
            return Backend.result(200, "删除成功", null);
        });
        b.route("POST", "api/app/setWatchChapter", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            if (r.get("video_id") == null || r.get("video_id").isEmpty()) return Backend.fail(400, "缺少视频");
            JsonObject rec = new JsonObject();
            rec.add("user_id", user.get("id"));
            // Each field is stored as the string sent, and an absent one as JSON null.
            for (String k : new String[]{"video_id", "start_time", "end_time", "watch_time", "abort_time"}) {
                rec.addProperty(k, r.get(k));
            }
            // Repeats are not checked, so each report adds another record.
            b.array("bigshot", "records").add(rec);
            return Backend.ok(null);
        });
    }

    /**
     * Matches on the field's string form, so a stored number 7 matches the path text "7". The
     * first match is returned.
     */
    static JsonObject find(Backend b, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : b.array("bigshot", "talks")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject collection(Backend b, JsonObject user, JsonObject talk) {
        for (JsonElement e : b.array("bigshot", "collections")) {
            JsonObject c = e.getAsJsonObject();
            // Compared as ints, so a stored "5" and 5 count as the same id.
            if (c.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && c.get("talk_id").getAsInt() == talk.get("id").getAsInt()) return c;
        }
        return null;
    }
}
