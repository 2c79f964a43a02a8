/*
 * Stand-in backend, orders area (data/order.json): the items a course is sold as (the course area's
 * courses, data/course.json, with the points they take, when it holds them; else this file's shops),
 * the coupons that go with an order (the users' coupons of the user area, data/user.json), buying with
 * coins (and points, and a coupon), which takes the coins or refuses (301) when they are short and marks
 * the course bought (a course of the course area as joined, in its store, which my courses lists); orders
 * by status, their detail and review; recharge, which makes an unpaid order (as a VIP plan's order does,
 * UserApi); and the pay parameters for WeChat Pay and Alipay (the payment itself is never made here, so
 * those orders stay unpaid). Prices in fen inside, in yuan text outside.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OrderApi {
    static final int UNPAID = 1, DONE = 2;

    public static void register(Backend b) {
        b.route("POST", "api/app/order/shop_details", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject shop = shop(b, r.getInt("id", 0));
            if (shop == null) return Backend.fail(404, "商品不存在");
            int price = shop.get("price").getAsInt(), off = shop.get("d_price").getAsInt();
            JsonObject d = new JsonObject();
            d.add("id", shop.get("id"));
            d.add("cover", shop.get("cover"));
            d.add("title", shop.get("title"));
            d.add("teacher_name", shop.get("teacher_name"));
            d.addProperty("price", yuan(price));
            d.addProperty("y_price", yuan(Math.max(price - off, 0)));
            d.addProperty("d_price", yuan(off));
            d.add("is_integral", shop.get("is_integral"));
            d.addProperty("integral", String.valueOf(shop.get("integral").getAsInt()));
            d.addProperty("user_integral", String.valueOf(PointApi.points(b, user)));
            return Backend.ok(d);
        });
        b.route("GET", "api/app/userCanCouponList/classify_id={id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            // the app sends the item's id in the classify_id place
            JsonArray can = new JsonArray(), cannot = new JsonArray();
            for (JsonElement e : b.array("user", "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("user_id").getAsInt() != user.get("id").getAsInt() || !UserApi.couponFor(c, r.getInt("id", 0))) continue;
                (UserApi.couponState(c) != 0 ? cannot : can).add(UserApi.checkoutCoupon(c));
            }
            JsonObject d = new JsonObject();
            d.add("is_can__use", can);
            d.add("is_notcan_use", cannot);
            return Backend.ok(d);
        });
        b.route("POST", "api/app/order/pay_shop", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject shop = shop(b, r.getInt("id", 0));
            if (shop == null) return Backend.fail(404, "商品不存在");
            if (bought(b, user, shop.get("id").getAsInt())) return Backend.fail(400, "已购买该课程");
            synchronized (OrderApi.class) {
                int price = shop.get("price").getAsInt();
                boolean usePoints = "1".equals(r.get("is_integral")) && shop.get("is_integral").getAsInt() > 0;
                int points = usePoints ? shop.get("integral").getAsInt() : 0;
                if (usePoints && PointApi.points(b, user) < points) return Backend.fail(400, "积分不足");
                JsonObject coupon = null;
                int couponId = r.getInt("coupon_id", 0);
                if (couponId > 0) {
                    coupon = PointApi.byId(b.array("user", "coupons"), "coupon_user_id", couponId);
                    if (coupon == null || coupon.get("user_id").getAsInt() != user.get("id").getAsInt() || UserApi.couponState(coupon) != 0
                            || !UserApi.couponFor(coupon, shop.get("id").getAsInt())) return Backend.fail(400, "优惠券不可用");
                }
                int cost = price - (usePoints ? shop.get("d_price").getAsInt() : 0) - (coupon == null ? 0 : coupon.get("account").getAsInt());
                cost = Math.max(cost, 0);
                if (WalletApi.coins(b, user) < cost) return Backend.fail(301, "金币不足");
                WalletApi.change(b, user, -cost, "购买" + shop.get("title").getAsString());
                if (usePoints) PointApi.change(b, user, -points, "购买" + shop.get("title").getAsString() + "抵扣");
                if (coupon != null) coupon.addProperty("used", true);
                JsonObject o = order(b, user, shop.get("id").getAsInt(), shop.get("title").getAsString(), shop.get("cover").getAsString(), price, cost);
                o.addProperty("order_status", DONE);
                o.addProperty("pay_type", 4);
                o.addProperty("integral", usePoints ? String.valueOf(points) : "");
                o.addProperty("account", coupon == null ? "" : yuan(coupon.get("account").getAsInt()));
                JsonObject buy = new JsonObject();
                buy.add("user_id", user.get("id"));
                buy.add("course_id", shop.get("id"));
                // a course bought counts as joined (the course area's store); another item is kept here
                boolean course = CourseApi.course(b, shop.get("id").getAsInt()) != null;
                b.array(course ? "course" : "order", course ? "joined" : "bought").add(buy);
                return Backend.result(200, "购买成功", o);
            }
        });
        b.route("GET", "api/app/order/recharge_price", r -> Backend.ok(b.array("order", "recharge_prices")));
        b.route("POST", "api/app/order", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int fen;
            JsonObject price = byText(b.array("order", "recharge_prices"), r.get("shop_id"));
            if (price != null) {
                fen = Math.round(price.get("android_price").getAsFloat() * 100);
            } else {
                try {
                    fen = Math.round(Float.parseFloat(r.get("price")) * 100);
                } catch (RuntimeException e) {
                    return Backend.fail(400, "请输入充值金额");
                }
            }
            if (fen <= 0) return Backend.fail(400, "请输入充值金额");
            JsonObject o = order(b, user, 0, "充值" + yuan(fen) + "金币", "", fen, fen);
            o.addProperty("pay_type", "1".equals(r.get("pay_type")) ? 1 : 2);
            return Backend.ok(o);
        });
        b.route("GET", "api/app/order", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            int status = r.getInt("order_status", 0);
            JsonArray mine = new JsonArray();
            JsonArray all = b.array("order", "orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                if (o.get("user_id").getAsInt() == user.get("id").getAsInt()
                        && (status == 0 || o.get("order_status").getAsInt() == status)) mine.add(o);
            }
            return Backend.ok(Backend.page(mine, r.getInt("page", 1), 10));
        });
        b.route("POST", "api/app/order/order_comment", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject o = mine(b, user, r.getInt("order_id", 0));
            if (o == null) return Backend.fail(404, "订单不存在");
            if (o.get("order_status").getAsInt() != DONE) return Backend.fail(400, "订单未完成");
            if (o.get("user_is_comment").getAsInt() == 1) return Backend.fail(400, "已评价");
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) return Backend.fail(400, "请输入评价内容");
            float grade;
            try {
                grade = Float.parseFloat(r.get("grade"));
            } catch (RuntimeException e) {
                grade = 5;
            }
            o.addProperty("grade", grade);
            o.addProperty("content", content);
            o.addProperty("comment_date", WalletApi.now());
            o.addProperty("user_is_comment", 1);
            return Backend.result(200, "评价成功", null);
        });
        b.route("GET", "api/app/order/{id}", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject o = mine(b, user, r.getInt("id", 0));
            return o == null ? Backend.fail(404, "订单不存在") : Backend.ok(o);
        });
        b.route("POST", "api/app/pay/wx_pay", r -> {
            JsonObject o = unpaid(b, r);
            if (o == null) return Backend.fail(400, "订单不存在或已支付");
            JsonObject d = new JsonObject();
            // Here appid and partnerid are fixed values, prepayid is the order number prefixed
            // with "wx", and sign is the hex hashCode of the order number. WeChat Pay's app
            // payment differs: its prepayid comes from WeChat's own order API, and its sign is
            // computed over these fields with the merchant key, so the WeChat client does not
            // accept these parameters.
            d.addProperty("appid", "wx0000000000000000");
            d.addProperty("partnerid", "1900000000");
            d.addProperty("prepayid", "wx" + o.get("order_number").getAsString());
            d.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("packageX", "Sign=WXPay");
            d.addProperty("sign", Integer.toHexString(o.get("order_number").getAsString().hashCode()));
            return Backend.ok(d);
        });
        b.route("POST", "api/app/pay/ali_pay", r -> {
            JsonObject o = unpaid(b, r);
            if (o == null) return Backend.fail(400, "订单不存在或已支付");
            JsonObject d = new JsonObject();
            // This response is only out_trade_no, total_amount and subject joined as query text.
            // The order string that Alipay's app SDK takes also carries app_id, method,
            // biz_content and a merchant RSA sign, so this one cannot start an Alipay payment.
            d.addProperty("response", "out_trade_no=" + o.get("order_number").getAsString()
                    + "&total_amount=" + o.get("order_price").getAsString() + "&subject=" + o.get("shop_name").getAsString());
            return Backend.ok(d);
        });
    }

    /** Whether the user has bought the course, or joined it (read by the course area too). */
    public static boolean bought(Backend b, JsonObject user, int courseId) {
        for (String[] store : new String[][]{{"course", "joined"}, {"order", "bought"}}) {
            for (JsonElement e : b.array(store[0], store[1])) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("user_id").getAsInt() == user.get("id").getAsInt() && o.get("course_id").getAsInt() == courseId) return true;
            }
        }
        return false;
    }

    /** The item sold for a course: the course area's course when it has one, else this area's shop. */
    private static JsonObject shop(Backend b, int id) {
        JsonObject course = b.data("course");
        if (course.has("courses")) {
            JsonObject c = PointApi.byId(course.getAsJsonArray("courses"), "id", id);
            if (c != null && c.has("price")) {
                JsonObject s = new JsonObject();
                s.addProperty("id", id);
                s.add("title", c.get("title"));
                s.addProperty("teacher_name", c.has("teacher_name") ? c.get("teacher_name").getAsString() : "");
                s.addProperty("cover", c.has("cover") ? c.get("cover").getAsString() : "");
                s.add("price", c.get("price"));
                // points may pay part of a course that names how many (integral) and the coins they stand for (d_price)
                s.addProperty("is_integral", c.has("integral") ? 1 : 0);
                s.addProperty("integral", c.has("integral") ? c.get("integral").getAsInt() : 0);
                s.addProperty("d_price", c.has("d_price") ? c.get("d_price").getAsInt() : 0);
                return s;
            }
        }
        return PointApi.byId(b.array("order", "shops"), "id", id);
    }

    static JsonObject order(Backend b, JsonObject user, int shopId, String name, String cover, int goods, int pay) {
        JsonArray orders = b.array("order", "orders");
        JsonObject o = new JsonObject();
        int id = orders.size() + 1;
        o.addProperty("id", id);
        o.addProperty("order_number", String.format("XD%d%04d", System.currentTimeMillis() / 1000, id));
        o.add("user_id", user.get("id"));
        o.addProperty("shop_id", shopId);
        o.addProperty("shop_name", name);
        o.addProperty("cover", cover);
        o.addProperty("goods_price", yuan(goods));
        o.addProperty("order_price", yuan(pay));
        o.addProperty("order_status", UNPAID);
        o.addProperty("pay_type", 0);
        o.addProperty("integral", "");
        o.addProperty("account", "");
        o.addProperty("user_is_comment", 0);
        o.addProperty("grade", 0);
        o.addProperty("content", "");
        o.addProperty("comment_date", "");
        o.addProperty("created_at", WalletApi.now());
        orders.add(o);
        return o;
    }

    private static JsonObject mine(Backend b, JsonObject user, int id) {
        JsonObject o = PointApi.byId(b.array("order", "orders"), "id", id);
        return o != null && o.get("user_id").getAsInt() == user.get("id").getAsInt() ? o : null;
    }

    private static JsonObject unpaid(Backend b, Backend.Request r) {
        JsonObject user = b.user(r);
        if (user == null) return null;
        for (JsonElement e : b.array("order", "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("order_number").getAsString().equals(r.get("order_number"))
                    && o.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && o.get("order_status").getAsInt() == UNPAID) return o;
        }
        return null;
    }

    private static JsonObject byText(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static String yuan(int fen) {
        return String.format("%.2f", fen / 100.0);
    }
}
