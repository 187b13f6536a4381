/*
 * Sets up a tabbed pager for one user. The id is read from the intent and handed to the pager
 * adapter, and the tab layout is bound to that pager. No request is made here, since initData and
 * onSuccessful are empty.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserSocialUpdatesFragmentPagerAdapter;

import java.util.Map;

/**
 * A user's page (Ta的动态): the user's shelf and activity feed, for the "userId" extra.
 */
public class UserSocialUpdatesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.user_social_updates_activity;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which is passed to the adapter unchanged.
        int userId = getIntent().getIntExtra("userId", 0);
        UserSocialUpdatesFragmentPagerAdapter adapter = new UserSocialUpdatesFragmentPagerAdapter(getSupportFragmentManager(), userId);
        ViewPager pager = findViewById(R.id.viewPager_socialUpdates);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout_socialUpdates)).setupWithViewPager(pager);
        // The title is the pager's second page title (index 1), read after the adapter exists.
        // String.valueOf turns a null title into the text "null".
        setTitleImg(R.mipmap.back, String.valueOf(adapter.getPageTitle(1)), -1);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onSuccessful(Object data, int method, Map err) {
    }
}
