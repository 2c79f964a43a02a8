/*
 * Stand-in backend, wallet area: each user's coins (data/wallet.json, in fen; 1 coin = 1 yuan) and
 * their history. Other areas spend and credit coins through change().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletApi {

    public static void register(Backend b) {
        b.route("GET", "api/app/webuser/gold_coin", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonObject d = new JsonObject();
            d.addProperty("gold_coin", coins(b, user) / 100.0);
            return Backend.ok(d);
        });
        b.route("GET", "api/app/webuser/gold_coin_details", r -> {
            JsonObject user = b.user(r);
            if (user == null) return Backend.fail(401, "请先登录");
            JsonArray mine = new JsonArray();
            JsonArray all = b.array("wallet", "details");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) mine.add(all.get(i));
            }
            return Backend.ok(Backend.page(mine, r.getInt("page", 1), r.getInt("limit", 10)));
        });
    }

    /** The user's coins in fen. */
    static synchronized int coins(Backend b, JsonObject user) {
        return wallet(b, user).get("gold_coin").getAsInt();
    }

    /** Adds (or with a negative amount takes) coins in fen and writes a history line. */
    static synchronized void change(Backend b, JsonObject user, int fen, String reason) {
        JsonObject w = wallet(b, user);
        w.addProperty("gold_coin", w.get("gold_coin").getAsInt() + fen);
        JsonObject d = new JsonObject();
        d.add("user_id", user.get("id"));
        d.addProperty("name", reason);
        d.addProperty("integral_number", String.format("%.2f", Math.abs(fen) / 100.0));
        d.addProperty("is_increase", fen >= 0 ? 1 : 2);
        d.addProperty("created_at", now());
        b.array("wallet", "details").add(d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject wallet(Backend b, JsonObject user) {
        for (JsonElement e : b.array("wallet", "wallets")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) return e.getAsJsonObject();
        }
        JsonObject w = new JsonObject();
        w.add("user_id", user.get("id"));
        w.addProperty("gold_coin", 0);
        b.array("wallet", "wallets").add(w);
        return w;
    }
}
