/*
 * Stand-in backend, home area: the company home page (api/app/company_home), the companies to switch
 * between (api/app/home/companyTab) and the learning home (api/app/home), built from stubs/server/data/home.json,
 * with the course area's courses (course.json, each in its section by "kind") and the big-shot talks (bigshot.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HomeApi {
    public static void register(Backend b) {
        b.route("GET", "api/app/home/companyTab", r -> Backend.ok(companies(b, r)));
        b.route("GET", "api/app/company_home", r -> {
            int company = r.getInt("company_id", 0);
            if (company == 0) company = userCompany(b, r);
            if (find(b.array("home", "companies"), company) == null) {
                return Backend.fail(404, "企业不存在");
            }
            return Backend.ok(companyHome(b, company));
        });
        b.route("GET", "api/app/home", r -> Backend.ok(learnHome(b)));
    }

    /** The companies, the caller's own company first (the home page shows that one first). */
    static JsonArray companies(Backend b, Backend.Request r) {
        int own = userCompany(b, r);
        List<JsonElement> list = new ArrayList<>();
        b.array("home", "companies").forEach(list::add);
        list.sort(Comparator.comparingInt(c -> c.getAsJsonObject().get("id").getAsInt() == own ? 0 : 1));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static int userCompany(Backend b, Backend.Request r) {
        JsonObject user = b.user(r);
        return user != null && user.has("company_id") ? user.get("company_id").getAsInt() : 1;
    }

    /** One company's banners, its two newest news items, and its courses by section (NewHomeIndexBean). */
    static JsonObject companyHome(Backend b, int company) {
        JsonObject d = new JsonObject();
        d.add("banner", of(b.array("home", "banners"), company));
        JsonObject info = new JsonObject();
        info.addProperty("title", "学习资讯");
        info.add("list", first(newest(of(b.array("home", "news"), company)), 2));
        d.add("information", info);
        d.add("kpbj", section(b, "kpbj", of(b.array("course", "courses"), company), 3));
        d.add("lbbj", section(b, "lbbj", of(b.array("course", "courses"), company), 4));
        return d;
    }

    /** The learning home over all companies (LearnIndexBean). */
    static JsonObject learnHome(Backend b) {
        JsonObject d = new JsonObject();
        d.add("banner", of(b.array("home", "banners"), 0));
        d.add("entrance", b.array("home", "entrances"));
        JsonObject info = new JsonObject();
        info.addProperty("title", "学习资讯");
        info.add("list", first(newest(b.array("home", "news")), 2));
        d.add("information", info);
        JsonArray courses = b.array("course", "courses");
        d.add("kpbj", section(b, "kpbj", courses, 3));
        d.add("dkll", b.array("home", "teachers"));
        JsonObject dks = new JsonObject();
        dks.add("list", first(b.array("bigshot", "talks"), 3));
        d.add("dks", dks);
        d.add("ggbj", section(b, "ggbj", courses, 4));
        d.add("lbbj", section(b, "lbbj", courses, 4));
        return d;
    }

    /** A course section: its name and list filter from "sections", and the first courses of that kind. */
    static JsonObject section(Backend b, String kind, JsonArray courses, int max) {
        JsonObject s = b.data("home").getAsJsonObject("sections").getAsJsonObject(kind).deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : courses) {
            JsonObject c = e.getAsJsonObject();
            if (!kind.equals(c.get("kind").getAsString()) || list.size() == max) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "teacher_name", "page_view", "price"}) o.add(k, c.get(k));
            o.add("image", c.get("cover"));
            list.add(o);
        }
        s.add("list", list);
        return s;
    }

    static JsonArray of(JsonArray all, int company) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("company_id").getAsInt() == company) out.add(e);
        }
        return out;
    }

    static JsonArray newest(JsonArray news) {
        List<JsonElement> list = new ArrayList<>();
        news.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement n) -> n.getAsJsonObject().get("created_at").getAsString()).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    static JsonArray first(JsonArray a, int n) {
        return Backend.page(a, 1, n);
    }

    static JsonObject find(JsonArray a, int id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
