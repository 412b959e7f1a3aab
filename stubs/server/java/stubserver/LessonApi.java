package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Chapters, videos, lecture notes and course videos. */
final class LessonApi {

    private LessonApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // ChapterListActivity: the chapters of one section of the user's course.
        server.route("course/get_lessons_by_section", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonObject chapter : chaptersOf(store, r.param("course_id"), r.param("section_id"))) {
                data.add(Json.obj("id", Json.text(chapter, "id"), "title", Json.text(chapter, "title"), "free", Json.text(chapter, "free"),
                        "is_active", Json.text(chapter, "is_active"), "show", Json.text(chapter, "show"),
                        "is_active_message", Json.text(chapter, "is_active_message")));
            }
            return Json.status("1", data.size() + " chapters", "data", data);
        });
        // HARIVideoActivityVimeo: the videos of one chapter.
        server.route("course/get_chapter_data", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject chapter = store.find("chapters", "id", r.param("chapter_id"));
            if (chapter == null) {
                return Json.status("0", "Chapter not found");
            }
            JsonArray videos = new JsonArray();
            for (JsonObject video : videosOf(store, Json.text(chapter, "id"))) {
                videos.add(Json.obj("id", Json.text(video, "id"), "title", Json.text(video, "title"), "video_url", Json.text(video, "video_url"),
                        "video_type", Json.text(video, "video_type"), "duration", Json.text(video, "duration"), "free", Json.text(video, "free"),
                        "thumbnail", Json.text(video, "thumbnail")));
            }
            return Json.status("1", Json.text(chapter, "title"), "data",
                    Json.obj("id", Json.text(chapter, "id"), "title", Json.text(chapter, "title"), "video_list", videos));
        });
        // ChapterListActivity.get_lesson_files_by_section: the shown chapters of a section as modules of full videos.
        server.route("get_lesson_files_by_section", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonObject chapter : chaptersOf(store, r.param("course_id"), r.param("section_id"))) {
                if (!"1".equals(Json.text(chapter, "show"))) {
                    continue;
                }
                JsonArray videos = new JsonArray();
                for (JsonObject video : videosOf(store, Json.text(chapter, "id"))) {
                    videos.add(fullVideo(store, user, video, Json.text(chapter, "title")));
                }
                data.add(Json.obj("id", Json.text(chapter, "id"), "title", Json.text(chapter, "title"),
                        "video_count", videos.size() + (videos.size() == 1 ? " video" : " videos"), "videos", videos));
            }
            if (data.size() == 0) {
                return Json.status("0", "No lessons in this section yet");
            }
            return Json.status("1", data.size() + " modules", "data", data);
        });
        // HARIVideoActivityNew: the user's notes on one video.
        server.route("lecture_note", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonElement element : store.list("lecture_notes")) {
                JsonObject note = element.getAsJsonObject();
                if (Json.text(note, "user_id").equals(Json.text(user, "id")) && Json.text(note, "video_id").equals(r.param("video_id"))) {
                    data.add(Json.obj("id", Json.text(note, "id"), "note_index", Json.text(note, "note_index"),
                            "note_text", Json.text(note, "note_text"), "note_url", Json.text(note, "note_url")));
                }
            }
            return Json.status("1", data.size() + " notes", "data", data);
        });
        server.route("add_lecture_note", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (store.find("lesson_videos", "id", r.param("video_id")) == null) {
                return Json.status("0", "Video not found");
            }
            if (r.param("lecture_note").trim().isEmpty()) {
                return Json.status("0", "Please enter your note");
            }
            JsonObject note = Json.obj("id", store.nextId("lecture_notes"), "user_id", Json.text(user, "id"),
                    "video_id", r.param("video_id"), "note_index", r.param("video_index"),
                    "note_text", r.param("lecture_note"), "note_url", "");
            store.list("lecture_notes").add(note);
            return Json.status("1", "Note added at " + r.param("video_index"));
        });
        server.route("delete_lecture_note", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject note = store.find("lecture_notes", "id", r.param("note_id"));
            if (note == null || !Json.text(note, "user_id").equals(Json.text(user, "id"))) {
                return Json.status("0", "Note not found");
            }
            store.list("lecture_notes").remove(note);
            return Json.status("1", "Note deleted");
        });
        // MyAppUtils.toggle_favourites_video / _material: adds the item to the user's favourites or takes it out.
        // (lesson_file_progress, which fills "file_progress", is MaterialApi's.)
        server.route("toggle_favourites", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (r.param("item_id").isEmpty() || r.param("item_type").isEmpty()) {
                return Json.status("0", "Nothing to add to favourites");
            }
            if ("video".equals(r.param("item_type")) && store.find("lesson_videos", "id", r.param("item_id")) == null) {
                return Json.status("0", "Video not found");
            }
            JsonObject favourite = favourite(store, user, r.param("item_id"), r.param("item_type"));
            if (favourite != null) {
                store.list("favourites").remove(favourite);
                return Json.status("1", "Removed from favourites", "favourite", "0");
            }
            store.list("favourites").add(Json.obj("user_id", Json.text(user, "id"), "item_id", r.param("item_id"),
                    "item_type", r.param("item_type"), "course_id", r.param("course_id")));
            return Json.status("1", "Added to favourites", "favourite", "1");
        });
        // CourseVideosTabActivity: one tab per task, in the order the course's videos name them.
        server.route("course/get_course_videos_by_task", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject course = store.find("courses", "id", r.param("course_id"));
            Map<String, JsonArray> tabs = new LinkedHashMap<>();
            for (JsonElement element : store.list("course_videos")) {
                JsonObject video = element.getAsJsonObject();
                if (Json.text(video, "course_id").equals(r.param("course_id"))) {
                    tabs.computeIfAbsent(Json.text(video, "task"), task -> new JsonArray()).add(Json.obj(
                            "title", Json.text(video, "title"), "course_title", course == null ? "" : Json.text(course, "title"),
                            "thumbnail", Json.text(video, "thumbnail"), "task_type", Json.text(video, "task_type"),
                            "video_url", Json.text(video, "video_url"), "free", Json.text(video, "free")));
                }
            }
            if (tabs.isEmpty()) {
                return Json.status("0", "No videos for this course yet");
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> tab : tabs.entrySet()) {
                data.add(Json.obj("name", tab.getKey(), "videos", tab.getValue()));
            }
            return Json.status("1", data.size() + " tasks", "data", data);
        });
    }

    /** Section ids are unique across courses: without a course id (as ChapterListActivity sends for its modules), the section alone. */
    private static List<JsonObject> chaptersOf(Store store, String courseId, String sectionId) {
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonElement element : store.list("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if ((courseId.isEmpty() || Json.text(chapter, "course_id").equals(courseId)) && Json.text(chapter, "section_id").equals(sectionId)) {
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    private static List<JsonObject> videosOf(Store store, String chapterId) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : store.list("lesson_videos")) {
            JsonObject video = element.getAsJsonObject();
            if (Json.text(video, "chapter_id").equals(chapterId)) {
                videos.add(video);
            }
        }
        return videos;
    }

    /** A video as MyAppUtils.setVideoModel reads it, with the user's favourite and progress. */
    private static JsonObject fullVideo(Store store, JsonObject user, JsonObject video, String chapterName) {
        JsonObject full = video.deepCopy();
        full.remove("chapter_id");
        full.addProperty("chapter_name", chapterName);
        full.addProperty("favourite", favourite(store, user, Json.text(video, "id"), "video") == null ? "0" : "1");
        JsonObject progress = progress(store, user, Json.text(video, "id"), "video");
        String position = progress == null ? "0" : Json.text(progress, "progress");
        full.addProperty("progress", position);
        full.addProperty("progress_percentage", String.valueOf(percentage(position, Json.text(video, "video_type"), Json.text(video, "duration"))));
        return full;
    }

    /** ExoPlayer ("h" lessons) reports milliseconds, the Vimeo player seconds; the duration reads "mm:ss" or "hh:mm:ss". */
    private static int percentage(String position, String videoType, String duration) {
        try {
            double seconds = Double.parseDouble(position) / ("h".equalsIgnoreCase(videoType) ? 1000 : 1);
            long length = 0;
            for (String part : duration.split(":")) {
                length = length * 60 + Long.parseLong(part.trim());
            }
            return length <= 0 ? 0 : (int) Math.min(100, Math.round(seconds * 100 / length));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject favourite(Store store, JsonObject user, String itemId, String itemType) {
        for (JsonElement element : store.list("favourites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (Json.text(favourite, "user_id").equals(Json.text(user, "id")) && Json.text(favourite, "item_id").equals(itemId)
                    && Json.text(favourite, "item_type").equals(itemType)) {
                return favourite;
            }
        }
        return null;
    }

    private static JsonObject progress(Store store, JsonObject user, String fileId, String fileType) {
        for (JsonElement element : store.list("file_progress")) {
            JsonObject entry = element.getAsJsonObject();
            if (Json.text(entry, "user_id").equals(Json.text(user, "id")) && Json.text(entry, "lesson_file_id").equals(fileId)
                    && Json.text(entry, "lesson_file_type").equals(fileType)) {
                return entry;
            }
        }
        return null;
    }
}
