/*
 * Sets the title bar, fills a pager with the notice and reply fragments, binds the tab strip to
 * it, and then selects the tab the launching intent asks for.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserMessageNoticeFragment;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserMessageReplyFragment;

import java.util.Map;

/**
 * Messages: the notice tab (0) and the reply tab (1); "CurrentItem" picks the tab shown first.
 */
public class UserMessageActivity extends BaseActivity {
    /**
     * Its length sets the page count and each entry labels the tab at the same position.
     */
    private final String[] titles = {"通知", "回复"};

    @Override
    protected int getLayoutId() {
        return R.layout.user_message_activity;
    }

    @Override
    protected void initView() {
        setTitleImg(R.mipmap.back, "消息", -1);
        ViewPager viewPager = findViewById(R.id.viewPager_message);
        // Only the visible page is resumed; the other is held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Every position except 0 yields a new reply fragment.
                return position == 0 ? new UserMessageNoticeFragment() : new UserMessageReplyFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout_message)).setupWithViewPager(viewPager);
        // The tab strip is bound before this call, so its highlighted tab follows the selection; a
        // missing extra gives the notice tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("CurrentItem", 0));
    }

    @Override
    public void onSuccessful(Object result, int what, Map extras) {
    }
}
