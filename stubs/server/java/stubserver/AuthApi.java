package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Sign-up, sign-in with OTP, and the user's own data. */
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
            JsonObject user = new JsonObject();
            user.addProperty("id", store.nextId("users"));
            user.addProperty("name", r.param("name"));
            user.addProperty("code", r.param("code"));
            user.addProperty("phone", r.param("phone"));
            user.addProperty("code_whatsapp", r.param("code_whatsapp"));
            user.addProperty("phone_whatsapp", r.param("phone_whatsapp"));
            user.addProperty("role_id", "2");
            user.addProperty("role_label", "Student");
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
                return Json.status("0", "Invalid auth token");
            }
            JsonObject data = userdata(store, user);
            data.addProperty("status", "1");
            return data;
        });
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
