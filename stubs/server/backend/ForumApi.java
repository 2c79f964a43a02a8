/*
 * Stand-in backend, the circle (life_circle): posts (type 1 video, 2 pictures, 3 article) listed
 * newest first with a keyword, a post's detail, posting, deleting one's own, likes, collects,
 * follows, comments and their likes, and rewards that move points (the points area's, point.json)
 * from the caller to the author. Data in forum.json; 1 means yes and 2 no in the is_* marks, and
 * is_follow 3 marks the caller's own post.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ForumApi {
    public static void register(Backend b) {
        b.route("GET", "api/app/life_circle", r -> {
            String key = r.get("keyword");
            JsonArray all = new JsonArray();
            JsonArray posts = b.array("forum", "posts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (key != null && !key.isEmpty() && !(p.get("title").getAsString() + p.get("content").getAsString()).contains(key)) continue;
                all.add(item(b, p, b.user(r)));
            }
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(all, r.getInt("page", 1), r.getInt("limit", 10)));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/life_circle/user/life_circle", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray all = new JsonArray();
            JsonArray posts = b.array("forum", "posts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i).getAsJsonObject();
                if (p.get("user_id").getAsInt() == id(user)) all.add(item(b, p, user));
            }
            return Backend.ok(Backend.page(all, r.getInt("page", 1), r.getInt("limit", 10)));
        });
        b.route("GET", "api/app/life_circle/user/user_collection", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray all = new JsonArray();
            for (JsonElement c : b.array("forum", "collections")) {
                JsonObject o = c.getAsJsonObject();
                JsonObject p = post(b, o.get("life_id").getAsInt());
                if (o.get("user_id").getAsInt() == id(user) && p != null) all.add(item(b, p, user));
            }
            return Backend.ok(Backend.page(all, r.getInt("page", 1), r.getInt("limit", 10)));
        });
        b.route("GET", "api/app/life_circle/{id}", r -> {
            JsonObject p = post(b, r.getInt("id", 0));
            if (p == null) return Backend.fail(404, "动态不存在");
            p.addProperty("watch_number", p.get("watch_number").getAsInt() + 1);
            return Backend.ok(item(b, p, b.user(r)));
        });
        b.route("DELETE", "api/app/life_circle/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject p = post(b, r.getInt("id", 0));
            if (p == null) return Backend.fail(404, "动态不存在");
            if (p.get("user_id").getAsInt() != id(user)) return Backend.fail(403, "只能删除自己的动态");
            b.array("forum", "posts").remove(p);
            return Backend.result(200, "删除成功", null);
        });
        b.route("POST", "api/app/life_circle", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int type = r.getInt("type", 0);
            String content = orEmpty(r.get("content")), title = orEmpty(r.get("title")), video = orEmpty(r.get("video_path"));
            if (type < 1 || type > 3) return Backend.fail(400, "类型不正确");
            if (type == 1 && video.isEmpty()) return Backend.fail(400, "请上传视频");
            if (type == 3 && title.isEmpty()) return Backend.fail(400, "请输入标题");
            if (content.isEmpty() && orEmpty(r.get("image_path")).isEmpty() && video.isEmpty()) return Backend.fail(400, "内容不能为空");
            JsonArray posts = b.array("forum", "posts");
            JsonObject p = new JsonObject();
            p.addProperty("id", next(posts));
            p.addProperty("user_id", id(user));
            p.addProperty("type", type);
            p.addProperty("is_anonymity", r.getInt("is_anonymity", 2));
            p.addProperty("title", title);
            p.addProperty("content", content);
            JsonArray images = new JsonArray();
            for (String s : orEmpty(r.get("image_path")).split(",")) if (!s.isEmpty()) images.add(s);
            p.add("image_path", images);
            p.addProperty("article_image", type == 3 && images.size() > 0 ? images.get(0).getAsString() : "");
            p.addProperty("video_path", video);
            p.addProperty("video_image", orEmpty(r.get("video_image")));
            p.addProperty("created_at", now());
            p.addProperty("watch_number", 0);
            posts.add(p);
            return Backend.result(200, "发布成功", null);
        });
        b.route("GET", "api/app/life_circle/fabulous/{id}", r -> toggle(b, r, "fabulous", "life_id"));
        b.route("GET", "api/app/life_circle/collection/{id}", r -> toggle(b, r, "collections", "life_id"));
        b.route("GET", "api/app/life_circle/follow/{id}", r -> {
            JsonObject user = b.user(r);
            if (user != null && r.getInt("id", 0) == id(user)) return Backend.fail(400, "不能关注自己");
            return toggle(b, r, "follows", "follow_id");
        });
        b.route("GET", "api/app/life_circle/comment_fabulous/{id}", r -> toggle(b, r, "comment_fabulous", "comment_id"));
        b.route("GET", "api/app/life_circle/comment/{id}", r -> {
            int life = r.getInt("id", 0);
            JsonObject user = b.user(r);
            JsonArray all = new JsonArray();
            for (JsonElement e : b.array("forum", "comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("life_id").getAsInt() != life) continue;
                JsonObject o = new JsonObject();
                int author = c.get("user_id").getAsInt();
                o.addProperty("id", c.get("id").getAsInt());
                o.addProperty("user_id", author);
                o.addProperty("name", name(b, author));
                o.addProperty("avatar", "");
                o.addProperty("created_at", c.get("created_at").getAsString());
                o.addProperty("comment", c.get("content").getAsString());
                o.addProperty("parent_name", c.get("parent_id").getAsInt() == 0 ? "" : name(b, c.get("parent_id").getAsInt()));
                o.addProperty("fabulous_number", count(b, "comment_fabulous", "comment_id", c.get("id").getAsInt()));
                o.addProperty("user_is_comment", user != null && has(b, "comment_fabulous", "comment_id", id(user), c.get("id").getAsInt()) ? 1 : 2);
                o.addProperty("is_follow", follow(b, user, author));
                all.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(all, r.getInt("page", 1), r.getInt("limit", 10)));
            return Backend.ok(d);
        });
        b.route("POST", "api/app/life_circle/comment", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int life = r.getInt("life_id", 0);
            if (post(b, life) == null) return Backend.fail(404, "动态不存在");
            String content = orEmpty(r.get("content")).trim();
            if (content.isEmpty()) return Backend.fail(400, "评论内容不能为空");
            JsonArray all = b.array("forum", "comments");
            JsonObject c = new JsonObject();
            c.addProperty("id", next(all));
            c.addProperty("life_id", life);
            c.addProperty("user_id", id(user));
            c.addProperty("parent_id", r.getInt("parent_id", 0));
            c.addProperty("comment_id", r.getInt("comment_id", 0));
            c.addProperty("content", content);
            c.addProperty("created_at", now());
            all.add(c);
            return Backend.result(200, "评论成功", null);
        });
        b.route("POST", "api/app/life_circle/reward", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject p = post(b, r.getInt("life_id", 0));
            if (p == null) return Backend.fail(404, "动态不存在");
            int points = r.getInt("integral", 0);
            if (points <= 0) return Backend.fail(400, "请选择打赏积分");
            JsonObject author = account(b, p.get("user_id").getAsInt());
            if (author == null) return Backend.fail(404, "用户不存在");
            if (id(author) == id(user)) return Backend.fail(400, "不能打赏自己");
            synchronized (PointApi.class) {
                if (PointApi.points(b, user) < points) return Backend.fail(400, "积分不足");
                PointApi.change(b, user, -points, "打赏动态");
                PointApi.change(b, author, points, "动态获得打赏");
            }
            return Backend.result(200, "打赏成功", null);
        });
    }

    /** A post as the list and the detail read it, with the caller's marks. */
    static JsonObject item(Backend b, JsonObject p, JsonObject user) {
        JsonObject o = p.deepCopy();
        int pid = p.get("id").getAsInt(), author = p.get("user_id").getAsInt();
        boolean anonymous = p.get("is_anonymity").getAsInt() == 1;
        o.addProperty("name", anonymous ? "匿名用户" : name(b, author));
        o.addProperty("avatar", "");
        o.addProperty("is_fabulous", user != null && has(b, "fabulous", "life_id", id(user), pid) ? 1 : 2);
        o.addProperty("fabulous_number", count(b, "fabulous", "life_id", pid));
        o.addProperty("is_collection", user != null && has(b, "collections", "life_id", id(user), pid) ? 1 : 2);
        o.addProperty("collection_number", count(b, "collections", "life_id", pid));
        o.addProperty("is_follow", follow(b, user, author));
        JsonArray comments = new JsonArray();
        for (JsonElement e : b.array("forum", "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("life_id").getAsInt() != pid || comments.size() == 2) continue;
            JsonObject d = new JsonObject();
            d.addProperty("name", name(b, c.get("user_id").getAsInt()));
            d.addProperty("parent_name", c.get("parent_id").getAsInt() == 0 ? "" : name(b, c.get("parent_id").getAsInt()));
            d.addProperty("comment", c.get("content").getAsString());
            comments.add(d);
        }
        o.add("comment_data", comments);
        return o;
    }

    static int follow(Backend b, JsonObject user, int author) {
        if (user == null) return 2;
        if (id(user) == author) return 3;
        return has(b, "follows", "follow_id", id(user), author) ? 1 : 2;
    }

    /** Adds or removes the caller's mark on the item of the path: 1 when it is set after the call, 2 when removed. */
    static JsonObject toggle(Backend b, Backend.Request r, String list, String key) {
        JsonObject user = b.user(r);
        if (user == null) return Backend.fail(401, "请先登录");
        int target = r.getInt("id", 0);
        JsonArray all = b.array("forum", list);
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == id(user) && o.get(key).getAsInt() == target) {
                all.remove(e);
                return Backend.ok(2);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id(user));
        o.addProperty(key, target);
        all.add(o);
        return Backend.ok(1);
    }

    static boolean has(Backend b, String list, String key, int user, int target) {
        for (JsonElement e : b.array("forum", list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user && o.get(key).getAsInt() == target) return true;
        }
        return false;
    }

    static int count(Backend b, String list, String key, int target) {
        int n = 0;
        for (JsonElement e : b.array("forum", list)) if (e.getAsJsonObject().get(key).getAsInt() == target) n++;
        return n;
    }

    static JsonObject post(Backend b, int id) {
        for (JsonElement e : b.array("forum", "posts")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static JsonObject account(Backend b, int id) {
        for (JsonElement e : b.array("users", "users")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static String name(Backend b, int id) {
        JsonObject u = account(b, id);
        return u == null ? "" : u.get("name").getAsString();
    }

    static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    static int next(JsonArray all) {
        int max = 0;
        for (JsonElement e : all) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16);
    }
}
