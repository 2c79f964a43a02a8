/*
 * Stand-in backend, start area: the splash page's start picture and the unread-message badge.
 */
package backend;

import com.google.gson.JsonObject;

public class StartApi {
    public static void register(Backend b) {
        b.route("GET", "files/{name}", r -> b.file(r.get("name")));
        b.route("GET", "api/app/home/startPage", r -> Backend.ok(b.data("start").get("startPage")));
        b.route("GET", "api/app/user_message_count", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("user_message_count", unread(b, r));
            return coded(d);
        });
        b.route("GET", "api/app/message/getMessage/getNewMessage", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("is_new", unread(b, r) > 0 ? 1 : 0);
            return coded(d);
        });
    }

    /** The unread messages of the caller (notice.json, as the message list shows them; none for a caller who has not logged in). */
    static int unread(Backend b, Backend.Request r) {
        JsonObject user = b.user(r);
        if (user == null) return 0;
        int n = 0;
        for (var m : NoticeApi.mine(b, user)) {
            if (m.getAsJsonObject().get("is_read").getAsInt() == NoticeApi.UNREAD) n++;
        }
        return n;
    }

    /** These two answers carry "code" in place of "status", as NoticeMessageCount and MainPresenter read them. */
    static JsonObject coded(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", data);
        return o;
    }
}
