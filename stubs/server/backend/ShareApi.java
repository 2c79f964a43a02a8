/*
 * Stand-in backend, sharing: what a shared item shows (api/app/share), by kind and item id.
 */
package backend;

import com.google.gson.JsonObject;

public class ShareApi {
    public static void register(Backend b) {
        b.route("GET", "api/app/share", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("title", "学习平台");
            d.addProperty("content", "来和我一起学习吧");
            d.addProperty("img", "http://127.0.0.1:" + Backend.PORT + "/files/loading.png");
            d.addProperty("address", "http://127.0.0.1:" + Backend.PORT + "/files/share.html");
            return Backend.ok(d);
        });
    }
}
