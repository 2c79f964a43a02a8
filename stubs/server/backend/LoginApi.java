/*
 * Stand-in backend, login area: SMS codes, password and SMS login, registration, password reset.
 * Users come from data/users.json. A code is issued per mobile and sms_type and kept in memory;
 * it is not sent back to the caller (the stand-in has no SMS gateway, so it only prints it),
 * and every call that takes a code checks it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Issued codes by mobile + "/" + sms_type. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Mobiles whose register code was verified (step 1 of registration), waiting for step 2. */
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();

    public static void register(Backend b) {
        b.route("POST", "api/app/getsmscode", r -> {
            String mobile = r.get("mobile"), type = r.get("sms_type");
            if (!validMobile(mobile)) return Backend.fail(400, "手机号不正确");
            if (type == null || type.isEmpty()) return Backend.fail(400, "缺少验证码类型");
            JsonObject user = find(b, mobile);
            if ("register".equals(type) && user != null) return Backend.fail(400, "该手机号已注册");
            if ("findpassword".equals(type) && user == null) return Backend.fail(201, "该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(mobile + "/" + type, code);
            System.out.println("[backend] sms to " + mobile + " (" + type + "): " + code);
            JsonObject d = new JsonObject();
            d.addProperty("mobile", mobile);
            d.addProperty("sms_type", type);
            return Backend.result(200, "验证码已发送", d);
        });
        b.route("POST", "api/app/verifySmscode", r -> {
            String mobile = r.get("mobile"), type = r.get("sms_type");
            if (!checkCode(mobile, type, r.get("sms_code"))) return Backend.fail(400, "验证码错误");
            if ("register".equals(type)) VERIFIED.add(mobile);
            JsonObject d = new JsonObject();
            d.addProperty("mobile", mobile);
            d.addProperty("sms_type", type);
            return Backend.result(200, "验证成功", d);
        });
        b.route("POST", "api/app/login", r -> {
            JsonObject user = find(b, r.get("mobile"));
            if (user == null) return Backend.fail(400, "该手机号未注册");
            if (!user.get("password").getAsString().equals(r.get("password"))) return Backend.fail(400, "密码错误");
            return loggedIn(b, user, false);
        });
        b.route("POST", "api/app/smsLogin", r -> {
            String mobile = r.get("mobile");
            if (!validMobile(mobile)) return Backend.fail(400, "手机号不正确");
            if (!checkCode(mobile, "login", r.get("sms_code"))) return Backend.fail(400, "验证码错误");
            JsonObject user = find(b, mobile);
            boolean created = user == null;
            if (created) user = create(b, mobile, "");
            return loggedIn(b, user, created);
        });
        b.route("POST", "api/app/oauthsLogin", r -> Backend.fail(400, "暂不支持第三方登录"));
        b.route("POST", "api/app/register", r -> {
            String mobile = r.get("mobile"), pass = r.get("user_pass");
            if (!validMobile(mobile)) return Backend.fail(400, "手机号不正确");
            if (find(b, mobile) != null) return Backend.fail(400, "该手机号已注册");
            if (!VERIFIED.contains(mobile)) return Backend.fail(400, "请先验证手机号");
            if (pass == null || pass.length() < 6 || pass.length() > 20) return Backend.fail(400, "密码长度不符合要求");
            VERIFIED.remove(mobile);
            CODES.remove(mobile + "/register");
            JsonObject user = create(b, mobile, pass);
            JsonObject d = new JsonObject();
            d.add("id", user.get("id"));
            d.addProperty("mobile", mobile);
            return Backend.result(200, "注册成功", d);
        });
        b.route("POST", "api/app/changePwd", r -> {
            String mobile = r.get("mobile"), code = r.get("sms_code"), pass = r.get("user_pass");
            JsonObject user = find(b, mobile);
            if (user == null) return Backend.fail(201, "该手机号未注册");
            // the code of a password reset, or of the SMS login that precedes setting a first password
            String type = checkCode(mobile, "findpassword", code) ? "findpassword"
                    : checkCode(mobile, "login", code) ? "login" : null;
            if (type == null) return Backend.fail(400, "验证码错误");
            if (pass == null || pass.length() < 6 || pass.length() > 20) return Backend.fail(400, "密码长度不符合要求");
            CODES.remove(mobile + "/" + type);
            user.addProperty("password", pass);
            return Backend.result(200, "密码设置成功", null);
        });
    }

    /** The code last issued to that mobile for that type (what the phone received), or null. */
    public static String issuedCode(String mobile, String type) {
        return CODES.get(mobile + "/" + type);
    }

    private static boolean checkCode(String mobile, String type, String code) {
        String issued = CODES.get(mobile + "/" + type);
        return issued != null && issued.equals(code);
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    static JsonObject find(Backend b, String mobile) {
        if (mobile == null) return null;
        for (JsonElement e : b.array("users", "users")) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static synchronized JsonObject create(Backend b, String mobile, String password) {
        int id = 0;
        for (JsonElement e : b.array("users", "users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject u = new JsonObject();
        u.addProperty("id", id + 1);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("name", mobile.substring(0, 3) + "****" + mobile.substring(7));
        u.addProperty("sex", 0);
        u.addProperty("avatar", "");
        u.addProperty("workEmail", "");
        u.addProperty("company_id", 1);
        u.addProperty("company_name", b.array("users", "users").get(0).getAsJsonObject().get("company_name").getAsString());
        u.addProperty("is_type", 0);
        u.addProperty("grade_name", "学员");
        b.array("users", "users").add(u);
        return u;
    }

    /** Opens a session for the user: a fresh token, returned as remember_token with the user (without the password). */
    private static JsonObject loggedIn(Backend b, JsonObject user, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (b.sessions) {
            b.sessions.put(token, user);
        }
        JsonObject d = user.deepCopy();
        d.remove("password");
        d.addProperty("remember_token", token);
        d.addProperty("is_new_user", isNew ? 1 : 0);
        return Backend.result(200, "登录成功", d);
    }
}
