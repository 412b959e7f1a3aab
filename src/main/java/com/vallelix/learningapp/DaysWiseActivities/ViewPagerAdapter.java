/*
 * Supplies the pages of a ViewPager2, one FragmentDWATasks per tab. Positions 0 to 3 get the
 * reading, writing, listening and speaking arrays in that order. Each fragment shares the same
 * SwipeRefreshLayout and play_audio callback, and getItemCount reports the count given by the
 * caller.
 */
package com.vallelix.learningapp.DaysWiseActivities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.json.JSONArray;

public class ViewPagerAdapter extends FragmentStateAdapter {
    /**
     * Page count set by the caller; only positions 0 to 3 have a fragment, so it decides how many
     * of those four pages appear.
     */
    int mNumOfTabs;

    SwipeRefreshLayout srl;

    JSONArray ja_reading,ja_writing,ja_listening,ja_speaking;


    DaysWiseActivitiesActivity.play_audio play_audio;
    public ViewPagerAdapter(FragmentManager fm, Lifecycle lf, int NumOfTabs, SwipeRefreshLayout swipeRefreshLayout, JSONArray ja_reading, JSONArray ja_writing, JSONArray ja_listening, JSONArray ja_speaking, DaysWiseActivitiesActivity.play_audio play_audio) {
        super(fm, lf);

        this.mNumOfTabs = NumOfTabs;
        this.ja_reading=ja_reading;
        this.ja_writing=ja_writing;
        this.ja_listening=ja_listening;
        this.ja_speaking=ja_speaking;
        srl = swipeRefreshLayout;
        this.play_audio = play_audio;
    }


    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 calls this whenever a page's fragment must be built, so each call creates a
        // new fragment from the stored arrays.
        switch (position) {
            case 0:
                return new FragmentDWATasks(srl,ja_reading,play_audio);
            case 1:
                return new FragmentDWATasks(srl,ja_writing,play_audio);
            case 2:
                return new FragmentDWATasks(srl,ja_listening,play_audio);
            case 3:
                return new FragmentDWATasks(srl,ja_speaking,play_audio);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
