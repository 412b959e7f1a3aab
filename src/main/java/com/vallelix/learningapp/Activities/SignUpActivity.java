/*
 * Collects a name plus two phone numbers, each with its own country code picker, checks them
 * locally and posts them to a register endpoint through Retrofit. init wires the views and keeps
 * the code fields in step with the pickers through change listeners. It also prefills the phone
 * and code from the launching intent's "pn" and "code" extras. A reply with status and validity
 * both "1" stores the returned user id and opens OTPActivity with the same phone and code. Back,
 * from the toolbar button or the system, logs out.
 */
package com.vallelix.learningapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.hbb20.CountryCodePicker;

import es.dmoral.toasty.Toasty;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SignUpActivity extends AppCompatActivity {

    private TextInputEditText et_name, et_phone;
    /**
     * code is the value sent to the server and can hold the intent's value, while ccp_code always
     * mirrors what the picker last reported.
     */
    String code = "", ccp_code = "";
    String code_wa = "", ccp_code_wa = "";
    CountryCodePicker ccp, ccp_wa;
    EditText et_phone_wa;
    Button signUpBtn;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        init();
    }

    private void init() {

        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.keyboard_handler(this, findViewById(R.id.activity_root_view));
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        // These flags let the layout extend behind the system bars, and SOFT_INPUT_ADJUST_RESIZE
        // below shrinks the window when the keyboard opens so the fields stay reachable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Because the dialog is cancelable, the user can dismiss it while a request runs, so both
        // callbacks check isShowing before cancelling it.
        progressDialog.setCancelable(true);

        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        signUpBtn = findViewById(R.id.signUpBtn);
        //Default selection
        ccp = findViewById(R.id.ccp);

        // The extra arrives as a string, so a non-numeric value makes parseInt throw; the catch
        // leaves the picker on its default country.
        try {
            if (getIntent().hasExtra("code")) {
                ccp.setCountryForPhoneCode(Integer.parseInt(getIntent().getStringExtra("code")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seeding from the picker here means a user who never touches it still sends the picker's
        // default code.
        code = ccp_code = ccp.getSelectedCountryCode();
        ccp.setOnCountryChangeListener(() -> {
            code = ccp_code = ccp.getSelectedCountryCode();
            Log.e("ccp_code---> ", "-->" + ccp_code);
        });

        ccp_wa = findViewById(R.id.ccp_wa);
        code_wa = ccp_code_wa = ccp_wa.getSelectedCountryCode();
        ccp_wa.setOnCountryChangeListener(() -> {
            code_wa = ccp_code_wa = ccp_wa.getSelectedCountryCode();
            Log.e("ccp_code_wa---> ", "-->" + ccp_code_wa);
        });
        et_phone_wa = findViewById(R.id.et_phone_wa);

        // The checks run in order: name, phone, then the second number. Each number needs a text
        // length of at least six, so "12345" is rejected and "123456" passes. Only length is
        // checked, not the characters.
        signUpBtn.setOnClickListener(v -> {
            if (Objects.requireNonNull(et_name.getText()).length() > 0) {
                if (Objects.requireNonNull(et_phone.getText()).length() > 5) {
                    if (Objects.requireNonNull(et_phone_wa.getText()).length() > 5) {
                        register();
                    } else {
                        Toast.makeText(this, "Please enter a valid number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter a valid number", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            }
        });


        if (getIntent().hasExtra("pn")) {
            Log.e("pn intent-->", "-->" + getIntent().getStringExtra("pn"));
            et_phone.setText(getIntent().getStringExtra("pn"));
        }
        // The picker already shows the intent's code; code stays as sent until the user picks
        // another country.
        if (getIntent().hasExtra("code")) {
            code = getIntent().getStringExtra("code");
            Log.e("code intent-->", "-->" + code);
        }

    }

    private void register() {
        progressDialog.show();
        // A new Retrofit instance is built on each tap. The scalars converter hands back the raw
        // body as a String, which is parsed by hand in onResponse.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://learning.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        // Concatenating with "" turns each Editable into a String.
        Call<String> call = api.register("" + et_name.getText(), code, "" + et_phone.getText(), code_wa, "" + et_phone_wa.getText());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("call-->", "------------>" + call.request());
                Log.e("response-->", "------------>" + response.body());
                try {
                    if (response.body() != null) {

                        JSONObject obj = new JSONObject(response.body());
                        // The server's message is shown in both branches, as an info toast when
                        // status is "1" and as a warning otherwise.
                        if (obj.optString("status").equals("1")) {


                            // With status "1" but any other validity, the user only sees the
                            // message and stays on this screen.
                            if (obj.optString("validity").equals("1")) {
                                MyAppUtils.setUserID(obj.optInt("user_id"), getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), OTPActivity.class);
                                intent.putExtra("pn", et_phone.getText() + "");
                                // Forwards code, which may still be the intent's value rather than
                                // the picker's.
                                intent.putExtra("code", code);
                                startActivity(intent);
                            }
                            Toasty.info(getApplicationContext(), obj.optString("message")).show();
                        } else {
                            Toasty.warning(getApplicationContext(), obj.optString("message")).show();
                        }


                    } else {
                        Toast.makeText(SignUpActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    Log.e("Exception-->", "-->" + e);
                    Toast.makeText(SignUpActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
                // Every response outcome reaches this point, including parse failures, so the
                // dialog never stays open after a reply.
                if (progressDialog.isShowing())
                    progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("call-->", "------------>" + call.request());
                Log.e("t-->", "------------>" + t);
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                Toast.makeText(SignUpActivity.this, "Please try again...", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * super is not called, so the default finish does not run here; what happens next is up to
     * MyAppUtils.logout.
     */
    @Override
    public void onBackPressed() {
        MyAppUtils.logout(getApplicationContext());
    }
}
