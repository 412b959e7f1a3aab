package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Study materials and current affairs, and the progress reported on a lesson's files. */
final class MaterialApi {

    private MaterialApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // The course's materials; course "0" is the user's own course, section "0" every section.
        server.route("materials/get_materials", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            String course = r.param("course_id").isEmpty() || r.param("course_id").equals("0")
                    ? (user.has("course_id") ? user.get("course_id").getAsString() : "") : r.param("course_id");
            String section = r.param("section_id");
            JsonArray data = new JsonArray();
            for (JsonElement element : store.list("materials")) {
                JsonObject material = element.getAsJsonObject();
                if (material.get("course_id").getAsString().equals(course)
                        && (section.isEmpty() || section.equals("0") || material.get("section_id").getAsString().equals(section))) {
                    JsonObject row = material.deepCopy();
                    row.addProperty("favourite", favourite(store, user, material) ? "1" : "0");
                    data.add(row);
                }
            }
            return Json.status("1", data.size() + " materials", "data", data);
        });
        server.route("current_affairs", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            return Json.status("1", "Current affairs", "data", Json.obj("current_affairs", store.list("current_affairs").deepCopy()));
        });
        // The user's last progress on a lesson file (video seconds, or "0" when a material is opened).
        server.route("lesson_file_progress", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (r.param("lesson_file_id").isEmpty() || r.param("lesson_file_type").isEmpty()) {
                return Json.status("0", "lesson_file_id and lesson_file_type are required");
            }
            String userId = user.get("id").getAsString();
            JsonObject record = null;
            for (JsonElement element : store.list("file_progress")) {
                JsonObject e = element.getAsJsonObject();
                if (e.get("user_id").getAsString().equals(userId)
                        && e.get("lesson_file_id").getAsString().equals(r.param("lesson_file_id"))
                        && e.get("lesson_file_type").getAsString().equals(r.param("lesson_file_type"))) {
                    record = e;
                }
            }
            if (record == null) {
                record = Json.obj("user_id", userId, "lesson_file_id", r.param("lesson_file_id"), "lesson_file_type", r.param("lesson_file_type"));
                store.list("file_progress").add(record);
            }
            record.addProperty("progress", r.param("progress"));
            return Json.status("1", "Progress saved");
        });
    }

    /** Whether the user marked the material a favourite (the "favourites" list toggle_favourites keeps). */
    private static boolean favourite(Store store, JsonObject user, JsonObject material) {
        for (JsonElement element : store.list("favourites")) {
            JsonObject e = element.getAsJsonObject();
            if (e.has("user_id") && e.get("user_id").getAsString().equals(user.get("id").getAsString())
                    && e.has("item_type") && e.get("item_type").getAsString().equals("material")
                    && e.has("item_id") && e.get("item_id").getAsString().equals(material.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
