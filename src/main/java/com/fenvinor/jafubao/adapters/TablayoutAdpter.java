package com.fenvinor.jafubao.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a ViewPager tied to a TabLayout; list and titles are matched by index.
 */
public class TablayoutAdpter extends FragmentPagerAdapter {

    private List<Fragment> list;
    private String[] titles;

    public TablayoutAdpter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        this.list = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when it has none for that position yet.
        // Later swipes reuse the kept one.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    // The tab text
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as list, or this throws.
        return titles[position];
    }
}
