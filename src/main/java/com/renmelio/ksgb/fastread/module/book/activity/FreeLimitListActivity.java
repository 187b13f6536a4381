/*
 * Shows a list of limited-time free books under a banner header, with a countdown in the title
 * bar's right container. onCreate reads the banner category and title from the intent, falling
 * back to defaults, and then init wires the adapter, presenter callbacks, retry, swipe refresh and
 * header before making the first request. getData asks the presenter for the banner and then the
 * book list, and results come back through showBanner/showBannerError and showContent/showError.
 * The banner items and the book list together decide whether the empty layout is shown:
 * displayNoData shows it only when both are empty.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.base.basemvp.IBannerView;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.SwipeRefreshHelper;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;
import com.renmelio.ksgb.fastread.common.view.countdownview.CountdownView;
import com.renmelio.ksgb.fastread.module.book.adapter.BookListAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.FreeLimitBean;
import com.renmelio.ksgb.fastread.module.book.presenter.RecommandPresenter;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.FreeLimitRequestParams;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 限免作品
 */
public class FreeLimitListActivity extends BaseActivity implements
        IBannerView<BaseResult<List<BannerItem>>>,
        IGenrialMvpView<BaseResult<FreeLimitBean>>,
        OnRecyclerViewItemClickListener {

    /**
     * Intent key for the category id; its value goes into mBannerParams only, not into the
     * book-list request.
     */
    public static final String EXTRA_PARAMS = "recommand_category_id";
    /**
     * actionStart never sets this key, so activities opened that way show the default title.
     */
    public static final String EXTRA_TITLE = "title";

    @InjectView(R.id.recyler_view)
    RecyclerView mRecylerView;
    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Lives in the adapter header built by initBannerLayout, so it is looked up there instead of
     * being injected.
     */
    BannerLayout mBannerLayout;
    /**
     * Inflated in init and placed in the title bar's right container.
     */
    CountdownView mCountdownView;
    BookListAdapter mAdapter;
    /**
     * Backing list handed to mAdapter; showContent changes its contents in place so the adapter
     * keeps the same reference.
     */
    List<BookInfo> mList = new ArrayList<>();
    RecommandPresenter mPresenter = new RecommandPresenter();
    BannerRequestParams mBannerParams = new BannerRequestParams();
    FreeLimitRequestParams mRequestParams = new FreeLimitRequestParams();
    /**
     * Read together with mList by displayNoData to decide whether the empty state appears.
     */
    List<BannerItem> mBannerItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv_a);
        // Injection must follow setContentView and come before init, which uses all three injected
        // views.
        ButterKnife.inject(this);
        String category_id = getIntent().getStringExtra(EXTRA_PARAMS);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty extra falls back to the free-list category.
        if (TextUtils.isEmpty(category_id)) {
            category_id = Constants.RecommandCategoryId.FreeList;
        }
        mBannerParams.recommand_category_id = category_id;
        if (TextUtils.isEmpty(title)) {
            title = "限免作品";
        }
        setTitle(title);
        init();
    }

    /**
     * Results come back through the view callbacks, not through return values.
     */
    private void getData() {
        getBanner();
        getContents();
    }


    /**
     * 初始化banner控件
     */
    protected void initBannerLayout() {
        // Inflated with no parent and then added as an adapter header, so book rows sit after the
        // header positions that onItemClick subtracts.
        View banner_layout = LayoutInflater.from(this).inflate(R.layout.banner_layout, null);
        mBannerLayout = (BannerLayout) banner_layout.findViewById(R.id.banner);
        mAdapter.addHeaderView(banner_layout);
        // Hidden until showBanner receives a non-empty list.
        mBannerLayout.setVisibility(View.GONE);
    }

    private void getBanner() {
        mPresenter.getBannerList(mBannerParams);
    }

    private void getContents() {
        mPresenter.getFreeLimitList(mRequestParams);
    }

    private void init() {
        mAdapter = new BookListAdapter(this, mList, false);
        mAdapter.enableLoadMore(true);
        // Both views are registered before getData runs at the end of init, so the first results
        // have somewhere to go.
        mPresenter.setBannerView(this);
        mPresenter.setFreeLimitView(this);
        mAdapter.setOnItemClickListener(this);
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry shows the loading state first, and the next result or error then replaces
                // it.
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
        SwipeRefreshHelper.handleSwipeConflict(mSwipeRefresh, mRecylerView);
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, false, mAdapter);
        // Must come after mAdapter is created, because it adds the header to that adapter.
        initBannerLayout();
        mCountdownView = (CountdownView) LayoutInflater.from(this).inflate(R.layout.item_countdown_layout, null);
        // The container is cleared first so the countdown is its only child.
        mTitle.getRightContainer().removeAllViews();
        mTitle.getRightContainer().addView(mCountdownView);
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                ToastUtil.showMessage(Xutils.getContext(), "倒计时结束");
            }
        });
        // The first load starts only after every view and listener is set up.
        getData();
    }

    public static void actionStart(Context context, String recommand_category_id) {
        Intent it = new Intent(context, FreeLimitListActivity.class);
        it.putExtra(EXTRA_PARAMS, recommand_category_id);
        context.startActivity(it);
    }

    @Override
    public void showBanner(BaseResult<List<BannerItem>> dt) {
        if (BaseResult.isNotNull(dt) && !Utils.isEmptyList(dt.result.data)) {
            final List<BannerItem> list = dt.result.data;
            mBannerItems = list;
            final List<String> imgs = new ArrayList<>();
            // banner positions refer to the shown (not closed) items only
            final List<BannerItem> shown = new ArrayList<>();
            for (BannerItem item : list) {
                // For example, with items A (closed), B and C, the banner shows B at position 0
                // and C at position 1.
                if (item.is_close == 0) {
                    imgs.add(item.img_url);
                    shown.add(item);
                }
            }
            // Any non-empty banner list hides the empty layout, even when every item is closed.
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
            mBannerLayout.setViewUrls(imgs);
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // link_type is parsed from a string to an int, and position indexes the shown
                    // items, not the full list.
                    BookUtils.processJump(FreeLimitListActivity.this, Integer.parseInt(shown.get(position).link_type), shown.get(position).url);
                }
            });
            mBannerLayout.setVisibility(View.VISIBLE);
        } else {
            // Cleared so that displayNoData counts no banner items and the outcome depends on
            // mList alone.
            mBannerItems = null;
            mBannerLayout.setVisibility(View.GONE);
            displayNoData(Constants.ErrCode.NoData);
        }
    }

    @Override
    public void showBannerError(int code, String msg) {
        // Unlike an empty result, an error does not call displayNoData, so the empty layout is
        // left to the book-list callbacks.
        mBannerLayout.setVisibility(View.GONE);
        mBannerItems = null;
    }

    @Override
    public void showContent(BaseResult<FreeLimitBean> dt) {
        // Ends the refresh indicator on both the data branch and the empty branch.
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        if (BaseResult.isNotNull(dt) && dt.result.data != null && !Utils.isEmptyList(dt.result.data.free_book)) {
            // Replaces the contents instead of appending, since the whole list comes from one
            // request and noMoreData marks it complete.
            mList.clear();
            mList.addAll(dt.result.data.free_book);
            if (mEmptyLayout != null) {
                mEmptyLayout.hide();
            }
            mAdapter.noMoreData();
            mAdapter.notifyDataSetChanged();
            // end_time_stamp is in seconds. For example, a stamp of 5,000 gives 5,000,000 ms. At
            // now = 4,000,000 ms the countdown runs 1,000,000 ms. The duration is clamped to
            // zero when the end has already passed.
            long time = dt.result.data.end_time_stamp * 1000L;
            time = Math.max(0L, time - System.currentTimeMillis());
            mCountdownView.start(time);
            // The countdown appears only once data has arrived, and showError hides it again.
            DisplayUtils.visible(mCountdownView);
        } else {
            // The empty state still stays hidden here when banner items are present.
            displayNoData(Constants.ErrCode.NoData);
        }
    }

    @Override
    public void showError(int errCode, String warnInfo) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter);
        // The error code picks the empty status, but it only takes effect when both the banner and
        // the list are empty.
        displayNoData(errCode);
        DisplayUtils.gone(mCountdownView);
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

    private void displayNoData(int errorCode) {
        // For example, three banner items and no books leave the empty layout untouched, while no
        // items at all show the status for errorCode.
        if (Utils.isEmptyList(mBannerItems) && Utils.isEmptyList(mList)) showEmptyByCode(errorCode);
    }

    public void showEmptyByCode(int errorCode) {
        int status = EmptyLayout.STATUS_NO_NET;
        // Code -11282 maps to STATUS_NO_DATA. Every other code maps to STATUS_NO_NET.
        if (errorCode == Constants.ErrCode.NoData) {
            status = EmptyLayout.STATUS_NO_DATA;
        }
        mEmptyLayout.setEmptyStatus(status);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position counts header rows, so with one banner header, position 1 maps to
        // mList index 0.
        BookUtils.jumpH5BookDetail(this, mList.get(position - mAdapter.getHeaderViewsCount()).book_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each page start here is paired with a page end in onPause under the same simple class
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
