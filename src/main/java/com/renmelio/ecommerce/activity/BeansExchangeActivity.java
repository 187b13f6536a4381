/*
 * Shows a two-column grid of goods loaded page by page from a remote endpoint, with a header view
 * above the grid and a balance view in the title bar. onCreate registers with EventBus and calls
 * initViews, which wires the grid, turns off the refresh layout's own gestures and requests the
 * first page; after that, the adapter's load-more callback calls fetchData for each later page.
 * fetchData's observer and the event handlers share requestParams.page and goodsList: a page-1
 * response replaces the list, later responses append to it, and the page counter moves forward
 * only while it is below the server's total page count. Login, pay, profile and task events reload
 * user info through a routed service, and a task event also restarts the list from page 1.
 */
package com.renmelio.ecommerce.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.dl7.recycler.divider.GridDivider;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.common.fastread.doudou.common.business.event.UserDataEvent;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResultBean;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ecommerce.api.AddressApi;
import com.renmelio.ecommerce.adapter.HotExchangeAdapter;
import com.renmelio.ecommerce.helper.BeansHelper;
import com.renmelio.ecommerce.bean.GoodsInfo;
import com.renmelio.ecommerce.view.BeansExchangeHeaderLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is registered with ARouter under this path, so other modules can open it by route
 * rather than by class reference.
 */
@Route(path = "/ecommerce/beans_exchange")
public final class BeansExchangeActivity extends BaseActivity {
    /**
     * Stays null until onCreate assigns it; handleUserDataEvent writes the balance or "0" into it.
     */
    private TextView beansTextView;
    private BeansExchangeHeaderLayout headerLayout;
    private TwinklingRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    /**
     * Built over goodsList itself, so changes to that list appear only after notifyDataSetChanged
     * is called.
     */
    private HotExchangeAdapter adapter;
    /**
     * page is the page to request next and num is the page size; fetchData's observer moves page
     * forward, and handleTaskEvent resets it.
     */
    private final PageRequestParams requestParams = new PageRequestParams();
    /**
     * The adapter shares this list. Responses are appended to it, and a first-page response
     * replaces what it held before.
     */
    private List<GoodsInfo> goodsList = new ArrayList();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_common_refresh_rv);
        setTitle("金豆兑换");
        // adds the beans balance view to the title bar, leaving the second argument at its default
        this.beansTextView = BeansHelper.addBeansView(mTitle, null);
        // Registration here pairs with unregister in onDestroy; the @Subscribe handlers below
        // receive events only between these two calls.
        EventBus.getDefault().register(this);
        initViews();
    }

    private final void initViews() {
        // Starting at page 1 makes the first response go through the branch that clears goodsList,
        // with 8 items asked for per page.
        this.requestParams.page = 1;
        this.requestParams.num = 8;
        this.swipeRefresh = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        this.emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        this.adapter = new HotExchangeAdapter(this, this.goodsList);
        this.headerLayout = new BeansExchangeHeaderLayout(this);
        HotExchangeAdapter adapter = this.adapter;
        if (adapter != null) {
            // The header is attached before RecyclerViewHelper sets up the grid, so it sits above
            // the first row of goods.
            adapter.addHeaderView(this.headerLayout);
        }
        // The divider is built for 2 columns, the same span count passed to RecyclerViewHelper.a below.
        GridDivider gridDivider = new GridDivider(getResources().getDimensionPixelSize(R.dimen.px_25), getResources().getDimensionPixelSize(R.dimen.px_21), 2, true);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(gridDivider);
        }
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
        }
        TwinklingRefreshLayout twinklingRefreshLayout = this.swipeRefresh;
        if (twinklingRefreshLayout != null) {
            // All five calls below switch off the layout's pull-to-refresh, overscroll and its own
            // load-more, so new pages come only from the adapter's request listener.
            twinklingRefreshLayout.setEnableRefresh(false);
        }
        TwinklingRefreshLayout twinklingRefreshLayout2 = this.swipeRefresh;
        if (twinklingRefreshLayout2 != null) {
            twinklingRefreshLayout2.setOverScrollBottomShow(false);
        }
        TwinklingRefreshLayout twinklingRefreshLayout3 = this.swipeRefresh;
        if (twinklingRefreshLayout3 != null) {
            twinklingRefreshLayout3.setEnableOverScroll(false);
        }
        TwinklingRefreshLayout twinklingRefreshLayout4 = this.swipeRefresh;
        if (twinklingRefreshLayout4 != null) {
            twinklingRefreshLayout4.setEnableLoadmore(false);
        }
        TwinklingRefreshLayout twinklingRefreshLayout5 = this.swipeRefresh;
        if (twinklingRefreshLayout5 != null) {
            twinklingRefreshLayout5.setAutoLoadMore(false);
        }
        RecyclerViewHelper.initRecyclerViewG(this, this.recyclerView, this.adapter, 2);
        HotExchangeAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            // Each load-more call sends the page number that the previous successful response
            // already advanced.
            adapter2.setRequestDataListener(new OnRequestDataListener() {
                @Override
                public final void onLoadMore() {
                    BeansExchangeActivity.this.fetchData();
                }
            });
        }
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }
        // Requests the first page, then fires the analytics event with its fixed key-value pairs.
        fetchData();
        AdPresenter.Companion.touTiaoEvent("jddhym", new String[]{"where", "jddhym", "act", "show"});
    }

    private final void fetchData() {
        // Without a network, the no-net status is shown and no request is made; page is left
        // unchanged, so the next call asks for the same page again.
        if (!NetUtils.isNetworkAvailable(getActivity())) {
            EmptyLayout emptyLayout = this.emptyLayout;
            if (emptyLayout != null) {
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                return;
            }
            return;
        }
        // The observer's callbacks run against this activity's fields, so the grid, page counter
        // and empty layout are all updated from there.
        RetrofitHelper.getInstance().createService(AddressApi.class).getHotExchangeGoods(this.requestParams).compose(asyncRequest()).subscribe((Observer) new BaseObserver<List<GoodsInfo>>() {
            @Override
            public void onResponse(BaseResult<List<GoodsInfo>> baseResult, List<GoodsInfo> list, Disposable disposable) {
                PageRequestParams pageRequestParams;
                PageRequestParams pageRequestParams2;
                HotExchangeAdapter hotExchangeAdapter;
                List list2;
                PageRequestParams pageRequestParams6;
                PageRequestParams pageRequestParams7;
                Integer num = null;
                pageRequestParams = BeansExchangeActivity.this.requestParams;
                // On page 1, an empty response while goodsList is also empty only hides the empty
                // layout, stops the refresh indicator and returns, leaving page at 1 and the
                // adapter untouched. If goodsList still holds items, an empty response falls
                // through and clears them, so a reload that returns nothing empties the grid.
                if (pageRequestParams.page == 1) {
                    if (Utils.isEmptyList(list)) {
                        list2 = BeansExchangeActivity.this.goodsList;
                        if (list2.isEmpty()) {
                            EmptyLayout emptyLayout = BeansExchangeActivity.this.emptyLayout;
                            if (emptyLayout == null) {
                                return;
                            }
                            emptyLayout.hide();
                            SwipeRefreshHelper.swipeRefreshCompleted(BeansExchangeActivity.this.swipeRefresh, BeansExchangeActivity.this.adapter);
                            return;
                        }
                    }
                    HotExchangeAdapter hotExchangeAdapter2 = BeansExchangeActivity.this.adapter;
                    if (hotExchangeAdapter2 != null) {
                        // Clears a no-more-data state left over from an earlier pass, since
                        // restarting at page 1 means more pages may follow again.
                        hotExchangeAdapter2.setIsNoMoreData(false);
                    }
                    BeansExchangeActivity.this.goodsList.clear();
                }
                List list3 = BeansExchangeActivity.this.goodsList;
                // A null list appends nothing, but the paging check below still runs.
                if (list != null) {
                    list3.addAll(list);
                }
                EmptyLayout emptyLayout2 = BeansExchangeActivity.this.emptyLayout;
                if (emptyLayout2 != null) {
                    emptyLayout2.hide();
                }
                SwipeRefreshHelper.swipeRefreshCompleted(BeansExchangeActivity.this.swipeRefresh, BeansExchangeActivity.this.adapter);
                pageRequestParams2 = BeansExchangeActivity.this.requestParams;
                int i = pageRequestParams2.page;
                BaseResultBean baseResultBean = baseResult != null ? baseResult.result : null;
                if (baseResultBean != null) {
                    num = baseResultBean.total_page;
                }
                // Example: with page 2 and total_page 3, page becomes 3 and the next load-more
                // asks for page 3; when that page returns, 3 >= 3 calls noMoreData and page stays
                // 3. With total_page 1, the first response already ends paging.
                if (i >= num.intValue()) {
                    hotExchangeAdapter = BeansExchangeActivity.this.adapter;
                    if (hotExchangeAdapter != null) {
                        hotExchangeAdapter.noMoreData();
                    }
                } else {
                    pageRequestParams6 = BeansExchangeActivity.this.requestParams;
                    pageRequestParams7 = BeansExchangeActivity.this.requestParams;
                    pageRequestParams6.page = pageRequestParams7.page + 1;
                }
                HotExchangeAdapter hotExchangeAdapter3 = BeansExchangeActivity.this.adapter;
                if (hotExchangeAdapter3 != null) {
                    // A single full refresh covers the cleared, appended and header changes
                    // together.
                    hotExchangeAdapter3.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                SwipeRefreshHelper.swipeRefreshCompleted(BeansExchangeActivity.this.swipeRefresh, BeansExchangeActivity.this.adapter);
                EmptyLayout emptyLayout = BeansExchangeActivity.this.emptyLayout;
                if (emptyLayout != null) {
                    emptyLayout.hide();
                }
            }
        });
    }

    private final void loadUserInfo() {
        // If no IPersonService is found through ARouter, nothing is reloaded.
        IPersonService iPersonService = (IPersonService) ARouter.getInstance().navigation(IPersonService.class);
        if (iPersonService != null) {
            iPersonService.getUserInfo(null, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleUserDataEvent(UserDataEvent userDataEvent) {
        // When logged in, the balance comes from the event's account info; otherwise "0" is shown.
        // In both cases the view is then made visible.
        if (UserUtils.isLogin()) {
            TextView textView = this.beansTextView;
            if (textView != null) {
                textView.setText(userDataEvent.userData.account_info.beans_balance);
            }
        } else {
            TextView textView2 = this.beansTextView;
            if (textView2 != null) {
                textView2.setText("0");
            }
        }
        DisplayUtils.visible(this.beansTextView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handlePayActionEvent(PayActionEvent payActionEvent) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleTaskEvent(TaskEvent taskEvent) {
        loadUserInfo();
        // Resetting to page 1 before fetching means the response replaces goodsList instead of
        // appending to it, and clears any no-more-data state.
        this.requestParams.page = 1;
        fetchData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEditInfo(UpdateInfoEvent updateInfoEvent) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleLoginEvent(LoginEvent loginEvent) {
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the handlers above from touching views after the activity is
        // destroyed, and the header is released after that.
        EventBus.getDefault().unregister(this);
        BeansExchangeHeaderLayout beansExchangeHeaderLayout = this.headerLayout;
        if (beansExchangeHeaderLayout != null) {
            beansExchangeHeaderLayout.release();
        }
    }

    @Override
    public void finish() {
        // The current source parameters are passed to Utils.jumpToHomeIfNeed before the normal
        // finish runs.
        Utils.jumpToHomeIfNeed(this.mobclickStaticsParams.getCurrentParamsToSourceMap());
        super.finish();
    }
}
