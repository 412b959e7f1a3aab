/*
 * Shows the image named by the "url" intent extra full screen, with pinch zoom. Screenshot
 * handling and a white status bar are applied first. If there is no such extra, the view stays
 * empty.
 */
package com.vallelix.learningapp.Activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.MyAppUtils;
import com.zolad.zoominimageview.ZoomInImageViewAttacher;

public class FullScreenImgActivity extends AppCompatActivity {
    ImageView pdfFullscreenImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_img);
        MyAppUtils.manage_screenshot(this.getWindow());
        
        MyAppUtils.setStatusBarColorWhite(getWindow(), getApplicationContext());
        findViewById(R.id.backButton).setOnClickListener(v -> onBackPressed());
        pdfFullscreenImageView =  findViewById(R.id.pdfFullscreenImageview);

        if (getIntent().hasExtra("url")) {
            String url = getIntent().getStringExtra("url");
            Log.e("url intent-->", url + "");
            Glide.with(this).asBitmap().load(url).into(pdfFullscreenImageView);

            // The zoom attacher is bound only when an image was requested, and after Glide has
            // been given the view to fill.
            ZoomInImageViewAttacher attacher = new ZoomInImageViewAttacher();
            attacher.attachImageView(pdfFullscreenImageView);
        }
    }
}
