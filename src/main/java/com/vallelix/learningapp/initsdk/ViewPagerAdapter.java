/*
 * Supplies the pages of a ViewPager2 tab set, each page being a FragmentLiveClass built over its
 * own JSON array of classes. Both pages share the same swipe-refresh layout and the refresh
 * callback that LiveclassAdapter calls after a delete. The page count comes from the constructor,
 * while createFragment maps position 0 to ja_one and 1 to ja_two.
 */
package com.vallelix.learningapp.initsdk;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.json.JSONArray;

public class ViewPagerAdapter extends FragmentStateAdapter {
    int mNumOfTabs;
    JSONArray ja_one,ja_two;
    SwipeRefreshLayout srl;
    LiveclassActivity.refresh_list refresh;


    /**
     * The arrays, layout and callback are stored only so that createFragment can pass them to each
     * new page.
     */
    public ViewPagerAdapter(@NonNull FragmentManager fm, int NumOfTabs, @NonNull Lifecycle lifecycle, int behavior, SwipeRefreshLayout srl, JSONArray ja_one, JSONArray ja_two, LiveclassActivity.refresh_list refresh) {
        super(fm, lifecycle);
        this.mNumOfTabs = NumOfTabs;
        this.ja_one = ja_one;
        this.ja_two = ja_two;
        this.srl = srl;
        this.refresh = refresh;

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new FragmentLiveClass(srl, ja_one, refresh);
            case 1:
                return new FragmentLiveClass(srl, ja_two, refresh);

            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // The count passed to the constructor, not the number of arrays.
        return mNumOfTabs;
    }
}
