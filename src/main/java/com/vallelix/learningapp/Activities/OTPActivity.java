/*
 * Verifies a one-time code sent by SMS for the number that the sign-in screen passes in. onCreate
 * reads the "pn" and "code" extras and starts a 45-second countdown that keeps the resend button
 * disabled. It also starts SMS user consent and registers a receiver for its broadcast. When the
 * consent screen returns a message, the first four-digit run is put into the OTP view. Entering
 * four digits, or tapping verify, posts the code with the device and stored user IDs, and a status
 * of "1" saves the token and user data, then opens MainActivity. The receiver field is shared by
 * the lifecycle methods, which register it in onStart and unregister it in onStop.
 */
package com.vallelix.learningapp.Activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.vallelix.learningapp.JSONSchemas.UserSchema;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;

import es.dmoral.toasty.Toasty;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class OTPActivity extends AppCompatActivity {
    OtpTextView et_otp;
    Button VerifyButton, resentButton;
    private ProgressBar progressBar;
    ProgressDialog progressDialog;
    /**
     * Null between onStop and the next onStart; onStart uses that null to decide whether to
     * register a new receiver.
     */
    SmsBroadcastReceiver smsBroadcastReceiverConsent;
    /**
     * Filled from the launching intent's extras; they stay empty strings when the extras are
     * absent, and otp_resend sends them back as they are.
     */
    String pn = "", code = "";
    /**
     * Length of the OTP view's text, compared with 4 before verifying automatically.
     */
    int otp_et_count = 0;
    /**
     * Request code that ties the consent screen launched by the receiver to the result handled in
     * onActivityResult.
     */
    private static final int REQ_USER_CONSENT = 200;
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // init runs first because the listener setup below uses et_otp, and verify_otp needs
        // progressBar and progressDialog to exist.
        init();
        if (getIntent().hasExtra("pn")) {
            pn = getIntent().getStringExtra("pn");
            Log.e("pn intent-->", pn + "@");
        }
        if (getIntent().hasExtra("code")) {
            code = getIntent().getStringExtra("code");
            Log.e("code intent-->", code + "@");
        }
        ((TextView) findViewById(R.id.tv_otp_instruction)).setText("We've sent an OTP to :\n+" + code + pn);

        resentButton = findViewById(R.id.resentButton);
        resentButton.setOnClickListener(v -> {
            Log.e("otp_resend", "");
            otp_resend();
        });
        // The resend button stays inert until the countdown's onFinish enables it.
        resentButton.setClickable(false);
        resentButton.setFocusable(false);
        // Ticks once a second for 45 seconds and shows the remaining whole seconds, zero-padded
        // below ten: 8500 ms shows "00 : 08" and 23000 ms shows "00 : 23".
        new CountDownTimer(45000, 1000) {
            public void onTick(long millisUntilFinished) {

                if (millisUntilFinished < 10000) {
                    resentButton.setText("00" +" : " + "0" + Integer.parseInt(String.valueOf(millisUntilFinished / 1000)));
                } else {
                    resentButton.setText("00" + " : " + Integer.parseInt(String.valueOf(millisUntilFinished / 1000)));
                }
            }
            public void onFinish() {
                resentButton.setClickable(true);
                resentButton.setFocusable(true);
                resentButton.setVisibility(View.VISIBLE);
                resentButton.setText("Resend OTP ?");
            }
        }.start();
        VerifyButton = findViewById(R.id.OTPButton);
        VerifyButton.setOnClickListener(v -> verify_otp());
        et_otp.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
            }
            @Override
            public void onOTPComplete(String otp) {
                // Reads the length from the view rather than from the callback argument; only a
                // full four-digit entry triggers verification, and any other length does nothing.
                otp_et_count = et_otp.getOTP().length();
                if (otp_et_count == 4) {

                    verify_otp();
                }
            }
        });
        // The receiver is registered before consent listening starts, so it is in place when the
        // broadcast that carries the consent intent arrives.
        registerBroadcastReceiver();
        startSmsUserConsent();
    }
    private void init(){
        MyAppUtils.keyboard_handler(this, findViewById(R.id.activity_root_view));
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        MyAppUtils.makeFullScreen(getWindow());
        et_otp = findViewById(R.id.et_otp);
        progressBar = findViewById(R.id.progressBar);
        Sprite doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Verifying OTP");
    }
    /**
     * Posts the entered OTP with the device ID and the user ID that sign-in stored, and parses the
     * raw string body as JSON. Both progress indicators are shown here and hidden in every
     * callback path.
     */
    public void verify_otp() {
        progressBar.setVisibility(View.VISIBLE);
        progressDialog.setMessage("Verifying OTP");
        progressDialog.show();
        String device_id=Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://vallelix.app/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The empty-string concatenations turn the OTP and the stored user ID into strings for the
        // request.
        Call<String> call = api.verify_otp(""+et_otp.getOTP(),MyAppUtils.getDeviceID(getApplicationContext()),""+MyAppUtils.getUserID(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.e("call-->", "------------>" + call.request());
                // The body carries the auth token, so only the status code is logged
                Log.e("response-->", "------------>" + response.code());
                try {
                // A null body, as with non-2xx responses, skips parsing and any message; only the
                // progress indicators are cleared.
                if(response.body()!=null) {
                        JSONObject obj = new JSONObject(response.body());
                        // The token, user data and logged-in flag are stored before MainActivity
                        // starts, so the next screen finds a logged-in user.
                        if (obj.optString("status").equals("1")) {
                            JSONObject userdata = obj.optJSONObject("userdata");
                            MyAppUtils.setAuthToken(userdata.optString("token"),getApplicationContext());
                            MyAppUtils.set_userdata(getApplicationContext(), obj.optJSONObject("userdata"));
                            MyAppUtils.setLoggedIn(1,getApplicationContext());
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP brings an existing MainActivity to the top, and finish
                            // removes this screen so back cannot return to it.
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("sign", "sign");
                            startActivity(intent);
                            finish();
                        }
                        // The server's message is shown for every parsed response, whether or not
                        // the status is "1".
                        Toasty.info(getApplicationContext(), obj.optString("message")).show();
                }
                } catch (Exception e) {
                    // Malformed JSON, or a status of "1" with no userdata object, ends up here.
                    Log.e("Exception-->", "-->" + e);
                    Toast.makeText(OTPActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
                // Runs after every response, so the non-cancelable dialog is never left on screen.
                progressBar.setVisibility(View.INVISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "------------>" + call.request());
                Log.e("t-->", "------------>" + t);
                progressBar.setVisibility(View.INVISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

    }
    /**
     * Does not call the default back handling; it only calls MyAppUtils.logout.
     */
    @Override
    public void onBackPressed() {
        MyAppUtils.logout(getApplicationContext());
    }

    /**
     * Asks the server to resend a code for the same pn and code values. The toast depends only on
     * a response arriving, not on its HTTP code or its UserSchema body.
     */
    public void otp_resend() {

        progressBar.setVisibility(View.VISIBLE);
        progressDialog.setMessage("Resending OTP");
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://vallelix.app/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<UserSchema> call = api.otp_resend(pn,code);
        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                Log.e("call-->", "------------>" + call.request());
                progressBar.setVisibility(View.INVISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(OTPActivity.this, "You'll get an OTP soon.. Please wait..", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Log.e("call-->", "------------>" + call.request());
                Log.e("t-->", "------------>" + t);
                progressBar.setVisibility(View.INVISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }
    /**
     * Starts listening for one incoming SMS through the user-consent flow. The outcome arrives as
     * an SMS_RETRIEVED broadcast, which the receiver registered in registerBroadcastReceiver
     * handles; success needs no action here and failures are only logged.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        // No sender number is given, so messages from any sender are accepted
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("-->","addOnFailureListener------------>"+e);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores consent that was declined, other request codes and missing data.
        if ((requestCode == REQ_USER_CONSENT) && (resultCode == RESULT_OK) && (data != null)) {
            //That gives all message to us. We need to get the code from inside with regex
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            // Logs only a fixed string resource, not the message text.
            Log.e("revcd msg--> ", getString(R.string.received_message));

            getOtpFromMessage(message);
        }
    }

    private void getOtpFromMessage(String message) {
        // This will match any 4 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = pattern.matcher(message);
        // Only the first match is used; a message with no four-digit run leaves the OTP view
        // unchanged.
        if (matcher.find()) {
            et_otp.setOTP(matcher.group(0));
        }
    }

    /**
     * Creates a new receiver on each call and stores it in the shared field that onStop
     * unregisters.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiverConsent = new SmsBroadcastReceiver();

        smsBroadcastReceiverConsent.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            Log.e("-->","------------>"+"registerBroadcastReceiver");
                            Log.e("intent.getPackage()-->","---->"+intent.getPackage());
                            Log.e("package name-->","---->"+"com.vallelix.learningapp");
                            Log.e("-->","------------>"+"registerBroadcastReceiver");
                            try {
                                if(getCallingActivity().getPackageName().equals("com.vallelix.learningapp")) {
                                }
                            }
                            catch(Exception e) {
                                Log.e("-->","e------------>"+e);
                            }
                            try {
                                // Launches the consent screen only when this activity's own intent
                                // resolves to OTPActivity in this app's package and the
                                // broadcast's intent targets the Google Play services package. Any
                                // exception, such as a null package, is logged and the launch is
                                // skipped; the result returns under REQ_USER_CONSENT.
                                ComponentName cn = getIntent().resolveActivity(getPackageManager());
                                Log.e("-->","getPackageName------------>"+cn.getPackageName());
                                Log.e("-->","getClassName------------>"+cn.getClassName());
                                Log.e("-->","getShortClassName------------>"+cn.getShortClassName());
                                if(cn.getPackageName().equals("com.vallelix.learningapp")&& cn.getClassName().equals("com.vallelix.learningapp.Activities.OTPActivity")&&intent.getPackage().equals("com.google.android.gms")) {
                                    startActivityForResult(intent, REQ_USER_CONSENT);
                                }
                            }
                            catch(Exception e) {
                                Log.e("-->","e------------>"+e);
                            }
                        }
                        catch(Exception e) {
                            Log.e("-->","e------------>"+e);
                        }



                    }
                    @Override
                    public void onFailure() {
                    }
                };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered with SmsRetriever.SEND_PERMISSION, so only senders that hold that permission
        // can deliver the broadcast.
        registerReceiver(smsBroadcastReceiverConsent, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // On the first start onCreate has already registered a receiver, so this check prevents a
        // second registration; after onStop the field is null and a new receiver is created.
        if (smsBroadcastReceiverConsent == null) {
            registerBroadcastReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once stopped, the receiver is registered again in onStart when the screen returns.
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(smsBroadcastReceiverConsent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        smsBroadcastReceiverConsent = null;


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(smsBroadcastReceiverConsent!=null) {
            // After onStop the field is null, so this block is skipped.
            try {
                unregisterReceiver(smsBroadcastReceiverConsent);
                Log.e("onDestroy-->","DestroyedA" );
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
