/*
 * Shows a paged, pull-to-refresh list of books for one listing type taken from the launching
 * intent. Pages load through BookCityPresenter and render with FinishedAdapter. The activity is
 * its own network callback, so onResponse and onError receive every page. Refresh, retry and
 * load-more all share one mutable request params object, and its page number decides whether a
 * response replaces or extends mBookInfos. After each successful page the counter advances, so the
 * next load-more asks for the following page until totalPage is reached.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.FinishedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.WrapBookInfo;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/book/new_book_or_attract")
public class NewBookOrAttractActivity extends BaseActivity implements INetCommCallback<List<WrapBookInfo>> {

    public static final String EXTRA_TITLE_PARAMS = "title";
    public static final String EXTRA_TYPE_PARAMS = "type";
    RecyclerView mRecylerView;
    EmptyLayout mEmptyLayout;
    /**
     * onResponse fills and clears this list in place, then calls notifyDataSetChanged on the
     * adapter built over it.
     */
    List<WrapBookInfo> mBookInfos = new ArrayList<>();
    FinishedAdapter mFinishedAdapter;
    TwinklingRefreshLayout mSwipeRefresh;
    PageRequestParams mRequestParams;
    BookCityPresenter mPresenter;
    /**
     * Passed to every presenter request; it becomes true only when the intent carries a non-empty
     * title.
     */
    private boolean newApi = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_refresh_rv);
        mRecylerView = (RecyclerView) findViewById(R.id.recyler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSwipeRefresh = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh);

        String type = getIntent().getStringExtra(EXTRA_TYPE_PARAMS);
        // The concrete type is needed here so type_name can be set; elsewhere mRequestParams is
        // used through its base type.
        mRequestParams = new SelectedRequestParams();
        ((SelectedRequestParams) mRequestParams).type_name = type;
        String title = getIntent().getStringExtra(EXTRA_TITLE_PARAMS);
        // A title extra takes precedence. Without one, the title comes from two known type values,
        // and any other type leaves the title untouched.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            newApi = true;
        } else {
            if ("jingxuan_zhongjiyouhuo".equals(type)) {
                setTitle("终极诱惑");
            } else if ("jingxuan_xinshuqiangxian".equals(type)) {
                setTitle("新书抢先");
            }
        }
        init();
    }

    @Override
    public void dismissLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    private void init() {
        mPresenter = new BookCityPresenter(lifeCyclerSubject);
        // Pull-to-refresh restarts from page 1 so that onResponse replaces the list rather than
        // appending to it.
        SwipeRefreshHelper.init(mSwipeRefresh, () -> {
            mRequestParams.page = 1;
            mPresenter.getNewBookOrAttractBooks(newApi, mRequestParams, this);
        });

        mFinishedAdapter = new FinishedAdapter(this, mBookInfos);
        mFinishedAdapter.setType(1);
        RecyclerViewHelper.initRecyclerViewV(this, mRecylerView, mFinishedAdapter);
        // Load-more does not reset the page; it relies on onResponse having already incremented
        // page after the previous success.
        mFinishedAdapter.setRequestDataListener(() -> {
            mPresenter.getNewBookOrAttractBooks(newApi, mRequestParams, this);
        });
        // Initial load, issued after the refresh helper and adapter are wired so the first
        // callback has views to fill.
        mPresenter.getNewBookOrAttractBooks(newApi, mRequestParams, this);
        mEmptyLayout.setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                mRequestParams.page = 1;
                mPresenter.getNewBookOrAttractBooks(newApi, mRequestParams, NewBookOrAttractActivity.this);
            }
        });
    }


    @Override
    public void onResponse(List<WrapBookInfo> response) {
        dismissLoading();
        // Page 1 answers a first load, refresh or retry. An empty first page shows the empty state
        // only when nothing is displayed yet; otherwise old rows are cleared and the no-more-data
        // flag is reset before new rows are added.
        if (mRequestParams.page == 1) {
            if (Utils.isEmptyList(response) && mBookInfos.size() <= 0) {
                if (mEmptyLayout == null) {
                    return;
                }
                showEmptyByCode(-11282);
                SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
                return;
            } else {
                mBookInfos.clear();
                mFinishedAdapter.setIsNoMoreData(false);
            }
        }
        mBookInfos.addAll(response);
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }

        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        // Paging stops when the page is empty or the current page has reached totalPage from the
        // first item. For example, with totalPage 3, the responses for pages 1 and 2 bump page to
        // 2 and then 3, and the page-3 response marks no more data.
        if (Utils.isEmptyList(response) || mRequestParams.page >= response.get(0).totalPage) {
            mFinishedAdapter.noMoreData();
        } else {
            mRequestParams.page++;
        }
        mFinishedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String desc) {
        SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mFinishedAdapter);
        // An error replaces the screen only when no rows are loaded. With rows already shown, the
        // list stays and only the refresh indicator is stopped.
        if (Utils.isEmptyList(mBookInfos)) {
            showEmptyByCode(code);
        }
    }

    public void showEmptyByCode(int errorCode) {
        // -11282 marks an empty list; anything else is shown as an error
        int styleCode = EmptyLayout.STATUS_NO_NET;
        if (errorCode == -11282) {
            styleCode = EmptyLayout.STATUS_NO_DATA;
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(styleCode);
        }
    }
}
