/*
 * Stand-in backend, course area (data/course.json): the course list's classes, sorts and screens; the
 * course list of a company (class, sort, screen, keyword, pages of 10); a course's detail with its
 * teachers, chapters (VOD, audio, live, playback), recommended courses and the caller's own review;
 * collecting (a toggle); joining a free course (kept with those bought, which my courses lists); a
 * password course that opens only with its password;
 * reviews listed (the caller's own comes with the detail) and posted (only by one who bought or joined
 * the course); a course's coupons, taken once each into the users' coupons (data/user.json); play tokens
 * of a chapter (from the video-cloud stand-in; a teacher's own course's are the live-room area's); share
 * info; offline trainings (the my-learning area's, data/xydx.json: the face-to-face list, a training's
 * detail, and signing up while places last and it hasn't ended). Prices in fen; a paid course may name
 * the points that pay part of it (integral) and the fen they stand for (d_price).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CourseApi {
    static final int LIMIT = 10;

    public static void register(Backend b) {
        b.route("GET", "api/app/course/classify", r -> {
            JsonObject list = new JsonObject();
            list.add("classify", b.array("course", "classify"));
            list.add("sort", b.array("course", "sort"));
            list.add("screen", b.array("course", "screen"));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Backend.ok(d);
        });
        b.route("GET", "api/app/course", r -> Backend.ok(Backend.page(list(b, r), r.getInt("page", 1), LIMIT)));
        b.route("GET", "api/app/course/faceList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("xydx", "trainings")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("company_id").getAsInt() != HomeApi.userCompany(b, r)) continue;
                JsonObject f = new JsonObject();
                f.addProperty("id", t.get("id").getAsString());
                f.add("title", t.get("title"));
                f.add("cover", t.get("cover"));
                f.add("teacher", t.get("teacher"));
                f.addProperty("price", 0);
                out.add(f);
            }
            return Backend.ok(out);
        });
        b.route("GET", "api/app/course/collect/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject c = course(b, r.getInt("id", 0));
            if (c == null) return Backend.fail(210, "课程不存在");
            JsonObject mark = mark(b, "collects", user, c);
            if (mark != null) {
                b.array("course", "collects").remove(mark);
                return Backend.result(200, "已取消收藏", false);
            }
            b.array("course", "collects").add(entry(user, c));
            return Backend.result(200, "收藏成功", true);
        });
        b.route("GET", "api/app/course/study/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject t = PointApi.byId(b.array("xydx", "trainings"), "id", r.getInt("id", 0));
            if (t != null) {
                synchronized (CourseApi.class) {
                    switch (trainingState(user, t)) {
                        case 1:
                            return Backend.fail(400, "已报名");
                        case 2:
                            return Backend.fail(400, "名额已满");
                        case 3:
                            return Backend.fail(400, "培训已结束");
                    }
                    t.getAsJsonArray("users").add(user.get("id"));
                }
                return Backend.result(200, "报名成功", null);
            }
            JsonObject c = course(b, r.getInt("id", 0));
            if (c == null) return Backend.fail(210, "课程不存在");
            synchronized (CourseApi.class) {
                if (mark(b, "joined", user, c) != null) return Backend.fail(400, "已加入学习");
                if (c.get("price").getAsInt() > 0 && !OrderApi.bought(b, user, c.get("id").getAsInt())) return Backend.fail(400, "请先购买该课程");
                if (locked(b, user, c)) return Backend.fail(400, "请先输入课程密码");
                b.array("course", "joined").add(entry(user, c));
            }
            return Backend.result(200, "加入成功", null);
        });
        b.route("POST", "api/app/course/free", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject c = course(b, r.getInt("course_id", 0));
            if (c == null) return Backend.fail(210, "课程不存在");
            if (c.get("price").getAsInt() > 0) return Backend.fail(400, "该课程不是免费课程");
            if (mark(b, "joined", user, c) == null) return Backend.fail(400, "请先加入学习");
            return Backend.ok(null);
        });
        b.route("POST", "api/app/course/checkPassword", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject c = course(b, r.getInt("course_id", 0));
            if (c == null) return Backend.fail(210, "课程不存在");
            if (!c.has("password") || !c.get("password").getAsString().equals(r.get("password"))) {
                return Backend.fail(201, "课程密码错误");
            }
            if (mark(b, "unlocked", user, c) == null) b.array("course", "unlocked").add(entry(user, c));
            return Backend.result(200, "密码正确", null);
        });
        b.route("GET", "api/app/course/comment/{id}", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> all = new ArrayList<>();
            JsonObject user = b.user(r);
            for (JsonElement e : b.array("course", "comments")) {
                JsonObject o = e.getAsJsonObject();
                // the caller's own review comes with the detail (user_comment), which the app shows first
                if (user != null && o.get("user_id").equals(user.get("id"))) continue;
                if (o.get("course_id").getAsInt() == r.getInt("id", 0)) all.add(o);
            }
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
            all.forEach(list::add);
            return Backend.ok(Backend.page(list, r.getInt("page", 1), LIMIT));
        });
        b.route("POST", "api/app/course/comment", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject c = course(b, r.getInt("course_id", 0));
            if (c == null) return Backend.fail(210, "课程不存在");
            if (!bought(b, user, c)) return Backend.fail(400, "购买或加入课程后才能评价");
            String content = r.get("content");
            int grade;
            try {
                grade = (int) Double.parseDouble(r.get("grade")); // the review dialog sends its rating as "4.0"
            } catch (RuntimeException e) {
                grade = 0;
            }
            if (content == null || content.trim().isEmpty()) return Backend.fail(400, "请输入评价内容");
            if (grade < 1 || grade > 5) return Backend.fail(400, "请选择评分");
            synchronized (CourseApi.class) {
                JsonArray comments = b.array("course", "comments");
                JsonObject o = new JsonObject();
                o.addProperty("id", comments.size() + 1);
                o.add("course_id", c.get("id"));
                o.add("user_id", user.get("id"));
                o.add("name", user.get("name"));
                o.add("avatar", user.get("avatar"));
                o.addProperty("content", content);
                o.addProperty("grade", grade);
                o.addProperty("created_at", LocalDate.now().toString());
                comments.add(o);
            }
            return Backend.result(200, "评价成功", null);
        });
        b.route("GET", "api/app/course/getPlayToken", r -> {
            // a teacher asking for a course of one's own live room: the live-room area's
            if ("teacher".equals(r.get("type"))) return null;
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            String vid = r.get("video_id");
            boolean found = false;
            for (JsonObject c : courses(b)) {
                for (JsonElement g : c.getAsJsonArray("chapter")) {
                    for (JsonElement e : g.getAsJsonObject().getAsJsonArray("child")) {
                        JsonObject ch = e.getAsJsonObject();
                        if (!ch.get("video_id").getAsString().equals(vid)) continue;
                        if (bought(b, user, c)) return Backend.ok(token(b, user, ch));
                        found = true;
                    }
                }
            }
            // a video of no course here may be a teacher's course (the live-room area)
            return found ? Backend.fail(400, "请先加入或购买课程") : null;
        });
        b.route("GET", "api/app/share", r -> {
            JsonObject c = course(b, r.getInt("relevance_id", 0));
            if (r.getInt("type", 0) != 1 || c == null) return null;
            JsonObject s = new JsonObject();
            s.add("title", c.get("title"));
            s.addProperty("content", c.has("subtitle") ? c.get("subtitle").getAsString() : c.get("title").getAsString());
            s.add("img", c.get("cover"));
            s.addProperty("address", "http://127.0.0.1:" + Backend.PORT + "/files/share.html");
            return Backend.ok(s);
        });
        b.route("GET", "api/app/courseCouponList/basis_id={basis_id}/user_id={user_id}", r -> {
            JsonObject user = b.user(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("course", "coupons")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("course_id").getAsInt() != r.getInt("basis_id", 0)) continue;
                JsonObject o = t.deepCopy();
                // is_get 1: the caller can still take it (as the coupon dialog reads it)
                o.addProperty("is_get", user != null && taken(b, user, t.get("id").getAsInt()) ? 0 : 1);
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("msg", "success");
            o.add("info", out);
            return o;
        });
        b.route("GET", "api/app/getUserCoupon/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject t = PointApi.byId(b.array("course", "coupons"), "id", r.getInt("id", 0));
            if (t == null) return Backend.fail(404, "优惠券不存在");
            synchronized (CourseApi.class) {
                if (taken(b, user, t.get("id").getAsInt())) return Backend.fail(400, "已领取过该优惠券");
                JsonArray mine = b.array("user", "coupons");
                int next = 1;
                for (JsonElement e : mine) next = Math.max(next, e.getAsJsonObject().get("coupon_user_id").getAsInt() + 1);
                JsonObject c = new JsonObject();
                c.addProperty("coupon_user_id", next);
                c.add("user_id", user.get("id"));
                c.add("coupon_id", t.get("id"));
                c.add("course_id", t.get("course_id"));
                c.add("name", t.get("name"));
                c.add("account", t.get("account"));
                c.addProperty("type", 1);
                c.add("classfiy_name", course(b, t.get("course_id").getAsInt()).get("title"));
                c.add("valid_type", t.get("valid_type"));
                c.add("valid_day", t.get("valid_day"));
                c.addProperty("expire_at", System.currentTimeMillis() / 1000 + 86400L * t.get("valid_day").getAsInt());
                c.addProperty("used", false);
                mine.add(c);
            }
            JsonObject d = new JsonObject();
            d.addProperty("is_continue_get", 0);
            return Backend.result(200, "领取成功", d);
        });
        // the detail last, and only for a number, so that the named paths under api/app/course/ stay theirs
        b.route("GET", "api/app/course/(?=\\d+$){id}", r -> {
            JsonObject t = PointApi.byId(b.array("xydx", "trainings"), "id", r.getInt("id", 0));
            if (t != null) return Backend.ok(training(b.user(r), t));
            JsonObject c = course(b, r.getInt("id", 0));
            if (c == null) return Backend.fail(210, "课程不存在或已下架");
            return Backend.ok(detail(b, b.user(r), c));
        });
    }

    static List<JsonObject> courses(Backend b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.array("course", "courses")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject course(Backend b, int id) {
        return PointApi.byId(b.array("course", "courses"), "id", id);
    }

    /** A company's courses by class (a group's id takes its children), screen (1 free, 2 paid), keyword and sort. */
    static JsonArray list(Backend b, Backend.Request r) {
        int company = r.getInt("company_id", 0), classify = r.getInt("classify_id", 0), screen = r.getInt("screen", 0);
        String keywords = r.get("keywords");
        List<Integer> classes = new ArrayList<>();
        for (JsonElement e : b.array("course", "classify")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonElement ch : g.getAsJsonArray("child")) {
                int id = ch.getAsJsonObject().get("id").getAsInt();
                if (classify == 0 || classify == id || classify == g.get("id").getAsInt()) classes.add(id);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses(b)) {
            if ((company != 0 && c.get("company_id").getAsInt() != company)) continue;
            if (!classes.contains(c.get("classify_id").getAsInt())) continue;
            int price = c.get("price").getAsInt();
            if ((screen == 1 && price > 0) || (screen == 2 && price == 0)) continue;
            if (keywords != null && !keywords.isEmpty() && !c.get("title").getAsString().contains(keywords)) continue;
            found.add(c);
        }
        switch (r.getInt("order", 0)) {
            case 1:
                found.sort(Comparator.comparing((JsonObject c) -> c.get("created_at").getAsString()).reversed());
                break;
            case 2:
                found.sort(Comparator.comparingInt((JsonObject c) -> c.get("page_view").getAsInt()).reversed());
                break;
            case 3:
                found.sort(Comparator.comparingInt((JsonObject c) -> c.get("price").getAsInt()));
                break;
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsString());
            o.add("title", c.get("title"));
            o.add("cover", c.get("cover"));
            o.addProperty("price", c.get("price").getAsString());
            o.addProperty("page_view", c.get("page_view").getAsString());
            o.addProperty("is_password", c.has("password") ? 1 : 0);
            o.add("teacher", teachers(b, c));
            out.add(o);
        }
        return out;
    }

    static JsonObject detail(Backend b, JsonObject user, JsonObject c) {
        JsonObject info = new JsonObject();
        info.addProperty("id", c.get("id").getAsString());
        for (String k : new String[]{"title", "subtitle", "cover", "details", "price", "teacher_name", "is_public", "start_date", "address", "department"}) {
            info.add(k, c.has(k) ? c.get(k) : JsonNull.INSTANCE);
        }
        info.addProperty("is_collect", user != null && mark(b, "collects", user, c) != null ? 1 : 2);
        info.addProperty("is_buy", user != null && OrderApi.bought(b, user, c.get("id").getAsInt()) ? 1 : 0);
        info.addProperty("is_password", user == null ? (c.has("password") ? 1 : 0) : locked(b, user, c) ? 1 : 0);
        info.addProperty("is_add", user != null && mark(b, "joined", user, c) != null ? 1 : 0);
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.add("teacher", teachers(b, c));
        d.add("chapter", c.get("chapter"));
        JsonArray recommend = new JsonArray();
        for (JsonObject o : courses(b)) {
            if (recommend.size() == 3) break;
            if (o == c || o.get("company_id").getAsInt() != c.get("company_id").getAsInt()) continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", o.get("id").getAsString());
            s.add("title", o.get("title"));
            s.add("cover", o.get("cover"));
            s.addProperty("price", o.get("price").getAsString());
            s.addProperty("page_view", o.get("page_view").getAsString());
            s.add("teacher_name", o.get("teacher_name"));
            recommend.add(s);
        }
        d.add("course", recommend);
        JsonObject own = null;
        for (JsonElement e : b.array("course", "comments")) {
            JsonObject o = e.getAsJsonObject();
            if (user != null && o.get("course_id").equals(c.get("id")) && o.get("user_id").equals(user.get("id"))) {
                own = o.deepCopy();
                own.addProperty("grade", o.get("grade").getAsString());
            }
        }
        d.add("user_comment", own == null ? JsonNull.INSTANCE : own);
        return d;
    }

    static JsonArray teachers(Backend b, JsonObject c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("teacher_ids")) {
            JsonObject t = PointApi.byId(b.array("course", "teachers"), "id", id.getAsInt());
            if (t != null) out.add(t);
        }
        return out;
    }

    /** The play token of a chapter: 1 live, 2 VOD, 3 audio, 4 playback of a live lesson. */
    static JsonObject token(Backend b, JsonObject user, JsonObject ch) {
        JsonObject t = new JsonObject();
        int courseType = ch.get("course_type").getAsInt();
        String vid = ch.get("video_id").getAsString();
        t.addProperty("video_id", vid);
        t.add("title", ch.get("periods_title"));
        if (courseType == 2 || courseType == 3) {
            t.addProperty("type", courseType);
            t.addProperty("token", VideoCloudApi.token(b, Long.parseLong(vid)));
        } else if (ch.get("play_type").getAsInt() == 3) {
            t.addProperty("type", 4);
            JsonObject room = PointApi.byId(b.array("videocloud", "rooms"), "id", Integer.parseInt(vid));
            t.addProperty("token", room == null ? "" : room.get("token").getAsString());
        } else {
            t.addProperty("type", 1);
            t.addProperty("student_code", "stu-" + user.get("id").getAsString() + "-" + vid);
        }
        return t;
    }

    static JsonObject entry(JsonObject user, JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("user_id", user.get("id"));
        o.add("course_id", c.get("id"));
        return o;
    }

    static JsonObject mark(Backend b, String list, JsonObject user, JsonObject c) {
        for (JsonElement e : b.array("course", list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").equals(user.get("id")) && o.get("course_id").equals(c.get("id"))) return o;
        }
        return null;
    }

    /** A training as the app shows it: 0 open, 1 joined, 2 full, 3 ended. */
    static int trainingState(JsonObject user, JsonObject t) {
        JsonArray users = t.getAsJsonArray("users");
        if (user != null && users.contains(user.get("id"))) return 1;
        if (XydxApi.phase(t) == 2) return 3;
        return users.size() >= t.get("limit_num").getAsInt() ? 2 : 0;
    }

    /** A training's detail in the course detail's shape: its sessions as one chapter, no recommendations. */
    static JsonObject training(JsonObject user, JsonObject t) {
        JsonObject info = new JsonObject();
        info.addProperty("id", t.get("id").getAsString());
        info.add("title", t.get("title"));
        info.add("cover", t.get("cover"));
        info.addProperty("details", "");
        info.addProperty("price", 0);
        info.add("teacher_name", t.get("teacher"));
        info.addProperty("start_date", t.get("start_date").getAsString().substring(0, 16));
        info.add("address", t.get("address"));
        info.add("department", t.get("department"));
        int joined = t.getAsJsonArray("users").size();
        info.addProperty("study_count", joined);
        info.addProperty("surplus_num", Math.max(t.get("limit_num").getAsInt() - joined, 0));
        info.addProperty("is_add", trainingState(user, t));
        JsonArray child = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("chapters")) {
            JsonObject s = e.getAsJsonObject(), ch = new JsonObject();
            ch.addProperty("id", s.get("id").getAsString());
            ch.add("chapter_title", t.get("title"));
            ch.add("periods_title", s.get("title"));
            ch.addProperty("video_id", "");
            ch.addProperty("course_type", 4);
            ch.add("start_end_date", s.get("start_date"));
            child.add(ch);
        }
        JsonObject chapter = new JsonObject();
        chapter.addProperty("id", t.get("id").getAsString());
        chapter.add("title", t.get("title"));
        chapter.add("child", child);
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        JsonObject d = new JsonObject();
        d.add("info", info);
        d.add("teacher", new JsonArray());
        d.add("chapter", chapters);
        d.add("course", new JsonArray());
        d.add("user_comment", JsonNull.INSTANCE);
        return d;
    }

    static boolean locked(Backend b, JsonObject user, JsonObject c) {
        return c.has("password") && mark(b, "unlocked", user, c) == null;
    }

    /** Bought with the orders area, or joined (a free course). */
    static boolean bought(Backend b, JsonObject user, JsonObject c) {
        return OrderApi.bought(b, user, c.get("id").getAsInt()) || mark(b, "joined", user, c) != null;
    }

    static boolean taken(Backend b, JsonObject user, int couponId) {
        for (JsonElement e : b.array("user", "coupons")) {
            JsonObject o = e.getAsJsonObject();
            // a course's coupon (the others, with no course, are not this area's)
            if (o.get("user_id").equals(user.get("id")) && o.has("course_id") && o.get("coupon_id").getAsInt() == couponId) return true;
        }
        return false;
    }
}
