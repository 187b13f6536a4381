/*
 * Screen routed at "/book/topic_list_all" that shows all topics in a vertical list, loaded page by
 * page through BookCityPresenter, with no header and no retry action. init wires the views,
 * presenter, pull-to-refresh and load-more, all sharing mRequestParams, whose page showContent
 * advances and pull-to-refresh resets to 1. showContent and showError turn responses into list
 * updates or an empty-layout state chosen by showEmptyByCode, and onDestroy detaches the presenter
 * and releases the ad container.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.TopicListAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.common.fastread.doudou.base.basemvp.MvpView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/book/topic_list_all")
public class TopicListActivity extends BaseActivity implements MvpView<BaseResult<List<SelectedBean>>>{

    /**
     * This list is the adapter's own backing list, so it is only changed in place before
     * notifyDataSetChanged.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    TopicListAdapter mAdapter;
    RecyclerView mRecylerView;
    TwinklingRefreshLayout mSwipeRefresh;
    EmptyLayout mEmptyLayout;
    BookCityPresenter mBookCityPresenter;
    SelectedRequestParams mRequestParams;

    private FrameLayout mAdContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("精品专题");
        setContentView(R.layout.layout_common_refresh_rv);
        init();
    }

    private void addAdInfo() {
        mAdContainer = new FrameLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSwipeRefresh.addView(mAdContainer, layoutParams);
    }

    private void init() {
        mRecylerView = findViewById(R.id.recyler_view);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        mBookCityPresenter = new BookCityPresenter(lifeCyclerSubject);
        mRequestParams = new SelectedRequestParams();
        mBookCityPresenter.setMvpView(this);
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            // The lambda reads mRequestParams when it runs, so it resets the replacement object
            // built later in init, not the one created just above.
            mRequestParams.page = 1;
            mBookCityPresenter.getTopics(mRequestParams);
        });
        mAdapter = new TopicListAdapter(this, mBookInfos);
        // Unlike the grid screen, this sets up a vertical single-column list.
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, mAdapter);

        SelectedRequestParams requestParams = new SelectedRequestParams();
        requestParams.type_name = "jingxuan_zhuanti_large";
        requestParams.num = 8;
        // The footer text is set once here and is reused each time the list is marked finished.
        mAdapter.setNoMoreDataDesc("爱着你的我也是有底线的");
        // Later pages and refreshes reuse this type name and page size of 8 through the shared
        // field.
        mRequestParams = requestParams;

        mBookCityPresenter.getTopics(requestParams);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Subtracting the header count keeps dataPosition aligned with mBookInfos whenever
            // headers are present.
            int dataPosition = position - mAdapter.getHeaderViewsCount();
            BookInfo bookInfo = mBookInfos.get(dataPosition);
            Map<String,String> params = new HashMap<>();
            params.put("title", bookInfo.title);
            params.put("id", bookInfo.id);
            ARouterUtils.toActivity("/book/book_menu_vertical_detail", params);
        });
        addAdInfo();
        // The list starts marked as finished; the first page-1 response with data sets this back
        // to false.
        mAdapter.setIsNoMoreData(true);
        mAdapter.setRequestDataListener(() -> {
            mBookCityPresenter.getTopics(mRequestParams);
        });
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
        if (mRequestParams.page == 1) {
            // On page 1, an empty response with nothing listed shows the no-data state and returns
            // without touching the adapter.
            if (Utils.isEmptyList(result.result.data) && mBookInfos.size() <= 0) {
                if (mEmptyLayout != null) {
                    showEmptyByCode(-11282);
                    SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                }
                return;
            }
            // Example: refreshing with 10 items and getting an empty response skips the branch
            // above, clears all 10 here, then the next check shows no-data and marks the list
            // finished.
            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }
        // An empty response on a later page ends paging without advancing the page number.
        if (Utils.isEmptyList(result.result.data)) {
            if (mBookInfos.isEmpty()) {
                showEmptyByCode(-11282);
            }
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            mAdapter.noMoreData();
            mAdapter.notifyDataSetChanged();
            return;
        }
        mBookInfos.addAll(result.result.data.get(0).list);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // With page 3 and total_page 3 the list is marked finished; with page 1 and total_page 4
        // the page becomes 2 and loading more stays enabled.
        if (mRequestParams.page >= result.result.data.get(0).page_info.total_page) {
            mAdapter.noMoreData();
        } else {
            mRequestParams.page++;
            mAdapter.setIsNoMoreData(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String errorMsg) {
        // dismissLoading is not called here, and the empty layout changes only when nothing is
        // listed, so a failed later page leaves loaded items visible.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if ((Utils.isEmptyList(mBookInfos))) {
            showEmptyByCode(code);
        }
    }

    /**
     * showContent passes -11282 and showError passes the server's code, so an error whose code is
     * -11282 also shows the no-data state rather than the network one.
     */
    public void showEmptyByCode(int code) {
        // -11282 表示无数据，其余按错误状态显示
        int flag = EmptyLayout.STATUS_NO_NET;
        if (code == -11282) {
            flag = EmptyLayout.STATUS_NO_DATA;
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(flag);
        }
    }
}
