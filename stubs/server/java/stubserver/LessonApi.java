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
                data.add(Json.obj("id", str(chapter, "id"), "title", str(chapter, "title"), "free", str(chapter, "free"),
                        "is_active", str(chapter, "is_active"), "show", str(chapter, "show"),
                        "is_active_message", str(chapter, "is_active_message")));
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
            for (JsonObject video : videosOf(store, str(chapter, "id"))) {
                videos.add(Json.obj("id", str(video, "id"), "title", str(video, "title"), "video_url", str(video, "video_url"),
                        "video_type", str(video, "video_type"), "duration", str(video, "duration"), "free", str(video, "free"),
                        "thumbnail", str(video, "thumbnail")));
            }
            return Json.status("1", str(chapter, "title"), "data",
                    Json.obj("id", str(chapter, "id"), "title", str(chapter, "title"), "video_list", videos));
        });
        // ChapterListActivity.get_lesson_files_by_section: the shown chapters of a section as modules of full videos.
        server.route("get_lesson_files_by_section", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonObject chapter : chaptersOf(store, r.param("course_id"), r.param("section_id"))) {
                if (!"1".equals(str(chapter, "show"))) {
                    continue;
                }
                JsonArray videos = new JsonArray();
                for (JsonObject video : videosOf(store, str(chapter, "id"))) {
                    videos.add(fullVideo(store, user, video, str(chapter, "title")));
                }
                data.add(Json.obj("id", str(chapter, "id"), "title", str(chapter, "title"),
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
                if (str(note, "user_id").equals(str(user, "id")) && str(note, "video_id").equals(r.param("video_id"))) {
                    data.add(Json.obj("id", str(note, "id"), "note_index", str(note, "note_index"),
                            "note_text", str(note, "note_text"), "note_url", str(note, "note_url")));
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
            JsonObject note = Json.obj("id", store.nextId("lecture_notes"), "user_id", str(user, "id"),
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
            if (note == null || !str(note, "user_id").equals(str(user, "id"))) {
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
            store.list("favourites").add(Json.obj("user_id", str(user, "id"), "item_id", r.param("item_id"),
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
                if (str(video, "course_id").equals(r.param("course_id"))) {
                    tabs.computeIfAbsent(str(video, "task"), task -> new JsonArray()).add(Json.obj(
                            "title", str(video, "title"), "course_title", course == null ? "" : str(course, "title"),
                            "thumbnail", str(video, "thumbnail"), "task_type", str(video, "task_type"),
                            "video_url", str(video, "video_url"), "free", str(video, "free")));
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

    private static List<JsonObject> chaptersOf(Store store, String courseId, String sectionId) {
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonElement element : store.list("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (str(chapter, "course_id").equals(courseId) && str(chapter, "section_id").equals(sectionId)) {
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    private static List<JsonObject> videosOf(Store store, String chapterId) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement element : store.list("lesson_videos")) {
            JsonObject video = element.getAsJsonObject();
            if (str(video, "chapter_id").equals(chapterId)) {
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
        full.addProperty("favourite", favourite(store, user, str(video, "id"), "video") == null ? "0" : "1");
        JsonObject progress = progress(store, user, str(video, "id"), "video");
        String position = progress == null ? "0" : str(progress, "progress");
        full.addProperty("progress", position);
        full.addProperty("progress_percentage", String.valueOf(percentage(position, str(video, "video_type"), str(video, "duration"))));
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
            if (str(favourite, "user_id").equals(str(user, "id")) && str(favourite, "item_id").equals(itemId)
                    && str(favourite, "item_type").equals(itemType)) {
                return favourite;
            }
        }
        return null;
    }

    private static JsonObject progress(Store store, JsonObject user, String fileId, String fileType) {
        for (JsonElement element : store.list("file_progress")) {
            JsonObject entry = element.getAsJsonObject();
            if (str(entry, "user_id").equals(str(user, "id")) && str(entry, "lesson_file_id").equals(fileId)
                    && str(entry, "lesson_file_type").equals(fileType)) {
                return entry;
            }
        }
        return null;
    }

    private static String str(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
