package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Exams, practices, assignments and the teacher's students. */
final class ExamApi {

    private ExamApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("exams/get_exams", r -> quizzes(store, r, "exam"));
        server.route("exams/get_practices", r -> quizzes(store, r, "practice"));
        server.route("demo_quizzes", r -> quizzes(store, r, "demo"));
        server.route("subject", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonObject subject : all(store, "subjects")) {
                if (subject.get("course_id").getAsString().equals(r.param("course_id"))) {
                    data.add(Json.obj("id", Json.text(subject, "id"), "title", Json.text(subject, "title"), "icon", Json.text(subject, "icon"),
                            "thumbnail", Json.text(subject, "thumbnail"), "free", Json.text(subject, "free")));
                }
            }
            return Json.status("1", data.size() + " subjects", "data", data);
        });
        server.route("get_assignments", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray fresh = new JsonArray();
            JsonArray past = new JsonArray();
            String today = LocalDate.now().toString();
            for (JsonObject a : all(store, "assignments")) {
                if (inSection(a, r)) {
                    JsonObject subject = store.find("subjects", "id", Json.text(a, "section_id"));
                    JsonObject row = Json.obj("id", Json.text(a, "id"), "title", Json.text(a, "title"), "description", Json.text(a, "description"),
                            "added_date", Json.text(a, "added_date"), "due_date", Json.text(a, "due_date"), "file", Json.text(a, "file"),
                            "free", Json.text(a, "free"), "solution", Json.text(a, "solution"),
                            "section_name", subject == null ? "" : Json.text(subject, "title"));
                    (Json.text(a, "due_date").compareTo(today) >= 0 ? fresh : past).add(row);
                }
            }
            return Json.status("1", "Assignments", "data", Json.obj("new", fresh, "past", past));
        });
        server.route("upload_assignment_multiple", r -> {
            JsonObject user = r.user();
            JsonObject assignment = store.find("assignments", "id", r.param("assignment_id"));
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (assignment == null || r.files.isEmpty()) {
                return Json.status("0", "No assignment or no file");
            }
            JsonArray urls = new JsonArray();
            for (Request.Upload file : r.files) {
                urls.add(store.saveUpload(file));
            }
            store.list("assignment_uploads").add(Json.obj("id", store.nextId("assignment_uploads"),
                    "assignment_id", Json.text(assignment, "id"), "course_id", Json.text(assignment, "course_id"),
                    "user_id", Json.text(user, "id"), "files", urls.toString(), "added_date", LocalDate.now().toString()));
            return Json.status("success", urls.size() + " files uploaded");
        });
        server.route("get_my_assignment", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return StubServer.Reply.text(401, "Invalid auth token");
            }
            JsonArray uploads = new JsonArray();
            for (JsonObject upload : all(store, "assignment_uploads")) {
                if (Json.text(upload, "user_id").equals(Json.text(user, "id")) && Json.text(upload, "assignment_id").equals(r.param("assignment_id"))
                        && Json.text(upload, "course_id").equals(r.param("course_id"))) {
                    uploads.add(upload);
                }
            }
            return uploads;
        });
        server.route("instructor/instructor_students", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonObject link : all(store, "instructor_students")) {
                JsonObject student = store.find("users", "id", Json.text(link, "student_id"));
                JsonObject course = store.find("courses", "id", Json.text(link, "course_id"));
                if (student != null && Json.text(link, "instructor_id").equals(r.param("instructor_id"))
                        && Json.text(link, "course_id").equals(r.param("course_id"))) {
                    data.add(Json.obj("student_id", Json.text(student, "id"), "student_name", Json.text(student, "name"),
                            "student_status", Json.text(link, "student_status"), "course_id", Json.text(link, "course_id"),
                            "course_name", course == null ? "" : Json.text(course, "title"), "image", Json.text(student, "image"),
                            "student_phone", Json.text(student, "phone")));
                }
            }
            return Json.status("1", data.size() + " students", "data", data);
        });
        server.route("/home/quiz_mobile_web_view", r -> {
            // home/quiz_mobile_web_view/QUIZ/USER
            String[] parts = r.path.split("/");
            JsonObject quiz = parts.length == 4 ? store.find("quizzes", "id", parts[2]) : null;
            JsonObject user = parts.length == 4 ? store.find("users", "id", parts[3]) : null;
            return quiz == null || user == null ? null : page(Json.text(quiz, "title"), user, Collections.singletonList(quiz));
        });
        server.route("/home/quiz_practice_web_view", r -> {
            // home/quiz_practice_web_view/USER/COURSE/SECTION
            String[] parts = r.path.split("/");
            JsonObject user = parts.length == 5 ? store.find("users", "id", parts[2]) : null;
            if (user == null) {
                return null;
            }
            List<JsonObject> practices = new ArrayList<>();
            for (JsonObject quiz : all(store, "quizzes")) {
                if (Json.text(quiz, "type").equals("practice") && Json.text(quiz, "course_id").equals(parts[3])
                        && (parts[4].equals("0") || Json.text(quiz, "section_id").equals(parts[4]))) {
                    practices.add(quiz);
                }
            }
            return page("Practice", user, practices);
        });
    }

    /** The quizzes of one type ("exam", "practice" or "demo"); exams and practices of the course and section ("0": all sections). */
    private static JsonObject quizzes(Store store, Request r, String type) {
        if (r.user() == null) {
            return Json.status("0", "Invalid auth token");
        }
        JsonArray data = new JsonArray();
        for (JsonObject quiz : all(store, "quizzes")) {
            if (Json.text(quiz, "type").equals(type) && (type.equals("demo") || inSection(quiz, r))) {
                data.add(Json.obj("id", Json.text(quiz, "id"), "title", Json.text(quiz, "title"), "free", Json.text(quiz, "free"),
                        "thumbnail", Json.text(quiz, "thumbnail"), "date", Json.text(quiz, "date")));
            }
        }
        return Json.status("1", data.size() + " quizzes", "data", data);
    }

    private static boolean inSection(JsonObject item, Request r) {
        String section = r.param("section_id");
        return Json.text(item, "course_id").equals(r.param("course_id"))
                && (section.isEmpty() || section.equals("0") || Json.text(item, "section_id").equals(section));
    }

    /** A plain quiz page: each quiz's title and its questions with their options. */
    private static String page(String title, JsonObject user, List<JsonObject> quizzes) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><p>").append(escape(Json.text(user, "name"))).append("</p>");
        for (JsonObject quiz : quizzes) {
            html.append("<h1>").append(escape(Json.text(quiz, "title"))).append("</h1><form><ol>");
            int n = 0;
            for (JsonElement q : quiz.getAsJsonArray("questions")) {
                n++;
                html.append("<li>").append(escape(Json.text(q.getAsJsonObject(), "question")));
                for (JsonElement option : q.getAsJsonObject().getAsJsonArray("options")) {
                    html.append("<br><label><input type=\"radio\" name=\"q").append(quiz.get("id").getAsString()).append('_').append(n)
                            .append("\">").append(escape(option.getAsString())).append("</label>");
                }
                html.append("</li>");
            }
            html.append("</ol><button type=\"submit\">Submit</button></form>");
        }
        return html.append("</body></html>").toString();
    }

    private static Iterable<JsonObject> all(Store store, String list) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : store.list(list)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
