/*
 * Supplies two pages for a user's profile: position 0 is that user's bookshelf, and any other
 * position is the user's dynamic feed, built with mode 2. Titles use the 我的 forms when the given
 * user id, as a string, equals the logged-in user's id, and the Ta的 forms otherwise.
 * FragmentStatePagerAdapter calls getItem to create pages on demand and may destroy and recreate
 * them.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestDynamicFragment;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserBookShelfFragment;

/**
 * desc : Ta的动态--viewPager适配器
 */
public class UserSocialUpdatesFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private int mUserId;
    public UserSocialUpdatesFragmentPagerAdapter(@NonNull FragmentManager fm, int userId) {
        super(fm);
        mUserId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return UserBookShelfFragment.newInstance(mUserId);
          }else{
            return BookNestDynamicFragment.newInstance(mUserId,2);
        }
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return UserUtils.getUserId().equals(mUserId + "") ? "我的书架" : "Ta的书架";
         } else {
            return UserUtils.getUserId().equals(mUserId + "") ? "我的动态" : "Ta的动态";
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two branches in getItem and getPageTitle.
        return 2;
    }
}
