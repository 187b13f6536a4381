/*
 * Shows a two-page ViewPager: page 0 is a FansFragment and page 1 a FollowFragment, both made by
 * the adapter when the pager asks for that position. The tab_fans and tab_follow views only move
 * the pager. The starting page is chosen once, from the launching intent.
 */
package com.renmelio.bookclub.fastread.doudou.module.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.fragment.FansFragment;
import com.renmelio.bookclub.fastread.doudou.module.fragment.FollowFragment;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;

/**
 * 书友: the user's fans (tab_index "0") and follows ("1"), as the personal centre opens them.
 * Written from its callers (PersonCenterFragment's fans, follow and space entries).
 */
@Route(path = "/book_club/friends")
public class FriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        setTitle("书友");
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for the position yet, so each page is usually built once per pager.
                return position == 0 ? new FansFragment() : new FollowFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        findViewById(R.id.tab_fans).setOnClickListener(v -> pager.setCurrentItem(0));
        findViewById(R.id.tab_follow).setOnClickListener(v -> pager.setCurrentItem(1));
        // Only the exact string "1" opens the follows page. A missing extra, null, "0" or any
        // other value such as "2" opens fans (page 0).
        pager.setCurrentItem("1".equals(getIntent().getStringExtra("tab_index")) ? 1 : 0);
    }
}
