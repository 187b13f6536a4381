/*
 * Hosts the money-making screen: a title bar over a tab strip tied to a ViewPager with three child
 * fragments. newIntance stores a starting tab index in the arguments. onCreateView calls init,
 * which reads that index once through parseArguments, then builds the pager and selects the tab if
 * the index is in range. After that, mSubTabIndex follows the current tab through the tab listener
 * and switchTab. Because mArgumentsParsed stops the argument from being read again, a recreated
 * view on the same instance reopens on the last chosen tab.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.TitlebarView;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.fragment.ApprenticeFragment;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.fragment.EverydayFragment;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.fragment.WeeklyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱
 */
public class MakeMoneyFragment extends BaseFragment {

    @BindView(R.id.title_layout)
    TitlebarView mTitle;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.title_place_holder)
    View mTitlePlaceHolder;
    @BindView(R.id.place_holder)
    ImageView mPlaceHolder;

    Unbinder unbinder;
    /**
     * Fields outlive view recreation on the same instance, so the placeholder fade runs only on
     * the first onCreateView.
     */
    private boolean mShowedPlaceHolder = false;
    private int mSubTabIndex;
    private boolean mArgumentsParsed = false;

    /**
     * Bundle key for the starting tab; its value is matched against the SUB_TAB_* indexes 0 to 2,
     * which follow the order fragments are added in init.
     */
    public final static String EXTRA_SUB_TAB = "sub_tab";
    // 收徒赚钱tab
    public final static int SUB_TAB_APPRENTICE = 0;
    // 每日赚钱tab
    public final static int SUB_TAB_EVERYDAY = 1;
    // 每周赚钱tab
    public final static int SUB_TAB_WEEKLY = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_money_layout, null);
        unbinder = ButterKnife.bind(this, view);
        init();
        if (!mShowedPlaceHolder) {
            Utils.fadeIn(mPlaceHolder, 5100);
            mShowedPlaceHolder = true;
        }
        return view;
    }

    private void init() {
        // Must run before the tab selection below, which reads mSubTabIndex.
        parseArguments();
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // The spacer view above the title gets the status bar height; the cast requires a
        // LinearLayout parent.
        LinearLayout.LayoutParams blp = (LinearLayout.LayoutParams) mTitlePlaceHolder.getLayoutParams();
        blp.height = statusBarHeight;
        mTitlePlaceHolder.setLayoutParams(blp);
        mTitle.goneLeftContainer();
        mTitle.goneRightContainer();
        mTitle.setTitle("赚钱");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ApprenticeFragment());
        fragments.add(new EverydayFragment());
        fragments.add(new WeeklyFragment());
        // Titles line up with the fragments list by index (0 apprentice, 1 everyday, 2 weekly),
        // the same order as SUB_TAB_*.
        String[] titles = {"收徒赚钱", "每日赚钱", "每周赚钱"};
        CustomFragmentAdapter fragmentAdapter = new CustomFragmentAdapter(getChildFragmentManager(), fragments);
        mPager.setAdapter(fragmentAdapter);
        mTabLayout.setViewPager(mPager, titles);
        // A limit of 3 with only three pages keeps every page alive once created.
        mPager.setOffscreenPageLimit(titles.length);
        // Out-of-range indexes such as -1 or 5 are ignored, and the tab strip keeps its default
        // selection.
        if (0 <= mSubTabIndex && mSubTabIndex < fragments.size()) {
            mTabLayout.setCurrentTab(mSubTabIndex);
        }
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Recorded so that a later recreation of the view can restore this tab.
                mSubTabIndex = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * The tab index travels in the arguments and is read by parseArguments on the first view creation.
     */
    public static MakeMoneyFragment newIntance(int subTabIndex) {
        MakeMoneyFragment fragment = new MakeMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SUB_TAB, subTabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null || mArgumentsParsed) {
            return;
        }
        // getInt returns 0 when the key is absent, which selects the first tab.
        mSubTabIndex = bundle.getInt(EXTRA_SUB_TAB);
        mArgumentsParsed = true;
    }

    public void switchTab(int subTabIndex) {
        // mTabLayout is null before the first view is bound and after unbinding, so calls made
        // then are dropped and mSubTabIndex is left unchanged.
        if (subTabIndex < 0 || mTabLayout == null) {
            return;
        }
        // The upper bound is the live tab count; with 3 tabs, index 3 is ignored.
        if (subTabIndex < mTabLayout.getTabCount()) {
            mTabLayout.setCurrentTab(subTabIndex);
            mSubTabIndex = subTabIndex;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
