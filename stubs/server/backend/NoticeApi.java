/*
 * Stand-in backend, messages: the caller's messages by tab (type 2 course messages, type 1 all the
 * others: system, task, review, circle), newest first, and the read mark. The unread count of
 * StartApi counts the same messages (notice.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NoticeApi {
    static final int READ = 1;
    static final int UNREAD = 2;

    public static void register(Backend b) {
        b.route("GET", "api/app/message", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int tab = r.getInt("type", 1);
            JsonArray out = new JsonArray();
            JsonArray mine = mine(b, user);
            for (int i = mine.size() - 1; i >= 0; i--) {
                int type = mine.get(i).getAsJsonObject().get("type").getAsInt();
                if ((tab == 2) == (type == 2)) out.add(mine.get(i));
            }
            return Backend.ok(Backend.page(out, r.getInt("page", 1), r.getInt("limit", 10)));
        });
        b.route("POST", "api/app/signread", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            for (JsonElement m : mine(b, user)) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("user_message_id").getAsInt() == r.getInt("user_message_id", 0)) {
                    o.addProperty("is_read", READ);
                    return Backend.ok(null);
                }
            }
            return Backend.fail(404, "消息不存在");
        });
    }

    /** The messages of one user, oldest first. */
    static JsonArray mine(Backend b, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement m : b.array("notice", "messages")) {
            if (m.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) out.add(m);
        }
        return out;
    }
}
