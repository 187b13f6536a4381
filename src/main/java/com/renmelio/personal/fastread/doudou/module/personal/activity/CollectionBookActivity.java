/*
 * Shows the user's collected books in a paged, tabbed view, with one page for each non-empty group
 * in the server's collection response. onCreate reads an optional "userSex" extra, sets the empty
 * layout's status, starts loadData, and points retry and pull-to-refresh back at loadData.
 * loadData refills the shared lists field in place, picks the page to open in mCurrentItem, and
 * calls initData. The first initData builds the adapter and wires the ViewPager and indicator,
 * while later calls only hand the refreshed lists to the existing adapter.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.CollectionBookPagerAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CollectionBookBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/personal/collectionbook")
public final class CollectionBookActivity extends BaseActivity {
    /**
     * Built once when the activity is constructed and reused by every loadData call.
     */
    private final PersonCenterService apiService = RetrofitHelper.getInstance().createService(PersonCenterService.class);
    /**
     * Set by loadData just before initData reads it, but only the first initData applies it to the
     * pager.
     */
    private int mCurrentItem;
    /**
     * Zero means the caller gave no preference, so the server's user_sex is kept.
     */
    private int userSex;
    private CollectionBookPagerAdapter pagerAdapter;
    /**
     * One inner list per page, nan before nv; loadData clears and refills this same object rather
     * than replacing it.
     */
    private List<List<BookInfo>> lists = new ArrayList<>();
    
    public final PersonCenterService getApiService() {
        return this.apiService;
    }
    
    public final int getMCurrentItem() {
        return this.mCurrentItem;
    }
    
    public final void setMCurrentItem(final int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }
    
    public final int getUserSex() {
        return this.userSex;
    }
    
    public final void setUserSex(final int userSex) {
        this.userSex = userSex;
    }
    
    public final List<List<BookInfo>> getLists() {
        return this.lists;
    }
    
    public final void setLists(final List<List<BookInfo>> lists) {
        this.lists = lists;
    }
    
    public final CollectionBookPagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }
    
    public final void setPagerAdapter(final CollectionBookPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_book_layout);
        String sexExtra = getIntent().getStringExtra("userSex");
        // A missing extra becomes "0"; a non-numeric extra makes parseInt throw
        // NumberFormatException here.
        userSex = Integer.parseInt(sexExtra == null ? "0" : sexExtra);
        setTitle("\u85cf\u4e66\u9601");
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        emptyLayout.setEmptyStatus(1);
        // The request is asynchronous, so the listeners below are in place before any result or
        // error callback runs.
        loadData();
        ((EmptyLayout) findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        SwipeRefreshHelper.init((SwipeRefreshLayout) findViewById(R.id.swipe_refresh),
                new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }
    
    @SuppressLint("CheckResult")
    public final void loadData() {
        // The returned Disposable is not kept, which is why CheckResult is suppressed; the first
        // consumer handles data and the second handles any error.
        apiService.getCollectbooks().compose(asyncRequest()).subscribe(new Consumer<BaseResult<CollectionBookBean>>() {
            @Override
            public void accept(BaseResult<CollectionBookBean> result) throws InvalidDataException {
                // A null result returns early, leaving the empty layout and any refresh spinner as
                // they were.
                if (result == null) {
                    return;
                }
                ((EmptyLayout) findViewById(R.id.empty_layout)).hide();
                DisplayUtils.visible((DynamicPagerIndicator) findViewById(R.id.dynamic_pager_indicator),
                        (SwipeRefreshLayout) findViewById(R.id.swipe_refresh));
                List<List<BookInfo>> currentLists = getLists();
                if (currentLists != null) {
                    // Clearing before adding means a reload replaces the pages instead of
                    // appending a second copy of each group.
                    currentLists.clear();
                }
                // Only the first book of a group gets the fixed label, and an empty or missing
                // group adds no page.
                if (!Utils.isEmptyList(result.data().nan)) {
                    result.data().nan.get(0).sex = "\u7537\u9891";
                    List<List<BookInfo>> targetLists = getLists();
                    if (targetLists != null) {
                        targetLists.add(result.data().nan);
                    }
                }
                if (!Utils.isEmptyList(result.data().nv)) {
                    result.data().nv.get(0).sex = "\u5973\u9891";
                    List<List<BookInfo>> targetLists = getLists();
                    if (targetLists != null) {
                        targetLists.add(result.data().nv);
                    }
                }
                // a sex passed in by the caller overrides the one from the server
                if (getUserSex() != 0) {
                    CollectionBookBean bean = result.data();
                    if (bean != null) {
                        bean.user_sex = getUserSex();
                    }
                }
                // With user_sex 2 and both groups present, the pager opens on page 1 (nv). With
                // only one group, or with user_sex 0 or 1, it opens on page 0.
                int currentItem = 0;
                CollectionBookBean bean = result.data();
                if ((bean != null ? bean.user_sex : 0) > 1) {
                    List<List<BookInfo>> targetLists = getLists();
                    if (targetLists.size() > 1) {
                        currentItem = 1;
                    }
                }
                setMCurrentItem(currentItem);
                initData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // The error path sets a different empty-layout status than onCreate, stops the
                // spinner, and shows a fixed toast.
                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                emptyLayout.setEmptyStatus(2);
                ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setRefreshing(false);
                ToastUtil.showStaticMessage("\u6570\u636e\u52a0\u8f7d\u5931\u8d25, \u8bf7\u7a0d\u5019\u518d\u8bd5");
            }
        });
    }
    
    public final void initData() {
        // After the first successful load the pager is already wired, so reloads keep the page the
        // user is on.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new CollectionBookPagerAdapter(this, lists);
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setAdapter(this.pagerAdapter);
            // Keeps one page on each side of the current one alive while swiping.
            viewPager.setOffscreenPageLimit(1);
            DynamicPagerIndicator indicator = (DynamicPagerIndicator) findViewById(R.id.dynamic_pager_indicator);
            indicator.setViewPager(viewPager);
            viewPager.setCurrentItem(mCurrentItem);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Pull-to-refresh is switched back on only once a horizontal scroll has
                    // settled back to idle.
                    enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
                }

                // pull-to-refresh only while the pager is not being dragged
                private void enableDisableSwipeRefresh(boolean enable) {
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
                    if (swipeRefresh != null) {
                        swipeRefresh.setEnabled(enable);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }
            });
        } else {
            this.pagerAdapter.setData(lists);
        }
        // Runs on both the first load and later reloads, so a pull-to-refresh spinner always stops
        // after new data arrives.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setRefreshing(false);
    }
}
