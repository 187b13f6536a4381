/*
 * Shows one list page for either the male or the female type, chosen from the argument that
 * newInstance stores, and asks the presenter for the matching data, which returns through
 * showContent or showError. Pulling up past the end loads nothing more. Instead it switches the
 * parent AdBookCityFragment to the other type's tab and posts a ScrollEvent so that page returns
 * to the top. Pull-down refresh and the empty-layout retry both reload the header and the list.
 * The fragment must be hosted by an AdBookCityFragment, because init casts getParentFragment to
 * reach the shared header views.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.base.basemvp.IGenrialMvpView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.adapter.SelectedTopAdapter;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.bean.ScrollEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedHeaderLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.MaleOrFemaleFooter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdMaleOrFemaleFragment extends BaseFragment implements IGenrialMvpView<BaseResult<List<SelectedBean>>>,BookCityCallListener {

  @BindView(R.id.recyler_view_bottom) RecyclerView mRecylerViewBottom;
  @BindView(R.id.swipe_refresh) TwinklingRefreshLayout mSwipeRefresh;
  @BindView(R.id.scroll_to_top) ImageView mScrollToTop;
  @BindView(R.id.empty_layout) EmptyLayout mEmptyLayout;
  @BindView(R.id.place_holder) ImageView mPlaceHolder;

  SelectedTopAdapter mAdapter;
  MaleOrFemaleFooter mFooter;
  AdSelectedHeaderLayout mHeaderLayout;
  Unbinder unbinder;
  BookCityPresenter mPresenter;
  /**
   * Starts as male and is replaced in parseArguments when arguments exist, using
   * AdBookCityFragment's TYPE constants.
   */
  int mType = AdBookCityFragment.TYPE_TAB_MALE;
  /**
   * The same list instance is handed to the adapter in init.
   */
  List<SelectedBean> mSelectedBeans = new ArrayList<>();
  /**
   * Makes the one-second placeholder fade-in run only on the first successful load.
   */
  boolean mShowedPlaceHolder;
  public static final String TYPE_SEX = "sex";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The presenter is created before any view exists and is detached in onDestroyView.
    mPresenter = new BookCityPresenter(lifeCyclerSubject);
    mPresenter.setMvpView(this);
    EventBus.getDefault().register(this);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_selected_layout, null);
    unbinder = ButterKnife.bind(this, view);
    init();
    return view;
  }

  private void parseArguments() {
    if (getArguments() == null) {
      return;
    }
    // Bundle.getInt returns 0 when the key is absent, which is TYPE_TAB_SELECTED, and
    // refreshSexSelectedInfos treats that value like female.
    mType = getArguments().getInt(TYPE_SEX);
  }

  /**
   * Stores sex under TYPE_SEX so that parseArguments can read it back during init.
   */
  public static AdMaleOrFemaleFragment newInstance(int sex) {
    AdMaleOrFemaleFragment fragment = new AdMaleOrFemaleFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(TYPE_SEX, sex);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void init() {
    // Parsing must come first, because the adapter and header constructors below take mType.
    parseArguments();
    mFooter = new MaleOrFemaleFooter(getActivity());
    mAdapter = new SelectedTopAdapter(getActivity(), mSelectedBeans, mType);
    mHeaderLayout = new AdSelectedHeaderLayout(getActivity(), mType);
    mPlaceHolder.setImageResource(R.mipmap.ic_maleorfemale_placeholder_bg);
    mAdapter.addHeaderView(mHeaderLayout);

    SwipeRefreshHelper.initTwinklingRefresh(mSwipeRefresh, mFooter, new RefreshListenerAdapter() {
      @Override
      public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
        super.onPullingUp(refreshLayout, fraction);
        Log.d("devlog", "onPullingUp, fraction:" + fraction);
        String tip = "松手跳转到";
        // For example, a fraction of 0.8 gives the pull-up prefix, while 1.2 or more gives the
        // release prefix. The suffix always names the other type's tab.
        if (Math.abs(fraction) < 1.2) {
          tip = "上拉跳转到";
        }
        // A male page points to female, and any other type points to male.
        tip += mType == AdBookCityFragment.TYPE_TAB_MALE ? "女频" : "男频";
        mFooter.setTip(tip);
      }

      @Override
      public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
        super.onPullUpReleasing(refreshLayout, fraction);
        Log.d("devlog", "onPullUpReleasing fraction:" + fraction);
        String tip = "松手跳转到";
        // Once the user is releasing, the tip always uses the release prefix, whatever the
        // fraction.
        tip += mType == AdBookCityFragment.TYPE_TAB_MALE ? "女频" : "男频";
        mFooter.setTip(tip);
      }

      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The tab switch happens 500 ms after load-more fires, not at once. A page that has left
        // its parent by then jumps nowhere.
        refreshLayout.postDelayed(() -> {
          if (getParentFragment() == null) {
            return;
          }
          // This is the opposite tab: male (1) maps to female (2), and female (2) or any other
          // value maps to male (1).
          int type = mType == AdBookCityFragment.TYPE_TAB_MALE ?
              AdBookCityFragment.TYPE_TAB_FEMALE : AdBookCityFragment.TYPE_TAB_MALE;
          // Ends the load-more state and resets the tip to the pull-up prefix, ready for the next
          // pull on this page.
          refreshLayout.finishLoadmore();
          String tip = "上拉跳转到";
          tip += mType == AdBookCityFragment.TYPE_TAB_MALE ? "女频" : "男频";
          mFooter.setTip(tip);
          ((AdBookCityFragment) getParentFragment()).switchTab(type);
          //通知所有的男频女频界面回到顶部
          ScrollEvent event = new ScrollEvent();
          // Only the page whose mType equals type scrolls back to position 0, as handleScrollEvent
          // filters on it.
          event.type = type;
          EventBus.getDefault().post(event);
        }, 500);
      }

      // Refreshing reloads the header alongside the list, and showContent or showError ends the
      // refresh state.
      @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mHeaderLayout.refresh();
        refreshSexSelectedInfos();
      }
    });

    mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
      @Override
      public void onRetry() {
        mHeaderLayout.refresh();
        refreshSexSelectedInfos();
      }
    });

    RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
    // The parent's header views are passed in so that scrolling this list can restyle them and
    // drive the scroll-to-top button.
    AdSelectedFragment.scrollToTop(mRecylerViewBottom, mScrollToTop, true,
        ((AdBookCityFragment) getParentFragment()).getTop(),
        ((AdBookCityFragment) getParentFragment()).getTabLayout(),
        ((AdBookCityFragment) getParentFragment()).getSearch());
  }

  /**
   * Shows the loading state first, and showContent or showError hides it through dismissLoading.
   */
  @Override protected void updateViews() {
    super.updateViews();
    // 初始化显示loading
    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
      mHeaderLayout.refresh();
      refreshSexSelectedInfos();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Type 1 requests male data and any other type requests female. A new PageRequestParams is built
   * each time, so every refresh uses the default parameters.
   */
  private void refreshSexSelectedInfos() {
    if (mType == AdBookCityFragment.TYPE_TAB_MALE) {
      mPresenter.getMaleSelectedInfos(new PageRequestParams());
    } else {
      mPresenter.getFemaleSelectedInfos(new PageRequestParams());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
    if (mSwipeRefresh != null) {
      mSwipeRefresh.finishRefreshing();
    }
    mPresenter.detachView();
  }

  @Override public void dismissLoading() {
    if (mEmptyLayout != null) {
      mEmptyLayout.hide();
    }
  }

  /**
   * result.result.data replaces the adapter's items wholesale, and then the refresh state ends and
   * the loading view hides.
   */
  @Override public void showContent(BaseResult<List<SelectedBean>> result) {
    if (!mShowedPlaceHolder) {
      Utils.fadeIn(mPlaceHolder, 1000);
      mShowedPlaceHolder = true;
    }
    DisplayUtils.visible(mRecylerViewBottom);
    mAdapter.setDatas(result.result.data);
    SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
    dismissLoading();
  }

  /**
   * On error the placeholder appears at once (0 ms). The no-network status is shown only when the
   * network is unavailable, and any other error leaves the empty layout hidden.
   */
  @Override public void showError(int errorCode, String error) {
    dismissLoading();
    SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
    Utils.fadeIn(mPlaceHolder, 0);
    if (!NetUtils.isNetworkAvailable(getActivity())) {
      if (mEmptyLayout != null) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
      }
    }
  }

  /**
   * AdBookCityFragment's tab listener reads this to choose between the white and the transparent
   * header.
   */
  @Override
  public int getScrollDistance() {
    return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleScrollEvent(ScrollEvent event) {
    // Events for the other type are ignored, so only the page being switched to resets its scroll.
    if (event.type != mType) {
      return;
    }
    if (mRecylerViewBottom != null) {
      mRecylerViewBottom.scrollToPosition(0);
    }
  }

  @Override public void showLoading(String msg) {

  }
}
