/*
 * Stand-in backend, the app's own area: my learning (my courses, my offline trainings and the open ones
 * of the user's company, my tasks and exams, a task's detail), the offline class check-in by QR (the
 * attendance course of a code's id and the check-in, stored once) and the interest categories of
 * "guess you like" with the user's choice.
 * Data from stubs/server/data/xydx.json; my courses are the course area's courses joined or bought, with
 * their progress (course.json "joined"), and course ids are those of its courses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class XydxApi {
    private static final int LIMIT = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(Backend b) {
        b.route("GET", "api/app/user/course", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray mine = new JsonArray();
            // the courses joined or bought (the course area's), type 2 set for the post, 1 chosen by the user
            for (JsonElement e : b.array("course", "joined")) {
                JsonObject j = e.getAsJsonObject(), c = CourseApi.course(b, j.get("course_id").getAsInt());
                if (j.get("user_id").getAsInt() != id(user) || c == null) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "teacher_name"}) o.add(k, c.get(k));
                o.add("image", c.get("cover"));
                o.addProperty("type", j.has("type") ? j.get("type").getAsInt() : 1);
                o.addProperty("progress", j.has("progress") ? j.get("progress").getAsInt() : 0);
                mine.add(o);
            }
            return Backend.ok(list(Backend.page(mine, r.getInt("page", 1), LIMIT)));
        });
        b.route("GET", "api/app/course/myOfflineTraining", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.array("xydx", "trainings")) {
                JsonObject t = e.getAsJsonObject();
                // the ones the user joined, and those of the user's company still open to sign up for
                boolean open = t.get("company_id").getAsInt() == HomeApi.userCompany(b, r) && CourseApi.trainingState(user, t) == 0;
                if (!has(t.getAsJsonArray("users"), id(user)) && !open) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "start_date", "end_date"}) o.add(k, t.get(k));
                // 1 not started, 2 under way, 3 over
                int phase = phase(t);
                o.addProperty("status", phase == 0 ? 1 : phase == 1 ? 2 : 3);
                mine.add(o);
            }
            return Backend.ok(list(Backend.page(mine, r.getInt("page", 1), LIMIT)));
        });
        b.route("POST", "api/app/task/index", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            String type = r.get("type"), complete = r.get("is_complete");
            JsonArray mine = new JsonArray();
            for (JsonElement e : b.array("xydx", "tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!has(t.getAsJsonArray("users"), id(user))) continue;
                if (type != null && !type.isEmpty() && !type.equals(t.get("type").getAsString())) continue;
                JsonObject o = task(t, id(user));
                boolean done = o.get("progress").getAsInt() == 100;
                if ("1".equals(complete) && !done || "0".equals(complete) && done) continue;
                mine.add(o);
            }
            return Backend.ok(list(Backend.page(mine, r.getInt("page", 1), LIMIT)));
        });
        b.route("GET", "api/app/task/index/id={id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject t = find(b.array("xydx", "tasks"), r.getInt("id", 0));
            if (t == null || !has(t.getAsJsonArray("users"), id(user))) return Backend.fail(404, "任务不存在");
            JsonObject d = new JsonObject();
            d.add("info", task(t, id(user)));
            d.add("content", t.get("content"));
            JsonArray items = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject(), o = new JsonObject();
                for (String k : new String[]{"type", "title", "course_id"}) o.add(k, i.get(k));
                o.addProperty("is_complete", has(i.getAsJsonArray("done"), id(user)) ? 1 : 0);
                items.add(o);
            }
            d.add("list", items);
            return Backend.ok(d);
        });
        b.route("GET", "api/app/attendanceCourse/id={id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject list = new JsonObject();
            JsonObject a = find(b.array("xydx", "attendance"), r.getInt("id", 0));
            JsonObject t = a == null ? null : find(b.array("xydx", "trainings"), a.get("training_id").getAsInt());
            if (t == null) {
                list.addProperty("code", 201);
                list.addProperty("msg", "未找到该课程");
            } else if (!has(t.getAsJsonArray("users"), id(user))) {
                list.addProperty("code", 201);
                list.addProperty("msg", "您未报名该课程");
            } else {
                JsonObject ch = find(t.getAsJsonArray("chapters"), a.get("chapter_id").getAsInt());
                list.addProperty("code", 200);
                list.add("basis_id", t.get("id"));
                list.add("chapter_id", ch.get("id"));
                list.add("cover", t.get("cover"));
                list.add("basis_title", t.get("title"));
                list.add("chapter_title", ch.get("title"));
                list.add("start_date", ch.get("start_date"));
                list.add("teacher", t.get("teacher"));
                list.addProperty("is_sign", signed(b, id(user), t.get("id").getAsInt(), ch.get("id").getAsInt()) ? 1 : 0);
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Backend.ok(d);
        });
        b.route("GET", "api/app/attendance/basis_id={basis_id}/chapter_id={chapter_id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int basis = r.getInt("basis_id", 0), chapter = r.getInt("chapter_id", 0);
            JsonObject t = find(b.array("xydx", "trainings"), basis);
            if (t == null || find(t.getAsJsonArray("chapters"), chapter) == null) return Backend.fail(404, "未找到该课程");
            if (!has(t.getAsJsonArray("users"), id(user))) return Backend.fail(403, "您未报名该课程");
            synchronized (b) {
                if (signed(b, id(user), basis, chapter)) return Backend.fail(400, "您已签到，请勿重复签到");
                JsonObject s = new JsonObject();
                s.addProperty("user_id", id(user));
                s.addProperty("basis_id", basis);
                s.addProperty("chapter_id", chapter);
                s.addProperty("created_at", LocalDateTime.now().format(TIME));
                b.array("xydx", "signs").add(s);
            }
            return Backend.ok(new JsonObject());
        });
        b.route("GET", "api/app/home/classify", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray chosen = interests(b, user);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("xydx", "classify")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("is_selection", has(chosen, o.get("id").getAsInt()) ? 1 : 0);
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.route("POST", "api/app/home/create_classify", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray chosen = new JsonArray();
            String ids = r.get("id");
            for (String s : ids == null ? new String[0] : ids.split(",")) {
                if (s.trim().isEmpty()) continue;
                int id;
                try {
                    id = Integer.parseInt(s.trim());
                } catch (NumberFormatException e) {
                    return Backend.fail(400, "分类不存在");
                }
                if (find(b.array("xydx", "classify"), id) == null) return Backend.fail(400, "分类不存在");
                if (!has(chosen, id)) chosen.add(id);
            }
            b.data("xydx").getAsJsonObject("interests").add(String.valueOf(id(user)), chosen);
            return Backend.ok(new JsonArray());
        });
    }

    /** A task as the list shows it: progress is the percent of its items the user has done. */
    static JsonObject task(JsonObject t, int user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "start_date", "end_date"}) o.add(k, t.get(k));
        JsonArray items = t.getAsJsonArray("items");
        int done = 0;
        for (JsonElement i : items) if (has(i.getAsJsonObject().getAsJsonArray("done"), user)) done++;
        o.addProperty("progress", items.size() == 0 ? 0 : done * 100 / items.size());
        // 1 not started, 3 under way, 2 over
        int phase = phase(t);
        o.addProperty("task_status", phase == 0 ? 1 : phase == 1 ? 3 : 2);
        return o;
    }

    /** 0 before start_date, 1 between the dates, 2 after end_date. */
    static int phase(JsonObject t) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(t.get("start_date").getAsString(), TIME))) return 0;
        return now.isAfter(LocalDateTime.parse(t.get("end_date").getAsString(), TIME)) ? 2 : 1;
    }

    static boolean signed(Backend b, int user, int basis, int chapter) {
        for (JsonElement e : b.array("xydx", "signs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("user_id").getAsInt() == user && s.get("basis_id").getAsInt() == basis
                    && s.get("chapter_id").getAsInt() == chapter) return true;
        }
        return false;
    }

    static JsonArray interests(Backend b, JsonObject user) {
        JsonObject all = b.data("xydx").getAsJsonObject("interests");
        JsonElement mine = all.get(String.valueOf(id(user)));
        return mine == null ? new JsonArray() : mine.getAsJsonArray();
    }

    static JsonObject list(JsonArray items) {
        JsonObject d = new JsonObject();
        d.add("list", items);
        return d;
    }

    static JsonObject find(JsonArray all, int id) {
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean has(JsonArray ids, int id) {
        return ids.contains(new JsonPrimitive(id));
    }

    static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }
}
