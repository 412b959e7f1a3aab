package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Live classes and Zoom meetings. A live class runs from its from date and time to its to date and
 * time; its status follows the server's clock. Each host (a teacher, or "0" for the institute) has one
 * Zoom meeting: the classes it adds take that meeting's number and password, and zoom_host_data hands
 * out a fresh ZAK to start it. Meeting JWTs are signed with the institute's SDK secret.
 */
final class LiveApi {

    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("d-M-uuuu h:mm a", Locale.ENGLISH);
    private static final String SDK_KEY = "learnapp-sdk-key";
    private static final byte[] SDK_SECRET = "learnapp-sdk-secret".getBytes(StandardCharsets.UTF_8);

    private LiveApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // Students: the course's group classes and the user's own one-to-one classes, as a JSON array.
        server.route("live/zoom", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return reply(401, Json.status("0", "Invalid auth token"));
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : store.list("live_classes")) {
                JsonObject live = element.getAsJsonObject();
                boolean group = Json.text(live, "live_type").equals("1") && Json.text(live, "course_id").equals(r.param("course_id"));
                boolean own = Json.text(live, "live_type").equals("2") && Json.text(live, "student_id").equals(Json.text(user, "id"));
                if (Json.text(live, "audience").equals("students") && (group || own)) {
                    list.add(row(live, "1", "0"));
                }
            }
            return list;
        });
        // Teachers: the course's classes for students (hosted by their creators) and for teachers.
        server.route("live/zoom_teacher", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            String me = Json.text(user, "id");
            JsonArray forStudents = new JsonArray();
            JsonArray forTeachers = new JsonArray();
            for (JsonElement element : store.list("live_classes")) {
                JsonObject live = element.getAsJsonObject();
                boolean mine = Json.text(live, "created_by").equals(me);
                if (!mine && !Json.text(live, "course_id").equals(r.param("course_id"))) {
                    continue;
                }
                if (Json.text(live, "audience").equals("teachers")) {
                    forTeachers.add(row(live, "1", mine ? "1" : "0"));
                } else {
                    forStudents.add(row(live, mine ? "0" : "1", mine ? "1" : "0"));
                }
            }
            return Json.status("1", "Live classes", "data", Json.obj("for_students", forStudents, "for_teachers", forTeachers));
        });
        server.route("live/generate_jwt_token", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            String meeting = r.param("meeting_number");
            if (meeting.isEmpty() || store.find("live_classes", "zoom_id", meeting) == null) {
                return Json.status("0", "No live class has this meeting");
            }
            JsonObject host = store.find("zoom_hosts", "meeting_id", meeting);
            boolean isHost = host != null && Json.text(host, "user_id").equals(Json.text(user, "id"));
            return Json.status("1", "Token generated", "data", Json.obj("jwt_token", jwt(meeting, isHost ? 1 : 0)));
        });
        server.route("live/zoom_host_data", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject host = store.find("zoom_hosts", "user_id", Json.text(user, "id"));
            if (host == null) {
                return Json.status("0", "No Zoom meeting is linked to your account");
            }
            host.addProperty("zak_token", "zak-" + Store.newToken());
            return Json.status("1", "Host data", "data", Json.obj("meeting_id", Json.text(host, "meeting_id"), "zak_token", Json.text(host, "zak_token")));
        });
        server.route("live/delete_live_class", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject live = store.find("live_classes", "id", r.param("id"));
            if (live == null) {
                return Json.status("0", "Live class not found");
            }
            if (!Json.text(live, "created_by").equals(Json.text(user, "id"))) {
                return Json.status("0", "Only the teacher who added a live class can delete it");
            }
            store.list("live_classes").remove(live);
            return Json.status("1", "Live class deleted");
        });
        // A one-to-one class (live_type "2") belongs to the student's course, a group class to the teacher's.
        server.route("live/add_live_class", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return reply(401, Json.status("0", "Invalid auth token"));
            }
            for (String field : new String[]{"title", "fromDate", "toDate", "fromTime", "toTime"}) {
                if (r.param(field).trim().isEmpty()) {
                    return reply(400, Json.status("0", "Please fill all the fields"));
                }
            }
            LocalDateTime from;
            LocalDateTime to;
            try {
                from = LocalDateTime.parse(r.param("fromDate") + " " + r.param("fromTime"), WHEN);
                to = LocalDateTime.parse(r.param("toDate") + " " + r.param("toTime"), WHEN);
            } catch (DateTimeParseException e) {
                return reply(400, Json.status("0", "Dates are day-month-year and times h:mm AM/PM"));
            }
            if (!to.isAfter(from)) {
                return reply(400, Json.status("0", "The class must end after it starts"));
            }
            boolean oneToOne = r.param("live_type").equals("2");
            JsonObject student = oneToOne ? store.find("users", "id", r.param("student_id")) : null;
            if (oneToOne && student == null) {
                return reply(400, Json.status("0", "Student not found"));
            }
            JsonObject host = store.find("zoom_hosts", "user_id", Json.text(user, "id"));
            if (host == null) {
                host = Json.obj("id", store.nextId("zoom_hosts"), "user_id", Json.text(user, "id"),
                        "meeting_id", String.format("82%08d", user.get("id").getAsLong()),
                        "password", Store.newToken().substring(0, 6), "zak_token", "");
                store.list("zoom_hosts").add(host);
            }
            JsonObject live = Json.obj("id", store.nextId("live_classes"),
                    "course_id", Json.text(oneToOne ? student : user, "course_id"), "audience", "students",
                    "live_type", oneToOne ? "2" : "1", "student_id", oneToOne ? Json.text(student, "id") : "0",
                    "title", r.param("title").trim(), "zoom_id", Json.text(host, "meeting_id"), "password", Json.text(host, "password"),
                    "free", "on", "from_date", r.param("fromDate"), "to_date", r.param("toDate"),
                    "from_time", r.param("fromTime"), "to_time", r.param("toTime"), "created_by", Json.text(user, "id"));
            store.list("live_classes").add(live);
            return Json.status("1", "Live class added", "data", row(live, "0", "1"));
        });
    }

    /** One class as the app reads it (LiveclassSchema's keys). */
    private static JsonObject row(JsonObject live, String showJoin, String showHost) {
        String status = status(live);
        JsonObject row = Json.obj("course_id", Json.text(live, "course_id"), "zoom_id", Json.text(live, "zoom_id"),
                "password", Json.text(live, "password"), "title", Json.text(live, "title"), "free", Json.text(live, "free"),
                "live_type", Json.text(live, "live_type").equals("2") ? "One-to-one class" : "Group class",
                "date", Json.text(live, "from_date").equals(Json.text(live, "to_date")) ? Json.text(live, "from_date")
                        : Json.text(live, "from_date") + " to " + Json.text(live, "to_date"),
                "time", Json.text(live, "from_time") + " - " + Json.text(live, "to_time"),
                "status", status, "created_by", Json.text(live, "created_by"),
                "allow_join", status.equals("Live") ? "1" : "0", "show_join", showJoin, "show_host", showHost);
        row.addProperty("id", live.get("id").getAsInt());
        return row;
    }

    private static String status(JsonObject live) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(Json.text(live, "from_date") + " " + Json.text(live, "from_time"), WHEN))) {
            return "Upcoming";
        }
        if (now.isAfter(LocalDateTime.parse(Json.text(live, "to_date") + " " + Json.text(live, "to_time"), WHEN))) {
            return "Expired";
        }
        return "Live";
    }

    /** A meeting SDK JWT (HS256) for the meeting; role 1 is host, 0 attendee. */
    private static String jwt(String meeting, int role) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String header = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject claims = Json.obj("appKey", SDK_KEY, "sdkKey", SDK_KEY, "mn", meeting);
        claims.addProperty("role", role);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 7200);
        claims.addProperty("tokenExp", now + 7200);
        String payload = base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SDK_SECRET, "HmacSHA256"));
        byte[] signature = mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + base64.encodeToString(signature);
    }

    private static StubServer.Reply reply(int status, JsonObject body) {
        return new StubServer.Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
