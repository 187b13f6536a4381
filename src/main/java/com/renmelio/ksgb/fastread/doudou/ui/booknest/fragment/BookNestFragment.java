/*
 * Hosts two pages, BookNestHotFragment and BookNestDynamicFragment, in a pager with a tab
 * indicator, plus a switch for whether the user's home space is open. initData fetches the user
 * profile, and onSuccessful stores it and draws the switch. Later, a setting response or a
 * UserHomeEvent updates is_open through setSwitchData, and tapping the switch sends the opposite
 * value to the server, confirming first when closing. The fragment also sums its visible time
 * between show and hide, completes task 44 once that total passes the stored threshold, and
 * reports a page view for the current tab.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.TaskCompleteUtils;
import com.renmelio.ksgb.fastread.doudou.ui.user.view.UserHomeEvent;
import com.renmelio.ksgb.fastread.doudou.view.global.ForbidViewPager;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectDialog;
import com.renmelio.ksgb.fastread.model.user.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookNestFragment extends BaseFragment {
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.viewPager)
    ForbidViewPager viewPager;
    @BindView(R.id.dynamicpagerIndicator)
    DynamicPagerIndicator dynamicpagerIndicator;
    @BindView(R.id.imageView_tips)
    ImageView imageViewTips;
    @BindView(R.id.imageView_stateSwitch)
    ImageView imageViewStateSwitch;
    private boolean state;
    /**
     * Profile from the last user-info response. It is null until the response arrives, and switch
     * taps are ignored while it is null.
     */
    private UserInfoBean userInfo;
    /**
     * Created on the first close request and reused afterwards, so its texts and listener are set
     * only once.
     */
    private DoubleSelectDialog doubleSelectDialog;
    private Handler mHandler;//延迟器

    private BookNestHotFragment bookNestHotFragment;
    private BookNestDynamicFragment bookNestDynamicFragment;
    private List<BaseFragment> fragmentList;

    /**
     * Last value passed to onHiddenChanged; onResume reports a page view only while the fragment
     * is shown.
     */
    private boolean hidden;

    @Override
    protected int getLayoutId() {
        return R.layout.booknest_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events posted between those points
        // reach loginEventBus and switchEventBus.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        setStatusbarHeight();
        state = true;
        setViewPager();
    }

    private void setStatusbarHeight() {
        ViewGroup.LayoutParams layoutParams = viewStatusBar.getLayoutParams();
        // Above Android Q the spacer gets a fixed height of 96 pixels; on Q and below it takes the
        // measured status bar height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            layoutParams.height = 96;
        }else{
            layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext);
        }
        viewStatusBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // Passing this as the callback delivers the result to onSuccessful.
        UserHttpClient.getInstance().getUserInfo(getContext(),getComp(),this,"");
    }

    @Override
    public void onSuccessful(Object response, int code, Map headers) {
        // Code 50038 carries the new is_open value as a String and code 50003 the full
        // UserInfoBean; other codes are ignored.
        switch (code){
            case 50038:
                setSwitchData((String) response);
                break;
            case 50003:
                userInfo = (UserInfoBean) response;
                // The switch is drawn selected only when is_open equals 1; any other value shows
                // it unselected.
                imageViewStateSwitch.setSelected(userInfo.getIs_open() == 1 ? true : false);
                break;
        }
    }

    private void setSwitchData(String is_open) {
        // The parsed value is stored on userInfo before redrawing, so the next switch tap decides
        // between opening and closing from it.
        userInfo.setIs_open(Integer.parseInt(is_open));
        imageViewStateSwitch.setSelected(userInfo.getIs_open() == 1 ? true : false);
    }

    private long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the first visible interval, read when the fragment is first hidden.
        startTime = System.currentTimeMillis();

    }

    private long oldTime = 0;
    /**
     * Running total, in milliseconds, of all visible intervals; oldTime holds only the latest
     * interval.
     */
    private long Time = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Example: shown for 30 s, hidden, then shown for 45 s and hidden again. Time becomes
            // 30000, then 75000, and 75 is compared with the threshold. Integer division drops
            // partial seconds, so 75999 ms also counts as 75.
            oldTime = System.currentTimeMillis() - startTime;
            int oldTaskTime = TaskCompleteUtils.ViewingHours(44);
            Time = oldTime + Time;
            // Time is never reset, so once the total exceeds the threshold, Complete(44) is called
            // again on every later hide.
            if (Time / 1000 > oldTaskTime) {
                TaskCompleteUtils.Complete(44);
            }
            LogUtils.logd("oldTime" + Time / 1000);
        }else{
            // Restarting the clock on show means time spent hidden is not counted.
            startTime = System.currentTimeMillis();
            setUmengBuried(viewPager.getCurrentItem());
        }
    }

    private void setUmengBuried(int position) {
        // Positions 0 and 1 are the two tabs; any other position reports nothing.
        switch (position){
            case 0:
                UmengBuriedPointUtils.getInstance().PageView("shuwo_ym","hot_dongtai");
                break;
            case 1:
                UmengBuriedPointUtils.getInstance().PageView("shuwo_ym","my_dongtai");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, so resuming the host does not log a view for a tab that is not on
        // screen.
        if (!hidden){
            setUmengBuried(viewPager.getCurrentItem());
        }
    }

    private void setViewPager() {
        bookNestHotFragment = new BookNestHotFragment();
        bookNestDynamicFragment = new BookNestDynamicFragment();


        fragmentList = new ArrayList<>();
        fragmentList.add(bookNestHotFragment);
        fragmentList.add(bookNestDynamicFragment);

        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built above rather than new fragments.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 2 to match fragmentList; adding a page means changing both.
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gets the first title; every other position gets the second.
                return position == 0 ? "热门" : "我的动态";
            }
        };

        viewPager.setAdapter(fragmentStatePagerAdapter);
        dynamicpagerIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab taps both arrive here, so each page change logs one page view.
                setUmengBuried(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        dynamicpagerIndicator.setOnItemTabClickListener(position -> {
            // Any tap on the first tab hides the tip image.
            if (position == 0 && imageViewTips.getVisibility() == View.VISIBLE){
                imageViewTips.setVisibility(View.GONE);
            }

            // A logged-out tap on the second tab puts the pager back on the first page and opens
            // the login screen.
            if (position == 1 && !UserUtils.isLogin()) {
                viewPager.setCurrentItem(0);
                startActivity(FlashLoginActivity.class);
            } else if (position == 0 && imageViewStateSwitch.getVisibility() != View.INVISIBLE) {
                imageViewStateSwitch.setVisibility(View.INVISIBLE);
                imageViewTips.setVisibility(View.GONE);
            } else if (position == 1 && imageViewStateSwitch.getVisibility() != View.VISIBLE) {
                imageViewStateSwitch.setVisibility(View.VISIBLE);
                setTipsView();
            }
        });

    }

    /**
     * 展示提示公告（仅提示1次）
     */
    private void setTipsView() {
        // The stored flag is set true right after the first display, so the tip appears only while
        // the flag is still false.
        boolean userTipsState = MMKVUserManager.getInstance().getUserTipsState();
        if (!userTipsState){
            imageViewTips.setVisibility(View.VISIBLE);
            // Created lazily and reused; onDestroy removes its pending callbacks.
            if (mHandler == null){
                mHandler = new Handler();
            }
            // After 5000 ms the tip hides itself unless the user has already dismissed it.
            mHandler.postDelayed(() -> {
                if (imageViewTips.getVisibility() == View.VISIBLE) {
                    imageViewTips.setVisibility(View.GONE);
                }
            },5000);
            MMKVUserManager.getInstance().setUserTipsState(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Removing all callbacks keeps the delayed hide from running after the fragment is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.imageView_stateSwitch, R.id.imageView_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView_stateSwitch:
                if (userInfo == null) {
                    break;
                }
                // Closing, when is_open is 1, asks for confirmation first; opening sends the
                // request directly.
                if (userInfo.getIs_open() == 1) {
                    if (doubleSelectDialog == null) {
                        doubleSelectDialog = new DoubleSelectDialog(getContext());
                        doubleSelectDialog.setDialogContent("关闭后好友将无法访问您的空间，且无法给您留言，确定要关闭展示吗？");
                        doubleSelectDialog.setDialogLeft("取消");
                        doubleSelectDialog.setDialogRight("确定");
                        doubleSelectDialog.setDialogListener(new DoubleSelectDialog.DialogListener() {

                            @Override
                            public void left() {
                                doubleSelectDialog.dismiss();
                            }

                            @Override
                            public void right() {
                                doubleSelectDialog.dismiss();
                                UmengBuriedPointUtils.getInstance().PageView("myhome_ym","close");
                                // is_open is read when the button is pressed, not when the dialog
                                // was built, so the reused dialog sends the inverse of the current
                                // value.
                                UserHttpClient.getInstance().userHomeSetting(getContext(), getComp(), BookNestFragment.this, userInfo.getIs_open() == 1 ? "0" : "1");
                            }
                        });
                    }
                    doubleSelectDialog.show();
                } else {
                    UmengBuriedPointUtils.getInstance().PageView("myhome_ym","open");
                    // In this branch is_open is not 1, so the value sent is "1".
                    UserHttpClient.getInstance().userHomeSetting(getContext(), getComp(), this, userInfo.getIs_open() == 1 ? "0" : "1");
                }
                break;
            case R.id.imageView_tips:
                if (imageViewTips.getVisibility() == View.VISIBLE) {
                    imageViewTips.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*接收登录EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(RefreshEvent refreshEvent) {
        // After a login-state refresh the profile is fetched again, so the switch reflects the new
        // user.
        if (refreshEvent == RefreshEvent.REFRESH_LOGIN_STATE) {
            UserHttpClient.getInstance().getUserInfo(getContext(), getComp(), this, "");
        }
    }

    /*接收EventBus*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchEventBus(UserHomeEvent userHomeEvent) {
        // Null or empty values are ignored; others update the switch the same way a server
        // response does.
        if (!TextUtils.isEmpty(userHomeEvent.getIs_open())) {
            setSwitchData(userHomeEvent.getIs_open());
        }
    }
}
