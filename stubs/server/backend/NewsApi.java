/*
 * Stand-in backend, news area: types per company, the articles of a type (home.json "news", which
 * the home pages show too), an article with the caller's collect mark, its comments, adding a
 * comment and collecting. Types, comments and collects live in news.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NewsApi {
    public static void register(Backend b) {
        b.route("POST", "api/app/informationType", r -> {
            int company = r.getInt("company_id", 0);
            JsonArray out = new JsonArray();
            for (JsonElement t : b.array("news", "types")) {
                if (t.getAsJsonObject().get("company_id").getAsInt() == company) out.add(t);
            }
            return Backend.ok(out);
        });
        b.route("POST", "api/app/informationlist", r -> {
            int company = r.getInt("company_id", 0), type = r.getInt("classify_id", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("home", "news")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("company_id").getAsInt() != company) continue;
                if (type != 0 && (!n.has("classify_id") || n.get("classify_id").getAsInt() != type)) continue;
                JsonObject o = n.deepCopy();
                o.addProperty("comment_num", comments(b, n.get("id").getAsInt()).size());
                out.add(o);
            }
            return Backend.ok(Backend.page(out, r.getInt("page", 1), r.getInt("limit", 10)));
        });
        b.route("POST", "api/app/informationInfo", r -> {
            JsonObject n = article(b, r.getInt("information_id", 0));
            if (n == null) return Backend.fail(404, "资讯不存在");
            n.addProperty("click_rate", n.get("click_rate").getAsInt() + 1);
            JsonObject o = n.deepCopy();
            o.addProperty("updated_at", n.get("created_at").getAsString());
            JsonObject user = b.user(r);
            o.addProperty("is_collect", user != null && collected(b, user, n.get("id").getAsInt()) != null ? 1 : 0);
            return Backend.ok(o);
        });
        b.route("POST", "api/app/zxcommentlist", r -> {
            JsonArray all = comments(b, r.getInt("information_id", 0));
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(all, r.getInt("page", 1), 10));
            return Backend.ok(d);
        });
        b.route("POST", "api/app/addcomment", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int id = r.getInt("information_id", 0);
            if (article(b, id) == null) return Backend.fail(404, "资讯不存在");
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) return Backend.fail(400, "评论内容不能为空");
            JsonArray all = b.array("news", "comments");
            JsonObject c = new JsonObject();
            c.addProperty("id", all.size() + 1);
            c.addProperty("information_id", id);
            c.addProperty("user_id", user.get("id").getAsInt());
            c.addProperty("user_name", user.get("name").getAsString());
            c.addProperty("avatar", user.get("avatar").getAsString());
            c.addProperty("content", content.trim());
            c.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            all.add(c);
            return Backend.result(200, "评论成功", null);
        });
        // collect (information_id, type 1 collect / 2 uncollect) and, on the same path, a comment's like (id, option_type)
        b.route("POST", "api/app/collect", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            if (r.get("information_id") == null) return Backend.ok(true);
            int id = r.getInt("information_id", 0);
            if (article(b, id) == null) return Backend.fail(404, "资讯不存在");
            JsonElement had = collected(b, user, id);
            JsonArray all = b.array("news", "collects");
            if (r.getInt("type", 1) == 1) {
                if (had == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("user_id", user.get("id").getAsInt());
                    c.addProperty("information_id", id);
                    all.add(c);
                }
                return Backend.ok(true);
            }
            if (had != null) all.remove(had);
            return Backend.ok(false);
        });
    }

    static JsonObject article(Backend b, int id) {
        for (JsonElement e : b.array("home", "news")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The comments of an article, newest first. */
    static JsonArray comments(Backend b, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.array("news", "comments")) {
            if (e.getAsJsonObject().get("information_id").getAsInt() == id) out.add(e);
        }
        JsonArray rev = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) rev.add(out.get(i));
        return rev;
    }

    static JsonElement collected(Backend b, JsonObject user, int id) {
        for (JsonElement e : b.array("news", "collects")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsInt() == user.get("id").getAsInt() && c.get("information_id").getAsInt() == id) return e;
        }
        return null;
    }
}
