package com.vallelix.learningapp.CourseVideos;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab per element of the course videos "data" array; each tab is a FragmentItem over that
 * element's "videos" array (an empty array, so the placeholder shows, when it has none).
 */
public class ViewPagerAdapter extends FragmentStateAdapter {
    int mNumOfTabs;
    SwipeRefreshLayout srl;
    JSONArray jsonArray;

    public ViewPagerAdapter(FragmentManager fm, Lifecycle lf, int NumOfTabs, SwipeRefreshLayout swipeRefreshLayout, JSONArray jsonArray) {
        super(fm, lf);
        this.mNumOfTabs = NumOfTabs;
        this.srl = swipeRefreshLayout;
        this.jsonArray = jsonArray;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        JSONObject tab = jsonArray.optJSONObject(position);
        JSONArray videos = tab == null ? null : tab.optJSONArray("videos");
        return new FragmentItem(srl, videos == null ? new JSONArray() : videos);
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
