/*
 * Backs a view pager with a list of fragments and a list of titles read by the same index:
 * getCount sizes the pager from the fragments, getItem returns a page's fragment and getPageTitle
 * its label.
 */
package com.renmelio.ksgb.fastread.doudou.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of given fragments, titled by the list of titles at the same positions.
 */
public class AllFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public AllFragmentPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // This behaviour lets only the page on screen reach the resumed state; the other pages
        // stay at a lower lifecycle state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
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
        // The count comes from fragments alone, so titles needs an entry for every fragment
        // position.
        return titles.get(position);
    }
}
