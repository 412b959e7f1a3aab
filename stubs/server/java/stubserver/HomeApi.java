package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Home page, dashboards, feed, jobs, referral links, notification tokens and problem reports. */
final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("app/home_page_data", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject data = Json.obj(
                    "stories", store.list("stories"),
                    "banner", banners(store),
                    "userdata", userdata(store, user),
                    "categories", store.list("categories"),
                    "top_course", topCourses(store),
                    "testimonial", testimonials(store),
                    "demo_quizzes", demoQuizzes(store));
            data.add("whatsapp_group", home(store).get("whatsapp_group"));
            data.add("telegram_group", home(store).get("telegram_group"));
            return Json.status("1", "Home page data", "data", data);
        });
        server.route("course/my_course_data", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject course = course(store, user);
            JsonObject data = Json.obj(
                    "stories", store.list("stories"),
                    "userdata", userdata(store, user),
                    "sections", sections(store, user, course),
                    "testimonial", testimonials(store),
                    "banner", banners(store),
                    "is_course_enrolled", course == null ? "0" : "1");
            data.add("interactive_image", home(store).get("interactive_image"));
            data.add("counsellor_dash_image", home(store).get("counsellor_dash_image"));
            return Json.status("1", "My course data", "data", data);
        });
        server.route("app/feed", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement element : store.list("feed")) {
                JsonObject post = element.getAsJsonObject();
                String course = post.get("course_id").getAsString();
                if (course.equals("0") || course.equals(r.param("course_id"))) {
                    posts.add(post);
                }
            }
            posts.sort(Comparator.comparing((JsonObject post) -> post.get("date").getAsString()).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject post : posts) {
                data.add(Json.obj("id", Json.text(post, "id"), "title", Json.text(post, "title"), "image", Json.text(post, "image"),
                        "category", Json.text(post, "category"), "date", Json.text(post, "date"), "content", Json.text(post, "content"),
                        "is_bookmarked", post.getAsJsonArray("bookmarked_by").contains(user.get("id")) ? "1" : "0"));
            }
            return Json.status("1", data.size() + " posts", "data", data);
        });
        server.route("app/bookmark_feed", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject post = store.find("feed", "id", r.param("feed_id"));
            if (post == null) {
                return Json.status("0", "Post not found");
            }
            JsonArray by = post.getAsJsonArray("bookmarked_by");
            if (by.remove(user.get("id"))) {
                return Json.status("1", "Removed from bookmarks", "bookmark", "0");
            }
            by.add(user.get("id"));
            return Json.status("1", "Bookmarked", "bookmark", "1");
        });
        server.route("get_job_announcements", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token", "data", new JsonArray());
            }
            return Json.status("1", "Job announcements", "data", store.list("jobs"));
        });
        server.route("app/update_referral_code", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (r.param("mylink").isEmpty()) {
                return Json.status("0", "No referral link");
            }
            user.addProperty("dynamic_link", r.param("mylink"));
            JsonObject referrer = store.find("users", "id", r.param("invitedid"));
            if (referrer != null && referrer != user && !user.has("invited_by")) {
                user.addProperty("invited_by", Json.text(referrer, "id"));
            }
            return Json.status("1", "Referral link saved");
        });
        server.route("app/add_notification_token", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (r.param("token").isEmpty()) {
                return Json.status("0", "No token");
            }
            user.addProperty("notification_token", r.param("token"));
            return Json.status("1", "Notification token saved");
        });
        server.route("send_flag_error", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (r.param("message").trim().isEmpty()) {
                return Json.status("0", "Please describe the problem");
            }
            store.list("problem_reports").add(Json.obj("id", store.nextId("problem_reports"), "user_id", Json.text(user, "id"),
                    "message", r.param("message"), "date", LocalDate.now().toString()));
            return Json.status("1", "Problem reported");
        });
    }

    /** The user as the home page and the dashboards read it: AuthApi's fields, the course's name and type, "user_id". */
    private static JsonObject userdata(Store store, JsonObject user) {
        JsonObject data = AuthApi.userdata(store, user);
        data.addProperty("user_id", Json.text(user, "id"));
        data.add("device_id_message", home(store).get("device_id_message"));
        JsonObject course = course(store, user);
        if (course != null) {
            data.add("course_name", course.get("title"));
            data.add("course_type", course.get("course_type"));
        }
        return data;
    }

    private static JsonObject home(Store store) {
        return store.find("home_settings", "id", "1");
    }

    /** The catalog course the user is enrolled in (or, for a teacher, assigned to), or null. */
    private static JsonObject course(Store store, JsonObject user) {
        return user.has("course_id") ? store.find("courses", "id", user.get("course_id").getAsString()) : null;
    }

    /** The subjects (sections) of the user's course; a paid one ("off") is open ("on") once the user has paid. */
    private static JsonArray sections(Store store, JsonObject user, JsonObject course) {
        JsonArray sections = new JsonArray();
        if (course == null) {
            return sections;
        }
        boolean paid = user.has("is_purchased") && user.get("is_purchased").getAsBoolean();
        for (JsonElement element : store.list("subjects")) {
            JsonObject section = element.getAsJsonObject();
            if (Json.text(section, "course_id").equals(Json.text(course, "id"))) {
                JsonObject shown = section.deepCopy();
                if (paid) {
                    shown.addProperty("free", "on");
                }
                sections.add(shown);
            }
        }
        return sections;
    }

    /** The quizzes anyone may try (ExamApi's quizzes of type "demo"). */
    private static JsonArray demoQuizzes(Store store) {
        JsonArray quizzes = new JsonArray();
        for (JsonElement element : store.list("quizzes")) {
            JsonObject quiz = element.getAsJsonObject();
            if (Json.text(quiz, "type").equals("demo")) {
                quizzes.add(Json.obj("id", Json.text(quiz, "id"), "title", Json.text(quiz, "title"), "free", Json.text(quiz, "free"),
                        "thumbnail", Json.text(quiz, "thumbnail"), "date", Json.text(quiz, "date")));
            }
        }
        return quizzes;
    }

    private static JsonArray banners(Store store) {
        JsonArray banners = new JsonArray();
        for (JsonElement element : store.list("banners")) {
            JsonObject banner = element.getAsJsonObject();
            banners.add(Json.obj("image", Json.text(banner, "image"), "link", Json.text(banner, "link")));
        }
        return banners;
    }

    /** Testimonials with the name of the course each is about. */
    private static JsonArray testimonials(Store store) {
        JsonArray testimonials = new JsonArray();
        for (JsonElement element : store.list("testimonials")) {
            JsonObject shown = element.getAsJsonObject().deepCopy();
            JsonObject course = store.find("courses", "id", Json.text(shown, "course_id"));
            shown.addProperty("course_name", course == null ? "" : Json.text(course, "title"));
            testimonials.add(shown);
        }
        return testimonials;
    }

    /** The catalog's courses, the most enrolled first. */
    private static JsonArray topCourses(Store store) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : store.list("courses")) {
            courses.add(element.getAsJsonObject());
        }
        courses.sort(Comparator.comparingInt((JsonObject course) -> -enrolled(store, Json.text(course, "id"))));
        JsonArray top = new JsonArray();
        courses.forEach(top::add);
        return top;
    }

    private static int enrolled(Store store, String courseId) {
        int count = 0;
        for (JsonElement user : store.list("users")) {
            if (courseId.equals(Json.text(user.getAsJsonObject(), "course_id"))) {
                count++;
            }
        }
        return count;
    }
}
