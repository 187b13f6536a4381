/*
 * Fragment base that shows a banner carousel as a list header above a paged list, and reports
 * results back through the IBannerView callbacks. getData starts the banner request and the
 * first-page content request side by side, so showBanner/showBannerError and showContent/showError
 * can arrive in either order. The banner items and mList are kept separately, and both are checked
 * before the empty view is shown, so one failed source never hides the other. mRequestParams.page
 * holds the next page to request and doubles as the refresh marker when it equals 1.
 * initBannerLayout uses mAdapter, so the adapter must already exist when initRecyclerView runs.
 */
package com.renmelio.ksgb.fastread.base.baseui;

import android.os.Handler;
import android.os.Looper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.basemvp.IBannerView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BannerListFragment<U> extends BaseListFragment<U> implements IBannerView<BaseResult<List<BannerItem>>> {

    /**
     * Sent unchanged to getBannerAysnc on every refresh and retry.
     */
    protected BannerRequestParams mBannerParams = new BannerRequestParams();

    protected BannerLayout mBannerLayout;
    /**
     * The last banner reply, closed items included; set to null after an empty or failed reply so
     * displayNoData treats the banner as absent.
     */
    protected List<BannerItem> mBannerItems;

    @Override
    protected void init() {
        super.init();

        // Retry from the empty view shows loading and reruns both requests.
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading(null);
                getData();
            }
        });

        SwipeRefreshHelper.init(mSwipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * Resetting page to 1 makes showContent treat the reply as a refresh and replace the list
     * instead of appending.
     */
    protected void getData() {
        getBannerAysnc(mBannerParams);
        mRequestParams.page = 1;
        getContentAysnc(mRequestParams);
    }

    @Override
    protected void initRecyclerView() {
        // The banner header is added before the list setup, so it sits first in the adapter.
        initBannerLayout();
        super.initRecyclerView();
    }

    protected abstract void getBannerAysnc(BannerRequestParams params);

    @Override
    public void showBanner(BaseResult<List<BannerItem>> listBaseResult) {
        // A missing or empty reply clears mBannerItems and hides the header after a delay, letting
        // displayNoData show the empty view once the list is empty too.
        if (!BaseResult.isNotNull(listBaseResult) || Utils.isEmptyList(listBaseResult.result.data)) {
            mBannerItems = null;
            hideBannerLayout();
            return;
        }

        final List<BannerItem> list = listBaseResult.result.data;
        mBannerItems = list;
        List<String> strs = new ArrayList<>();
        final List<BannerItem> shownItems = new ArrayList<>();

        // Only items with is_close == 0 are shown, and shownItems stays index-aligned with strs so
        // a click position maps to its item; with A closed, B and C open, the urls are [B, C] and
        // position 0 opens B.
        for (BannerItem bannerItem : list) {
            if (bannerItem.is_close == 0) {
                strs.add(bannerItem.img_url);
                shownItems.add(bannerItem);
            }
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }

        mBannerLayout.setVisibility(View.VISIBLE);
        mBannerLayout.setViewUrls(strs);
        mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // link_type arrives as a string and is parsed to the int jump type.
                BookUtils.processJump(getActivity(), Integer.parseInt(shownItems.get(position).link_type),
                        shownItems.get(position).url);
            }
        });
    }

    /**
     * 因为数据是异步的，所以用户在滑动刷新banner数据的时候，有可能重新赋予了数据，
     * 我们这时设置不可见就不太恰当。所以用延迟措施。
     */
    private void hideBannerLayout() {
        // The main-looper handler runs the visibility change on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBannerLayout.setVisibility(View.GONE);
            }
        }, 300);
    }


    @Override
    public void showBannerError(int errType, String message) {
        hideBannerLayout();
        mBannerItems = null;

        // A banner failure shows the error view only when the list is empty as well.
        displayNoData(errType);
    }

    @Override
    public void showContent(BaseResult<List<U>> listBaseResult) {
        // Page 1 is a refresh. An empty reply clears old list items, stops the spinner and may
        // show the empty view.
        if (mRequestParams.page == 1) {
            if (Utils.isEmptyList(listBaseResult.result.data)) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                displayNoData(Constants.ErrCode.NoData);
                return;
            }

            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }

        mList.addAll(listBaseResult.result.data);

        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }

        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        // The page advances only while more remain: with total_page 3, page 1 becomes 2, and the
        // reply for page 3 marks no more data and leaves page at 3.
        if (mRequestParams.page >= listBaseResult.result.total_page) {
            mAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }

        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void showError(int errType, String message) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        displayNoData(errType);
    }

    private void displayNoData(int errType) {
        // The empty or error view appears only when banner and list are both empty, so a list
        // error leaves a shown banner in place.
        if (Utils.isEmptyList(mBannerItems) && Utils.isEmptyList(mList)) {
            showEmptyByCode(errType);
        }
    }

    protected void initBannerLayout() {
        // Inflated without a parent because the adapter owns the header view.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.banner_layout, null);
        mBannerLayout = (BannerLayout) v.findViewById(R.id.banner);
        mAdapter.addHeaderView(v);
        // 初始的时候隐藏
        mBannerLayout.setVisibility(View.GONE);
    }

}
