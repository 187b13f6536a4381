/*
 * Shows a book-city "selected" page as one scrolling bottom RecyclerView. Its header holds a top
 * RecyclerView of sections, and book entries are loaded page by page below it. updateViews asks
 * the presenter for the sections. showContent fills the top list and schedules the first
 * bottom-page request. showBottomContent appends or replaces books and advances
 * mRequestParams.page. Pull-to-refresh, the empty-layout retry, the "change" button and the
 * adapter's request-data listener all go back through the presenter and share mRequestParams,
 * mSwitch and mTotalPage. The static scrollToTop restyles the parent fragment's header, tab layout
 * and search icon by scroll distance.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.tablayout.SlidingTabLayout;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedBottomAdapter;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.adapter.SelectedTopAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.ISelectedView;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedHeaderLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdSelectedFragment extends BaseFragment implements ISelectedView, BookCityCallListener {

    @BindView(R.id.recyler_view_bottom)
    RecyclerView mRecylerViewBottom;
    @BindView(R.id.swipe_refresh)
    TwinklingRefreshLayout mSwipeRefresh;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.scroll_to_top)
    ImageView mScrollToTop;
    @BindView(R.id.place_holder)
    ImageView mPlaceHolder;

    /**
     * Set by the "change" button. showBottomContent reads it to replace the list instead of
     * appending, then clears it.
     */
    boolean mSwitch;
    /**
     * Ensures the placeholder fade-in runs only on the first showContent.
     */
    boolean mShowedPlaceHolder;
    SelectedTopAdapter mTopAdapter;
    SelectedBottomAdapter mAdapter;
    /**
     * Shared page cursor for every bottom request. Only a successful bottom load moves page
     * forward.
     */
    PageRequestParams mRequestParams;
    Unbinder mUnbinder;
    BookCityPresenter mPresenter;
    AdSelectedHeaderLayout mHeaderLayout;
    List<SelectedBean> mSelectedBeans = new ArrayList<>();
    /**
     * Passed to mAdapter in onCreate. Item clicks index into this list after subtracting header
     * views.
     */
    List<BookInfo> mBookInfos = new ArrayList<>();
    /**
     * total_page from the latest page_info. It stays 0 until one arrives.
     */
    int mTotalPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and bottom adapter are built before any view exists, because onCreateView
        // wires listeners and headers onto both.
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        mAdapter = new SelectedBottomAdapter(getActivity(), mBookInfos);
        mPresenter.setSelectedView(this);
        mRequestParams = new PageRequestParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife then fills the @BindView fields from this view.
        View view               = inflater.inflate(R.layout.fragment_selected_layout, null);
        mUnbinder               = ButterKnife.bind(this, view);
        View     topHeaderView  = inflater.inflate(R.layout.item_selected_header_layout, null);
        RecyclerView mRecylerViewTop = (RecyclerView) topHeaderView.findViewById(R.id.recyler_view_top);
        // This layout becomes the footer of the top list and holds the "change" button.
        View     mBottomHeaderLayout = inflater.inflate(R.layout.item_selected_bottom_header_layout, null);

        mTopAdapter    = new SelectedTopAdapter(getActivity(), mSelectedBeans, 0);

        mHeaderLayout = new AdSelectedHeaderLayout(getActivity(),0);

        // Nesting order: the top adapter gets the header layout above its sections and the
        // "change" footer below them. The whole top header view then becomes the bottom adapter's
        // header, so sections and books scroll as one list.
        mTopAdapter.addHeaderView(mHeaderLayout);
        mTopAdapter.addFooterView(mBottomHeaderLayout);
        mAdapter.addHeaderView(topHeaderView);
        // "Change" loads the next bottom page, to which the last load already moved page, and
        // replaces the list through mSwitch. Past mTotalPage it wraps to 1: with mTotalPage 3,
        // loading page 3 moves page to 4, which becomes 1. mTotalPage is 0 until a page_info
        // arrives, so until then any page resets to 1.
        mBottomHeaderLayout.findViewById(R.id.change).setOnClickListener(v -> {
            mSwitch = true;
            if (mRequestParams.page > mTotalPage) {
                mRequestParams.page = 1;
            }
            mPresenter.getBottomContents(mRequestParams);
        });
        // Load-more asks for whatever page mRequestParams currently points at, which the last
        // successful load already advanced.
        mAdapter.setRequestDataListener(() -> mPresenter.getBottomContents(mRequestParams));
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewTop, mTopAdapter);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), mRecylerViewBottom, mAdapter);
        RecyclerViewHelper.closeDefaultAnimator(mRecylerViewBottom);
        RecyclerViewHelper.closeDefaultAnimator(mRecylerViewTop);
        // Refresh resets page to 1 and reloads sections. showContent then requests bottom page 1
        // with the same params.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {

            mHeaderLayout.refresh();
            mRequestParams.page = 1;

            mPresenter.getSelectedInfos(mRequestParams);
        });
        mAdapter.setOnItemClickListener((view1, position) -> {
            // Adapter positions count header views first. With one header, position 1 maps to
            // mBookInfos index 0.
            int pos = position - mAdapter.getHeaderViewsCount() ;
            BookDetailActivity.actionStart(getActivity(), mBookInfos.get(pos).book_id);
        });
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                mHeaderLayout.refresh();
                mPresenter.getSelectedInfos(mRequestParams);
            }
        });
        // The parent fragment must be an AdBookCityFragment, or these casts throw.
        scrollToTop(mRecylerViewBottom, mScrollToTop, true, ((AdBookCityFragment) getParentFragment()).getTop(),((AdBookCityFragment) getParentFragment()).getTabLayout(), ((AdBookCityFragment) getParentFragment()).getSearch());
        return view;
    }

    @Override
    protected void updateViews() {
        super.updateViews();

        mHeaderLayout.refresh();
        // The loading status stays until dismissLoading hides the layout at the end of showContent
        // or showError.
        mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        // Uses a fresh params object, so mRequestParams.page is not reset here. The bottom load
        // that follows still uses mRequestParams.
        mPresenter.getSelectedInfos(new PageRequestParams());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields, which is why mSwipeRefresh is null-checked next.
        mUnbinder.unbind();

        if (mSwipeRefresh != null) {
            mSwipeRefresh.finishRefreshing();
        }
        mPresenter.detachView();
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

    /**
     * 获取精选的内容
     */
    @Override
    public void showContent(BaseResult<List<SelectedBean>> result) {
        if (!mShowedPlaceHolder) {
            Utils.fadeIn(mPlaceHolder, 1100L);
            mShowedPlaceHolder = true;
        }
        // Makes the list visible again after showError or showBottomError may have hidden it.
        DisplayUtils.visible(mRecylerViewBottom);
        List<SelectedBean> pages = result.result.data;

        // With at least 4 sections, the first half is shown at once and the rest is appended 1500
        // ms later. For 7 sections, firstHalf holds indices 0–2 and secondHalf 3–6, so start is 3
        // and itemCount is 4. Fewer than 4 sections are shown in one step.
        if (!Utils.isEmptyList(pages)&&pages.size()>=4) {
            //分段加载顶部控件

            int start=pages.size() / 2;
            // firstHalf is a subList view over pages, while secondHalf is copied into its own
            // list.
            List<SelectedBean> firstHalf= pages.subList(0, pages.size() / 2);
            List<SelectedBean> secondHalf= new ArrayList<>();
            for (int i= pages.size() / 2;i<pages.size();i++){
                secondHalf.add(pages.get(i));
            }
            int itemCount=secondHalf.size();

            mTopAdapter.setDatas(firstHalf);
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    mTopAdapter.getDatas().addAll(secondHalf);
                    // The insert position is shifted by the header count because adapter positions
                    // include the header layout. For 7 sections with one header, the 4 items are
                    // inserted starting at adapter position 4.
                    mTopAdapter.notifyItemRangeInserted(start + mTopAdapter.getHeaderViewsCount(), itemCount);
                }
            },1500L, TimeUnit.MILLISECONDS);
        } else {
            mTopAdapter.setDatas(result.result.data);
        }
        // The first bottom request waits 2000 ms, after the 1500 ms second-half insert.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                mPresenter.getBottomContents(mRequestParams);
            }
        },2000L, TimeUnit.MILLISECONDS);
        dismissLoading();

    }

    @Override
    public void showError(int errCode, String errDesc) {
        Log.d("wcy", "showError errdesc:" + errDesc);

        dismissLoading();
        // Ends any running refresh and shows the placeholder at once.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, null);
        Utils.fadeIn(mPlaceHolder, 0L);
        // Only a lost network switches to the no-net screen and hides the list. Other errors leave
        // the current content in place.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    /**
     * 获取精选底部书籍的内容
     */
    @Override
    public void showBottomContent(BaseResult<List<SelectedBean>> result) {
        DisplayUtils.visible(mRecylerViewBottom);
        // An empty page ends the refresh and clears mSwitch. The book list and page number stay
        // unchanged.
        if (Utils.isEmptyList(result.result.data)) {
            mSwitch = false;
            SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
            return;
        }
        // A page-1 load or a "change" click replaces the list, and the no-more-data flag is reset.
        if (mRequestParams.page == 1 || mSwitch) {
            mSwitch = false;
            if (Utils.isEmptyList(result.result.data) && mBookInfos.size() <= 0) {
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
                return;
            }

            mBookInfos.clear();
            mAdapter.setIsNoMoreData(false);
        }
        // Only the first returned section's books are used.
        mBookInfos.addAll(result.result.data.get(0).list);

        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (result.result.data.get(0).page_info != null) {
            mTotalPage = result.result.data.get(0).page_info.total_page;
            // page moves forward only after a successful load, so the next request fetches the
            // following page. With total_page 3, loading page 2 moves page to 3, and loading page
            // 3 marks no more data and moves page to 4. A missing page_info counts as the last page.
            if (mRequestParams.page >= result.result.data.get(0).page_info.total_page) {
                mAdapter.noMoreData();
            }
            mRequestParams.page++;
        } else {
            mAdapter.noMoreData();
        }
        // Redraws the whole list after both the replace and the append paths.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBottomError(int errCode, String errDesc) {

        Log.d("wcy", "showBottomError errdesc:" + errDesc);
        // As in showError, only a lost network changes the screen.
        if (!NetUtils.isNetworkAvailable(getActivity()) && mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            DisplayUtils.gone(mRecylerViewBottom);
        }
    }

    /**
     * Static, so it works on views passed in from the parent. The onScrolled styling and the click
     * reset use the same two looks: transparent header, white text and a white search icon at the
     * top, and a white header, theme indicator and dark text once scrolled.
     */
    public static void scrollToTop(final RecyclerView recylerViewBottom, final View scrollToTop, boolean mHaveHeader, final View boyRankColumnView, final SlidingTabLayout mTabLayout, final ImageView mSearch) {

        // Jumps to the first item and restores the top look without waiting for a scroll event.
        scrollToTop.setOnClickListener(v -> {
            recylerViewBottom.scrollToPosition(0);
            scrollToTop.setVisibility(View.INVISIBLE);
            boyRankColumnView.setBackgroundColor(0);
            mSearch.setImageResource(R.mipmap.ic_search_white);
            mTabLayout.setTextBold(0);
            mTabLayout.setIndicatorColor(recylerViewBottom.getContext().getResources().getColor(R.color.white));
            mTabLayout.setTextSelectColor(0xffffffff);
            mTabLayout.setTextUnselectColor(recylerViewBottom.getContext().getResources().getColor(R.color.book_city_tab_unselect_color));
        });

        recylerViewBottom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Header height is cached here. It is -1 until the header is seen as the first visible
            // item.
            int mHeaderHeight=-1;
            // Estimates vertical scroll from the first visible child, assuming every row is as
            // tall as that child. At position 0 with a header scrolled up 200 px, top is -200, so
            // it returns 200 and caches 200. Later, at position 3 with a 150 px row and top -50,
            // it returns 200 + 450 + 50 = 700.
            public int getScollYDistance(RecyclerView recyclerView) {
                int position = 0;
                // The cast requires a LinearLayoutManager on the list.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                position = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                // With no child view it falls back to the cached header height, which is -1 before
                // any measurement.
                if(firstVisibleChildView==null){
                    return  mHeaderHeight;
                }
                int itemHeight = firstVisibleChildView.getHeight();

                int top=firstVisibleChildView.getTop();
                Log.d("wcy","pos:"+position);
                if(position==0&&mHaveHeader){
                    mHeaderHeight= position * itemHeight -firstVisibleChildView.getTop();
                    return position * itemHeight - top;
                }
                return mHeaderHeight + position * itemHeight - top;
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button appears once the estimate reaches one screen height.
                if (getScollYDistance(recyclerView) < DisplayUtils.getScreenHeight(recyclerView.getContext())) {
                    scrollToTop.setVisibility(View.INVISIBLE);
                } else {
                    scrollToTop.setVisibility(View.VISIBLE);
                }

                // Any positive distance selects the scrolled look. Zero or -1 restores the top
                // look.
                if (getScollYDistance(recyclerView) > 0) {
                    boyRankColumnView.setBackgroundColor(0xffffffff);
                    mTabLayout.setIndicatorColor(recyclerView.getContext().getResources().getColor(R.color.theme));
                    mTabLayout.setTextBold(1);
                    mSearch.setImageResource(R.mipmap.ic_search);
                    mTabLayout.setTextSelectColor(Color.parseColor("#333333"));
                    mTabLayout.setTextUnselectColor(Color.parseColor("#999999"));
                } else {
                    boyRankColumnView.setBackgroundColor(0);
                    mSearch.setImageResource(R.mipmap.ic_search_white);
                    mTabLayout.setTextBold(0);
                    mTabLayout.setIndicatorColor(recyclerView.getContext().getResources().getColor(R.color.white));
                    mTabLayout.setTextSelectColor(0xffffffff);
                    mTabLayout.setTextUnselectColor(recyclerView.getContext().getResources().getColor(R.color.book_city_tab_unselect_color));
                }

                Log.d("wcy", "scrollY:" + recyclerView.getScrollY());
                Log.d("wcy", "dy:" + dy + "getScollYDistance:" + getScollYDistance(recyclerView));
            }
        });
    }

    @Override
    public int getScrollDistance() {
        return Utils.getRecyclerScrollDistance(mRecylerViewBottom);
    }

    /**
     * errCode -11282 maps to STATUS_NO_DATA and every other code to STATUS_NO_NET. A null layout is
     * ignored.
     */
    public static void showEmptyByCode(int errCode, EmptyLayout emptyLayout) {
        int status = EmptyLayout.STATUS_NO_NET;
        if (errCode == -11282) {
            status = EmptyLayout.STATUS_NO_DATA;
        }
        if (emptyLayout != null) {
            emptyLayout.setEmptyStatus(status);
        }
    }
}
