/*
 * Exercises the account screens of a signed-in student: AccountFragment hosted in a bare
 * AppCompatActivity, AccountActivity, EditProfileActivity and AboutUsActivity. Each test starts
 * from Users.signedIn, so it works on its own fresh user. Results are checked through the intents
 * started, the preferences under Helpers.SHARED_PREF and the test server's store. Prompts are
 * answered through answer. Steps that wait on the server poll with TestSupport.waitUntil instead
 * of asserting straight after the click.
 */
package com.vallelix.learningapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.Fragments.AccountFragment;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity the click started, or null. */
    private static String startedBy(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Explicit intents yield the target class name. Implicit ones, such as the privacy-policy
        // link, have no component, so their data URI is returned. The result is null when the
        // click started nothing.
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Polling until the dialog is dismissed means the caller's next checks see the state left
        // after the button's action.
        TestSupport.waitUntil("the dialog to close", () -> !dialog.isShowing());
    }

    /** MainActivity's profile tab: AccountFragment in its activity. */
    private AppCompatActivity accountTab() {
        // The fragment is committed now into android.R.id.content, so its views can be found as
        // soon as this returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        return host;
    }

    @Test
    public void accountTabOpensItsScreensAndLogsOutAfterThePrompt() {
        JsonObject user = Users.signedIn();
        AppCompatActivity host = accountTab();
        assertEquals(user.get("name").getAsString(), text(host, R.id.tv_user_name));
        assertEquals(EditProfileActivity.class.getName(), startedBy(host, R.id.ll_1));
        assertEquals("https://learnapp.example/home/privacy_policy", startedBy(host, R.id.ll_2));
        assertEquals(NoDataActivity.class.getName(), startedBy(host, R.id.ll_3));
        assertEquals(AboutUsActivity.class.getName(), startedBy(host, R.id.ll_4));

        host.findViewById(R.id.ll_logout).performClick();
        // Declining keeps the session: userValidity stays 1 and nothing starts. Accepting below
        // clears every preference and opens SignInActivity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, prefs().getInt("userValidity", 0));
        assertNull(shadowOf(host).getNextStartedActivity());
        host.findViewById(R.id.ll_logout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void deletingTheAccountRemovesItAndSignsOut() {
        JsonObject user = Users.signedIn();
        AppCompatActivity host = accountTab();
        host.findViewById(R.id.ll_delete_option).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The preferences empty once the server has answered. After that the store holds no user
        // with that phone, and a second dialog must be confirmed before SignInActivity starts.
        TestSupport.waitUntil("the deletion answer", () -> prefs().getAll().isEmpty());
        assertNull(TestSupport.server().store.find("users", "phone", user.get("phone").getAsString()));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountScreenOpensItsScreensAndLogsOut() {
        JsonObject user = Users.signedIn();
        Activity account = TestSupport.start(new Intent(app, AccountActivity.class));
        assertEquals(user.get("name").getAsString(), text(account, R.id.tv_user_name));
        assertEquals(EditProfileActivity.class.getName(), startedBy(account, R.id.ll_1));
        assertEquals("https://learnapp.example/home/privacy_policy", startedBy(account, R.id.ll_2));
        assertEquals(AboutUsActivity.class.getName(), startedBy(account, R.id.ll_4));
        // ll_3's activity is started rather than just named, so its back button can be shown to
        // finish it.
        account.findViewById(R.id.ll_3).performClick();
        Activity noData = TestSupport.startNext(account);
        noData.findViewById(R.id.backButton).performClick();
        assertTrue(noData.isFinishing());

        account.findViewById(R.id.ll_logout).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignInActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void editProfileLoadsUploadsAPictureSavesTheNameAndLogsOutOnANewPhone() throws Exception {
        JsonObject user = Users.signedIn();
        EditProfileActivity edit = (EditProfileActivity) TestSupport.start(new Intent(app, EditProfileActivity.class));
        // The first started intent is the permission request made as the screen opens. Consuming
        // it here leaves later getNextStartedActivity calls with only the clicks' intents.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(edit).getNextStartedActivity().getAction());
        TextView name = edit.findViewById(R.id.name);
        TextView phone = edit.findViewById(R.id.phone);
        // The fields fill once the user's data arrives; a non-empty phone is the signal.
        TestSupport.waitUntil("the user's data", () -> phone.getText().length() > 0);
        assertEquals(user.get("name").getAsString(), name.getText().toString());
        assertEquals(user.get("phone").getAsString(), phone.getText().toString());

        // Both permissions are granted so that the click below goes on to a content picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        edit.findViewById(R.id.chooseDisplayImage).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(app.getCacheDir(), "me.png");
        // A real PNG from the app's resources is copied into the cache and returned as the
        // picker's result, so the upload reads an actual image file.
        Files.copy(Paths.get("src/main/res/drawable-nodpi/image_placeholder.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitUntil("the stored picture", () -> !prefs().getString("image", "").isEmpty());
        // user is the same object Users.add put into the store's list, so changes the server makes
        // appear in it. The uploaded picture's URL ends up both there and in the image preference.
        assertEquals(user.get("image").getAsString(), prefs().getString("image", ""));
        assertTrue(user.get("image").getAsString().startsWith("https://learnapp.example/uploads/"));

        name.setText("Asha Kulkarni");
        edit.findViewById(R.id.submitButton).performClick();
        // The wait uses peek so the intent stays queued until it is read on the next line.
        TestSupport.waitUntil("the saved name", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent main = shadowOf(edit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("sign", main.getStringExtra("sign"));
        assertEquals("Asha Kulkarni", user.get("name").getAsString());

        // Saving a phone no other user has ends the session: a toast, emptied preferences and
        // SignInActivity.
        String newPhone = Users.newPhone();
        phone.setText(newPhone);
        edit.findViewById(R.id.submitButton).performClick();
        TestSupport.waitUntil("the logout", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Phone number changed.. Please Login Again", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(newPhone, user.get("phone").getAsString());
    }

    @Test
    public void editProfileRefusesAShortPhoneAndAnotherUsersPhone() {
        JsonObject other = Users.add();
        Users.signedIn();
        Activity edit = TestSupport.start(new Intent(app, EditProfileActivity.class));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(edit).getNextStartedActivity().getAction());
        TextView phone = edit.findViewById(R.id.phone);
        TestSupport.waitUntil("the user's data", () -> phone.getText().length() > 0);
        // Seven digits are refused on the field itself with an error message.
        phone.setText("1234567");
        edit.findViewById(R.id.submitButton).performClick();
        assertEquals("Please enter a valid number", phone.getError().toString());

        // Another user's phone is refused by the server with a toast. Nothing starts, and the
        // session stays valid.
        phone.setText(other.get("phone").getAsString());
        edit.findViewById(R.id.submitButton).performClick();
        TestSupport.waitUntil("the refusal", () -> "Phone number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals(1, prefs().getInt("userValidity", 0));
    }

    @Test
    public void contactUsShowsTheInstituteAndCallsMailsAndOpensWhatsApp() {
        Users.signedIn();
        // the system's chooser, which WhatsApp's intent goes through
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // With the chooser registered under an ACTION_CHOOSER filter, the chooser intent has an
        // activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, chooses);
        Activity about = TestSupport.start(new Intent(app, AboutUsActivity.class));
        assertEquals("Contact Us", text(about, R.id.tv_page_title));
        assertEquals("Learning app of the academy", text(about, R.id.tv_content));

        about.findViewById(R.id.efab_call).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+911234500000", call.getDataString());
        about.findViewById(R.id.efab_mail).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:office@learnapp.example", mail.getDataString());
        about.findViewById(R.id.efab_whatsapp).performClick();
        // The chooser wraps the messaging intent in EXTRA_INTENT; the inner intent carries the
        // target package and the send URL.
        Intent whatsapp = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+911234500000&text=", whatsapp.getDataString());
        // The contact screen stays open after all three actions.
        assertFalse(about.isFinishing());
    }
}
