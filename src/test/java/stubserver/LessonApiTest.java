/*
 * Calls the lesson endpoints of the in-process test server directly through Lessons.api and checks
 * their rules. Each listed endpoint refuses an unknown token, a note belongs to its writer and a
 * blank one is refused, and a section's video list carries the caller's favourite flag and
 * progress.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Videos.Lessons;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lesson endpoints' rules (in Robolectric's sandbox, where the tests' server stand-in lives). */
@RunWith(RobolectricTestRunner.class)
public class LessonApiTest {

    private static JSONObject call(String path, JsonObject user) throws Exception {
        // Appends the token as the last query parameter, so each path must already contain a '?';
        // a null user sends a token the server does not know.
        return new JSONObject(Lessons.api(path + "&auth_token=" + (user == null ? "nope" : user.get("token").getAsString())));
    }

    @Test
    public void everyCallWantsAKnownToken() throws Exception {
        for (String path : new String[]{"course/get_lessons_by_section?section_id=1&course_id=1", "course/get_chapter_data?chapter_id=1",
                "get_lesson_files_by_section?course_id=1&section_id=1", "lecture_note?video_id=2", "add_lecture_note?video_id=2&lecture_note=x",
                "delete_lecture_note?note_id=1", "toggle_favourites?item_id=2&item_type=video", "course/get_course_videos_by_task?course_id=1"}) {
            // The path is the assertion message, so a failure names the endpoint.
            assertEquals(path, "Invalid auth token", call(path, null).getString("message"));
        }
    }

    @Test
    public void aNoteIsItsWritersOnlyAndABlankOneIsRefused() throws Exception {
        JsonObject writer = Lessons.newStudent();
        JsonObject other = Lessons.newStudent();
        // %20 decodes to a lone space, which counts as blank.
        assertEquals("Please enter your note", call("add_lecture_note?video_id=2&video_index=00:00:01&lecture_note=%20", writer).getString("message"));
        assertEquals("1", call("add_lecture_note?video_id=2&video_index=00:00:01&lecture_note=Hi", writer).getString("status"));
        String id = call("lecture_note?video_id=2", writer).getJSONArray("data").getJSONObject(0).getString("id");
        // Another student sees an empty list and gets their delete answered as if the note did not
        // exist.
        assertEquals(0, call("lecture_note?video_id=2", other).getJSONArray("data").length());
        assertEquals("Note not found", call("delete_lecture_note?note_id=" + id, other).getString("message"));
        assertEquals("1", call("delete_lecture_note?note_id=" + id, writer).getString("status"));
    }

    @Test
    public void theSectionsVideosCarryTheUsersFavouriteAndLastProgress() throws Exception {
        JsonObject user = Lessons.newStudent();
        call("toggle_favourites?item_id=6&item_type=video&course_id=1", user);
        // Two reports for the same video: the list shows the later one, 1000.0, and not 500.0.
        call("lesson_file_progress?lesson_file_id=6&lesson_file_type=video&progress=500.0", user);
        call("lesson_file_progress?lesson_file_id=6&lesson_file_type=video&progress=1000.0", user);
        JSONObject video = call("get_lesson_files_by_section?course_id=1&section_id=2", user).getJSONArray("data")
                .getJSONObject(0).getJSONArray("videos").getJSONObject(0);
        assertEquals("1 1000.0 50", video.getString("favourite") + " " + video.getString("progress") + " " + video.getString("progress_percentage"));
        // Toggling a second time clears the favourite, so the answer is "0".
        assertEquals("0", call("toggle_favourites?item_id=6&item_type=video&course_id=1", user).getString("favourite"));
    }
}
