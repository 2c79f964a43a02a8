/*
 * Stand-in backend, favorites: what the caller collected, in four kinds. News collects come from
 * news.json and circle collects from forum.json (ForumApi serves that list); course and talk
 * collects are kept in favorites.json and shown from home.json's courses and talks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FavoriteApi {
    public static void register(Backend b) {
        b.route("GET", "api/app/information/myCollect", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.array("news", "collects")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject n = NewsApi.article(b, c.get("information_id").getAsInt());
                if (c.get("user_id").getAsInt() != ForumApi.id(user) || n == null) continue;
                JsonObject o = n.deepCopy();
                o.addProperty("comment_num", NewsApi.comments(b, n.get("id").getAsInt()).size());
                list.add(o);
            }
            return Backend.ok(page(list));
        });
        b.route("GET", "api/app/course/myCollect", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.array("favorites", "courses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("user_id").getAsInt() != ForumApi.id(user)) continue;
                for (JsonElement k : b.array("home", "courses")) {
                    JsonObject course = k.getAsJsonObject();
                    if (course.get("id").getAsInt() != c.get("course_id").getAsInt()) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", course.get("id").getAsInt());
                    o.addProperty("title", course.get("title").getAsString());
                    o.addProperty("cover", course.get("image").getAsString());
                    o.addProperty("price", course.get("price").getAsInt());
                    o.addProperty("page_view", course.get("page_view").getAsInt());
                    JsonArray teachers = new JsonArray();
                    JsonObject t = new JsonObject();
                    t.addProperty("name", course.get("teacher_name").getAsString());
                    teachers.add(t);
                    o.add("teacher", teachers);
                    list.add(o);
                }
            }
            return Backend.ok(page(list));
        });
        b.route("GET", "api/app/bigshotsay/collection_list", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.array("favorites", "bigshots")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("user_id").getAsInt() != ForumApi.id(user)) continue;
                for (JsonElement k : b.array("home", "talks")) {
                    JsonObject talk = k.getAsJsonObject();
                    if (!talk.get("id").getAsString().equals(c.get("id").getAsString())) continue;
                    JsonObject o = talk.deepCopy();
                    o.addProperty("author", talk.has("author") ? talk.get("author").getAsString() : "");
                    o.addProperty("video_id", talk.has("video_id") ? talk.get("video_id").getAsString() : "");
                    list.add(o);
                }
            }
            return Backend.ok(page(list));
        });
    }

    static JsonObject page(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }
}
