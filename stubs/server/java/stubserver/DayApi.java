package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The day-wise course: days, day details, tasks and uploads. A day is done in order: it is locked
 * until the one before is marked complete. Students and their instructor each keep their own marks
 * ("marked_by"); premium days (free "off") open only to a student who has purchased the course.
 */
final class DayApi {

    private static final String[] SKILLS = {"reading", "writing", "listening", "speaking"};

    private DayApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("course/get_lessons_by_course", r -> {
            JsonObject user = r.user();
            if (user == null || !role(user, "2")) {
                return Json.status("0", "Invalid auth token");
            }
            return dayList(store, r.param("course_id"), user, "student", false);
        });
        server.route("course/get_lessons_by_course_instructor", r -> {
            JsonObject user = r.user();
            if (user == null || !role(user, "3")) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject student = student(store, r.param("student_id"));
            if (student == null) {
                return Json.status("0", "Student not found");
            }
            JsonObject answer = dayList(store, r.param("course_id"), student, "instructor", true);
            if (answer.get("status").getAsString().equals("1")) {
                List<JsonObject> days = days(store, r.param("course_id"));
                int done = completedCount(store, days, student, "instructor");
                answer.addProperty("days_completed_student", completedCount(store, days, student, "student"));
                answer.addProperty("days_total_student", days.size());
                boolean own = Json.text(student, "instructor_id").equals(Json.text(user, "id"));
                JsonObject claim = claim(store, student, r.param("course_id"));
                answer.addProperty("salary_claim_show", own ? "1" : "0");
                answer.addProperty("salary_claim_status", claim == null && done == days.size() ? "1" : "0");
                answer.addProperty("salary_claim_status_text", claim != null
                        ? "Salary claimed on " + Json.text(claim, "date") + ": " + Json.text(claim, "status")
                        : done == days.size() ? "All days completed. Tap to claim your salary"
                        : "Salary can be claimed when all days are completed (" + done + " / " + days.size() + ")");
            }
            return answer;
        });
        server.route("course/mark_lesson_as_completed", r -> {
            JsonObject user = r.user();
            if (user == null || !role(user, "2")) {
                return Json.status("0", "Invalid auth token");
            }
            if (!r.param("student_id").equals("0") && !r.param("student_id").equals(Json.text(user, "id"))) {
                return Json.status("0", "You can mark only your own days");
            }
            return mark(store, r.param("lesson_id"), user, "student");
        });
        server.route("course/mark_lesson_as_completed_instructor", r -> {
            JsonObject user = r.user();
            if (user == null || !role(user, "3")) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject student = student(store, r.param("student_id"));
            if (student == null) {
                return Json.status("0", "Student not found");
            }
            return mark(store, r.param("lesson_id"), student, "instructor");
        });
        server.route("claim_payment_instructor", r -> {
            JsonObject user = r.user();
            if (user == null || !role(user, "3")) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject student = student(store, r.param("user_id"));
            if (student == null || !Json.text(student, "instructor_id").equals(Json.text(user, "id"))) {
                return Json.status("0", "This student is not yours");
            }
            List<JsonObject> days = days(store, r.param("course_id"));
            if (days.isEmpty() || completedCount(store, days, student, "instructor") < days.size()) {
                return Json.status("0", "Complete all days before claiming the salary");
            }
            if (claim(store, student, r.param("course_id")) != null) {
                return Json.status("0", "Salary already claimed for " + Json.text(student, "name"));
            }
            store.list("salary_claims").add(Json.obj("id", store.nextId("salary_claims"), "instructor_id", Json.text(user, "id"),
                    "student_id", Json.text(student, "id"), "course_id", r.param("course_id"), "status", "pending", "date", LocalDate.now()));
            return Json.status("1", "Salary claim sent for " + Json.text(student, "name"));
        });
        server.route("course/lesson_details", r -> {
            JsonObject user = r.user();
            if (user == null || !(role(user, "2") || role(user, "3"))) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject day = store.find("days", "id", r.param("lesson_id"));
            if (day == null) {
                return Json.status("0", "Day not found");
            }
            boolean teacher = role(user, "3");
            JsonObject student = teacher ? student(store, r.param("student_id")) : user;
            String by = teacher ? "instructor" : "student";
            if (!teacher && !open(day, student)) {
                return Json.status("0", "Upgrade your plan to open this day");
            }
            if (student != null && locked(store, day, student, by)) {
                return Json.status("0", "Please complete the previous day");
            }
            JsonArray videos = new JsonArray();
            for (JsonElement element : day.getAsJsonArray("videos")) {
                JsonObject video = element.getAsJsonObject().deepCopy();
                if (teacher || purchased(student)) {
                    video.addProperty("free", "on");
                }
                videos.add(video);
            }
            String complete = student != null && completed(store, Json.text(student, "id"), Json.text(day, "id"), "student") ? "1" : "0";
            JsonObject tasks = new JsonObject();
            for (String skill : SKILLS) {
                JsonArray list = new JsonArray();
                for (JsonElement element : day.getAsJsonObject("tasks").getAsJsonArray(skill)) {
                    JsonObject task = element.getAsJsonObject().deepCopy();
                    task.addProperty("lesson_id", Json.text(day, "id"));
                    JsonObject instructor = student == null ? null : store.find("users", "id", Json.text(student, "instructor_id"));
                    task.addProperty("phone", task.get("task_type").getAsString().equals("3") && instructor != null
                            ? Json.text(instructor, "code") + Json.text(instructor, "phone") : "");
                    task.addProperty("is_complete", complete);
                    task.add("uploaded_files", uploads(store, Json.text(task, "task_id"), student));
                    list.add(task);
                }
                tasks.add(skill, list);
            }
            return Json.status("1", "Day " + Json.text(day, "lesson_no") + ": " + Json.text(day, "title"),
                    "data", Json.obj("videos", videos, "tasks", tasks));
        });
        // The page an upload task opens in the browser: a form for the file; the file joins the task's uploads.
        server.route("/home/file_uploader_webview/", r -> {
            JsonObject user = r.user();
            JsonObject task = task(store, r.param("task_id"));
            if (user == null || !Json.text(user, "id").equals(r.param("user_id"))) {
                return page("Please sign in again", "Your session has ended.");
            }
            if (task == null || !Json.text(task, "task_type").equals("2")) {
                return page("Upload", "This task takes no uploads.");
            }
            if (r.files.isEmpty()) {
                return page("Upload: " + Json.text(task, "title"), "<form method=\"post\" enctype=\"multipart/form-data\">"
                        + "<input type=\"file\" name=\"file\" accept=\"image/*,application/pdf\"> <button>Upload</button></form>");
            }
            Request.Upload file = r.files.get(0);
            String type = file.contentType.startsWith("image/") ? "image" : file.contentType.equals("application/pdf") ? "pdf" : "";
            if (type.isEmpty()) {
                return page("Upload: " + Json.text(task, "title"), "Only images and PDF files can be uploaded.");
            }
            store.list("task_uploads").add(Json.obj("id", store.nextId("task_uploads"), "task_id", Json.text(task, "task_id"),
                    "student_id", Json.text(user, "id"), "file_type", type, "file", store.saveUpload(file)));
            return page("Upload: " + Json.text(task, "title"), "File uploaded: " + file.fileName.replace("<", "&lt;"));
        });
    }

    /** The course's days as the list shows them: free and premium, with the viewer's progress. */
    private static JsonObject dayList(Store store, String courseId, JsonObject student, String by, boolean teacher) {
        List<JsonObject> days = days(store, courseId);
        if (days.isEmpty()) {
            return Json.status("0", "This course has no days");
        }
        JsonArray free = new JsonArray();
        JsonArray premium = new JsonArray();
        boolean freeDone = true;
        for (JsonObject day : days) {
            boolean complete = completed(store, Json.text(student, "id"), Json.text(day, "id"), by);
            boolean open = teacher || open(day, student);
            boolean lock = locked(store, day, student, by);
            (Json.text(day, "free").equals("on") ? free : premium).add(Json.obj("id", Json.text(day, "id"), "title", Json.text(day, "title"),
                    "lesson_no", Json.text(day, "lesson_no"), "course_id", courseId, "free", open ? "on" : "off",
                    "lock", lock ? "1" : "0", "is_complete", complete ? "1" : "0", "can_mark", open && !lock && !complete ? "1" : "0"));
            freeDone &= !Json.text(day, "free").equals("on") || complete;
        }
        int done = completedCount(store, days, student, by);
        return Json.status("1", "Days of the course", "free", free, "premium", premium,
                "days_completed", done, "days_total", days.size(), "days_percentage", done * 100 / days.size(),
                "upgrade_available", !teacher && !purchased(student) && premium.size() > 0 && freeDone ? "1" : "0");
    }

    private static JsonObject mark(Store store, String lessonId, JsonObject student, String by) {
        JsonObject day = store.find("days", "id", lessonId);
        if (day == null) {
            return Json.status("0", "Day not found");
        }
        if (by.equals("student") && !open(day, student)) {
            return Json.status("0", "Upgrade your plan to open this day");
        }
        if (locked(store, day, student, by)) {
            return Json.status("0", "Please complete the previous day");
        }
        if (completed(store, Json.text(student, "id"), lessonId, by)) {
            return Json.status("0", "Day " + Json.text(day, "lesson_no") + " is already completed");
        }
        store.list("day_completions").add(Json.obj("id", store.nextId("day_completions"), "student_id", Json.text(student, "id"),
                "lesson_id", lessonId, "marked_by", by));
        return Json.status("1", "Day " + Json.text(day, "lesson_no") + " marked as completed");
    }

    private static List<JsonObject> days(Store store, String courseId) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement element : store.list("days")) {
            if (Json.text(element.getAsJsonObject(), "course_id").equals(courseId)) {
                days.add(element.getAsJsonObject());
            }
        }
        days.sort((a, b) -> Integer.parseInt(Json.text(a, "lesson_no")) - Integer.parseInt(Json.text(b, "lesson_no")));
        return days;
    }

    /** Locked while the day before it in the course is not marked complete. */
    private static boolean locked(Store store, JsonObject day, JsonObject student, String by) {
        JsonObject before = null;
        for (JsonObject other : days(store, Json.text(day, "course_id"))) {
            if (Json.text(other, "id").equals(Json.text(day, "id"))) {
                break;
            }
            before = other;
        }
        return before != null && !completed(store, Json.text(student, "id"), Json.text(before, "id"), by);
    }

    private static boolean completed(Store store, String studentId, String lessonId, String by) {
        for (JsonElement element : store.list("day_completions")) {
            JsonObject mark = element.getAsJsonObject();
            if (Json.text(mark, "student_id").equals(studentId) && Json.text(mark, "lesson_id").equals(lessonId) && Json.text(mark, "marked_by").equals(by)) {
                return true;
            }
        }
        return false;
    }

    private static int completedCount(Store store, List<JsonObject> days, JsonObject student, String by) {
        int count = 0;
        for (JsonObject day : days) {
            count += completed(store, Json.text(student, "id"), Json.text(day, "id"), by) ? 1 : 0;
        }
        return count;
    }

    private static boolean open(JsonObject day, JsonObject student) {
        return Json.text(day, "free").equals("on") || purchased(student);
    }

    private static boolean purchased(JsonObject student) {
        return student != null && student.has("is_purchased") && student.get("is_purchased").getAsBoolean();
    }

    private static JsonObject student(Store store, String id) {
        JsonObject student = store.find("users", "id", id);
        return student != null && role(student, "2") ? student : null;
    }

    private static JsonObject claim(Store store, JsonObject student, String courseId) {
        for (JsonElement element : store.list("salary_claims")) {
            JsonObject claim = element.getAsJsonObject();
            if (Json.text(claim, "student_id").equals(Json.text(student, "id")) && Json.text(claim, "course_id").equals(courseId)) {
                return claim;
            }
        }
        return null;
    }

    private static JsonObject task(Store store, String taskId) {
        for (JsonElement day : store.list("days")) {
            for (String skill : SKILLS) {
                for (JsonElement task : day.getAsJsonObject().getAsJsonObject("tasks").getAsJsonArray(skill)) {
                    if (Json.text(task.getAsJsonObject(), "task_id").equals(taskId)) {
                        return task.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonArray uploads(Store store, String taskId, JsonObject student) {
        JsonArray files = new JsonArray();
        for (JsonElement element : store.list("task_uploads")) {
            JsonObject upload = element.getAsJsonObject();
            if (student != null && Json.text(upload, "task_id").equals(taskId) && Json.text(upload, "student_id").equals(Json.text(student, "id"))) {
                files.add(Json.obj("file_type", Json.text(upload, "file_type"), "file", Json.text(upload, "file")));
            }
        }
        return files;
    }

    private static boolean role(JsonObject user, String role) {
        return Json.text(user, "role_id").equals(role);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}
