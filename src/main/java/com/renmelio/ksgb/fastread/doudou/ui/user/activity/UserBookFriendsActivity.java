/*
 * Sets the title bar, fills a pager with one fragment per title built from its position, then
 * opens the page the launching intent asks for.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserBookFriendsFragment;

import java.util.Map;

/**
 * The user's book friends: fans (page 0) and follows (page 1), each a UserBookFriendsFragment of
 * that action; the "page" extra picks the page shown first.
 */
public class UserBookFriendsActivity extends BaseActivity {
    /**
     * Page count and titles come from this array, so its order must match the positions given to
     * the fragment factory.
     */
    private static final String[] TITLES = {"粉丝", "关注"};

    @Override
    protected int getLayoutId() {
        return R.layout.user_book_friends_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "书友", -1);
        ViewPager pager = findViewById(R.id.viewPager_bookFriends);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Runs only when no fragment for this position exists yet, so each page's fragment
                // is built once and reused.
                return UserBookFriendsFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Without the extra page 0 shows; ViewPager clamps other out-of-range values to 0 or 1.
        pager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }

    @Override
    public void onSuccessful(Object result, int what, Map<Object, Object> extras) {
    }
}
