/*
 * Shows finished books as a header view plus a paged list, and an image in the title bar switches
 * between site values 1 and 2. BookCityPresenter fetches pages using mRequestParams and the
 * current site, and returns results to showContent. showContent wraps the books, records
 * mTotalPage and advances the page cursor. The site toggle, pull-to-refresh and the header's
 * bottom-change callback each reset or move the page and then refetch. mSwitch marks a request
 * from the header callback, so its reply replaces the list instead of adding to it.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.FinishedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.WrapBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.view.AdSelectedRenqiFinishedLayout;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/book/finished")
public class FinishedActivity extends BaseActivity implements BaseView<BaseResult<List<SelectedBean>>> {
    RecyclerView mRecyclerView;
    TwinklingRefreshLayout mSwipeRefresh;
    EmptyLayout mEmptyLayout;

    FinishedAdapter mFinishedAdapter;
    AdSelectedRenqiFinishedLayout mFinishedLayout;
    List<WrapBookInfo> mBookInfos = new ArrayList<>();
    /**
     * Toggles between 1 and 2. The header gets it as an int and the presenter gets it as a string.
     */
    int mSite = 1;

    BookCityPresenter mPresenter;
    ImageView mImageView;
    PageRequestParams mRequestParams;
    /**
     * Total pages from the latest reply's page_info, and 0 until the first reply; the header
     * callback uses it.
     */
    int mTotalPage;
    /**
     * The header callback sets it and showContent clears it. It makes the next reply replace the
     * rows even when page is not 1.
     */
    boolean mSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv);
        init();
    }

    private void init() {
        mRecyclerView = findViewById(R.id.recyler_view);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        setTitle("完本");
        mImageView = new ImageView(this);
        mImageView.setImageResource(R.mipmap.ic_switch_male);
        mTitle.getRightContainer().addView(mImageView);
        // Flips the icon and site, refreshes the header and requests page 1; the old rows are
        // cleared when that reply arrives.
        mImageView.setOnClickListener(view -> {
            if (mSite == 1) {
                mImageView.setImageResource(R.mipmap.ic_switch_female);
                mSite = 2;
            } else {
                mImageView.setImageResource(R.mipmap.ic_switch_male);
                mSite = 1;
            }
            mFinishedLayout.refresh(mSite);
            mRequestParams.page = 1;
            mPresenter.getSelectFinishedBooks(mRequestParams, String.valueOf(mSite));
        });


        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        SwipeRefreshHelper.init(mSwipeRefresh, ()->{
            mRequestParams.page = 1;
            mPresenter.getSelectFinishedBooks(mRequestParams, String.valueOf(mSite));
        });
        mFinishedLayout = new AdSelectedRenqiFinishedLayout(this);
        mFinishedAdapter = new FinishedAdapter(this, mBookInfos);
        mFinishedAdapter.addHeaderView(mFinishedLayout);
        // With mTotalPage 3 and page at 3 after the last page, page becomes 4 and then wraps to 1.
        // With page at 2 it stays 2, and that page is fetched again as a replacement.
        mFinishedLayout.setBottomChangeCallback(() -> {
            if (mRequestParams.page >= mTotalPage) {
                mRequestParams.page++;
            }
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getSelectFinishedBooks(mRequestParams, String.valueOf(mSite));
        });
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, mFinishedAdapter);
        // Load-more uses the page that showContent already advanced.
        mFinishedAdapter.setRequestDataListener(()->{
            mPresenter.getSelectFinishedBooks(mRequestParams, String.valueOf(mSite));
        });

        // The lambdas above read this field when they run, not when they were created, so they use
        // this instance.
        mRequestParams = new PageRequestParams();
        mPresenter.setFinishedView(this);
        mPresenter.getSelectFinishedBooks(mRequestParams, String.valueOf(mSite));
        mFinishedLayout.refresh(mSite);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        // A null result or an empty data list returns at once, leaving rows, page and the refresh
        // indicator as they were.
        if (!BaseResult.isNotNull(result) || Utils.isEmptyList(result.result.data)) {
            return;
        }

        // Only the first SelectedBean of the reply is used.
        SelectedBean selectedBean = result.result.data.get(0);
        if (mRequestParams.page == 1 || mSwitch) {
            mSwitch = false;
            // If the replacing reply is empty and no rows are shown, it only ends the refresh. If
            // rows are shown, they are cleared even when the new list is empty.
            if (Utils.isEmptyList(selectedBean.list) && mBookInfos.size() <= 0) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
                return;
            }
            mBookInfos.clear();
            mFinishedAdapter.setIsNoMoreData(false);
        }
        // BookCityUtils builds the new rows from the server's current page, the existing rows, the
        // new books and the total page count, and those rows are appended.
        List<WrapBookInfo> adapterInfos = BookCityUtils.WrapBookInfo(Integer.parseInt(selectedBean.page_info.cur_page), mBookInfos, selectedBean.list, 3, result.result.total_page);
        mBookInfos.addAll(adapterInfos);

        if(mEmptyLayout != null){
            mEmptyLayout.hide();
        }

        mTotalPage = selectedBean.page_info.total_page;
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        // Same cursor rule as elsewhere: the last page sets no-more, and any earlier page moves
        // page forward by one.
        if (mRequestParams.page >= selectedBean.page_info.total_page) {
            mFinishedAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }
        mFinishedAdapter.notifyDataSetChanged();
        // Runs here and in showError, so cancelChangeBottomRoate is called however a request ends.
        mFinishedLayout.cancelChangeBottomRoate();
    }

    @Override
    public void showError(int code, String error) {
        // The header check returns early before init has built the header. Otherwise it ends the
        // refresh and the header state without changing page or rows, so the next load-more
        // repeats the same page.
        if(mFinishedLayout == null){
            return;
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        mFinishedLayout.cancelChangeBottomRoate();
    }

    @Override
    public void dismissLoading() {

    }
}
