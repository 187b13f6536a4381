/*
 * Shows likes, replies and notifications as three ViewPager pages with a tab indicator, creating a
 * new fragment for each page when the adapter asks for it. Positions 0, 1 and 2 map to
 * LikeFragment, ReplyFragment and NotifyFragment. TITLES sets both the page count and the tab
 * labels, so it must keep the same order as getItem. The page first shown comes from the "pos"
 * extra.
 */
package com.renmelio.novel.fastread.doudou.module.message.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.novel.fastread.doudou.R;
import com.renmelio.novel.fastread.doudou.module.message.fragment.LikeFragment;
import com.renmelio.novel.fastread.doudou.module.message.fragment.NotifyFragment;
import com.renmelio.novel.fastread.doudou.module.message.fragment.ReplyFragment;

/** The message centre: likes, replies and notifications, opened at the tab "pos" names (0 to 2). */
@Route(path = "/message/center")
public class MessageCenterActivity extends BaseActivity {
    private static final String[] TITLES = {"点赞", "回复", "通知"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle("消息中心");
        ViewPager pager = findViewById(R.id.view_pager);
        // With this behaviour only the visible page reaches the resumed state; the other pages
        // stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 yields NotifyFragment.
                return position == 0 ? new LikeFragment() : position == 1 ? new ReplyFragment() : new NotifyFragment();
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
        ((DynamicPagerIndicator) findViewById(R.id.dynamic_pager_indicator)).setViewPager(pager);
        // pos defaults to 0, and out-of-range values such as -1 or 5 fall back to the likes page.
        // false switches without a scroll animation; MessageServiceImpl passes 0 to 2.
        int pos = getIntent().getIntExtra("pos", 0);
        pager.setCurrentItem(pos >= 0 && pos < TITLES.length ? pos : 0, false);
    }
}
