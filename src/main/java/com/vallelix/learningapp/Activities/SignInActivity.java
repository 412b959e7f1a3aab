/*
 * Signs a user in by phone number. On creation it opens the platform's phone-number hint picker; a
 * picked number fills the country picker and the field, then calls login at once. The sign-in
 * button calls login only when MyAppUtils reports a connection. login posts the country code and
 * number and reads the JSON reply: with status "1", validity "0" stores the user ID and opens
 * SignUpActivity after a welcome dialog, and validity "1" stores it and opens OTPActivity. Both
 * screens get the "code" and "pn" extras that OTPActivity reads, and ccp_code follows the picker's
 * current country throughout.
 */
package com.vallelix.learningapp.Activities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.kalert.KAlertDialog;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.hbb20.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SignInActivity extends AppCompatActivity {
    CountryCodePicker ccp;

    EditText et_phone;
    private ProgressBar progressBar;
    ProgressDialog progressDialog;
    /**
     * Digits of the selected country code without a plus. The change listener and the hint result
     * keep it in sync, and login sends it as the country field.
     */
    String ccp_code = "";
    /**
     * Request code that links the hint picker launch to its result in onActivityResult.
     */
    private static final int CREDENTIAL_PICKER_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        MyAppUtils.keyboard_handler(this, findViewById(R.id.activity_root_view));
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());
        // These window flags let the layout draw behind the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // init must run before the hint picker, because the picker's result handler writes to ccp
        // and et_phone.
        init();
        init_phone_selector_api();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back replaces the whole task with MainActivity, marked with the "signback" extra,
        // instead of returning to the previous screen.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("signback", "signback");
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void init() {
        progressBar = findViewById(R.id.progressBar);
        Sprite doubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(doubleBounce);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        et_phone = findViewById(R.id.et_phone);
        ccp = findViewById(R.id.ccp);
        // Read once here so that ccp_code holds a value even if the user never changes country.
        ccp_code = ccp.getSelectedCountryCode();
        ccp.setOnCountryChangeListener(()->{
            ccp_code = ccp.getSelectedCountryCode();
            Log.e("ccp_code---> ", "-->" + ccp_code);
        });

        YoYo.with(Techniques.SlideInLeft).duration(1600).playOn(findViewById(R.id.signInButton));
        YoYo.with(Techniques.SlideInRight).duration(1700).playOn(findViewById(R.id.ll_et_phone));
        findViewById(R.id.signInButton).setOnClickListener(v -> {
            if (MyAppUtils.isConnect(getApplicationContext())) {
                login();
            } else {
                Toast.makeText(this, MyAppUtils.network_message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void login() {
        // Requires more than five characters in the field, so "12345" is rejected and "123456" is
        // sent; no digit or format check is made here.
        if (et_phone.length() > 5) {

            progressBar.setVisibility(View.VISIBLE);
            progressDialog.show();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://vallelix.app/api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            Api api = retrofit.create(Api.class);
            Call<String> call = api.login(ccp_code, "" + et_phone.getText());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("call-->", "------------>" + call.request());
                    Log.e("response-->", "------------>" + response.body());
                    try {
                      // A null body skips parsing and messages; the progress indicators below are
                      // still cleared.
                      if(response.body()!=null) {
                            JSONObject obj = new JSONObject(response.body());
                            if(obj.optString("status").equals("1"))
                            {
                                // Validity "0" leads to sign-up and "1" to OTP entry; any other
                                // value only shows the server message.
                                if(obj.optString("validity").equals("0"))
                                {
                                    MyAppUtils.setUserID(obj.optInt("user_id"),getApplicationContext());
                                    try {
                                        KAlertDialog pDialog = new KAlertDialog(SignInActivity.this, 2);
                                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                        pDialog.setTitleText("Welcome..!!");
                                        pDialog.setContentText("Please Register..");
                                        pDialog.show();
                                        // The 1500 ms delay lets the welcome dialog show before
                                        // SignUpActivity starts. This screen is not finished, so
                                        // it stays under the new one.
                                        Handler handler = new Handler();
                                        handler.postDelayed(() -> {
                                            Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                                            intent.putExtra("code", ccp_code);
                                            intent.putExtra("pn", et_phone.getText().toString());
                                            startActivity(intent);
                                        }, 1500);
                                    }
                                    catch (Exception e) {
                                        Log.e("exc-->", "" + e);
                                    }
                                }
                                else if(obj.optString("validity").equals("1"))
                                {
                                    // The stored user ID is the one OTPActivity later sends with
                                    // the code.
                                    MyAppUtils.setUserID(obj.optInt("user_id"),getApplicationContext());
                                    Intent intent = new Intent(getApplicationContext(), OTPActivity.class);
                                    intent.putExtra("code", ccp_code);
                                    intent.putExtra("pn", et_phone.getText().toString());
                                    startActivity(intent);
                                }
                            }
                            // Shown for every parsed reply, including status values other than
                            // "1".
                            Toasty.info(getApplicationContext(), obj.optString("message")).show();
                        }
                    } catch (Exception e) {
                        // Reached on malformed JSON; the user is asked to try again.
                        Log.e("Exception-->", "-->" + e);
                        Toast.makeText(SignInActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("call-->", "------------>" + call.request());
                    Log.e("t-->", "------------>" + t);
                    Toast.makeText(SignInActivity.this, "Try Again..", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Enter a valid number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the credentials client for a phone-number hint and launches its picker; the choice
     * returns to onActivityResult under CREDENTIAL_PICKER_REQUEST. Only SendIntentException is
     * caught.
     */
    public void init_phone_selector_api()
    {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();

            CredentialsClient credentialsClient = Credentials.getClient(getApplicationContext());
            PendingIntent intent = credentialsClient.getHintPickerIntent(hintRequest);
            startIntentSenderForResult(intent.getIntentSender(), CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0, new Bundle());
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes, such as a cancelled picker, match neither branch and do nothing.
        if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            // Selects the country matching the id's prefix and drops that prefix, leaving the
            // national digits.
            String hintId = credential.getId();
            // For example, a hint of "+441234567890" selects code 44, which gives ccp_code "44",
            // prefix "+44" and field text "1234567890".
            ccp.setFullNumber(hintId);
            ccp_code = ccp.getSelectedCountryCode();
            String prefix = ccp.getSelectedCountryCodeWithPlus();
            et_phone.setText(hintId.startsWith(prefix) ? hintId.substring(prefix.length()) : hintId);
            Log.e("credentials","getId-->" + credential.getId());

            // Signs in at once, without the connectivity check that the sign-in button applies.
            login();
        } else if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE) {
            Toast.makeText(getApplicationContext(),"No phone numbers found",Toast.LENGTH_LONG).show();
        }

    }
}
