/*
 * Screen routed at "/book/topic_list" that shows topics in a two-column grid under an ad header,
 * loaded page by page through BookCityPresenter. init wires the views, presenter, pull-to-refresh,
 * retry and load-more, and all of them send the shared mRequestParams, whose page field
 * showContent advances after each non-final page and pull-to-refresh resets to 1. Responses come
 * back through the MvpView callbacks showContent and showError, which merge the first entry's list
 * into mBookInfos and switch the empty layout between hidden, no-data and no-network states.
 * onDestroy detaches the presenter and releases the ad container.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.TopicAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedTopicHeaderLayout;
import com.renmelio.common.fastread.doudou.base.basemvp.MvpView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/book/topic_list")
public class TopicActivity extends BaseActivity implements MvpView<BaseResult<List<SelectedBean>>> {

    /**
     * The adapter is given this exact list, so it is changed in place and then
     * notifyDataSetChanged is called; assigning a new list here would leave the adapter showing
     * the old one.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    TopicAdapter mAdapter;
    RecyclerView mRecylerView;
    TwinklingRefreshLayout mSwipeRefresh;
    EmptyLayout mEmptyLayout;
    BookCityPresenter mBookCityPresenter;
    SelectedRequestParams mRequestParams;
    AdSelectedTopicHeaderLayout mTopicHeaderLayout;
    FrameLayout mAdContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("专题");
        setContentView(R.layout.layout_common_refresh_rv);
        init();
    }

    private void addAdInfo() {
        mAdContainer = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The RelativeLayout params with ALIGN_PARENT_BOTTOM pin the ad frame to the bottom of the
        // refresh layout, so this must run after mSwipeRefresh has been found in init.
        mSwipeRefresh.addView(mAdContainer, layoutParams);
    }

    private void init() {
        mRecylerView = findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        mBookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        // This instance is replaced at the end of setup; the refresh, retry and load-more lambdas
        // read the field when they run, so they all use the replacement.
        mRequestParams = new SelectedRequestParams();
        mBookCityPresenter.setMvpView(this);
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            // Resetting to page 1 makes showContent clear the list before adding the new page
            // instead of appending.
            mRequestParams.page = 1;
            mBookCityPresenter.getTopics(mRequestParams);
        });
        mEmptyLayout.setRetryListener(() -> {
            // Retry resends the current page without resetting it, and reloads the header with its
            // own key.
            mBookCityPresenter.getTopics(mRequestParams);
            mTopicHeaderLayout.refresh("jingxuan_zhuantihuodong");
        });

        mAdapter = new TopicAdapter(this, mBookInfos);
        // On the first call the header is still null, so exactly one header is created and added
        // to the adapter.
        if (mTopicHeaderLayout == null) {
            mTopicHeaderLayout = new AdSelectedTopicHeaderLayout(this);
            mAdapter.addHeaderView(mTopicHeaderLayout);
        }
        // Spacing of 11 and 9 dp is converted to pixels for a 2-column grid, matching the span
        // count of 2 passed on the next line.
        mRecylerView.addItemDecoration(new GridDivider(DisplayUtils.dip2px(this, 11), DisplayUtils.dip2px(this, 9), 2, true));
        RecyclerViewHelper.initRecyclerViewG(this, mRecylerView, mAdapter, 2);

        SelectedRequestParams requestParams = new SelectedRequestParams();
        // The type name and page size of 8 set here are kept for every later refresh and page,
        // because this object becomes mRequestParams.
        requestParams.type_name = "jingxuan_zhuanti_large";
        requestParams.num = 8;
        mRequestParams = requestParams;

        mTopicHeaderLayout.refresh("jingxuan_zhuantihuodong");
        mBookCityPresenter.getTopics(requestParams);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Adapter positions count header views first; with the single header added above,
            // tapping position 3 opens mBookInfos.get(2).
            int dataPosition = position - mAdapter.getHeaderViewsCount();
            BookInfo bookInfo = mBookInfos.get(dataPosition);
            Map<String, String> params = new HashMap<>();
            params.put("title", bookInfo.title);
            params.put("id", bookInfo.id);
            ARouterUtils.toActivity("/book/book_menu_vertical_detail", params);
        });
        addAdInfo();

        mAdapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {
                // The page sent here was already advanced by the previous showContent, so this
                // fetches the next page.
                mBookCityPresenter.getTopics(mRequestParams);
            }
        });
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TopicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBookCityPresenter.detachView();
        AdUtils.destroyAd(mAdContainer);
    }




    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        dismissLoading();
        // An empty response keeps the current list and does not advance the page or mark the end;
        // the no-data state shows only if nothing is listed yet.
        if (Utils.isEmptyList(result.result.data)) {
            if (Utils.isEmptyList(mBookInfos) && mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            }
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            return;
        }
        // Page 1 means the first load or a pull-to-refresh, so old items are dropped and the
        // end-of-list flag is cleared.
        if (mRequestParams.page == 1) {
            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }
        // Only the first SelectedBean in the response is used; any further entries are ignored.
        mBookInfos.addAll(result.result.data.get(0).list);
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        // With page 2 and total_page 2 the footer text is set and the list is marked finished;
        // with page 1 and total_page 3 the page becomes 2 for the next load.
        if (mRequestParams.page >= result.result.data.get(0).page_info.total_page) {
            mAdapter.setNoMoreDataDesc("爱着你的我也是有底线的");
            mAdapter.noMoreData();
        } else {
            mAdapter.setNoMoreDataDesc("");
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The refresh is finished and the list and page are left as they were. With nothing listed the
     * error state (2) is shown, whose tap retries; otherwise the empty layout is hidden.
     */
    @Override
    public void showError(int code, String errorMsg) {
        dismissLoading();
        // The error state is shown only when the list is empty, so a failed load-more keeps the
        // items already visible.
        if (Utils.isEmptyList(mBookInfos) && mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
    }

}
