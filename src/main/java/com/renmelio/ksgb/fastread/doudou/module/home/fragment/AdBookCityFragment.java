/*
 * Hosts three pages in a ViewPager under a sliding tab strip: a selected page, then two
 * AdMaleOrFemaleFragment pages typed male and female. The header's look follows the selected page.
 * If that page reports a positive scroll distance through BookCityCallListener, the top bar turns
 * white with dark text; otherwise it is transparent with white text. Child pages reach the header
 * views through getTop, getTabLayout and getSearch, and switchTab lets them change the current
 * page by type constant. The search icon opens SearchActivity, and resume and pause bracket the
 * analytics page calls.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.base.baseadapter.CustomFragmentAdapter;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.ksgb.fastread.common.view.tablayout.OnTabSelectListener;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.module.book.activity.SearchActivity;
import com.renmelio.ksgb.fastread.module.home.fragment.ICancelRefreshing;
import com.renmelio.ksgb.fastread.module.personal.event.SexSelectEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdBookCityFragment extends BaseFragment implements ICancelRefreshing {

  /**
   * These constants double as page indexes, since switchTab passes the type straight to
   * setCurrentTab. 0, 1 and 2 must therefore match the order in which init adds the pages.
   */
  public static final int TYPE_TAB_SELECTED = 0;
  public static final int TYPE_TAB_MALE = 1;
  public static final int TYPE_TAB_FEMALE = 2;

  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.pager)
  ViewPager mPager;
  @BindView(R.id.top)
  FrameLayout mTop;
  @BindView(R.id.search)
  ImageView mSearch;

  Unbinder unbinder;
  int mCurTab = TYPE_TAB_SELECTED;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_book_city_layout, null);
    // Binding must come before init, because init dereferences mPager, mTabLayout, mTop and
    // mSearch.
    unbinder = ButterKnife.bind(this, view);
    init();
    return view;
  }

  private void init() {
    List<Fragment> list = new ArrayList<>();
    list.add(new AdSelectedFragment());
    list.add(AdMaleOrFemaleFragment.newInstance(TYPE_TAB_MALE));
    list.add(AdMaleOrFemaleFragment.newInstance(TYPE_TAB_FEMALE));
    // One title per page, in the same order as list, so each tab index points at the matching
    // fragment.
    String mTitles[] = new String[] {"精选", "男频", "女频"};

    CustomFragmentAdapter fragmentAdapter = new CustomFragmentAdapter(getChildFragmentManager(), list);
    mPager.setAdapter(fragmentAdapter);
    //给ViewPager绑定tab
    mTabLayout.setViewPager(mPager, mTitles);
    // A limit equal to the page count keeps all three pages attached while the user swipes between
    // them.
    mPager.setOffscreenPageLimit(mTitles.length);

    //给tab添加事件监听
    mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        // list is captured from init, and the tab position indexes it directly.
        Fragment fragment = list.get(position);
        if (fragment instanceof BookCityCallListener) {
          int scrollDistance = ((BookCityCallListener) fragment).getScrollDistance();
          // For example, a page scrolled 40 px gets the white bar, while a page at 0 px, or one
          // that does not implement BookCityCallListener, falls through to the transparent styling
          // below.
          if (scrollDistance > 0) {
            mTop.setBackgroundColor(Color.WHITE);
            mSearch.setImageResource(R.mipmap.ic_search);
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.theme));
            mTabLayout.setTextBold(1);
            mTabLayout.setTextSelectColor(Color.parseColor("#333333"));
            mTabLayout.setTextUnselectColor(Color.parseColor("#999999"));
            // Returning here skips the transparent styling that would otherwise overwrite the
            // white one.
            return;
          }
        }
        mTop.setBackgroundColor(Color.TRANSPARENT);
        mSearch.setImageResource(R.mipmap.ic_search_white);
        mTabLayout.setTextBold(0);
        mTabLayout.setIndicatorColor(getResources().getColor(R.color.white));
        mTabLayout.setTextSelectColor(Color.WHITE);
        mTabLayout.setTextUnselectColor(
            getResources().getColor(R.color.book_city_tab_unselect_color));
      }

      @Override
      public void onTabReselect(int position) {

      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleSexEvent(SexSelectEvent event) {
  }

  /**
   * The guard covers calls while the fragment is detached, or after unbind has cleared the tab
   * layout, for example from a child page's delayed callback.
   */
  public void switchTab(int type) {
    if (isAdded() && mTabLayout != null) {
      mTabLayout.setCurrentTab(type);
    }
  }

  @Override
  public void cancel() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ends the registration made in onCreate, and unbind then nulls the bound views that switchTab
    // checks.
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
  }

  public FrameLayout getTop() {
    return mTop;
  }

  public ImageView getSearch() {
    return mSearch;
  }

  public SlidingTabLayout getTabLayout() {
    return mTabLayout;
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  /**
   * ButterKnife's generated binding calls this when the search icon is tapped.
   */
  @OnClick(R.id.search) public void onViewClicked() {
    SearchActivity.actionStart(getActivity());
  }

  @OnClick(R.id.top) public void onTopClicked() {
  }
}
