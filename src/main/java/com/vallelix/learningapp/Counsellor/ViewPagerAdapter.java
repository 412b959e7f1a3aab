/*
 * Supplies the two counsellor lead tabs, and each position builds a FragmentCounsellorLeads. Every
 * page shares the same SwipeRefreshLayout and refresh callback. Position 0 gets ja_one and
 * position 1 gets ja_two. getCount reports the tab count passed to the constructor.
 */
package com.vallelix.learningapp.Counsellor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    @SuppressWarnings("WeakerAccess")
    int mNumOfTabs;
    SwipeRefreshLayout srl;
    JSONArray ja_one, ja_two;
    CounsellorLeadsTabActivity.refresh refresh;

    public ViewPagerAdapter(FragmentManager fm, int NumOfTabs, int behavior,
                            SwipeRefreshLayout swipeRefreshLayout,
                            JSONArray ja_one, JSONArray ja_two,
                            CounsellorLeadsTabActivity.refresh refresh) {
        super(fm, behavior);
        this.mNumOfTabs = NumOfTabs;
        this.ja_one = ja_one;
        this.ja_two = ja_two;
        this.srl = swipeRefreshLayout;
        this.refresh = refresh;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build a page; any other position returns null, so the tab count
        // must be at most 2. The state adapter can call this again to rebuild a page, and each
        // call makes a new fragment.
        switch (position) {
            case 0:
                return new FragmentCounsellorLeads(srl, ja_one, refresh);
            case 1:
                return new FragmentCounsellorLeads(srl, ja_two, refresh);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
