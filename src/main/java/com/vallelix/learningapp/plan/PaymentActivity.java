/*
 * Runs the checkout screen for one plan passed in the intent. It shows the plan's price, discount
 * and description, lets the user apply a coupon, and takes payment through the gateway named by
 * the plan's payment_gateway value. For "1", create_order gets an order id from the backend,
 * startPayment opens the Razorpay checkout with it, and onPaymentSuccess passes the payment id,
 * order id and signature to complete_order, which confirms the purchase with the backend. For "2",
 * create_order_ccavenue gets an order id and hands the plan to CCAvenueWebViewActivity.
 * pay_amount, coupon_id and order_id are shared state: apply_coupon rewrites the first two, and
 * each order call resets and refills the third.
 */
package com.vallelix.learningapp.plan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.kalert.KAlertDialog;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.card.MaterialCardView;
import com.vallelix.learningapp.Activities.MainActivity;
import com.vallelix.learningapp.CCAvenue.Activities.CCAvenueWebViewActivity;
import com.vallelix.learningapp.CCAvenue.Utility.ServiceUtility;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implementing PaymentResultWithDataListener makes Razorpay send the outcome of co.open in
 * startPayment back to onPaymentSuccess or onPaymentError on this activity.
 */
public class PaymentActivity extends Activity implements PaymentResultWithDataListener {

    private static final String TAG = PaymentActivity.class.getSimpleName();
    TextView tv_pay_item_course;
    TextView tv_pay_amount_course;
    ProgressDialog progressDialog;
    Button btn_apply_coupon_course;
    MaterialCardView mcv_course;
    TextView tv_coupon_status_course;
    EditText et_apply_coupon_course;
    /**
     * Filled by populate_data from the plan and passed to Checkout.setKeyID in startPayment; it
     * stays null until populate_data has run.
     */
    String razorpay_api_key;
    /**
     * Integer offer price from the last accepted coupon; apply_coupon copies it into pay_amount as
     * a string.
     */
    int pay_course_amount;
    /**
     * Set to "1" by the coupon button before apply_coupon runs; apply_coupon only changes the
     * price while it is "1".
     */
    String type_coupon = "0";
    /**
     * "0" means no coupon; replaced by the server's coupon_id after a valid coupon and sent with
     * both order calls and complete_order.
     */
    String coupon_id = "0";
    /**
     * Sent as the first argument of complete_order; nothing in this class changes it from "0".
     */
    String is_upgrade = "0";
    String coupon_code;
    String type_text;
    String auth_token;
    String package_type;
    /**
     * Rupee amount as a string, for example "499"; it starts as the plan's payable amount and is
     * replaced by a coupon's offer price.
     */
    String pay_amount;
    int userId;
    String userFirstName;
    String userEmail;
    String userPhone;
    /**
     * Rebuilt by each order call as userId, an underscore and the current time in milliseconds.
     */
    String receipt = "";
    /**
     * Reset to "" at the start of each order call and filled from the server reply; startPayment
     * sends it to Razorpay.
     */
    String order_id = "";
    /**
     * The plan read from the "dma" extra. Every method dereferences it without a null check, so
     * the activity needs that extra to be present.
     */
    PlansModelRecycler dataModelArrayList;
    TextView total_amount;
    TextView discount, remark;
    LinearLayout ll_disc;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only creates the screen; the backend is not contacted until one of the buttons is
        // pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // -- Initialize
        Checkout.preload(getApplicationContext());

        // getSerializableExtra returns null when the extra is absent, and populate_data would then
        // throw on its first call.
        dataModelArrayList=(PlansModelRecycler)getIntent().getSerializableExtra("dma");

        // init must run before the listeners below, because it assigns btn_apply_coupon_course and
        // the view fields that populate_data fills.
        init();

        // add an listener to the button
        btn_apply_coupon_course.setOnClickListener(view -> {
            // Only an empty field is rejected. A code of spaces passes and is sent unchanged.
            if (!et_apply_coupon_course.getText().toString().equals("")){
                coupon_code = et_apply_coupon_course.getText().toString();
                type_coupon="1";
                // apply_coupon sends package_type, so it is copied from the plan before the
                // request.
                this.package_type=dataModelArrayList.getPackage_type();
                apply_coupon();
            }else {
                Toast.makeText(this, "Enter a valid coupon code", Toast.LENGTH_SHORT).show();
            }
        });

        ((Button) findViewById(R.id.btn_pay_course)).setOnClickListener(view -> {
            this.package_type=dataModelArrayList.getPackage_type();
            // type_text becomes part of the Razorpay description in startPayment, for example
            // "Gold" gives "<app name> Gold Payment".
            this.type_text= ""+dataModelArrayList.getPackage_name();
            // Compared case-insensitively. A value other than "1" or "2" makes the pay button do
            // nothing.
            if (dataModelArrayList.getPayment_gateway().equalsIgnoreCase("1")){
                // Razorpay takes the amount in paise: create_order and startPayment append two
                // zeros to the rupee string ("499" becomes "49900"), so pay_amount stays in rupees
                // and a second press sends the same amount.
                create_order();
            }
            else if (dataModelArrayList.getPayment_gateway().equalsIgnoreCase("2")){
                this.pay_amount=pay_amount;
                // CCAvenue gets the rupee string unchanged, with no "00" suffix.
                create_order_ccavenue();
            }
        });

        // Runs while onCreate is still executing, so pay_amount, the API key, the phone and the
        // email are set before any click can be handled.
        populate_data();
    }

    public void populate_data(){
        this.razorpay_api_key=dataModelArrayList.getRazorpay_api_key();
        this.userPhone=dataModelArrayList.getPhone();
        this.userEmail=dataModelArrayList.getEmail();
        tv_pay_item_course.setText(dataModelArrayList.getPackage_name());
        // The payable amount shown here is the same value stored in pay_amount below; a coupon
        // later overwrites both.
        tv_pay_amount_course.setText("₹ "+dataModelArrayList.getPayable_amount());
        this.pay_amount = dataModelArrayList.getPayable_amount();

        total_amount=findViewById(R.id.total_amount);
        discount = findViewById(R.id.discount);
        remark = findViewById(R.id.remark);
        ll_disc = findViewById(R.id.ll_disc);

        total_amount.setText("₹ "+dataModelArrayList.getTotal_amount());
        discount.setText(dataModelArrayList.getDisplay_discount());
        // Exact string match on "0", so a value such as "0.00" counts as a discount and shows the
        // row.
        if (dataModelArrayList.getDiscount_amount().equals("0")){
            ll_disc.setVisibility(View.GONE);
            discount.setText("");
            total_amount.setText("");
        }else {
            ll_disc.setVisibility(View.VISIBLE);
            discount.setText(dataModelArrayList.getDisplay_discount());
            // The OR keeps the view's existing paint flags and adds strike-through, so the
            // original total appears crossed out next to the payable amount.
            total_amount.setPaintFlags(total_amount.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
            total_amount.setText("₹ "+dataModelArrayList.getTotal_amount());
        }

        // Empty description hides the remark view. Any other text is rendered as HTML, so tags in
        // it become formatting.
        if (dataModelArrayList.getDescription().equals("")){
            remark.setVisibility(View.GONE);
        }else {
            remark.setVisibility(View.VISIBLE);
            remark.setText(Html.fromHtml(dataModelArrayList.getDescription()));
        }

        // Only "1" and "0" change visibility; any other value leaves ll_coupon as the layout
        // defines it.
        if (dataModelArrayList.getShow_coupon().equals("1")){
            findViewById(R.id.ll_coupon).setVisibility(View.VISIBLE);
        }else if (dataModelArrayList.getShow_coupon().equals("0")){
            findViewById(R.id.ll_coupon).setVisibility(View.GONE);
        }
    }

    public void init() {
        //-- screenshot disable ---------
        MyAppUtils.manage_screenshot(getWindow());

        // change statusBar Color
        MyAppUtils.setStatusBarColor(getWindow(), getApplicationContext());

        findViewById(R.id.backButton).setOnClickListener(v ->
                onBackPressed());

        ((TextView) findViewById(R.id.tv_page_title)).setText("Checkout");

        // The MultiplePulse drawable replaces the bar's default indeterminate spinner.
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse wanderingCubes = new MultiplePulse();
        progressBar.setIndeterminateDrawable(wanderingCubes);

        // One dialog is shared by create_order, create_order_ccavenue and apply_coupon; each shows
        // it and closes it in both of its callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        // Only the name is read here; userId and auth_token come through MyAppUtils, and "" is the
        // fallback when no name is stored.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);

        userId = MyAppUtils.getUserID(getApplicationContext());
        auth_token = MyAppUtils.getAuthToken(getApplicationContext());
        userFirstName = sharedPreferences.getString("name", "");

        tv_pay_item_course = findViewById(R.id.tv_pay_item_course);
        tv_pay_amount_course = findViewById(R.id.tv_pay_amount_course);
        // An 1800 ms fade-in on the pay button; it has no effect on the payment flow.
        YoYo.with(Techniques.FadeIn).duration(1800).playOn(findViewById(R.id.btn_pay_course));

        mcv_course = findViewById(R.id.mcv_course);
        tv_coupon_status_course = findViewById(R.id.tv_coupon_status_course);
        et_apply_coupon_course = findViewById(R.id.et_apply_coupon_course);
        btn_apply_coupon_course = findViewById(R.id.btn_apply_coupon_course);

        TextView txt_privacy_policy = findViewById(R.id.txt_privacy_policy);
        // Opens a fixed web page in the device browser.
        txt_privacy_policy.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://razorpay.com/sample-application/"));
            startActivity(browserIntent);
        });
    }

    /**
     * Gets a CCAvenue order id for the current pay_amount and coupon, then hands the plan and
     * order to CCAvenueWebViewActivity.
     */
    private void create_order_ccavenue() {
        // Clearing order_id first means a failed request cannot leave the id from an earlier
        // attempt in place.
        order_id = "";
        long currentTimeMillis = System.currentTimeMillis();
        // The formatted time is only printed; the receipt below uses the raw millisecond count.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        Date resultDate = new Date(currentTimeMillis);
        System.out.println(simpleDateFormat.format(resultDate));

        Log.e("currentTimeMillis--> ", "-->" + currentTimeMillis);
        Log.e("date--> ", "-->" + resultDate);

        // For example, userId 42 at 1234567 ms gives the receipt "42_1234567".
        receipt = userId + "_" + currentTimeMillis;
        Log.e("receipt-a-> ", "-->" + receipt);

        progressDialog.show();

        // A new client is built for each call. The scalars converter returns the body as a plain
        // String, which is then parsed with JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        // Arguments in order: coupon id, amount in rupees, currency, receipt, package id and auth
        // token.
        api.create_order_ccavenue(
                coupon_id,
                this.pay_amount,
                "INR",
                receipt,
                dataModelArrayList.getPackage_id(),
                MyAppUtils.getAuthToken(getApplicationContext()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.e("create_order_ccavenue--> ", "call-->" + call.request());
                        Log.e("create_order_ccavenue--> ", "response-->" + response.body());

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    // Only status "1" goes on. Any other status closes the dialog
                                    // with no message.
                                    if (jsonObject.optString("status").equals("1")) {
                                        // The CCAvenue reply holds the id under data.order_id,
                                        // while the Razorpay reply in create_order uses data.id.
                                        order_id = jsonObject.getJSONObject("data").optString("order_id");
                                        // optString can return the text "null" for a JSON null, so
                                        // that text is rejected along with an empty string.
                                        if (order_id.equals("null") || order_id.equals("")) {
                                            Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                        } else {
                                            // The order id and amount are trimmed after
                                            // ServiceUtility.chkNull converts them.
                                            Intent intent= new Intent(PaymentActivity.this,CCAvenueWebViewActivity.class);
                                            intent.putExtra("dma",PaymentActivity.this.dataModelArrayList);
                                            intent.putExtra("order_id", ServiceUtility.chkNull(order_id).toString().trim());
                                            intent.putExtra("amount", ServiceUtility.chkNull(pay_amount).toString().trim());
                                            intent.putExtra("coupon_id", coupon_id);
                                            startActivity(intent);
                                            // finish removes the checkout screen from the back
                                            // stack, so going back from the web view does not
                                            // return here.
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("e", "-->" + e);
                                }
                            }
                        } else
                            Toast.makeText(PaymentActivity.this, "Server Error... Please try again..", Toast.LENGTH_SHORT).show();

                        // Runs on every onResponse path, so the dialog closes whether the reply
                        // succeeded or not.
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("create_order_ccavenue--> ", "call-->" + call.request());
                        Log.e("create_order_ccavenue--> ", "t-->" + t);
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }
                });
    }

    /**
     * Asks the backend whether coupon_code is valid for this course and package. On success it
     * replaces pay_amount and coupon_id, and on a free coupon it also sends the user to
     * MainActivity.
     */
    public void apply_coupon() {
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final Api api = retrofit.create(Api.class);
        // Arguments in order: course id as a string, package_type, package id, coupon code and
        // auth token.
        api.apply_coupon(""+MyAppUtils.getCourseId(getApplicationContext()),this.package_type,dataModelArrayList.getPackage_id(),coupon_code,MyAppUtils.getAuthToken(getApplicationContext()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Log.e("call.request-->","-->"+call.request());
                                Log.e("response.body()-->","-->"+response.body());
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    try {
                                        // The server message is shown first, whatever the outcome
                                        // below.
                                        Toasty.info(getApplicationContext(), "" + jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // This reply uses "success" for status, not "1". getString
                                    // throws when a key is missing, and the outer catch then skips
                                    // all UI changes.
                                    if (jsonObject.getString("status").equals("success")) {
                                        if (jsonObject.getString("valid").equals("1")) {
                                            // A response that arrives while type_coupon is not "1"
                                            // is accepted but leaves the price unchanged.
                                            if (type_coupon.equals("1")) {
                                                if (jsonObject.has("is_free")) {
                                                    // A free coupon shows a success dialog and, after
                                                    // 1000 ms, opens MainActivity with the extra
                                                    // "sign_enrol". Execution still falls through to the
                                                    // offer_price parsing below.
                                                    if (jsonObject.optString("is_free").equals("1")) {
                                                        try {
                                                            KAlertDialog pDialogSuccess = new KAlertDialog(PaymentActivity.this, KAlertDialog.SUCCESS_TYPE);
                                                            pDialogSuccess.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                                            pDialogSuccess.setTitleText("Success !");
                                                            pDialogSuccess.setContentText("Coupon Applied Successfully..");
                                                            pDialogSuccess.show();
                                                        }catch (Exception e){
                                                            Log.e("exc-->","-->"+e);
                                                        }

                                                        new Handler().postDelayed(() -> {
                                                            Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                                                            // CLEAR_TOP with NEW_TASK lets the intent be started
                                                            // from the application context and brings
                                                            // MainActivity to the top of the task.
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.putExtra("sign_enrol", "sign_enrol");
                                                            startActivity(intent);
                                                        },1000);
                                                    }
                                                }
                                                // For example, offer_price "399" sets pay_amount to
                                                // "399", and create_order then sends "39900". A
                                                // missing or non-integer value such as "399.5"
                                                // throws, the outer catch absorbs it, and the old
                                                // price and coupon_id stay in place.
                                                pay_course_amount = Integer.parseInt(jsonObject.optString("offer_price"));
                                                tv_pay_amount_course.setText("₹ " + pay_course_amount);
                                                pay_amount=""+pay_course_amount;
                                                // The second number in the message comes from the
                                                // reply's "price" field, not from offer_price.
                                                tv_coupon_status_course.setText("Coupon code applied successfully !!! " +
                                                        "You saved " + jsonObject.optString("discount_applied") + "% of total amount : ₹ " + jsonObject.optString("price"));
                                                // Set after the price parse, so a failed parse never
                                                // pairs the new coupon with the old price.
                                                coupon_id = jsonObject.optString("coupon_id");
                                                tv_coupon_status_course.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // valid other than "1" hides any earlier success text
                                            // but keeps the previous pay_amount and coupon_id.
                                            Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                            tv_coupon_status_course.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Coupon Not valid..", Toast.LENGTH_SHORT).show();
                                        tv_coupon_status_course.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                Log.e("onEmptyResponse", "Returned empty body");
                            }
                        } else {
                            Log.e("response-->", "failed-->" + response.code());
                        }
                        // Also hides the spinner bar, which only this method does, in both
                        // callbacks.
                        progressBar.setVisibility(View.GONE);
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("call.request-->","-->"+call.request());
                        Log.e("onFailure--> ", "-->" + t);
                        progressBar.setVisibility(View.GONE);
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }
                });
    }

    /**
     * Opens the Razorpay checkout for order_id and pay_amount. It expects create_order to have
     * just filled order_id and populate_data to have set the key; the result comes back through
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment() {

        // co.open needs an Activity, and "this" inside the try block would still be this activity;
        // the local only names it.
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setImage(R.drawable.icon);

        // A null key, when populate_data has not run, is passed on unchanged.
        co.setKeyID(razorpay_api_key);

        try {
            JSONObject options = new JSONObject();
            // The checkout title is the app name from resources.
            options.put("name", "" + getApplicationContext().getResources().getString(R.string.app_name));
            options.put("description", "" + getApplicationContext().getResources().getString(R.string.app_name) + " " + type_text + " Payment");
            options.put("currency", "INR");
            // In paise, as create_order sent it: the rupee string with "00" appended.
            options.put("amount", this.pay_amount + "00");
            options.put("order_id", order_id);
            // Contact details come from the plan, while auth_token and userFirstName come from
            // init.
            JSONObject preFill = new JSONObject();
            preFill.put("email", "" + this.userEmail);
            preFill.put("contact", this.userPhone);
            preFill.put("auth_token", this.auth_token);
            preFill.put("userFirstName", this.userFirstName);
            options.put("prefill", preFill);
            // Exceptions from building the options or opening the checkout are shown in a toast,
            // and no payment screen appears.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Gets a Razorpay order id from the backend for pay_amount and coupon_id, then starts the
     * checkout with it.
     */
    private void create_order() {
        order_id = "";
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        Date resultDate = new Date(currentTimeMillis);
        System.out.println(simpleDateFormat.format(resultDate));

        Log.e("currentTimeMillis--> ", "-->" + currentTimeMillis);
        Log.e("date--> ", "-->" + resultDate);

        // Builds the same receipt format as create_order_ccavenue; the empty string adds nothing.
        receipt = userId + "_" + "" + currentTimeMillis;
        Log.e("receipt-a-> ", "-->" + receipt);

        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);

        // Arguments match create_order_ccavenue except the amount, which is sent in paise here.
        api.create_order(
                coupon_id,
                this.pay_amount + "00",
                "INR",
                receipt,
                dataModelArrayList.getPackage_id(),
                MyAppUtils.getAuthToken(getApplicationContext()))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.e("create_order--> ", "call-->" + call.request());
                        Log.e("create_order--> ", "response-->" + response);

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    if (jsonObject.optString("status").equals("1")) {
                                        // If status is "1" but "data" is missing, getJSONObject
                                        // throws, the catch logs it, and no payment starts.
                                        order_id = jsonObject.getJSONObject("data").optString("id");
                                        if (order_id.equals("null") || order_id.equals("")) {
                                            Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                                        } else {
                                            // startPayment runs before the dialog is cancelled
                                            // below, so the checkout opens while the progress
                                            // dialog is still closing.
                                            startPayment();
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("e", "-->" + e);
                                }
                            }
                        } else
                            Toast.makeText(PaymentActivity.this, "Server Error... Please try again..", Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("create_order--> ", "call-->" + call.request());
                        Log.e("create_order--> ", "t-->" + t);
                        if (progressDialog.isShowing())
                            progressDialog.cancel();
                    }
                });
    }

    /**
     * Confirms a finished Razorpay payment with the backend. On success it returns to
     * MainActivity; on failure it shows the server's message.
     */
    public void complete_order(String razorpayPaymentID,String OrderId,String Signature) {

        KAlertDialog pDialog = new KAlertDialog(PaymentActivity.this, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
        pDialog.setTitleText("Please wait..");
        pDialog.setContentText("Don't press back button..");
        // Cannot be dismissed by the user, so the screen stays blocked until one of the callbacks
        // cancels it.
        pDialog.setCancelable(false);
        pDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://lms-portal.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The payment id fills two arguments; course id and package_type come from app storage and
        // from the pay button.
        Call<String> call = api.complete_order(
                is_upgrade,
                coupon_id,
                ""+MyAppUtils.getCourseId(getApplicationContext()),
                this.package_type,
                dataModelArrayList.getPackage_id(),
                razorpayPaymentID,
                razorpayPaymentID,
                OrderId,
                Signature,
                MyAppUtils.getAuthToken(getApplicationContext())
        );

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Closed first so that every result path below starts without the blocking dialog.
                if (pDialog.isShowing()) {
                    pDialog.cancel();
                }

                Log.e("fn -->","complete_order");
                Log.e("call.request-->", "" + call.request());
                Log.e("response.body()-->", "" + response.body());

                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject=new JSONObject(response.body());
                            // Accepts "success" or "1" in any letter case, covering both status
                            // styles used by the other calls.
                            if (jsonObject.optString("status").equalsIgnoreCase("success") || jsonObject.optString("status").equalsIgnoreCase("1")) {

                                try {
                                    KAlertDialog pDialogSuccess = new KAlertDialog(PaymentActivity.this, KAlertDialog.SUCCESS_TYPE);
                                    pDialogSuccess.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                    pDialogSuccess.setTitleText("Good job !");
                                    pDialogSuccess.setContentText(""+jsonObject.optString("message"));
                                    pDialogSuccess.show();
                                }catch (Exception e){
                                    Log.e("exc-->","pDialogSuccess-->"+e);
                                }

                                // After 1000 ms it opens MainActivity with the extra "sign",
                                // clearing the screens above it; this activity itself is not
                                // finished here.
                                new Handler().postDelayed(() -> startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("sign", "sign")),1000);
                            } else {
                                try {
                                    KAlertDialog pDialogSuccess = new KAlertDialog(PaymentActivity.this, KAlertDialog.WARNING_TYPE);
                                    pDialogSuccess.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                    pDialogSuccess.setTitleText("Oops !");
                                    pDialogSuccess.setContentText(""+jsonObject.optString("message"));
                                    pDialogSuccess.setCancelable(true);
                                    pDialogSuccess.show();
                                }catch (Exception e){
                                    Log.e("exc-->","pDialogSuccess-->"+e);
                                }
                            }
                        }else {
                            // A successful HTTP code with an empty body shows only that code, for
                            // example "200".
                            Toast.makeText(PaymentActivity.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("exc-->","-->"+e);
                    }
                }
                else {
                    Log.e("response-->","failed-->"+response.code());
                    // Non-2xx replies show the bare status code, for example "500".
                    Toast.makeText(PaymentActivity.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (pDialog.isShowing()) {
                    pDialog.cancel();
                }
                Log.e("fn -->","complete_order");
                Log.e("call.request-->", "" + call.request());
                Log.e("onFailure--> ", "-->" + t);
            }
        });
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        try {
            Log.e(TAG, "onPaymentSuccess--> ----------------------------------------------------------" + razorpayPaymentID);
            Log.e(TAG, "getPaymentId--> " + paymentData.getPaymentId());
            Log.e(TAG, "getOrderId--> " + paymentData.getOrderId());
            Log.e(TAG, "getSignature--> " + paymentData.getSignature());
            Log.e(TAG, "getUserContact--> " + paymentData.getUserContact());
            Log.e(TAG, "getUserEmail--> " + paymentData.getUserEmail());
            Log.e(TAG, "method--> " + paymentData.getData().optString("method"));
            Log.e(TAG, "captured--> " + paymentData.getData().optString("captured"));
            Log.e(TAG, "onPaymentSuccess--> ----------------------------------------------------------" + razorpayPaymentID);

            // The payment id, order id and signature go to complete_order, which sends them to the
            // backend.
            complete_order(paymentData.getPaymentId(),paymentData.getOrderId(),paymentData.getSignature());

        } catch (Exception e) {
            // If paymentData or its data is null, the exception is logged here and complete_order
            // is never called.
            Log.e(TAG, "Exception in onPaymentSuccess with data", e);
        }
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        try {
            Log.e(TAG, "onPaymentError--> ----------------------------------------------------------" + response);
            Log.e(TAG, "getPaymentId--> " + paymentData.getPaymentId());
            Log.e(TAG, "getOrderId--> " + paymentData.getOrderId());
            Log.e(TAG, "getSignature--> " + paymentData.getSignature());
            Log.e(TAG, "getUserContact--> " + paymentData.getUserContact());
            Log.e(TAG, "getUserEmail--> " + paymentData.getUserEmail());
            Log.e(TAG, "method--> " + paymentData.getData().optString("method"));
            Log.e(TAG, "captured--> " + paymentData.getData().optString("captured"));
            Log.e(TAG, "onPaymentError--> ----------------------------------------------------------" + response);

            // Finish activity on payment error
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
            // Finishes in the catch as well, so the screen closes even when paymentData is null.
            finish();
        }
    }
}
