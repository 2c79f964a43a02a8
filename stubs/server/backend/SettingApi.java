/*
 * Stand-in backend, settings area: change the password (the old one must match), the about page,
 * feedback (kept in data/user.json "feedback").
 */
package backend;

import com.google.gson.JsonObject;

public class SettingApi {

    public static void register(Backend b) {
        b.route("POST", "api/app/user/change_password", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            String old = r.get("old_password"), pass = r.get("password");
            if (old == null || !old.equals(u.get("password").getAsString())) return Backend.fail(400, "原密码错误");
            if (pass == null || pass.length() < 6 || pass.length() > 20) return Backend.fail(400, "密码长度不符合要求");
            u.addProperty("password", pass);
            return Backend.result(200, "密码修改成功", null);
        });
        b.route("GET", "api/app/about", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("content", b.data("user").get("about").getAsString());
            JsonObject d = new JsonObject();
            d.add("about_info", info);
            return Backend.ok(d);
        });
        b.route("POST", "api/app/user/feedback", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) return Backend.fail(400, "反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("id", b.array("user", "feedback").size() + 1);
            f.add("user_id", u.get("id"));
            f.addProperty("content", content.trim());
            b.array("user", "feedback").add(f);
            return Backend.result(200, "感谢您的反馈", f);
        });
    }
}
