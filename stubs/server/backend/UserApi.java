/*
 * Stand-in backend, user area: profile updates (on the user objects of users.json, so a change shows at the
 * next login), company/department/position binding with its audit state, addresses, medals, the user's
 * coupons by state (the one store of the users' coupons: taken on a course detail, listed at the checkout
 * and used by a purchase through the helpers below), VIP plans and state, a VIP order (kept with the
 * orders area's orders, where pay finds it), study cards and their redeeming. Data: data/user.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserApi {

    public static void register(Backend b) {
        b.route("POST", "api/app/user/update_user", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            String name = r.get("name"), email = r.get("email"), avatar = r.get("avatar"), sex = r.get("sex");
            if (name == null && email == null && avatar == null && sex == null) return Backend.fail(400, "没有要修改的内容");
            if (name != null && name.trim().isEmpty()) return Backend.fail(400, "姓名不能为空");
            if (email != null && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return Backend.fail(400, "邮箱格式不正确");
            if (sex != null && !sex.matches("[012]")) return Backend.fail(400, "性别不正确");
            if (name != null) u.addProperty("name", name.trim());
            if (email != null) u.addProperty("workEmail", email);
            if (avatar != null) u.addProperty("avatar", avatar);
            if (sex != null) u.addProperty("sex", Integer.parseInt(sex));
            return Backend.result(200, "修改成功", null);
        });

        // company binding: company, then department (with sub-departments), then position; sent for audit
        b.route("GET", "api/app/user/company", r -> Backend.ok(b.array("user", "companies")));
        b.route("GET", "api/app/user/department/{id}", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("user", "departments")) {
                if (e.getAsJsonObject().get("company_id").getAsString().equals(r.get("id"))) out.add(e);
            }
            return Backend.ok(out);
        });
        b.route("GET", "api/app/user/position/{id}", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("user", "positions")) {
                if (e.getAsJsonObject().get("department_id").getAsString().equals(r.get("id"))) out.add(e);
            }
            return Backend.ok(out);
        });
        b.route("POST", "api/app/user/binding_company", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            String company = r.get("company_id"), depart = r.get("department_id");
            JsonObject c = findCompany(b, company);
            if (c == null) return Backend.fail(400, "请选择企业");
            if (!departmentOf(b, company, depart)) return Backend.fail(400, "请选择部门");
            JsonObject a = audit(b, u);
            if (a != null && a.get("status").getAsInt() == 2) return Backend.fail(400, "您的关联申请正在审核中");
            if (a == null) {
                a = new JsonObject();
                a.add("user_id", u.get("id"));
                b.array("user", "auditing").add(a);
            }
            a.addProperty("company_id", company);
            a.addProperty("company_name", c.get("name").getAsString());
            a.addProperty("department_id", depart);
            a.addProperty("position_id", r.get("position_id") == null ? "0" : r.get("position_id"));
            a.addProperty("status", 2);
            a.addProperty("content", "");
            return Backend.result(200, "提交成功，等待审核", null);
        });
        b.route("GET", "api/app/user/auditing", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            JsonObject a = audit(b, u);
            JsonObject d = new JsonObject();
            d.addProperty("status", a == null ? 0 : a.get("status").getAsInt());
            d.addProperty("content", a == null ? "" : a.get("content").getAsString());
            return Backend.ok(d);
        });

        // addresses
        b.route("GET", "api/app/user/address", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            return Backend.ok(addressesOf(b, u));
        });
        b.route("GET", "api/app/user/details_address/{id}", r -> {
            JsonObject a = ownAddress(b, r, r.get("id"));
            return a == null ? Backend.fail(404, "地址不存在") : Backend.ok(a);
        });
        b.route("POST", "api/app/user/create_address", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            String err = checkForm(r, true);
            if (err != null) return Backend.fail(400, err);
            JsonObject a = new JsonObject();
            int id = 0;
            for (JsonElement e : b.array("user", "addresses")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            a.addProperty("id", id + 1);
            a.add("user_id", u.get("id"));
            a.addProperty("is_default", 2);
            fill(a, r);
            boolean first = addresses(b, u).isEmpty();
            b.array("user", "addresses").add(a);
            if (first || "1".equals(r.get("is_default"))) makeDefault(b, u, a);
            return Backend.result(200, "添加成功", null);
        });
        b.route("POST", "api/app/user/update_address", r -> {
            JsonObject a = ownAddress(b, r, r.get("id"));
            if (a == null) return Backend.fail(404, "地址不存在");
            // type 1: only make it the default address; otherwise the whole form
            if (!"1".equals(r.get("type"))) {
                String err = checkForm(r, false);
                if (err != null) return Backend.fail(400, err);
                fill(a, r);
            }
            if ("1".equals(r.get("is_default"))) makeDefault(b, b.user(r), a);
            else if (r.get("is_default") != null && !"1".equals(r.get("type"))) a.addProperty("is_default", 2);
            return Backend.result(200, "修改成功", null);
        });
        b.route("GET", "api/app/address/is_def/address_id={address_id}", r -> {
            JsonObject a = ownAddress(b, r, r.get("address_id"));
            if (a == null) return Backend.fail(404, "地址不存在");
            makeDefault(b, b.user(r), a);
            return Backend.result(200, "设置成功", null);
        });
        b.route("GET", "api/app/user/delete_address/{id}", r -> {
            JsonObject a = ownAddress(b, r, r.get("id"));
            if (a == null) return Backend.fail(404, "地址不存在");
            b.array("user", "addresses").remove(a);
            return Backend.result(200, "删除成功", null);
        });

        // medals: all of them, is_user_medal 1 for those the user has, 2 for the others
        b.route("GET", "api/app/user/medal", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("user", "medals")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                boolean has = false;
                for (JsonElement um : b.array("user", "user_medals")) {
                    has |= um.getAsJsonObject().get("user_id").equals(u.get("id")) && um.getAsJsonObject().get("medal_id").equals(m.get("id"));
                }
                m.addProperty("is_user_medal", has ? 1 : 2);
                out.add(m);
            }
            return Backend.ok(out);
        });

        // coupons by state: 0 usable, 1 used, 2 expired, 3 all
        b.route("GET", "api/app/getUserCouponList", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            int states = r.getInt("states", 3);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.array("user", "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("user_id").equals(u.get("id")) || states != 3 && couponState(c) != states) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("states", couponState(c));
                out.add(o);
            }
            return Backend.ok(Backend.page(out, r.getInt("page", 1), 10));
        });

        // VIP
        b.route("POST", "api/app/vipList", r -> Backend.ok(b.array("user", "vips")));
        b.route("POST", "api/app/isvip", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            JsonObject d = new JsonObject();
            JsonObject vip = null;
            for (JsonElement e : b.array("user", "vip_users")) {
                if (e.getAsJsonObject().get("user_id").equals(u.get("id"))) vip = e.getAsJsonObject();
            }
            d.addProperty("is_vip", vip == null ? 0 : 1);
            if (vip != null) d.add("vip_data", vip);
            return Backend.ok(d);
        });
        b.route("POST", "api/down_order", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            for (JsonElement e : b.array("user", "vips")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("child")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(r.get("shop_id"))) {
                        int fen = c.getAsJsonObject().get("price").getAsInt();
                        String name = e.getAsJsonObject().get("classify_name").getAsString() + c.getAsJsonObject().get("classify_name").getAsString();
                        // kept with the orders, where pay looks for it
                        JsonObject order = OrderApi.order(b, u, r.getInt("shop_id", 0), name, "", fen, fen);
                        order.addProperty("order_number", "VIP" + order.get("order_number").getAsString().substring(2));
                        JsonObject o = new JsonObject();
                        o.add("user_id", u.get("id"));
                        o.addProperty("shop_id", r.getInt("shop_id", 0));
                        o.addProperty("shop_name", name);
                        o.add("order_number", order.get("order_number"));
                        o.addProperty("order_price", fen);
                        o.addProperty("shop_type", "5");
                        JsonArray out = new JsonArray();
                        out.add(o);
                        return Backend.ok(out);
                    }
                }
            }
            return Backend.fail(400, "会员不存在");
        });

        // study cards: the user's redeemed cards by kind; redeeming checks number and password, once only
        b.route("GET", "api/app/studycard/usercard", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonElement e : b.array("user", "cards")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("used_by").equals(u.get("id"))) count.merge(kindName(b, c), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            count.forEach((name, n) -> {
                JsonObject o = new JsonObject();
                o.addProperty("name", name);
                o.addProperty("number", n);
                out.add(o);
            });
            return Backend.ok(out);
        });
        b.route("POST", "api/studycard/exchange", r -> {
            JsonObject u = b.user(r);
            if (u == null) return Backend.fail(401, "请先登录");
            JsonObject card = null;
            for (JsonElement e : b.array("user", "cards")) {
                if (e.getAsJsonObject().get("card_number").getAsString().equals(r.get("card_number"))) card = e.getAsJsonObject();
            }
            if (card == null || !card.get("password").getAsString().equals(r.get("password"))) return Backend.fail(400, "卡号或密码错误");
            if (card.get("used_by").getAsInt() != 0) return Backend.fail(400, "该学习卡已被使用");
            boolean needAddress = kind(b, card).get("need_address").getAsInt() == 1;
            if (needAddress && ownAddress(b, r, r.get("address_id")) == null) return Backend.fail(210, "请选择收货地址");
            card.add("used_by", u.get("id"));
            return Backend.result(200, "兑换成功", null);
        });
    }

    /** A user's coupon as the checkout reads it: its validity in seconds (valid_start/valid_end, or expire_at). */
    static JsonObject checkoutCoupon(JsonObject c) {
        JsonObject o = c.deepCopy();
        if (c.get("valid_type").getAsInt() == 2) {
            o.addProperty("valid_start", seconds(c.get("valid_start").getAsString()));
            o.addProperty("valid_end", seconds(c.get("valid_end").getAsString()));
        }
        return o;
    }

    /** 0 usable, 1 used, 2 expired: past its last day (valid_type 2) or its expire_at (days from taking). */
    static int couponState(JsonObject c) {
        if (c.get("used").getAsBoolean()) return 1;
        long end = c.get("valid_type").getAsInt() == 2 ? seconds(c.get("valid_end").getAsString()) + 86400 : c.get("expire_at").getAsLong();
        return System.currentTimeMillis() / 1000 >= end ? 2 : 0;
    }

    /** Whether the coupon goes with an order of that course: one taken on a course, only with that one. */
    static boolean couponFor(JsonObject c, int courseId) {
        return !c.has("course_id") || c.get("course_id").getAsInt() == courseId;
    }

    private static long seconds(String date) {
        return java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    private static JsonObject findCompany(Backend b, String id) {
        for (JsonElement e : b.array("user", "companies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) return c;
            for (JsonElement ch : c.getAsJsonArray("children")) {
                if (ch.getAsJsonObject().get("id").getAsString().equals(id)) return ch.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean departmentOf(Backend b, String company, String depart) {
        for (JsonElement e : b.array("user", "departments")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.get("company_id").getAsString().equals(company)) continue;
            if (d.get("id").getAsString().equals(depart)) return true;
            for (JsonElement ch : d.getAsJsonArray("children")) {
                if (ch.getAsJsonObject().get("id").getAsString().equals(depart)) return true;
            }
        }
        return false;
    }

    private static JsonObject audit(Backend b, JsonObject u) {
        for (JsonElement e : b.array("user", "auditing")) {
            if (e.getAsJsonObject().get("user_id").equals(u.get("id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static java.util.List<JsonObject> addresses(Backend b, JsonObject u) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : b.array("user", "addresses")) {
            if (e.getAsJsonObject().get("user_id").equals(u.get("id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The user's addresses, the default one first (the address list; also what a gift exchange ships to). */
    static JsonArray addressesOf(Backend b, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject a : addresses(b, u)) if (a.get("is_default").getAsInt() == 1) out.add(a);
        for (JsonObject a : addresses(b, u)) if (a.get("is_default").getAsInt() != 1) out.add(a);
        return out;
    }

    private static JsonObject ownAddress(Backend b, Backend.Request r, String id) {
        JsonObject u = b.user(r);
        if (u == null || id == null) return null;
        for (JsonObject a : addresses(b, u)) {
            if (a.get("id").getAsString().equals(id)) return a;
        }
        return null;
    }

    /** The address form's checks: receiver, an 11-digit mobile, the region (when adding) and the street. */
    private static String checkForm(Backend.Request r, boolean adding) {
        if (r.get("name") == null || r.get("name").trim().isEmpty()) return "请填写收货人";
        if (r.get("mobile") == null || !r.get("mobile").matches("1\\d{10}")) return "请填写正确的手机号";
        if (adding && (r.get("province_id") == null || r.get("city_id") == null || r.get("county_id") == null)) return "请选择所在地区";
        if (r.get("address") == null || r.get("address").trim().isEmpty()) return "请填写详细地址";
        return null;
    }

    private static void fill(JsonObject a, Backend.Request r) throws java.io.IOException {
        a.addProperty("address_name", r.get("name").trim());
        a.addProperty("address_mobile", r.get("mobile"));
        a.addProperty("address", r.get("address").trim());
        String[][] regions = {{"province_id", "province_name"}, {"city_id", "city_name"}, {"county_id", "county_name"}};
        for (String[] g : regions) {
            if (r.get(g[0]) != null) {
                a.addProperty(g[0], r.get(g[0]));
                a.addProperty(g[1], regionName(r.get(g[0])));
            }
        }
    }

    private static Map<String, String> regions;

    /** The name of a province, city or county by its division code, from the app's region file (res/raw/basic_regions.json). */
    private static synchronized String regionName(String id) throws java.io.IOException {
        if (regions == null) {
            regions = new java.util.HashMap<>();
            java.nio.file.Path f = null;
            for (java.nio.file.Path p = java.nio.file.Paths.get("").toAbsolutePath(); p != null && f == null; p = p.getParent()) {
                if (java.nio.file.Files.exists(p.resolve("src/main/res/raw/basic_regions.json"))) f = p.resolve("src/main/res/raw/basic_regions.json");
            }
            if (f != null) collect(new com.google.gson.JsonParser().parse(java.nio.file.Files.readString(f)).getAsJsonArray());
        }
        return regions.getOrDefault(id, "");
    }

    private static void collect(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            regions.put(o.get("id").getAsString(), o.get("name").getAsString());
            if (o.has("children")) collect(o.getAsJsonArray("children"));
        }
    }

    private static void makeDefault(Backend b, JsonObject u, JsonObject a) {
        for (JsonObject o : addresses(b, u)) o.addProperty("is_default", o == a ? 1 : 2);
    }

    private static JsonObject kind(Backend b, JsonObject card) {
        for (JsonElement e : b.array("user", "card_kinds")) {
            if (e.getAsJsonObject().get("id").equals(card.get("kind"))) return e.getAsJsonObject();
        }
        throw new IllegalStateException("card kind " + card.get("kind"));
    }

    private static String kindName(Backend b, JsonObject card) {
        return kind(b, card).get("name").getAsString();
    }
}
