/*
 * Shows a paged list of books for one category pair taken from the launching intent, with extra
 * filters for writing progress and word count. Every fetch goes through loadData, which sends the
 * shared mParams to the book-city service and merges the reply into the adapter. The page field in
 * mParams is the paging cursor: pull-to-refresh and each public setParams method reset it to 1,
 * and each non-empty page that is not the last advances it. Outside code can change one filter
 * through a setParams method, which restarts the list from page 1.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.ClassBookListdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.ClassBookListParams;
import com.renmelio.books.fastread.doudou.module.bookcity.view.ClassBookListHeaderLayout;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import java.util.List;

@Route(path = "/book/sub_category_list")
public final class ClassBookListActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; the public getters below return these same strings.
     */
    private final String EXTRA_TITLE = "title";
    private final String EXTRA_CATEGORY_ID_1 = "category_id_1";
    private final String EXTRA_CATEGORY_ID_2 = "category_id_2";
    private final String EXTRA_SITE = "site";
    public ClassBookListdapter adapter;
    private ClassBookListHeaderLayout header;
    /**
     * Request state shared by every loadData call; it holds the filters and the page cursor that
     * onResponse advances.
     */
    private ClassBookListParams mParams = new ClassBookListParams();

    public final String getEXTRA_TITLE() {
        return EXTRA_TITLE;
    }

    public final String getEXTRA_CATEGORY_ID_1() {
        return EXTRA_CATEGORY_ID_1;
    }

    public final String getEXTRA_CATEGORY_ID_2() {
        return EXTRA_CATEGORY_ID_2;
    }

    public final String getEXTRA_SITE() {
        return EXTRA_SITE;
    }

    public final ClassBookListdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(ClassBookListdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_booklist_layout);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mParams.category_id_1 = getIntent().getStringExtra(EXTRA_CATEGORY_ID_1);
        mParams.category_id_2 = getIntent().getStringExtra(EXTRA_CATEGORY_ID_2);
        getIntent().getStringExtra(EXTRA_SITE);
        // Filters start as empty strings, the same values a caller can pass back later through the
        // setParams methods.
        mParams.writing_process = "";
        mParams.word_count_min = "";
        mParams.word_count_max = "";
        adapter = new ClassBookListdapter(this);
        ((BetterRecyclerView) findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(Xutils.sContext));
        ((BetterRecyclerView) findViewById(R.id.recycler_view)).setAdapter(adapter);
        // The header gets the first-level category id and is added above the book rows.
        header = new ClassBookListHeaderLayout(getActivity(), mParams.category_id_1);
        adapter.addHeaderView(header);
        // Pull-to-refresh clears the no-more flag and restarts at page 1, so load-more works again
        // after the new first page arrives.
        SwipeRefreshHelper.init((SwipeRefreshLayout) findViewById(R.id.swipe_refresh), () -> {
            adapter.setIsNoMoreData(false);
            mParams.page = 1;
            loadData();
        });
        // Load-more turns pull-to-refresh off, so the user cannot start a refresh while the next
        // page is in flight.
        adapter.setRequestDataListener(() -> {
            ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setEnabled(false);
            loadData();
        });
        ((EmptyLayout) findViewById(R.id.empty_layout)).setRetryListener(() -> {
            ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_LOADING);
            loadData();
        });
        // The first fetch uses whatever page value ClassBookListParams starts with.
        loadData();
    }

    /**
     * Builds the service from RetrofitHelper and calls getClassBookList with the current mParams,
     * applying asyncRequest to the call.
     */
    private void loadData() {
        RetrofitHelper.getInstance()
                .createService(SimpleRetrofit.class, BookCityService.class)
                .getClassBookList(mParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data, Disposable disposable) {
                        // Old rows are dropped only when a page-1 reply arrives, so they stay
                        // visible during a refresh or filter change, and the reply replaces them.
                        if (mParams.page == 1) {
                            adapter.getData().clear();
                        }
                        // An empty page shows the empty text but leaves page and the no-more flag
                        // unchanged.
                        if (Utils.isEmptyList(data)) {
                            ((TextView) findViewById(R.id.empty_text)).setVisibility(View.VISIBLE);
                        } else {
                            ((TextView) findViewById(R.id.empty_text)).setVisibility(View.GONE);
                            adapter.getData().addAll(data);
                            // With total_page 3, the replies for pages 1 and 2 move page to 2 and
                            // then 3, and the reply for page 3 calls noMoreData and leaves page at
                            // 3.
                            if (mParams.page >= result.result.total_page) {
                                adapter.noMoreData();
                            } else {
                                mParams.page++;
                            }
                        }
                        ((EmptyLayout) findViewById(R.id.empty_layout)).hide();
                        SwipeRefreshHelper.swipeRefreshCompleted((SwipeRefreshLayout) findViewById(R.id.swipe_refresh), adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the page cursor is not moved, so a retry or load-more asks
                        // for the same page again. The empty text shows only when no rows are
                        // loaded.
                        if (Utils.isEmptyList(adapter.getData())) {
                            ((TextView) findViewById(R.id.empty_text)).setVisibility(View.VISIBLE);
                        } else {
                            ((EmptyLayout) findViewById(R.id.empty_layout)).hide();
                        }
                        SwipeRefreshHelper.swipeRefreshCompleted((SwipeRefreshLayout) findViewById(R.id.swipe_refresh), adapter);
                    }
                });
    }

    /**
     * Each setParams method changes its filters, resets page to 1, shows loading and hides the
     * empty text. It also clears the no-more flag before fetching. The list itself is cleared in
     * onResponse.
     */
    public final void setParamsClass(String category_id_2) {
        mParams.category_id_2 = category_id_2;
        mParams.page = 1;
        ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_LOADING);
        ((TextView) findViewById(R.id.empty_text)).setVisibility(View.GONE);
        adapter.setIsNoMoreData(false);
        loadData();
    }

    public final void setParamsStatus(String Status) {
        mParams.writing_process = Status;
        mParams.page = 1;
        ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_LOADING);
        ((TextView) findViewById(R.id.empty_text)).setVisibility(View.GONE);
        adapter.setIsNoMoreData(false);
        loadData();
    }

    /**
     * Both bounds are replaced together; empty strings give the same values onCreate sets.
     */
    public final void setParamsWordCount(String word_count_min, String word_count_max) {
        mParams.word_count_min = word_count_min;
        mParams.word_count_max = word_count_max;
        mParams.page = 1;
        ((EmptyLayout) findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_LOADING);
        ((TextView) findViewById(R.id.empty_text)).setVisibility(View.GONE);
        adapter.setIsNoMoreData(false);
        loadData();
    }
}
