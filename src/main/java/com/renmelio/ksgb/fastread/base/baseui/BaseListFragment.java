/*
 * Shows a paged list in a recycler view with pull-to-refresh, load-more and an empty/error layout.
 * Subclasses supply the adapter and getContentAysnc, which requests the page held in
 * mRequestParams and reports back through showContent or showError. Refresh and retry reset the
 * page to 1, and load-more reuses the current page. showContent advances the page after each
 * result until total_page is reached. mList collects the shown items, refilled on page 1 and
 * appended to afterwards.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements IGenrialMvpView<BaseResult<List<T>>> {

    @InjectView(R.id.recyler_view)
    public RecyclerView mRecylerView;
    @InjectView(R.id.empty_layout)
    public EmptyLayout mEmptyLayout;
    @InjectView(R.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefresh;

    @InjectView(R.id.rv_container)
    public FrameLayout mRvContainer;

    /**
     * Accumulates items across pages. showContent clears it only when page 1 brings data.
     */
    protected List<T> mList = new ArrayList<>();

    /**
     * Holds the page number to request next. showContent increments it after each result unless
     * the last page was reached.
     */
    protected PageRequestParams mRequestParams = new PageRequestParams();

    protected BaseQuickAdapter<T> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_common_refresh_rv_a, container, false);
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    /**
     * Runs from onCreateView after views are bound. provideAdapter must return a non-null adapter,
     * since the load-more listener is set on mAdapter here.
     */
    protected void init() {

        mAdapter = provideAdapter();
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading(null);
                mRequestParams.page = 1;
                getContentAysnc(mRequestParams);
            }
        });

        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRequestParams.page = 1;
                getContentAysnc(mRequestParams);
            }
        });
        mSwipeRefresh.setEnabled(isSwipeRefreshEnable());
        if (isSwipeRefreshEnable()) {
            SwipeRefreshHelper.handleSwipeConflict(mSwipeRefresh, mRecylerView);
        }

        initRecyclerView();
        //加载更多时请求下一页
        mAdapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {

                // Requests mRequestParams.page as it stands, which showContent has already moved
                // past the last page shown.
                getContentAysnc(mRequestParams);
            }
        });

    }

    protected abstract BaseQuickAdapter provideAdapter();


    @Override
    public void showContent(BaseResult<List<T>> listBaseResult) {
        // Page 1 is a fresh load. With no data and nothing listed, it shows the no-data state and
        // returns without changing the page number. Otherwise the old items are dropped and the
        // adapter's end-of-data flag is cleared.
        if (mRequestParams.page == 1) {
            if (Utils.isEmptyList((List) listBaseResult.result.data) && mList.size() <= 0) {
                if (mEmptyLayout == null) {
                    return;
                }

                // -11282 为空数据错误码
                showEmptyByCode(Constants.ErrCode.NoData);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            } else {
                mList.clear();
                mAdapter.setIsNoMoreData(false);
            }


        }

        mList.addAll((Collection) listBaseResult.result.data);


        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }


        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Example with total_page 3: page 1 arrives and page becomes 2; load-more fetches 2 and
        // page becomes 3. When page 3 arrives, 3 >= 3, so the adapter is told there is no more
        // data and page stays 3.
        if (mRequestParams.page >= listBaseResult.result.total_page) {
            mAdapter.noMoreData();

        } else {
            mRequestParams.page++;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errCode, String errDesc) {
        // A failed load shows an error state only when nothing is listed, so the items on screen
        // stay after a failed load-more.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (Utils.isEmptyList(mList)) {
            showEmptyByCode(errCode);
        }
    }


    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    protected boolean isSwipeRefreshEnable() {
        return true;
    }

    /**
     * 异步请求一页数据
     *
     * @param request 分页请求参数
     */
    protected abstract void getContentAysnc(PageRequestParams request);


    protected void initRecyclerView() {

        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerView, false, mAdapter);

    }



    /**
     * Example: Constants.ErrCode.NoData gives the no-data state, and any other code gives the
     * no-network state.
     */
    public void showEmptyByCode(int errorCode) {
        int type = EmptyLayout.STATUS_NO_NET;

        // 空数据错误码显示空数据状态，其余显示网络错误状态
        if (errorCode == Constants.ErrCode.NoData) {
            type = EmptyLayout.STATUS_NO_DATA;
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(type);
        }
    }
}
