/*
 * Pages a photo preview with one prepared fragment a picture and titles each page with the file
 * name at the same index. The two lists must therefore be the same length and in the same order.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserPhotoPreviewFragment;

import java.util.List;

/**
 * The photo preview's pages: one fragment a picture, titled by its file name.
 */
public class UserPhotoPreviewFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<UserPhotoPreviewFragment> mFragments;
    private final List<String> mFileNames;

    public UserPhotoPreviewFragmentPagerAdapter(FragmentManager fm, List<UserPhotoPreviewFragment> fragments, List<String> fileNames) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, while
        // neighbouring pages stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mFileNames = fileNames;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instances, so the entry at index n is the page shown
        // at position n.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The name list is indexed by the fragment position, so a name list shorter than the
        // fragment list throws at the first missing index.
        return mFileNames.get(position);
    }
}
