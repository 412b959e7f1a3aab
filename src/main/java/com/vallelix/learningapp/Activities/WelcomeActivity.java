/*
 * Page count, dot count and the last-page test all read the layouts array, so a slide is added by
 * adding its layout id there. Swipes reach onPageSelected, which redraws the dots and relabels the
 * button; a button tap advances one page or, past the last page, calls launchSignIn.
 */
package com.vallelix.learningapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallelix.learningapp.R;
import com.vallelix.learningapp.Utils.Helpers;
import com.vallelix.learningapp.Utils.MyAppUtils;

/**
 * The intro shown on first launch: four slides with a row of dots under them. Next moves to the
 * following slide; on the last one it records that the intro was seen and opens sign-in.
 */
public class WelcomeActivity extends AppCompatActivity {

    private final int[] layouts = {R.layout.welcome_slide1, R.layout.welcome_slide2,
            R.layout.welcome_slide3, R.layout.welcome_slide4};
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        MyAppUtils.manage_screenshot(getWindow());

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnNext = findViewById(R.id.btn_next);

        viewPager.setAdapter(new SlidesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
                btnNext.setText(position == layouts.length - 1 ? "Get Started" : "Next");
            }
        });
        // Draws the first dots by hand, since onPageSelected is not fired for the page shown when
        // the adapter is set.
        addBottomDots(0);

        btnNext.setOnClickListener(v -> {
            // On the last slide, index 3, next is 4, which is not below layouts.length, so the tap
            // opens sign-in instead of paging.
            int next = viewPager.getCurrentItem() + 1;
            if (next < layouts.length) {
                viewPager.setCurrentItem(next);
            } else {
                launchSignIn();
            }
        });
    }

    /** One "•" per slide; the current slide's dot takes its active colour, the others inactive. */
    private void addBottomDots(int currentPage) {
        // Both arrays are indexed by currentPage modulo their length, so they may hold fewer
        // colours than there are slides but must not be empty; every inactive dot takes the one
        // inactive colour picked by the current page.
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // Clearing first keeps the row at exactly one dot per slide across repeated calls.
        dotsLayout.removeAllViews();
        for (int i = 0; i < layouts.length; i++) {
            TextView dot = new TextView(this);
            dot.setText("\u2022");
            dot.setTextSize(35);
            dot.setTextColor(i == currentPage
                    ? colorsActive[currentPage % colorsActive.length]
                    : colorsInactive[currentPage % colorsInactive.length]);
            dotsLayout.addView(dot);
        }
    }

    private void launchSignIn() {
        new Helpers(this).setFirstTimeLaunch(false);
        startActivity(new Intent(WelcomeActivity.this, SignInActivity.class));
        // Finishing takes the intro off the back stack, so Back from sign-in does not return to
        // it.
        finish();
    }

    private class SlidesAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching so the view is added once, by the next line; the view
            // itself is returned as the page key that isViewFromObject compares and destroyItem
            // removes.
            View view = LayoutInflater.from(WelcomeActivity.this).inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
