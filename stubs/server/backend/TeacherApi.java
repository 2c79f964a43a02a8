/*
 * Stand-in backend, a teacher's profile (api/app/bigshotcoming/{id}): the teacher of home.json
 * "teachers" (with the teacher's user id, users.json) and the courses of the course area (course.json) that the teacher gives.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TeacherApi {
    public static void register(Backend b) {
        b.route("GET", "api/app/bigshotcoming/{id}", r -> {
            JsonObject teacher = null;
            for (JsonElement e : b.array("home", "teachers")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.get("id"))) teacher = e.getAsJsonObject();
            }
            if (teacher == null) return Backend.fail(404, "讲师不存在");
            JsonObject profile = teacher.deepCopy();
            JsonArray courses = new JsonArray();
            for (JsonElement e : b.array("course", "courses")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("teacher_name").getAsString().equals(teacher.get("name").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", c.get("id").getAsString());
                o.addProperty("title", c.get("title").getAsString());
                o.addProperty("cover", c.get("cover").getAsString());
                o.addProperty("teacher_name", c.get("teacher_name").getAsString());
                o.addProperty("page_view", c.get("page_view").getAsInt() + "人学习");
                o.addProperty("price", c.get("price").getAsInt());
                courses.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("big_shot_list", profile);
            d.add("course_data", courses);
            return Backend.ok(d);
        });
    }
}
