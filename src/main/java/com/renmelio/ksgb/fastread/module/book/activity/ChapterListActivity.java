/*
 * Shows a book's table of contents in pages of PAGE_SIZE chapters, loaded through BookPresenter,
 * which answers through showContent or showError. When a starting chapter is passed in, the list
 * opens on the page that holds it and grows both ways: load-more appends pages after prePageMax
 * and pull-to-refresh prepends pages before prePageMin. Without a starting chapter, pages run
 * forward from 1 and refresh reloads page 1. All requests share mRequestParams, so its page field
 * tells the callbacks which page answered. The order toggle is disabled while a request runs and
 * enabled again by either callback. Tapping a chapter opens the reader at it.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.module.book.adapter.ChapterListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.presenter.BookPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目录列表
 */
public class ChapterListActivity extends BaseActivity implements IGenrialMvpView<BaseResult<List<ChapterBean>>>, SwipeRefreshLayout.OnRefreshListener {

    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_CHAPTER = "book_chapter";
    public static final String EXTRA_TYPE_ENTRY = "entry_type";

    /**
     * Sent as the page size of each request, and also used in showContent to keep the view in
     * place after a page is prepended.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * prePageMin and prePageMax bound the window of loaded pages when a starting chapter is given;
     * they stay -1 until handleOrderBy sets them.
     */
    private int prePageMin = -1;
    private int prePageMax = -1;

    @InjectView(R.id.recyler_view)
    RecyclerView mRecylerView;

    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    ChapterListAdapter mAdapter;

    /**
     * The same list object is handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    List<ChapterBean> mList = new ArrayList<>();
    BookPageParams mRequestParams = new BookPageParams();
    BookPresenter mPresenter = new BookPresenter();

    String mBookId;
    /**
     * -1 means no starting chapter; any value from 0 up switches paging to the window mode.
     */
    int chapter = -1;

    @InjectView(R.id.order_by)
    TextView mOrderBy;

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterlist_layout_a);
        // Views must be bound before init, which uses every one of them.
        ButterKnife.inject(this);

        // Must run before init, because the first load in handleOrderBy reads chapter and mBookId.
        parseIntent();
        init();
    }

    @OnClick({R.id.order_by})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_by:
                // Blocks a second toggle while this request runs; showContent and showError enable
                // it again.
                mOrderBy.setEnabled(false);
                handleOrderBy();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the order of the last page shown successfully, not the order being requested, so a
     * failed toggle leaves it unchanged.
     */
    boolean mIsAsc;

    private void handleOrderBy() {

        mRequestParams.book_id = mBookId;
        // Requests the order opposite to the one shown. The first load, with mIsAsc false, is
        // therefore ascending.
        if (!mIsAsc) {
            mRequestParams.order_by = BookPageParams.ORDER_ASC;

        } else {
            mRequestParams.order_by = BookPageParams.ORDER_DESC;

        }

        // Restarts the window on the page holding the chapter. For example, chapter 250 gives 250
        // / 100 + 1 = 3, so min and max both become 3 and showContent treats the result as a first
        // page.
        if (chapter >= 0) {
            int page = chapter / PAGE_SIZE + 1;
            mRequestParams.page = page;
            prePageMax = page;
            prePageMin = page;
            mRequestParams.num = PAGE_SIZE;
        } else {
            mRequestParams.page = 1;
            mRequestParams.num = PAGE_SIZE;
        }

        // Covers the list with the loading state; showContent or showError replaces it.
        showLoading(null);
        mPresenter.getChapterList(mRequestParams);

    }

    private void parseIntent() {
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        chapter = getIntent().getIntExtra(EXTRA_BOOK_CHAPTER, -1);
    }

    private void init() {

        setTitle("目录");
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        SwipeRefreshHelper.handleSwipeConflict(mSwipeRefresh, mRecylerView);

        // The presenter needs this view before the first request in handleOrderBy.
        mPresenter.setChapterListView(this);

        mAdapter = new ChapterListAdapter(this, mList);
        // Retry reruns the first load. Since mIsAsc only changes on success, a retry after a
        // failed first load asks for the same order.
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                handleOrderBy();
            }
        });

        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, false, mAdapter);
        mAdapter.setRequestDataListener(new OnRequestDataListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                mOrderBy.setEnabled(false);
                // In window mode the next page follows prePageMax; otherwise the shared page
                // counter simply moves on.
                if (chapter >= 0) {
                    prePageMax++;
                    mRequestParams.page = prePageMax;
                } else {
                    mRequestParams.page++;
                }

                mPresenter.getChapterList(mRequestParams);
            }
        });

        // Starts the first load only after the refresh, retry and load-more listeners are in
        // place.
        handleOrderBy();
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < mList.size()) {
                    // The adapter position counts header views, so the header count is subtracted
                    // to index mList.
                    ChapterBean chapterBean = mList.get(position - mAdapter.getHeaderViewsCount());
                    String chapter_id = chapterBean.content_id;
                    String book_id = chapterBean.book_id;
                    String order = chapterBean.order;
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = book_id;
                    params.content_id = chapter_id;
                    params.order = order;
                    params.is_from_chapter_list = true;
                    JumpConfig.startReaderActivity(ChapterListActivity.this, params);
                }
            }
        });

        // Registers for the pay and finish events below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 加在最后
     */
    private boolean addLast(BaseResult<List<ChapterBean>> chapterBeen) {
        // Decides whether a new page goes after the current items (true) or before them (false).
        // An empty list or an empty response always appends. Otherwise the order of the page's
        // last chapter is compared with that of the current first chapter; a non-numeric order
        // throws NumberFormatException.
        boolean result = true;

        if (!(mList.size() == 0 || chapterBeen == null || chapterBeen.result == null || chapterBeen.result.data == null || chapterBeen.result.data.size() == 0)) {


            ChapterBean preFirst = mList.get(0);
            int loadSize = chapterBeen.result.data.size();

            ChapterBean lastLoad = chapterBeen.result.data.get(loadSize - 1);

            int preOrder = Integer.valueOf(preFirst.order);
            int lastLoadOrder = Integer.valueOf(lastLoad.order);


            // Ascending example: the list starts at order 201, and a page of 101..200 ends at 200,
            // which is below 201, so it is prepended. A page of 301..400 ends at 400 and is
            // appended. Descending reverses the test, so with the list starting at 300, a page
            // ending at 101 is appended.
            if (mRequestParams.order_by == BookPageParams.ORDER_ASC) {
                //正序
                result = lastLoadOrder >= preOrder;

            } else {

                //倒序
                result = lastLoadOrder >= preOrder ? false : true;

            }

        }

        return result;
    }

    @Override
    public void showContent(BaseResult<List<ChapterBean>> chapterBeen) {

        // mRequestParams is shared, so this is the page of the request that just answered.
        int page = mRequestParams.page;

        // Outside chapter mode page 1 replaces the list; in chapter mode the first page of a new
        // window does. An empty first page with nothing shown ends in the empty state, and the
        // toggle stays disabled.
        if (chapter < 0 ? page == 1 : (page == prePageMin && page == prePageMax)) {
            if (Utils.isEmptyList(chapterBeen.result.data) && mList.size() <= 0) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                return;
            }
            // A first page replaces everything, and load-more is allowed again.
            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }

        // Stops the pull-to-refresh spinner.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // Reaching the reported last page stops load-more.
        if (mRequestParams.page >= chapterBeen.result.total_page) {
            mAdapter.noMoreData();
        }

        int lastVisibleItem = 0;

        boolean addLast = addLast(chapterBeen);
        if (addLast) {
            mList.addAll(chapterBeen.result.data);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecylerView.getLayoutManager();
            // Taken before the insert, so it counts positions among the old items.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            mList.addAll(0, chapterBeen.result.data);
        }


        mAdapter.notifyDataSetChanged();


        if (!addLast) {
            // After PAGE_SIZE items go in at the top, the old items shift down. For example, last
            // visible 5 scrolls to 5 + 98 = 103, keeping roughly the same chapters on screen.
            mRecylerView.scrollToPosition(lastVisibleItem + (PAGE_SIZE - 2));
        } else {

            // Only a fresh page 1 jumps to the top; appended pages leave the scroll position
            // alone.
            if (page == 1) {
                mRecylerView.scrollToPosition(0);
            }

        }

        // The label and mIsAsc follow the order that actually loaded, which handleOrderBy flips on
        // the next tap.
        if (mRequestParams.order_by.equals(BookPageParams.ORDER_ASC)) {
            mOrderBy.setText("正序");
            mIsAsc = true;
            mOrderBy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_asc, 0, 0, 0);
        } else {
            mIsAsc = false;
            mOrderBy.setText("倒序");
            mOrderBy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_desc, 0, 0, 0);
        }
        mOrderBy.setEnabled(true);
    }

    @Override
    public void showError(int errCode, String errDesc) {
        // A failed paging request gives its page back so the next load asks for it again.
        if (chapter >= 0) {
            if (mRequestParams.page == prePageMax && prePageMax > prePageMin) {
                prePageMax--;
            } else if (mRequestParams.page == prePageMin && prePageMin < prePageMax) {
                prePageMin++;
            }
        } else if (mRequestParams.page > 1) {
            mRequestParams.page--;
        }
        ToastUtil.showMessage(this, getString(R.string.standard_net_tip));
        // Already loaded chapters stay visible; the empty state is only shown when nothing has
        // loaded.
        if (Utils.isEmptyList(mList)) {
            // NoData shows the no-data state; any other code shows the no-network state, which
            // offers retry.
            if (errCode == Constants.ErrCode.NoData) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }

        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        mOrderBy.setEnabled(true);
    }

    @Override
    public void showLoading(String msg) {
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    @Override
    public void dismissLoading() {
        // The null check guards against a call after the views were reset.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed screen.
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {

        // Only a failed pay event with this exact error code closes the list; every other pay
        // event is ignored.
        if (!event.isSuccess && event.errCode == 8188889) {
            finish();
        }
    }

    /**
     * Without a chapter extra, parseIntent reads -1, and the list pages forward from page 1.
     */
    public static void actionStart(Context context, String book_id) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra(ChapterListActivity.EXTRA_BOOK_ID, book_id);
        context.startActivity(intent);
    }

    /**
     * Passing a chapter from 0 up opens the list on that chapter's page in window mode.
     */
    public static void actionStart(Context context, String book_id, int chapter) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra(ChapterListActivity.EXTRA_BOOK_ID, book_id);
        intent.putExtra(ChapterListActivity.EXTRA_BOOK_CHAPTER, chapter);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {

        // In window mode, pulling loads the page before prePageMin. At page 1 nothing lies
        // earlier, so only the spinner stops. For example, window 3..4 requests page 2, which
        // addLast then places on top.
        if (chapter >= 0) {
            if (prePageMin <= 1) {
                mSwipeRefresh.setRefreshing(false);
                return;
            }
            prePageMin--;
            mRequestParams.page = prePageMin;
        } else {
            // Outside window mode a refresh reloads page 1, which replaces the list in
            // showContent.
            mRequestParams.page = 1;
        }

        mPresenter.getChapterList(mRequestParams);
        mOrderBy.setEnabled(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking start here pairs with the end call in onPause, both under the class's
        // simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(FinishEvent event) {
        //重新加载第一页目录
        mRequestParams.page = 1;
        // Collapsing the window to page 1 makes showContent treat the answer as a first page and
        // replace the list; the current order_by is kept.
        if (chapter >= 0) {
            prePageMin = 1;
            prePageMax = 1;
        }
        showLoading(null);
        mPresenter.getChapterList(mRequestParams);
        mOrderBy.setEnabled(false);

    }
}
