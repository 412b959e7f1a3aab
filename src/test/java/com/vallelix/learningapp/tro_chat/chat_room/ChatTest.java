/*
 * Exercises the chat screens against the test server: the thread list, the people search that
 * starts a chat, and the room. In the room, text, images, recordings and trimmed videos are stored
 * with a message type, the room is polled for new messages, and long press deletes for one role
 * but not another. Each test signs a user in, opens a screen with the extras it reads, then waits
 * on the server's stored messages or on the list's laid-out rows. setUp grants storage, camera and
 * microphone permissions so that no prompt interrupts these flows.
 */
package com.vallelix.learningapp.tro_chat.chat_room;

import static com.vallelix.learningapp.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Activities.FullScreenImgActivity;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.tro_chat.FullScreenExoVideoActivity;
import com.vallelix.learningapp.tro_chat.chat_home.TroChatHomeActivity;
import com.vallelix.learningapp.tro_chat.chat_user.TroChatUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        // Touches the shared test server before any screen runs; the helpers below read its
        // message store and its request log.
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The texts of the list's rows (view id given), after laying the list out. */
    private static List<String> rows(RecyclerView list, int textId) {
        // RecyclerView creates child views only for rows that fit, so the list is laid out 1080 by
        // 20000 to give every row a child; getChildAt then walks the rows in order.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Signs in, opens the room for the given thread code and the other person, and returns only
     * once the adapter exists and at least one row shows.
     */
    private static TroChatRoomActivity room(String phone, String code, String otherId, String name) {
        TestSupport.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TroChatRoomActivity.class).putExtra("msg_tc", code)
                .putExtra("id", otherId).putExtra("name", name).putExtra("photo", "").putExtra("thread_type", "1")
                .putExtra("item_type", "course").putExtra("from", "");
        TroChatRoomActivity room = (TroChatRoomActivity) TestSupport.start(intent);
        waitUntil("the messages", () -> room.retrofitAdapter != null && roomRows(room).size() > 0);
        return room;
    }

    private static List<String> roomRows(TroChatRoomActivity room) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a page goes to the list after 400 ms
        return rows(room.findViewById(R.id.recycler_chat_room), R.id.tv_chat_message);
    }

    private static JsonObject lastMessage() {
        com.google.gson.JsonArray messages = TestSupport.server().store.list("chat_messages");
        // Taken as the most recent message; the tests check its type and text after each send.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    @Test
    public void chatHomeListsTheThreadsAndOpensThem() {
        TestSupport.signIn("9000000003");
        Activity home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), TroChatHomeActivity.class));
        RecyclerView list = home.findViewById(R.id.recycler);
        waitUntil("the threads", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(rows(list, R.id.name).contains("Asha Student"));

        // The row is clicked at the index its name had in rows(), which matches because both
        // follow child order.
        list.getChildAt(rows(list, R.id.name).indexOf("Asha Student")).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TroChatRoomActivity.class.getName(), open.getComponent().getClassName());
        // The thread code and the other person's id travel to the room as extras.
        assertEquals("mtc-1-2", open.getStringExtra("msg_tc"));
        assertEquals("1", open.getStringExtra("id"));

        home.findViewById(R.id.fab_new).performClick();
        Intent fresh = shadowOf(home).getNextStartedActivity();
        assertEquals(TroChatUserActivity.class.getName(), fresh.getComponent().getClassName());
        // The new-chat button opens the people list marked as coming from a chapter.
        assertEquals("chapter", fresh.getStringExtra("from"));
    }

    @Test
    public void aNewChatSendsTheFirstMessageAndOpensItsRoom() {
        TestSupport.signIn("9000000004"); // a counsellor talks with the students
        Activity users = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), TroChatUserActivity.class).putExtra("from", "chapter"));
        RecyclerView list = users.findViewById(R.id.recycler);
        waitUntil("the people", () -> list.getAdapter() != null);
        EditText search = users.findViewById(R.id.et_search);
        // Search ignores case: "ASHA" and "asha" give the same single match, and an unknown name
        // gives none.
        search.setText("ASHA");
        assertEquals(List.of("Asha Student"), rows(list, R.id.name));
        search.setText("nobody");
        assertTrue(rows(list, R.id.name).isEmpty());
        search.setText("asha");
        // Called only to lay the list out again, so that the click below has a child to hit.
        rows(list, R.id.name);

        list.getChildAt(0).performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.et_new_msg)).setText("Hello Asha, your counsellor here");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The room is started from the application context after the server answers; peeking waits
        // for it without consuming the intent.
        waitUntil("the room", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TroChatRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("mtc-3-1", open.getStringExtra("msg_tc"));
        assertEquals("Hello Asha, your counsellor here", lastMessage().get("message").getAsString());
    }

    @Test
    public void textIsSentAndTheRoomIsPolledOnceEveryThreeSeconds() {
        TroChatRoomActivity room = room("9000000002", "mtc-1-2", "2", "Ravi Teacher");
        assertTrue(roomRows(room).contains("Sure, send me a photo of the page"));

        ((EditText) room.findViewById(R.id.et_msg)).setText("Here it is");
        // Typing makes the send button visible, so the click can reach it.
        assertEquals(View.VISIBLE, room.findViewById(R.id.fab_send).getVisibility());
        room.findViewById(R.id.fab_send).performClick();
        waitUntil("the sent message", () -> roomRows(room).contains("Here it is"));
        // Plain text is stored with message type "1".
        assertEquals("1", lastMessage().get("message_type").getAsString());

        // Counts the get_messages requests, then lets three seconds of looper time pass, one
        // polling interval.
        long before = polls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitUntil("a poll", () -> polls() > before);
        // The real sleep gives a stray second poll time to reach the server, so the check of
        // exactly one more request means something.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, polls());
    }

    private static long polls() {
        List<String> requests = TestSupport.server().requests;
        // The list is locked while it is streamed, since requests may be appended while the count
        // runs.
        synchronized (requests) {
            return requests.stream().filter(p -> p.endsWith("get_messages")).count();
        }
    }

    private static File file(String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes; the picker reply needs only its Uri.
            out.write(new byte[size]);
        }
        return file;
    }

    /** Chooses the attachment dialog's entry and answers the system picker with the file. */
    private static void attach(TroChatRoomActivity room, int entry, File file) {
        // The attachment icon opens a dialog whose entry starts a picker for a result; the reply
        // carries the file's Uri as its data.
        room.findViewById(R.id.iv_attachment).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(entry).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(room).getNextStartedActivityForResult();
        shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void imagesRecordingsAndTrimmedVideosGoAsFilesWithTheirTypes() throws Exception {
        TroChatRoomActivity room = room("9000000002", "mtc-1-2", "2", "Ravi Teacher");
        // An 8 by 8 bitmap compressed to PNG gives a decodable image file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        File png = new File(room.getFilesDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        attach(room, R.id.ll_photo, png);
        // Images are stored as type "2"; the room's message_type going back to "1" shows the send
        // finished and the room is back in text mode.
        waitUntil("the image", () -> "2".equals(lastMessage().get("message_type").getAsString()) && room.message_type.equals("1"));
        String image = lastMessage().get("message_file").getAsString();
        assertTrue(image, image.startsWith("https://learnapp.example/uploads/"));

        // the first press of the mic reaches the button: it is pressed and its long press starts recording
        View mic = room.findViewById(R.id.fab_mic);
        // A real down event, so the button's pressed state and long-press handling behave as they
        // would on a device.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue("the first press is swallowed", mic.isPressed());
        mic.performLongClick();
        // The recording's file is filled before release, so the upload has content.
        try (FileOutputStream out = new FileOutputStream(room.mAudioFile)) {
            out.write(new byte[512]); // what the device's recorder writes
        }
        // Releasing the mic ends the recording and sends it; cancelLongPress clears the pending
        // long-press check left by the down event.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        mic.cancelLongPress();
        // Recordings are stored as type "4".
        waitUntil("the recording", () -> "4".equals(lastMessage().get("message_type").getAsString()) && room.message_type.equals("1"));

        attach(room, R.id.ll_video, file("clip.mp4", 2048));
        // A picked video first goes to the trimmer for a result; the test runs the trimmer itself
        // and feeds its result back to the room.
        ShadowActivity.IntentForResult trim = shadowOf(room).getNextStartedActivityForResult();
        Activity trimmer = TestSupport.start(trim.intent);
        waitUntil("the trimmed video", trimmer::isFinishing);
        shadowOf(room).receiveResult(trim.intent, shadowOf(trimmer).getResultCode(), shadowOf(trimmer).getResultIntent());
        // Trimmed videos are stored as type "5".
        waitUntil("the video", () -> "5".equals(lastMessage().get("message_type").getAsString()));
        String video = lastMessage().get("message_file").getAsString();

        RecyclerView list = room.findViewById(R.id.recycler_chat_room);
        waitUntil("the media rows", () -> roomRows(room).size() >= 5);
        View imageRow = null;
        View videoRow = null;
        // Image and video rows are found by which media card is visible, since the rows are told
        // apart only that way here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.mcv_chat_message_image).getVisibility() == View.VISIBLE) {
                imageRow = list.getChildAt(i);
            }
            if (list.getChildAt(i).findViewById(R.id.mcv_chat_message_video).getVisibility() == View.VISIBLE) {
                videoRow = list.getChildAt(i);
            }
        }
        // Tapping the image opens the full-screen viewer with the stored URL, and tapping the
        // video card opens the player with its URL.
        imageRow.findViewById(R.id.iv_chat_message_image).performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity();
        assertEquals(FullScreenImgActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image, viewer.getStringExtra("url"));
        videoRow.findViewById(R.id.mcv_chat_message_video).performClick();
        Intent player = shadowOf(room).getNextStartedActivity();
        assertEquals(FullScreenExoVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video, player.getStringExtra("video_url"));
    }

    @Test
    public void aTextTypedAfterTheVideoTrimmerIsCancelledGoesAsText() throws Exception {
        TroChatRoomActivity room = room("9000000002", "mtc-1-2", "2", "Ravi Teacher");
        attach(room, R.id.ll_video, file("clip.mp4", 2048));
        ShadowActivity.IntentForResult trim = shadowOf(room).getNextStartedActivityForResult();
        // A cancelled trim must leave the room in text mode, so the next send is stored as type
        // "1".
        shadowOf(room).receiveResult(trim.intent, Activity.RESULT_CANCELED, null); // the user backs out of the trimmer

        ((EditText) room.findViewById(R.id.et_msg)).setText("I'll send the video later");
        room.findViewById(R.id.fab_send).performClick();
        waitUntil("the text", () -> "I'll send the video later".equals(lastMessage().get("message").getAsString()));
        assertEquals("1", lastMessage().get("message_type").getAsString());
    }

    @Test
    public void aTeacherDeletesByLongPressAStudentCannot() {
        // The teacher's room has the student on the other side; long press on the teacher's own
        // message offers delete.
        TroChatRoomActivity teacher = room("9000000003", "mtc-1-2", "1", "Asha Student");
        ((EditText) teacher.findViewById(R.id.et_msg)).setText("Wrong file, ignore");
        teacher.findViewById(R.id.fab_send).performClick();
        waitUntil("the message", () -> roomRows(teacher).contains("Wrong file, ignore"));
        RecyclerView list = teacher.findViewById(R.id.recycler_chat_room);
        // The row index equals the text's index in roomRows, since both follow child order.
        list.getChildAt(roomRows(teacher).indexOf("Wrong file, ignore")).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_delete).performClick();
        waitUntil("the deletion", () -> !roomRows(teacher).contains("Wrong file, ignore"));
        // The message leaves the store too, not only the list.
        assertFalse(lastMessage().get("message").getAsString().equals("Wrong file, ignore"));

        TroChatRoomActivity student = room("9000000002", "mtc-1-2", "2", "Ravi Teacher");
        RecyclerView rows = student.findViewById(R.id.recycler_chat_room);
        roomRows(student);
        // Counts the dialogs shown so far; an unchanged count after the student's long press means
        // no delete dialog appeared.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        rows.getChildAt(0).performLongClick();
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
    }
}
