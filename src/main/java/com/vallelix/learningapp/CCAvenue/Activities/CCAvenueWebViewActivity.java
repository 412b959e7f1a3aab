/*
 * Runs a plan payment through a payment gateway inside a WebView, then confirms the order with the
 * app's server. init reads coupon_id, amount, order_id and the PlansModelRecycler from the Intent,
 * and get_RSA_key POSTs the access code and order id to fetch a key text into vResponse.
 * RenderView encrypts amount and currency with that key off the main thread into encVal, then
 * posts the form to the transaction URL. When a page whose URL contains the response-handler text
 * finishes loading, its HTML is scraped for status, tracking id and bank reference. A success
 * calls complete_order_ccavenue, and declined, cancelled or unknown results go to
 * PaymentStatusActivity with status "0".
 */
package com.vallelix.learningapp.CCAvenue.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallelix.learningapp.CCAvenue.Utility.LoadingDialog;
import com.vallelix.learningapp.CCAvenue.Utility.RSAUtility;
import com.vallelix.learningapp.CCAvenue.Utility.ServiceUtility;
import com.vallelix.learningapp.Network.Api;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.vallelix.learningapp.plan.PaymentStatusActivity;
import com.vallelix.learningapp.plan.PlansModelRecycler;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CCAvenueWebViewActivity extends AppCompatActivity {

    WebView webview;
    String vResponse;
    String encVal;
    RequestQueue requestQueue;
    /**
     * These defaults are replaced in init by Intent extras, which come back null when the caller
     * did not set them.
     */
    String coupon_id = "0", amount = "", order_id = "";
    PlansModelRecycler dataModelArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue_webview);
        init();
    }

    private void init() {
        MyAppUtils.manage_screenshot(getWindow());
        MyAppUtils.setStatusBarColorWhite(getWindow(), getApplicationContext());

        coupon_id = getIntent().getStringExtra("coupon_id");
        amount = getIntent().getStringExtra("amount");
        order_id = getIntent().getStringExtra("order_id");
        // Every later step reads gateway URLs, codes and the currency from this object, so the
        // "dma" extra must be present.
        dataModelArrayList = (PlansModelRecycler) getIntent().getSerializableExtra("dma");

        webview = findViewById(R.id.webview);
        get_RSA_key();
    }

    public void get_RSA_key() {
        LoadingDialog.showLoadingDialog(CCAvenueWebViewActivity.this, "Loading...");
        // The response body is kept as vResponse. A body containing "!ERROR!" or an empty body
        // opens the alert that ends the activity, and any other body starts RenderView.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dataModelArrayList.getRsa_key_url(), response -> {
            Log.e("get_RSA_key", "---------->response=====>" + response);
            LoadingDialog.cancelLoading();
            if (response != null && !response.equals("")) {
                vResponse = response;
                if (vResponse.contains("!ERROR!")) {
                    show_alert(vResponse);
                } else {
                    new RenderView().execute();
                }
            } else show_alert("No response");
        }, error -> {
            LoadingDialog.cancelLoading();
            Log.e("get_RSA_key", "---------->error=====>" + error.toString());
            show_alert("Unable to connect. Please try again.");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", dataModelArrayList.getAccess_code());
                params.put("order_id", order_id);
                Log.e("get_RSA_key", "----------params=====>" + params);
                return params;
            }
        };
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Kept in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        Log.e("get_RSA_key", "----------stringRequest=====>" + stringRequest);
        Log.e("get_RSA_key", "----------getUrl=====>" + stringRequest.getUrl());
        requestQueue.add(stringRequest);
    }

    public void show_alert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error!!!");
        // Line breaks are removed, so "Invalid\ncode" is shown as "Invalidcode".
        msg = msg.contains("\n") ? msg.replaceAll("\n", "") : msg;
        alertDialog.setMessage(msg);
        // The dialog cannot be cancelled, so OK, which finishes the activity, is the only way to
        // dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> finish());
        alertDialog.show();
    }

    private class RenderView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(CCAvenueWebViewActivity.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Encryption is skipped when the key text is empty or contains "ERROR". encVal then
            // stays null, and onPostExecute shows vResponse as the error.
            if (!ServiceUtility.chkNull(vResponse).equals("") && !ServiceUtility.chkNull(vResponse).toString().contains("ERROR")) {
                StringBuilder vEncVal = new StringBuilder();
                vEncVal.append(ServiceUtility.addToPostParams("amount", amount));
                vEncVal.append(ServiceUtility.addToPostParams("currency", dataModelArrayList.getCurrency()));
                // The last character of the built parameter string is dropped, and the rest is
                // encrypted with the key text held in vResponse.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("onPostExecute", "---------->result=====>" + result);
            LoadingDialog.cancelLoading();
            if (encVal == null) {
                show_alert(vResponse);
                return;
            }
            // JavaScript is needed for the gateway pages and for the evaluateJavascript call that
            // reads the handler page's HTML.
            webview.getSettings().setJavaScriptEnabled(true);
            // Local helper that is called directly from the evaluateJavascript callback; it is not
            // registered with the WebView as a JavaScript interface.
            class MyJavaScriptInterface {

                public void processHTML(String html) {
                    Log.e("onPostExecute", "processHTML---------->html=====>" + html);
                    try {
                        Document doc = Jsoup.parse(html);

                        // Finds the td whose text contains the label, takes its next sibling
                        // element and strips the td tags, so a row
                        // "<td>order_status</td><td>Success</td>" yields "Success". A missing
                        // label yields an empty string, which reaches the "Status Not Known!"
                        // branch.
                        String status = doc.select("td:contains(order_status)").next().toString();
                        status = status.replace("<td>", "").replace("</td>", "");
                        Log.e("onPostExecute", "processHTML---------->status=====>" + status);

                        String tracking_id = doc.select("td:contains(tracking_id)").next().toString();
                        tracking_id = tracking_id.replace("<td>", "").replace("</td>", "");
                        Log.e("onPostExecute", "processHTML---------->tracking_id=====>" + tracking_id);

                        String bank_ref_no = doc.select("td:contains(bank_ref_no)").next().toString();
                        bank_ref_no = bank_ref_no.replace("<td>", "").replace("</td>", "");
                        Log.e("onPostExecute", "processHTML---------->bank_ref_no=====>" + bank_ref_no);

                        // The checks use contains and run in this order, so a status text
                        // containing "Success" is treated as success whatever else it holds.
                        if (status.contains("Success")) {
                            Toasty.success(getApplicationContext(), "Transaction Successful!").show();
                            complete_order_ccavenue(tracking_id, bank_ref_no);
                        } else if (status.contains("Failure")) {
                            Toasty.error(getApplicationContext(), "Transaction Declined!").show();
                            gotoPaymentStatusActivity("0", "Transaction Declined!");
                        } else if (status.contains("Aborted")) {
                            Toasty.info(getApplicationContext(), "Transaction Cancelled!").show();
                            gotoPaymentStatusActivity("0", "Transaction Cancelled!");
                        } else {
                            Toasty.info(getApplicationContext(), "Status Not Known!").show();
                            gotoPaymentStatusActivity("0", "Status Not Known!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            final MyJavaScriptInterface htmlProcessor = new MyJavaScriptInterface();
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    // onPageStarted shows the loading dialog for each page, and this cancels it
                    // when the page finishes.
                    LoadingDialog.cancelLoading();
                    Log.e("onPageFinished", "---------->onPageFinished=====>url==>" + url);
                    // Only the handler page is scraped; intermediate gateway pages pass through
                    // untouched.
                    if (url.contains(dataModelArrayList.getResponse_handler_text())) {
                        // evaluateJavascript delivers the result JSON-encoded, and JSONTokener
                        // decodes it back to the raw markup. Any other result, such as JSON null,
                        // is ignored, and the markup is wrapped in a head element before it is
                        // parsed.
                        webview.evaluateJavascript("document.getElementsByTagName('html')[0].innerHTML", value -> {
                            try {
                                Object html = new JSONTokener(value).nextValue();
                                if (html instanceof String) {
                                    htmlProcessor.processHTML("<head>" + html + "</head>");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("upi://")) {
                        Log.e("------------", "---------->shouldOverrideUrlLoading=====>here==>" + url);
                        try {
                            CCAvenueWebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toasty.error(getApplicationContext(), "No UPI app found!").show();
                        }
                        return true;
                    }
                    //load the url here with return true
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LoadingDialog.showLoadingDialog(CCAvenueWebViewActivity.this, "Loading...");
                }
            });
            // Each key and value is URL-encoded with UTF-8 and joined with "&", as in
            // "access_code=...&merchant_id=...&enc_val=...". The result is posted as the body of
            // the transaction URL request. After encoding the string is plain ASCII, so the
            // default charset used by getBytes leaves it unchanged.
            try {
                String postData = "";
                postData = URLEncoder.encode("access_code", "UTF-8") + "=" + URLEncoder.encode(dataModelArrayList.getAccess_code(), "UTF-8");
                postData += "&" + URLEncoder.encode("merchant_id", "UTF-8") + "=" + URLEncoder.encode(dataModelArrayList.getMerchant_id(), "UTF-8");
                postData += "&" + URLEncoder.encode("order_id", "UTF-8") + "=" + URLEncoder.encode(order_id, "UTF-8");
                postData += "&" + URLEncoder.encode("redirect_url", "UTF-8") + "=" + URLEncoder.encode(dataModelArrayList.getRedirect_url(), "UTF-8");
                postData += "&" + URLEncoder.encode("cancel_url", "UTF-8") + "=" + URLEncoder.encode(dataModelArrayList.getCancel_url(), "UTF-8");
                postData += "&" + URLEncoder.encode("enc_val", "UTF-8") + "=" + URLEncoder.encode(encVal, "UTF-8");
                webview.postUrl(dataModelArrayList.getTrans_url(), postData.getBytes());
                Log.e("--------------------", "---------->dataModelArrayList.getTrans_url()==>" + dataModelArrayList.getTrans_url());
                Log.e("--------------------", "---------->postData=====>postData==>" + postData);
                Log.e("--------------------", "---------->Combined==>" + dataModelArrayList.getTrans_url() + "/?" + postData);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only after the scraped status reports success. It shows a progress dialog that cannot
     * be cancelled and sends coupon, package, amount, order id, the trimmed tracking id and bank
     * reference, and the auth token to the server. The scalars converter returns the body as a raw
     * string, which is parsed as JSON below.
     */
    public void complete_order_ccavenue(String tracking_id, String bank_ref_no) {
        ProgressDialog pDialog = new ProgressDialog(CCAvenueWebViewActivity.this);
        pDialog.setTitle("Please wait..");
        pDialog.setMessage("Don't press back button..");
        pDialog.setCancelable(false);
        pDialog.show();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://lms.example/api/").addConverterFactory(ScalarsConverterFactory.create()).build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.complete_order_ccavenue(coupon_id, dataModelArrayList.getPackage_id(), amount, order_id, tracking_id.trim(), bank_ref_no.trim(), MyAppUtils.getAuthToken(getApplicationContext()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is closed first on both the response and failure paths so the screen
                // is never left blocked.
                if (pDialog.isShowing()) pDialog.cancel();
                Log.e("complete_order_ccavenue-->", "--->call-->" + call.request());
                Log.e("complete_order_ccavenue-->", "--->response-->" + response.body());
                // A 2xx response with a JSON body forwards its status and message. A body that
                // cannot be parsed becomes status "0" with "Status Not Known!". A non-2xx code or
                // a null body only shows the code in a toast and stays on this screen.
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            gotoPaymentStatusActivity(jsonObject.optString("status"), jsonObject.optString("message"));
                        } else {
                            Toasty.error(getApplicationContext(), String.valueOf(response.code())).show();
                        }
                    } catch (Exception e) {
                        Log.e("Exception-->", "-->" + e);
                        Toasty.info(getApplicationContext(), "Status Not Known!").show();
                        gotoPaymentStatusActivity("0", "Status Not Known!");
                    }
                } else Toasty.error(getApplicationContext(), String.valueOf(response.code())).show();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (pDialog.isShowing()) pDialog.cancel();
                Log.e("complete_order_ccavenue-->", "--->call-->" + call.request());
                Log.e("complete_order_ccavenue-->", "--->t-->" + t);
                // Retry calls this method again with the same tracking id and bank reference;
                // Cancel reports status "0" with "Status Not Known!".
                new AlertDialog.Builder(CCAvenueWebViewActivity.this)
                        .setTitle("Error!!!")
                        .setMessage("Could not confirm your order. Please retry.")
                        .setCancelable(false)
                        .setPositiveButton("Retry", (dialog, which) -> complete_order_ccavenue(tracking_id, bank_ref_no))
                        .setNegativeButton("Cancel", (dialog, which) -> gotoPaymentStatusActivity("0", "Status Not Known!"))
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // requestQueue is null when the activity is destroyed before get_RSA_key has created it,
        // so it is checked first. stop halts the queue's dispatchers.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the gateway pages' history and leaves the activity only when
        // the WebView has no earlier page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the result screen with the given status and message. CLEAR_TOP removes activities
     * stacked above an existing PaymentStatusActivity in its task, and this activity is not
     * finished here.
     */
    public void gotoPaymentStatusActivity(String status, String message) {
        Intent intent = new Intent(getApplicationContext(), PaymentStatusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", status);
        intent.putExtra("message", message);
        startActivity(intent);
    }
}
