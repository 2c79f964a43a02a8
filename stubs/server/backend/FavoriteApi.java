/*
 * Stand-in backend, favorites: what the caller collected, in four kinds, each read from the store
 * that collecting writes: news collects (news.json, NewsApi), circle collects (forum.json, ForumApi
 * serves that list), course collects (course.json "collects", CourseApi) and big-shot talk collects
 * (bigshot.json "collections", BigShotApi), ten a page.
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
            return Backend.ok(page(Backend.page(list, r.getInt("page", 1), 10)));
        });
        b.route("GET", "api/app/course/myCollect", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.array("course", "collects")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject course = CourseApi.course(b, c.get("course_id").getAsInt());
                if (c.get("user_id").getAsInt() != ForumApi.id(user) || course == null) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "cover", "price", "page_view"}) o.add(k, course.get(k));
                o.add("teacher", CourseApi.teachers(b, course));
                list.add(o);
            }
            return Backend.ok(page(Backend.page(list, r.getInt("page", 1), 10)));
        });
        b.route("GET", "api/app/bigshotsay/collection_list", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : b.array("bigshot", "collections")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject talk = BigShotApi.find(b, "id", c.get("talk_id").getAsString());
                if (c.get("user_id").getAsInt() != ForumApi.id(user) || talk == null) continue;
                JsonObject o = talk.deepCopy();
                o.addProperty("author", talk.has("author") ? talk.get("author").getAsString() : "");
                list.add(o);
            }
            return Backend.ok(page(Backend.page(list, r.getInt("page", 1), 10)));
        });
    }

    static JsonObject page(JsonArray list) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }
}
