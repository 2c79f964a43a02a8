/*
 * Stand-in backend, sign-in area: one sign-in a day per user (data/signin.json), each giving points
 * (more for a longer run of days), and the list with today's state and the run.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public class SigninApi {

    public static void register(Backend b) {
        b.route("GET", "api/app/user/sign", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            synchronized (SigninApi.class) {
                JsonArray mine = PointApiSigns.mine(b, user);
                String today = LocalDate.now().toString();
                if (signedOn(mine, today)) return Backend.fail(400, "今天已经签到过了");
                int run = run(mine) + 1;
                int points = Math.min(run, 7) * 5;
                JsonObject s = new JsonObject();
                s.addProperty("id", b.array("signin", "signs").size() + 1);
                s.add("user_id", user.get("id"));
                s.addProperty("sign_integral", points);
                s.addProperty("sign_date", today);
                s.addProperty("sign_day_num", run);
                b.array("signin", "signs").add(s);
                PointApi.change(b, user, points, "每日签到");
                return Backend.result(200, "签到成功", s);
            }
        });
        b.route("GET", "api/app/user/sign_list", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray mine = PointApiSigns.mine(b, user);
            JsonObject d = new JsonObject();
            d.addProperty("y_sign", signedOn(mine, LocalDate.now().toString()) ? 1 : 0);
            d.addProperty("l_count", run(mine));
            d.add("sign_data", mine);
            return Backend.ok(d);
        });
    }

    private static boolean signedOn(JsonArray signs, String date) {
        for (int i = 0; i < signs.size(); i++) {
            if (date.equals(signs.get(i).getAsJsonObject().get("sign_date").getAsString())) return true;
        }
        return false;
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private static int run(JsonArray signs) {
        LocalDate day = LocalDate.now();
        if (!signedOn(signs, day.toString())) day = day.minusDays(1);
        int n = 0;
        while (signedOn(signs, day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** The user's sign-ins. */
    private static class PointApiSigns {
        static JsonArray mine(Backend b, JsonObject user) {
            JsonArray out = new JsonArray();
            for (var e : b.array("signin", "signs")) {
                if (e.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) out.add(e);
            }
            return out;
        }
    }
}
