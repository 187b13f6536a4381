/*
 * Pager adapter whose pages are the fragments in the given list, in order. The list is stored by
 * reference, so the page count follows its current size.
 */
package com.renmelio.ksgb.fastread.base.baseadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments.
 */
public class CustomFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public CustomFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions whose fragment it does not already
        // hold.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
