/*
 * Shows paged list data. Subclasses supply the adapter and the request in getContentAysnc, and
 * results come back through showContent or showError. mRequestParams.page is shared state: refresh
 * and retry reset it to 1, each successful page advances it until total_page is reached, and the
 * adapter's load-more request reuses it as is. mList accumulates items across pages and is cleared
 * only when a new first page arrives.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 常规列表 Fragment 封装
 */

public abstract class BaseListFragment<T> extends BaseFragment implements BaseView<BaseResult<List<T>>> {
    public RecyclerView mRecylerView;
    public TwinklingRefreshLayout mSwipeRefresh;
    public EmptyLayout mEmptyLayout;

    protected BaseQuickAdapter<T> mAdapter;
    protected List<T> mList = new ArrayList<>();
    protected PageRequestParams mRequestParams = new PageRequestParams();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_common_refresh_rv, container, false);
        mRecylerView = (RecyclerView) v.findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.empty_layout);
        mSwipeRefresh = (TwinklingRefreshLayout) v.findViewById(R.id.swipe_refresh);
        init();
        return v;
    }

    protected void init() {
        mAdapter = provideAdapter();

        // Retry shows the loading state and restarts from page 1.
        mEmptyLayout.setRetryListener(() -> {
            showLoading(null);
            mRequestParams.page = 1;
            getContentAysnc(mRequestParams);
        });

        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            getContentAysnc(mRequestParams);
        });
        // Subclasses can turn off pull-to-refresh by overriding isSwipeRefreshEnable.
        mSwipeRefresh.setEnableRefresh(isSwipeRefreshEnable());

        initRecyclerView();
        // No page change is needed here, because showData has already advanced page to the next
        // one.
        mAdapter.setRequestDataListener(() -> {
            getContentAysnc(mRequestParams);
        });



    }

    protected abstract BaseQuickAdapter provideAdapter();

    protected boolean isSwipeRefreshEnable() {
        return true;
    }

    protected abstract void getContentAysnc(PageRequestParams requestParams);

    @Override
    public void showContent(BaseResult<List<T>> result) {
        // For page 1, an empty result with an empty list shows the "list empty" status and stops.
        // Otherwise the old items are cleared and load-more is re-armed before the new items are
        // appended. If page 1 comes back empty while old items exist, they are cleared and
        // showData then shows the empty status.
        if (mRequestParams.page == 1) {
            if (Utils.isEmptyList(result.result.data) && mList.size() <= 0) {
                if (mEmptyLayout == null) return;
                showEmptyByCode(-11282);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }
            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }
        showData(result.result.data, result.result.total_page);
    }

    /**
     * The page advances only after a successful, non-empty append. For example, page 1 of 3
     * becomes 2. Page 3 of 3 marks no more data and leaves page at 3.
     */
    public void showData(List<T> list, int totalPager) {
        mList.addAll(list);
        if (mList.isEmpty()) {
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            showEmptyByCode(-11282);
            return;
        }
        if (mEmptyLayout != null) mEmptyLayout.hide();
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        if (mRequestParams.page >= totalPager) {
            mAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String message) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (Utils.isEmptyList(mList)) {
            showEmptyByCode(errorCode);
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showLoading(String content) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) mEmptyLayout.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initRecyclerView() {
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);
    }

    /**
     * Code -11282 maps to empty status 3, and any other code maps to 2.
     */
    public void showEmptyByCode(int errorCode) {

        int emptyStatus = 0;
        switch (errorCode) {
            // -11282: 列表为空
            case -11282:
                emptyStatus = 3;
                break;
            default:
                emptyStatus = 2;
                break;
        }
        if (mEmptyLayout != null) mEmptyLayout.setEmptyStatus(emptyStatus);
    }
}
