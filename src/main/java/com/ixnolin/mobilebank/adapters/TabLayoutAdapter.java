package com.ixnolin.mobilebank.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnolin.mobilebank.fragments.TabFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of a TabActivity: one TabFragment per tab, titled by the fragment's title.
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {

    private final List<TabFragment> fragments = new ArrayList<TabFragment>();

    public TabLayoutAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void add(TabFragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Reverses the tab order (hand-made right-to-left order on old platforms).
     */
    public void reverse() {
        Collections.reverse(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
