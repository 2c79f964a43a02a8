/*
 * Stand-in backend, upload area: stands in for the app's file storage (OSS). A logged-in caller posts
 * one file as multipart/form-data (part "file"); it is kept in memory and served back at the URL returned.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadApi {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    public static void register(Backend b) {
        b.route("POST", "api/app/upload", r -> {
            if (b.user(r) == null) return Backend.fail(401, "请先登录");
            String ct = r.contentType == null ? "" : r.contentType;
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!ct.startsWith("multipart/form-data") || !bm.find()) return Backend.fail(400, "请用 multipart/form-data 上传");
            byte[] body = r.body;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int headStart = pos + delim.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, delim, headStart);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                Matcher fm = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(head);
                if (fm.find()) {
                    String fileName = fm.group(1);
                    int dot = fileName.lastIndexOf('.');
                    String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot));
                    FILES.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                    JsonObject d = new JsonObject();
                    d.addProperty("url", "http://127.0.0.1:" + Backend.PORT + "/files/uploads/" + name);
                    return Backend.result(200, "上传成功", d);
                }
                pos = next;
            }
            return Backend.fail(400, "没有文件");
        });
        b.route("GET", "files/uploads/{name}", r -> FILES.get(r.get("name")));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
