package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Sign-up, sign-in with OTP, the user's own data, queries and notifications. */
final class AuthApi {

    private AuthApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("app/login", r -> {
            JsonObject user = store.find("users", "phone", r.param("phone"));
            if (user == null) {
                return Json.status("1", "Phone number not registered", "validity", "0");
            }
            store.newOtp(user.get("id").getAsString());
            return Json.status("1", "OTP sent to " + r.param("code") + " " + r.param("phone"), "validity", "1", "user_id", user.get("id").getAsString());
        });
        server.route("app/register", r -> {
            if (r.param("name").isEmpty() || r.param("phone").isEmpty()) {
                return Json.status("0", "Please enter your name and phone number");
            }
            if (store.find("users", "phone", r.param("phone")) != null) {
                return Json.status("1", "Phone number already registered", "validity", "0");
            }
            JsonObject user = Json.obj("id", store.nextId("users"), "name", r.param("name"), "code", r.param("code"),
                    "phone", r.param("phone"), "code_whatsapp", r.param("code_whatsapp"), "phone_whatsapp", r.param("phone_whatsapp"),
                    "role_id", "2", "role_label", "Student", "token", "", "device_id", "", "image", "",
                    "course_id", "", "course_name", "", "course_type", "", "package_id", "", "package_name", "",
                    "show_live", "1", "show_exam", "1", "show_practice", "1", "show_material", "1", "show_course_videos", "1");
            user.addProperty("is_purchased", false);
            store.list("users").add(user);
            store.newOtp(user.get("id").getAsString());
            return Json.status("1", "Registered. OTP sent to " + r.param("phone"), "validity", "1", "user_id", user.get("id").getAsString());
        });
        server.route("app/verify_otp", r -> {
            JsonObject user = store.find("users", "id", r.param("user_id"));
            String otp = store.otp(r.param("user_id"));
            if (user == null || otp == null || !otp.equals(r.param("otp"))) {
                return Json.status("0", "Invalid OTP");
            }
            user.addProperty("token", Store.newToken());
            user.addProperty("device_id", r.param("device_id"));
            return Json.status("1", "Logged in successfully", "userdata", userdata(store, user));
        });
        server.route("otp_resend", r -> {
            JsonObject user = store.find("users", "phone", r.param("phone"));
            if (user == null) {
                return Json.status("0", "Phone number not registered");
            }
            store.newOtp(user.get("id").getAsString());
            return Json.status("1", "OTP sent");
        });
        server.route("app/userdata", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return invalidToken();
            }
            JsonObject data = userdata(store, user);
            data.addProperty("status", "1");
            return data;
        });
        server.route("app/update_userdata", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return invalidToken();
            }
            String name = r.param("name").trim();
            String phone = r.param("phone").trim();
            if (name.isEmpty() || phone.isEmpty()) {
                return Json.obj("status", "0", "errorReason", "Please enter your name and phone number");
            }
            JsonObject owner = store.find("users", "phone", phone);
            if (owner != null && owner != user) {
                return Json.obj("status", "0", "errorReason", "Phone number already registered");
            }
            boolean phoneChanged = !phone.equals(user.get("phone").getAsString());
            user.addProperty("name", name);
            user.addProperty("phone", phone);
            JsonObject data = userdata(store, user);
            data.addProperty("status", "1");
            data.addProperty("user_phone_changed", phoneChanged ? "1" : "0");
            return data;
        });
        server.route("app/upload_user_image", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (r.files.isEmpty()) {
                return Json.status("0", "No image sent");
            }
            user.addProperty("image", store.saveUpload(r.files.get(0)));
            return Json.status("1", "Image uploaded");
        });
        server.route("delete_account", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            store.list("users").remove(user);
            return Json.status("1", "Your account has been deleted");
        });
        server.route("submit_query", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Please login to continue");
            }
            if (r.param("query").trim().isEmpty()) {
                return Json.status("0", "Please enter your query");
            }
            store.list("queries").add(Json.obj("id", store.nextId("queries"), "user_id", user.get("id").getAsString(),
                    "category", r.param("category"), "query", r.param("query")));
            return Json.status("1", "Thank you. We will get back to you soon");
        });
        server.route("app/notifications", r -> {
            if (r.user() == null) {
                return StubServer.Reply.text(401, "Invalid auth token");
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : store.list("notifications")) {
                JsonObject noti = element.getAsJsonObject();
                list.add(Json.obj("id", noti.get("id").getAsString(), "title", noti.get("title").getAsString(),
                        "description", noti.get("description").getAsString()));
            }
            return list;
        });
    }

    /** The answer UserSchema's callers read for an unknown token: status "0" and the reason. */
    private static JsonObject invalidToken() {
        return Json.obj("status", "0", "message", "Invalid auth token", "errorReason", "Invalid auth token");
    }

    /** The user as the app stores it: its own fields, the institute's settings and its course. */
    static JsonObject userdata(Store store, JsonObject user) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> field : store.settings().entrySet()) {
            data.add(field.getKey(), field.getValue());
        }
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            data.add(field.getKey(), field.getValue());
        }
        return data;
    }
}
