/*
 * Shows a book's chapter list in pages of PAGE_SIZE entries and opens the reader when a chapter is
 * tapped. Requests go through BookPresenter using the shared mRequestParams. The answer comes back
 * in showContent or showError, which read mRequestParams.page to know which page it belongs to.
 * When a starting chapter is given, the list opens on that chapter's page. It then grows downward
 * through the adapter's load-more listener and upward through pull-to-refresh, with prePageMin and
 * prePageMax marking the loaded range. The order button switches between ascending and descending
 * loads, and the EventBus registration made in init is undone in onDestroy.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.ChapterListAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.reader.view.BookReadErrorLayout;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.event.ReaderFinishEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目录列表
 */
@Route(path = "/book/chapter_list")
public class ChapterListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseView<BaseResult<List<ChapterBean>>> {
    public static final String EXTRA_BOOK_ID = "book_id";
    /**
     * Carried as a string extra; parseIntent turns it into chapter, and an empty value means -1.
     */
    public static final String EXTRA_BOOK_CHAPTER = "book_chapter";
    public static final String RECOMMEND_POSTION_ID = "recommend_postion_id";
    String mBookId;
    RecyclerView mRecylerView;
    ChapterListAdapter mAdapter;
    /**
     * Passed to the adapter at creation; the activity edits it and then calls
     * notifyDataSetChanged.
     */
    List<ChapterBean> mList = new ArrayList<>();
    EmptyLayout mEmptyLayout;
    TwinklingRefreshLayout mSwipeRefresh;

    /**
     * Reused for every request; its page field tells showContent and showError which page a
     * response answers, so it must stay unchanged while a request is pending.
     */
    BookPageParams mRequestParams = new BookPageParams();
    public static final int PAGE_SIZE = 100;

    BookPresenter mPresenter = new BookPresenter(lifeCyclerSubject);
    TextView mOrderBy;
    View mScrollToTop;
    
    /**
     * Starting chapter from the intent, or -1 when none was given; any value of 0 or above
     * switches paging to the prePageMin/prePageMax window.
     */
    int chapter = -1;
    /**
     * First and last page loaded in the current run; both are -1 until handleOrderBy sets them,
     * and prePageMin == 1 means the top of the list is present.
     */
    private int prePageMin = -1;
    private int prePageMax = -1;
    /**
     * Order of the last successful response: true after an ascending one, so the next toggle asks
     * for descending.
     */
    boolean mIsAsc;
    String mRecommendPostionId;
    /**
     * Page of the first request after a reload, used by showContent to restore the scroll position
     * once.
     */
    private int initPage = 0;
    /**
     * showContent sets mCurrentOrder to the same constant on every call, so mOldOrder differs from
     * it only on the first response, which is the one case that clears the list there.
     */
    private String mCurrentOrder;
    private String mOldOrder;
    private BookReadErrorLayout mErrorLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterlist_layout);
        goneTitlebar();
        // parseIntent must run before init, since the first load in init reads mBookId and
        // chapter.
        parseIntent();
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_by) {
            // Both buttons stay disabled until showContent or showError answers, and the list is
            // emptied so the reordered pages do not mix with the old ones.
            mOrderBy.setEnabled(false);
            mScrollToTop.setEnabled(false);
            mList.clear();
            mAdapter.notifyDataSetChanged();
            handleOrderBy();
        } else if (id == R.id.scroll_to_top) {
            // With page 1 already loaded the top is in the list, so scrolling is enough; otherwise
            // everything is dropped and page 1 is fetched fresh, resetting the window to that
            // single page.
            if (prePageMin == 1){
                mRecylerView.scrollToPosition(0);
            }else {
                mOrderBy.setEnabled(false);
                mScrollToTop.setEnabled(false);
                mList.clear();
                mAdapter.setIsNoMoreData(false);
                mAdapter.notifyDataSetChanged();
                mRequestParams.page = 1;
                prePageMax = mRequestParams.page;
                prePageMin = mRequestParams.page;
                showLoading(null);
                mPresenter.getChapterList(mRequestParams);
            }
        }
    }

    /**
     * Starts a fresh load and picks the order from mIsAsc: after an ascending result it asks for
     * descending from page 1, otherwise for ascending from the starting chapter's page or page 1.
     * It also serves the initial load and the empty-layout retry.
     */
    private void handleOrderBy() {
        mRequestParams.book_id = mBookId;
        mRequestParams.num = PAGE_SIZE;
        mAdapter.setIsNoMoreData(false);
        if (chapter >= 0){
            // Ceiling of chapter / PAGE_SIZE, at least 1: chapter 250 gives 2 + 1 = page 3,
            // chapter 200 gives page 2, chapter 0 gives page 1.
            int page = Math.max(1, chapter/PAGE_SIZE + (chapter%PAGE_SIZE == 0 ? 0 : 1));
            mRequestParams.page = page;
            prePageMax = page;
            prePageMin = page;
        }else {
            mRequestParams.page = 1;
            prePageMax = mRequestParams.page;
            prePageMin = mRequestParams.page;
        }
        if (mIsAsc){
            mRequestParams.order_by = "order desc";
            // A descending list always restarts from page 1, overriding the chapter page chosen
            // above.
            mRequestParams.page = 1;
            prePageMax = mRequestParams.page;
            prePageMin = mRequestParams.page;
        }else {
            mRequestParams.order_by = "order asc";
        }
        showLoading(null);
        // Recorded so showContent can tell the first response of this load from later pages.
        initPage = mRequestParams.page;
        mPresenter.getChapterList(mRequestParams);
    }

    private void parseIntent() {
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        String tempStr = getIntent().getStringExtra(EXTRA_BOOK_CHAPTER);
        // Integer.valueOf throws NumberFormatException for a non-numeric extra; a missing or empty
        // one becomes -1.
        chapter = Integer.valueOf(TextUtils.isEmpty(tempStr) ? "-1" : tempStr);
        mRecommendPostionId = getIntent().getStringExtra(RECOMMEND_POSTION_ID);
        // Stores the recommend position id per book; the same id is also handed to the reader in
        // the item click handler.
        MMKVDefaultManager.getInstance().setBookRecommendPostionId(mBookId,mRecommendPostionId);
    }

    private void init() {
        mRecylerView = (RecyclerView) findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSwipeRefresh = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh);
        mOrderBy = (TextView) findViewById(R.id.order_by);
        mScrollToTop = findViewById(R.id.scroll_to_top);
        DisplayUtils.setOnClickListener(this, this, R.id.order_by, R.id.scroll_to_top);
        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.title_bar);
        titlebarView.setTitle("目录");
        titlebarView.initStatusHeight();
        SwipeRefreshHelper.init(mSwipeRefresh, this);
        // Both buttons stay off until the first response arrives.
        mOrderBy.setEnabled(false);
        mScrollToTop.setEnabled(false);

        mPresenter.setChapterListView(this);
        mAdapter = new ChapterListAdapter(this, mList,mBookId);
        // Retry reruns handleOrderBy, so the order it asks for follows the current mIsAsc.
        mEmptyLayout.setRetryListener(() -> handleOrderBy());
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, false, mAdapter);

        // Called by the adapter when more rows are needed: in chapter mode it extends the window
        // one page past prePageMax, otherwise it takes the page after the last requested one.
        mAdapter.setRequestDataListener(() -> {
            mOrderBy.setEnabled(false);
            mScrollToTop.setEnabled(false);
            if (chapter >= 0){
                prePageMax++;
                mRequestParams.page = prePageMax;
            }else {
                mRequestParams.page++;
            }
            mPresenter.getChapterList(mRequestParams);
        });
        handleOrderBy();
        mAdapter.setOnItemClickListener((itemView, position) -> {
            // Positions past the data are ignored; the index into mList is then shifted by the
            // adapter's header count.
            if (position >= mList.size()) {
                return;
            }
            ChapterBean chapterBean = mList.get(position -  mAdapter.getHeaderViewsCount());
            String contentId = chapterBean.content_id;
            String bookId = chapterBean.book_id;
            String order = chapterBean.order;
            ReaderInputParams readerInputParams = new ReaderInputParams();
            readerInputParams.book_id = bookId;
            readerInputParams.content_id = contentId;
            readerInputParams.order = order;
            readerInputParams.recommend_postion_id=mRecommendPostionId;
            ReaderJumpConfig.startReaderActivity(ChapterListActivity.this,readerInputParams);
        });
        EventBus.getDefault().register(this);

        mRecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The jump button is hidden only when page 1 is loaded and its first row is on
                // screen, since otherwise there is more list above.
                if (prePageMin == 1 && layoutManager.findFirstVisibleItemPosition() == 0){
                    mScrollToTop.setVisibility(View.INVISIBLE);
                }else {
                    mScrollToTop.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Decides whether a new page goes after the current rows (true) or before them; an empty list
     * or empty result appends. Otherwise it compares the last order in the new page with the first
     * order in the list: ascending, with a list starting at 201 and a page of 101..200, gives 200
     * < 201, so the page is prepended. Order strings must parse as integers or Integer.valueOf
     * throws.
     */
    private boolean addLast(BaseResult<List<ChapterBean>> result) {
        if (mList.size() == 0) {
            return true;
        }
        if (result == null || result.result == null || result.result.data == null) {
            return true;
        }
        if (result.result.data.size() == 0) {
            return true;
        }
        ChapterBean currentChapterBean = mList.get(0);
        ChapterBean addedChapterBean = result.result.data.get(result.result.data.size() - 1);
        int currentOrder = Integer.valueOf(currentChapterBean.order);
        int addedder = Integer.valueOf(addedChapterBean.order);
        if (TextUtils.equals(mRequestParams.order_by, "order asc")) {
            return !(addedder < currentOrder);
        } else {
            // Descending: a page ending at 301 while the list starts at 300 gives 301 >= 300, so
            // it goes above the current rows.
            return !(addedder >= currentOrder);
        }
    }

    @Override
    public void showContent(BaseResult<List<ChapterBean>> bookChapterBeanBaseResult) {
        int page = mRequestParams.page;
        // Outside chapter mode a page 1 response replaces the list, as pull-to-refresh reloads
        // page 1; if both it and the list are empty, the empty view is shown and nothing else
        // runs.
        if (chapter < 0 && mRequestParams.page == 1) {
            if (Utils.isEmptyList(bookChapterBeanBaseResult.result.data) && mList.size() <= 0) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                return;
            }
            mList.clear();
            mAdapter.setIsNoMoreData(false);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);

        //判断总页数
        if (mRequestParams.page >= bookChapterBeanBaseResult.result.total_page) {
            mAdapter.noMoreData();
        }
        mOldOrder = mCurrentOrder;
        mCurrentOrder = "order asc";
        if (!TextUtils.equals(mOldOrder,mCurrentOrder)){
            mList.clear();
        }
        boolean addLast = addLast(bookChapterBeanBaseResult);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecylerView.getLayoutManager();
        // Taken before the insert so it refers to the rows the user saw.
        int lastItemVisblePosition = layoutManager.findLastVisibleItemPosition();
        if (addLast) {
            mList.addAll(bookChapterBeanBaseResult.result.data);
        } else {
            mList.addAll(0, bookChapterBeanBaseResult.result.data);
        }
        mAdapter.notifyDataSetChanged();
        // On the first page of a load, scrolls to the adapter's read position minus the number of
        // rows visible before the insert, clamped at 0; read position 150 with 12 visible rows
        // scrolls to 138.
        if (mRequestParams.page == initPage){
            int rang = lastItemVisblePosition - layoutManager.findFirstVisibleItemPosition();
            int readPosition = mAdapter.getReadPosition() - rang;
            layoutManager.scrollToPosition(readPosition < 0 ? 0 : readPosition);
        }else if (!addLast && mIsAsc){
            mRecylerView.scrollToPosition(lastItemVisblePosition + 98);
        }else if (page == 1){
            mRecylerView.scrollToPosition(0);
        }
        // The label and mIsAsc follow the order actually requested, which is what the next toggle
        // in handleOrderBy reads.
        if (mRequestParams.order_by.equals("order asc")) {
            mOrderBy.setText("正序");
            mIsAsc = true;
            mOrderBy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_asc,0,0,0);
        }else {
            mIsAsc = false;
            mOrderBy.setText("倒序");
            mOrderBy.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_desc,0,0,0);
        }
        mOrderBy.setEnabled(true);
        mScrollToTop.setEnabled(true);
    }

    @Override
    public void showError(int errorCode, String msg) {
        // A failed paging request gives its page back so the next load asks for it again.
        if (chapter >= 0) {
            // In chapter mode the failed page is taken off whichever end of the window it
            // extended, but the window never shrinks below one page; otherwise the page counter
            // steps back unless it is already 1.
            if (mRequestParams.page == prePageMax && prePageMax > prePageMin) {
                prePageMax--;
            } else if (mRequestParams.page == prePageMin && prePageMin < prePageMax) {
                prePageMin++;
            }
        } else if (mRequestParams.page > 1) {
            mRequestParams.page--;
        }
        // This code swaps the empty view for the book error layout and skips the toast.
        if (errorCode == 21021) {
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
            handleBookError(errorCode);
            return;
        } else {
            ToastUtil.showStaticMessage(getString(R.string.standard_net_tip));
            // The empty view only covers the screen when no rows are loaded; with rows present the
            // toast alone reports the failure.
            if (Utils.isEmptyList(mList)) {
                if (errorCode == -11282) {
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                } else {
                    mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                }
            }
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            mOrderBy.setEnabled(true);
            mScrollToTop.setEnabled(true);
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
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and unregistering from EventBus undo what init set up.
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayActionEvent(PayActionEvent event) {
        // Only failed payment events with this one error code close the list; every other pay
        // event is ignored.
        if (!event.isSuccess) {
            if (event.errCode == 8188889) {
                finish();
            }
        }
    }


    /**
     * Public entry point; a negative chapter opens at page 1 with plain page counting.
     */
    public static void actionStart(Context context, String bookId, int chapter) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        // parseIntent reads the chapter as a string extra
        intent.putExtra(EXTRA_BOOK_CHAPTER, String.valueOf(chapter));
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the page above the window in chapter mode, stopping at once when
        // page 1 is already there; otherwise it reloads page 1, which showContent treats as a
        // replacement.
        if (chapter >= 0){
            if (prePageMin <= 1){
                mSwipeRefresh.finishRefreshing();
                return;
            }
            prePageMin --;
            mRequestParams.page = prePageMin;
        }else {
            mRequestParams.page = 1;
        }
        mPresenter.getChapterList(mRequestParams);
        mOrderBy.setEnabled(false);
        mScrollToTop.setEnabled(false);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported to Umeng analytics under the class's simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishEvent(ReaderFinishEvent finishEvent) {
        // Rebinds all rows after the reader closes so the adapter re-renders them with any updated
        // state.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleBookError(int errorCode) {
        // The stub is inflated only once; afterwards mErrorLayout holds the inflated view, since
        // the ViewStub leaves the hierarchy when inflated.
        if (mErrorLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.err_stub);
            if (viewStub != null) {
                View viewStub_layout = viewStub.inflate();
                mErrorLayout = viewStub_layout.findViewById(R.id.err_handle_container);
            }
        }
        if (mErrorLayout != null) {
            // Both callbacks are empty, so retry and touch on the error layout trigger nothing
            // here.
            mErrorLayout.setCallback(new BookReadErrorLayout.ReadErrCallback() {
                @Override
                public void onRetry() {

                }

                @Override
                public void onTouch() {

                }
            });
            mErrorLayout.refreshByErrorCode(errorCode);

        }
    }
}
