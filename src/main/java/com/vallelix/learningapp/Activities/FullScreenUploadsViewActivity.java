/*
 * Shows a set of uploaded files one at a time, taken from the "uploaded_files" extra as a JSON
 * array of objects with "file_type" and "file". Images load into a zoomable ImageView through
 * Glide, and PDFs open in a WebView through the Google Drive viewer. The index cp moves with the
 * previous and next buttons. After each move, set_current_data shows the item at that index, and
 * the buttons are hidden at the first and last positions.
 */
package com.vallelix.learningapp.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.zolad.zoominimageview.ZoomInImageViewAttacher;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenUploadsViewActivity extends AppCompatActivity {

    /**
     * dma_size is the item count from get__data; cp is the zero-based index of the item on screen.
     */
    int dma_size, cp;
    JSONArray jsonArray = new JSONArray();

    Button btn_prev, btn_next;
    JSONObject jo_item = new JSONObject();
    ImageView iv_image;
    WebView webView;
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_uploads_view);
        MyAppUtils.manage_screenshot(getWindow());
        init();

        // Must run before the visibility check below, which depends on dma_size.
        get__data();

        cp = 0;

        btn_prev.setVisibility(View.INVISIBLE);

        // Hide "next" when the first item is already the last one
        if (cp + 1 >= dma_size) {
            btn_next.setVisibility(View.INVISIBLE);
        }

        set_current_data();

        btn_prev.setOnClickListener(view -> {
            Log.e("cp", "--->" + cp);
            if (cp > 0) {

                // Moving onto index 0 hides the previous button; after any backward step the next
                // button is shown again.
                if (cp - 1 == 0) {

                    btn_prev.setVisibility(View.INVISIBLE);

                } else {

                    btn_prev.setVisibility(View.VISIBLE);

                }
                cp--;
                set_current_data();

                btn_next.setVisibility(View.VISIBLE);
            }
        });


        btn_next.setOnClickListener(view -> {

            Log.e("cp", "--->" + cp);


            if (cp < dma_size) {

                cp++;

                set_current_data();

                // Arriving at index dma_size - 1 hides the next button. For example, with 3 items,
                // going from 1 to 2 hides it.
                if (cp + 1 == dma_size) {
                    btn_next.setVisibility(View.INVISIBLE);
                } else {
                    btn_next.setVisibility(View.VISIBLE);
                }

                btn_prev.setVisibility(View.VISIBLE);
            }

        });


    }

    private void set_current_data() {

        // Any loading dialog left from a previous PDF is dismissed before the next item is shown.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        if (cp <= dma_size) {
            try {

                jo_item = jsonArray.getJSONObject(cp);


                Log.e("jo_item", "--->" + jo_item);

                // Items whose file_type is neither "image" nor "pdf" leave both views as they
                // were. JSON errors, including an index outside the array, are only printed.
                if (jo_item.getString("file_type").equals("image")) {

                    iv_image.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                    Glide.with(FullScreenUploadsViewActivity.this)

                            .asBitmap()
                            .load(jo_item.getString("file"))
                            .into(iv_image);


                } else if (jo_item.getString("file_type").equals("pdf")) {

                    iv_image.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    pdfOpenWebView(jo_item.optString("file"));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void get__data() {

        try {

            // If the extra is missing or not valid JSON, the exception is printed and dma_size
            // stays 0. With dma_size at 0, onCreate hides the next button, and showing item 0
            // fails inside the try.
            jsonArray = new JSONArray(getIntent().getStringExtra("uploaded_files"));
            dma_size = jsonArray.length();
            cp = 0;
            Log.e("dma_size", "--->" + dma_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        pDialog = new ProgressDialog(FullScreenUploadsViewActivity.this);

        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);

        iv_image = findViewById(R.id.iv_image);

        // Attaches pinch-zoom handling to the image view once, so it applies to every image loaded
        // later.
        ZoomInImageViewAttacher zoomInImageViewAttacher = new ZoomInImageViewAttacher();

        zoomInImageViewAttacher.attachImageView(iv_image);


        iv_image.setVisibility(View.GONE);

        webView = findViewById(R.id.webView);
        webView.setVisibility(View.GONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    public void handleBackButton(View view) {
        super.onBackPressed();

    }

    /**
     * The loading dialog opens before the load starts, and the WebView stays hidden from each page
     * start until that page finishes.
     */
    private void pdfOpenWebView(String finalUrl) {
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().supportZoom();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            long startTime;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pDialog.show();
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if ((System.currentTimeMillis() - startTime) / 1000 < 2) {
                    webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(finalUrl, ":/"));
                }
                pDialog.dismiss();
                webView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(finalUrl, ":/"));

    }

}
