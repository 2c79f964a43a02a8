/*
 * Stand-in backend, the teacher's live room (data/liveroom.json): fans and follows lists (each entry's
 * follow state seen from the caller) and following or unfollowing (a toggle); a teacher's course's play
 * token (live: the teacher's code, only for its own teacher; ended live: its playback; video and audio:
 * the video-cloud stand-in's token, asked as "teacher" only by its own teacher); deleting a course
 * (only one's own); the companies a course can be pushed to and the push (only one's own course, each
 * company once); the lecturer application.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LiveRoomApi {
    public static void register(Backend b) {
        // type 1: whom the teacher follows; otherwise: who follows the teacher
        b.route("GET", "api/app/myCourse/userLike", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int teacher = r.getInt("teacher_id", 0);
            boolean follows = r.getInt("type", 0) == 1;
            JsonArray all = new JsonArray();
            for (JsonElement e : b.array("liveroom", "follows")) {
                JsonObject f = e.getAsJsonObject();
                int other = follows ? f.get("user_id").getAsInt() == teacher ? f.get("teacher_id").getAsInt() : 0
                        : f.get("teacher_id").getAsInt() == teacher ? f.get("user_id").getAsInt() : 0;
                JsonObject u = byId(b.array("users", "users"), "id", other);
                if (u == null) continue;
                int me = user.get("id").getAsInt();
                JsonObject t = byId(b.array("liveroom", "teachers"), "user_id", other);
                JsonObject item = new JsonObject();
                item.addProperty("id", other);
                item.add("name", u.get("name"));
                item.add("avatar", u.get("avatar"));
                item.addProperty("teacher_info", t == null ? "" : t.get("teacher_info").getAsString());
                item.addProperty("status", other == me ? 0 : !follow(b, me, other) ? 1 : follow(b, other, me) ? 3 : 2);
                all.add(item);
            }
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(all, 1, r.getInt("limit", 10)));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/myCourse/actLike", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int me = user.get("id").getAsInt();
            int teacher = r.getInt("teacher_id", 0);
            if (byId(b.array("users", "users"), "id", teacher) == null) return Backend.fail(404, "用户不存在");
            if (teacher == me) return Backend.fail(400, "不能关注自己");
            JsonArray follows = b.array("liveroom", "follows");
            for (JsonElement e : follows) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("user_id").getAsInt() == me && f.get("teacher_id").getAsInt() == teacher) {
                    follows.remove(e);
                    return Backend.result(200, "已取消关注", null);
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", me);
            f.addProperty("teacher_id", teacher);
            follows.add(f);
            return Backend.result(200, "关注成功", null);
        });
        // the course page passes a live course's id, or the video id of a video or audio course
        b.route("GET", "api/app/course/getPlayToken", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int id = r.getInt("video_id", 0);
            JsonObject course = null;
            for (JsonElement e : b.array("liveroom", "courses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("course_type").getAsInt() == 1 ? c.get("id").getAsInt() == id : c.get("video_id").getAsInt() == id) {
                    course = c;
                }
            }
            if (course == null) return Backend.fail(404, "课程不存在");
            JsonObject t = new JsonObject();
            t.add("title", course.get("title"));
            int type = course.get("course_type").getAsInt();
            boolean own = course.get("teacher_id").getAsInt() == user.get("id").getAsInt();
            if (type != 1) {
                // as its teacher (the course area answers everyone else, by what they bought)
                if ("teacher".equals(r.get("type")) && !own) return Backend.fail(403, "只有主讲老师可以播放");
                t.addProperty("type", type);
                t.addProperty("video_id", course.get("video_id").getAsString());
                t.addProperty("token", VideoCloudApi.token(b, course.get("video_id").getAsLong()));
                return Backend.ok(t);
            }
            JsonObject room = byId(b.array("videocloud", "rooms"), "id", course.get("room_id").getAsInt());
            t.addProperty("video_id", course.get("room_id").getAsString());
            if (course.get("ended").getAsBoolean()) {
                t.addProperty("type", 4);
                t.addProperty("token", room == null ? "" : room.get("token").getAsString());
                return Backend.ok(t);
            }
            if (!"teacher".equals(r.get("type")) || !own) {
                return Backend.fail(403, "只有主讲老师可以进入直播");
            }
            t.addProperty("type", 1);
            t.add("name", user.get("name"));
            t.add("avatar", user.get("avatar"));
            t.add("teacher_code", course.get("teacher_code"));
            return Backend.ok(t);
        });
        b.route("DELETE", "api/app/myCourseBasis/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject course = byId(b.array("liveroom", "courses"), "id", r.getInt("id", 0));
            if (course == null) return Backend.fail(404, "课程不存在");
            if (course.get("teacher_id").getAsInt() != user.get("id").getAsInt()) return Backend.fail(403, "只能删除自己的课程");
            b.array("liveroom", "courses").remove(course);
            return Backend.result(200, "删除成功", null);
        });
        b.route("GET", "api/app/coursePush/company", r -> {
            JsonObject course = own(b, r);
            if (course == null) return Backend.fail(403, "只能推送自己的课程");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("liveroom", "companies")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("is_push", pushed(b, course, c.get("id").getAsInt()) ? 2 : 1);
                out.add(c);
            }
            return Backend.ok(out);
        });
        b.route("POST", "api/app/coursePush/doPush", r -> {
            JsonObject course = own(b, r);
            if (course == null) return Backend.fail(403, "只能推送自己的课程");
            String ids = r.get("ids") == null ? "" : r.get("ids").trim();
            if (ids.isEmpty()) return Backend.fail(400, "请选择推送的企业");
            JsonArray add = new JsonArray();
            for (String s : ids.split(",")) {
                JsonObject company;
                try {
                    company = byId(b.array("liveroom", "companies"), "id", Integer.parseInt(s.trim()));
                } catch (NumberFormatException e) {
                    company = null;
                }
                if (company == null) return Backend.fail(404, "企业不存在");
                if (pushed(b, course, company.get("id").getAsInt())) {
                    return Backend.fail(400, company.get("name").getAsString() + "已推送过该课程");
                }
                JsonObject p = new JsonObject();
                p.add("course_id", course.get("id"));
                p.add("company_id", company.get("id"));
                add.add(p);
            }
            b.array("liveroom", "pushes").addAll(add);
            return Backend.result(200, "推送成功", null);
        });
        b.route("POST", "api/app/teacher/examine", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            for (String k : new String[]{"name", "avatar", "teacher_info"}) {
                if (r.get(k) == null || r.get(k).trim().isEmpty()) {
                    return Backend.fail(400, "name".equals(k) ? "请填写姓名" : "avatar".equals(k) ? "请上传照片" : "请填写简介");
                }
            }
            JsonObject a = new JsonObject();
            a.add("user_id", user.get("id"));
            a.addProperty("name", r.get("name").trim());
            a.addProperty("avatar", r.get("avatar"));
            a.addProperty("teacher_info", r.get("teacher_info"));
            a.addProperty("status", 0);
            b.array("liveroom", "applications").add(a);
            return Backend.result(200, "提交成功，请等待审核", null);
        });
    }

    private static boolean follow(Backend b, int user, int teacher) {
        for (JsonElement e : b.array("liveroom", "follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsInt() == user && f.get("teacher_id").getAsInt() == teacher) return true;
        }
        return false;
    }

    /** The caller's own course named by course_id, or null. */
    private static JsonObject own(Backend b, Backend.Request r) {
        JsonObject user = b.user(r);
        JsonObject course = byId(b.array("liveroom", "courses"), "id", r.getInt("course_id", 0));
        return user == null || course == null || course.get("teacher_id").getAsInt() != user.get("id").getAsInt() ? null : course;
    }

    private static boolean pushed(Backend b, JsonObject course, int company) {
        for (JsonElement e : b.array("liveroom", "pushes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("course_id").getAsInt() == course.get("id").getAsInt() && p.get("company_id").getAsInt() == company) return true;
        }
        return false;
    }

    private static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == id) return o;
        }
        return null;
    }
}
