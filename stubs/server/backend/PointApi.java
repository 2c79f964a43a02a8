/*
 * Stand-in backend, points area: each user's points (data/point.json) and their history, the rules
 * text, the gift shop and exchanges (which take the points, need an address for gifts that ship, and
 * leave a record), and points for actions (integralManage). Other areas credit and spend points
 * through change().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PointApi {
    /** Points for an action of api/app/integralManage, by its type (2: a lesson downloaded). */
    private static final int[] ACTION_POINTS = {0, 5, 2};

    public static void register(Backend b) {
        b.route("GET", "api/app/webuser/integral", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject d = new JsonObject();
            d.addProperty("user_integral", points(b, user));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/webuser/integral_details", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(mine(b, "flows", user), r.getInt("page", 1), 10));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/system", r -> {
            JsonObject d = new JsonObject();
            d.add("integral_content", b.data("point").get("rule"));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/integral_shop", r -> {
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(b.array("point", "gifts"), r.getInt("page", 1), 10));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/user/gift_record", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            return Backend.ok(Backend.page(mine(b, "records", user), r.getInt("page", 1), 10));
        });
        b.route("POST", "api/app/order/exchange_shop", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject gift = byId(b.array("point", "gifts"), "id", r.getInt("id", 0));
            if (gift == null) return Backend.fail(404, "礼品不存在");
            if (gift.get("store").getAsInt() <= 0) return Backend.fail(400, "礼品已兑完");
            JsonObject address = null;
            if (gift.get("is_address").getAsInt() == 1) {
                address = byId(UserApi.addressesOf(b, user), "id", r.getInt("address_id", 0));
                if (address == null) return Backend.fail(400, "请选择收货地址");
            }
            int cost = gift.get("integral").getAsInt();
            synchronized (PointApi.class) {
                if (points(b, user) < cost) return Backend.fail(400, "积分不足");
                change(b, user, -cost, "兑换" + gift.get("name").getAsString());
                gift.addProperty("store", gift.get("store").getAsInt() - 1);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", b.array("point", "records").size() + 1);
            rec.add("user_id", user.get("id"));
            rec.add("gift_name", gift.get("name"));
            rec.add("image", gift.get("image"));
            rec.addProperty("integral", cost);
            rec.addProperty("status", 1);
            rec.addProperty("created_at", WalletApi.now());
            for (String k : new String[]{"province_name", "city_name", "county_name", "address"}) {
                rec.addProperty(k, address == null ? "" : address.get(k).getAsString());
            }
            b.array("point", "records").add(rec);
            JsonObject d = new JsonObject();
            d.addProperty("user_integral", points(b, user));
            return Backend.result(200, "兑换成功", d);
        });
        b.route("POST", "api/app/integralManage", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int type = r.getInt("type", 0);
            if (type <= 0 || type >= ACTION_POINTS.length) return Backend.fail(400, "类型错误");
            change(b, user, ACTION_POINTS[type], type == 2 ? "缓存课程" : "学习课程");
            return Backend.ok(null);
        });
    }

    static synchronized int points(Backend b, JsonObject user) {
        return account(b, user).get("integral").getAsInt();
    }

    /** Adds (or with a negative number takes) points and writes a history line. */
    static synchronized void change(Backend b, JsonObject user, int points, String reason) {
        JsonObject a = account(b, user);
        a.addProperty("integral", a.get("integral").getAsInt() + points);
        JsonObject f = new JsonObject();
        f.addProperty("id", b.array("point", "flows").size() + 1);
        f.add("user_id", user.get("id"));
        f.addProperty("name", reason);
        f.addProperty("integral_number", Math.abs(points));
        f.addProperty("is_increase", points >= 0 ? 1 : 2);
        f.addProperty("created_at", WalletApi.now());
        b.array("point", "flows").add(f);
    }

    static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's entries of a list, newest first. */
    static JsonArray mine(Backend b, String list, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray all = b.array("point", list);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject account(Backend b, JsonObject user) {
        JsonObject a = byId(b.array("point", "points"), "user_id", user.get("id").getAsInt());
        if (a == null) {
            a = new JsonObject();
            a.add("user_id", user.get("id"));
            a.addProperty("integral", 0);
            b.array("point", "points").add(a);
        }
        return a;
    }
}
