/*
 * Walks the phone sign-in from SignInActivity through SignUpActivity and OTPActivity to
 * MainActivity, with the test server holding the users and the OTP issued to each. signIn opens
 * SignInActivity and keeps the hint-picker request in picker, so a test can feed a chosen number
 * back through receiveResult. Server-bound steps are awaited with waitForStart or by polling the
 * latest toast. A finished sign-in is judged by the token, name, role and validity left in shared
 * preferences.
 */
package com.vallelix.learningapp.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.TestSupport;
import com.vallelix.learningapp.Utils.Helpers;

import in.aabhasjindal.otptextview.OtpTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
    }

    private static String toast() {
        // ShadowToast gives null before any toast; mapping it to an empty string lets the polling
        // lambdas call equals and startsWith without a null check.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** SignInActivity as LauncherActivity starts it; it opens Play services' phone-number hint picker at once. */
    private Activity signIn() {
        TestSupport.server();
        Activity signIn = TestSupport.start(new Intent(app, SignInActivity.class));
        // The picker is started for a result. That record is kept in picker, and the matching
        // plain started-activity entry is read next to check it targets Play services' package.
        picker = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms", shadowOf(signIn).getNextStartedActivity().getPackage());
        return signIn;
    }

    private ShadowActivity.IntentForResult picker;

    private static Intent waitForStart(Activity activity) {
        TestSupport.waitUntil("an activity started from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The wait only peeks, so this call is the one that consumes the intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String otpOf(JsonObject user) {
        // The OTP the server issued for this user id, read from its store.
        return TestSupport.server().store.otp(user.get("id").getAsString());
    }

    private void assertSignedInAs(JsonObject user) {
        assertEquals(user.get("token").getAsString(), prefs().getString("userToken", ""));
        assertEquals(user.get("name").getAsString(), prefs().getString("name", ""));
        // Both paths tested here, a new registration and a copied existing user, are expected to
        // leave role 2.
        assertEquals("2", prefs().getString("role_id", ""));
        assertEquals(1, prefs().getInt("userValidity", 0));
    }

    @Test
    public void anUnknownPhoneRegistersAndTheRightOtpLandsInMain() {
        Activity signIn = signIn();
        String phone = Users.newPhone();
        ((EditText) signIn.findViewById(R.id.et_phone)).setText(phone);
        signIn.findViewById(R.id.signInButton).performClick();
        TestSupport.waitUntil("the welcome dialog", () -> toast().equals("Phone number not registered"));
        // After the not-registered toast the start of SignUpActivity is delayed; 1500 ms of looper
        // time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent register = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), register.getComponent().getClassName());

        Activity signUp = TestSupport.start(register);
        assertEquals(phone, ((TextView) signUp.findViewById(R.id.et_phone)).getText().toString());
        ((TextView) signUp.findViewById(R.id.et_name)).setText("Meena Rao");
        ((EditText) signUp.findViewById(R.id.et_phone_wa)).setText("9811122233");
        signUp.findViewById(R.id.signUpBtn).performClick();
        Intent otpIntent = waitForStart(signUp);
        assertEquals(OTPActivity.class.getName(), otpIntent.getComponent().getClassName());

        JsonObject user = TestSupport.server().store.find("users", "phone", phone);
        assertEquals("Meena Rao", user.get("name").getAsString());
        // Only digits were typed, yet the stored code is 91, so the country code reached the
        // server along with the phone.
        assertEquals("91", user.get("code").getAsString());
        assertEquals("9811122233", user.get("phone_whatsapp").getAsString());

        Activity otp = TestSupport.start(otpIntent);
        ((OtpTextView) otp.findViewById(R.id.et_otp)).setOTP(otpOf(user));
        Intent main = waitForStart(otp);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("sign", main.getStringExtra("sign"));
        // Filling all OTP boxes submits the code without a button, and the OTP screen finishes
        // once MainActivity starts.
        assertTrue(otp.isFinishing());
        assertSignedInAs(user);
        assertEquals(user.get("device_id").getAsString(), prefs().getString("device_id", "-"));
    }

    @Test
    public void signUpRefusesMissingFieldsAndAKnownPhone() {
        JsonObject known = Users.add();
        Activity signUp = TestSupport.start(new Intent(app, SignUpActivity.class).putExtra("code", "91")
                .putExtra("pn", known.get("phone").getAsString()));
        signUp.findViewById(R.id.signUpBtn).performClick();
        // Checks run in order: an empty name first, then the et_phone_wa number. Here 5 digits are
        // refused and 6 are accepted.
        assertEquals("Please enter your name", toast());
        ((TextView) signUp.findViewById(R.id.et_name)).setText("Someone");
        ((EditText) signUp.findViewById(R.id.et_phone_wa)).setText("12345");
        signUp.findViewById(R.id.signUpBtn).performClick();
        assertEquals("Please enter a valid number", toast());

        ((EditText) signUp.findViewById(R.id.et_phone_wa)).setText("123456");
        signUp.findViewById(R.id.signUpBtn).performClick();
        TestSupport.waitUntil("the server's answer", () -> toast().equals("Phone number already registered"));
        // The known phone is refused by the server; nothing starts, and the existing user's name
        // keeps its Student prefix.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals("Student " + known.get("phone").getAsString(), known.get("name").getAsString());
    }

    @Test
    public void aKnownPhoneFromTheHintPickerGetsTheOtpScreenWhereWrongResendAndSmsConsentWork() {
        JsonObject user = Users.add();
        Activity signIn = signIn();
        // The picked credential's id is "+91" plus the digits. The activity splits it into code 91
        // and the phone, as the extras checked below show.
        Credential picked = new Credential.Builder("+91" + user.get("phone").getAsString()).build();
        shadowOf(signIn).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, picked));
        Intent otpIntent = waitForStart(signIn);
        assertEquals(user.get("phone").getAsString(), otpIntent.getStringExtra("pn"));
        assertEquals("91", otpIntent.getStringExtra("code"));

        OTPActivity otp = (OTPActivity) TestSupport.start(otpIntent);
        String right = otpOf(user);
        ((OtpTextView) otp.findViewById(R.id.et_otp)).setOTP(String.format("%04d", (Integer.parseInt(right) + 1) % 10000));
        TestSupport.waitUntil("the wrong-OTP message", () -> toast().equals("Invalid OTP"));
        assertFalse(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());

        Button resend = otp.findViewById(R.id.resentButton);
        // Resend stays disabled until a countdown on the main looper ends; 45 s of looper time
        // completes it.
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("Resend OTP ?", resend.getText().toString());
        assertTrue(resend.isClickable());
        resend.performClick();
        TestSupport.waitUntil("the resend answer", () -> toast().startsWith("You'll get an OTP soon"));
        assertNotSame(right, otpOf(user));

        // Play services' SMS user consent: the broadcast, the consent screen, then the message.
        Bundle extras = new Bundle();
        // The extras mimic a successful SMS retrieval whose consent intent points at Play
        // services' consent screen.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT").setPackage("com.google.android.gms");
        extras.putParcelable(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION); // as Play services holds it
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName()).putExtras(extras));
        // Idling delivers the broadcast to OTPActivity's receiver, which is expected to start the
        // consent intent for a result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(otp).getNextStartedActivityForResult();
        assertNotNull("the consent screen was not opened", asked);
        assertEquals(consent, shadowOf(otp).getNextStartedActivity());
        shadowOf(otp).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, otpOf(user) + "7 is your Learning App code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(otpOf(user), ((OtpTextView) otp.findViewById(R.id.et_otp)).getOTP());
        assertEquals(MainActivity.class.getName(), waitForStart(otp).getComponent().getClassName());
        assertSignedInAs(user);
    }

    @Test
    public void anUnknownNumberOfAnotherCountryFromTheHintPickerReachesSignUpWithItsCodeAndDigits() {
        Activity signIn = signIn();
        String phone = Users.newPhone();
        // A "+1" number: the code extra becomes 1 and pn the remaining digits. SignUpActivity's
        // country picker then opens on that code.
        Credential picked = new Credential.Builder("+1" + phone).build();
        shadowOf(signIn).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, picked));
        TestSupport.waitUntil("the welcome dialog", () -> toast().equals("Phone number not registered"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent register = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("1", register.getStringExtra("code"));
        assertEquals(phone, register.getStringExtra("pn"));
        Activity signUp = TestSupport.start(register);
        assertEquals("1", ((CountryCodePicker) signUp.findViewById(R.id.ccp)).getSelectedCountryCode());
    }
}
