/*
 * Shows the user's delivery addresses in a paged list. Pages are loaded from AddressApi through
 * Retrofit and RxJava, and the list reloads from page one whenever an AddrEvent arrives on
 * EventBus. onCreate wires the views, adds a header that opens BuildAddressActivity to create an
 * address, registers for events and requests the first page. fetchData fills addressList, the list
 * handed to the adapter, and advances the shared requestParams page counter. Tapping a row
 * finishes the screen and posts that address as an AddrEvent; the edit button opens
 * BuildAddressActivity with the row's item.
 */
package com.renmelio.ecommerce.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.listener.OnRequestDataListener;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.ecommerce.R;
import com.renmelio.ecommerce.api.AddressApi;
import com.renmelio.ecommerce.bean.AddressBean;
import com.renmelio.ecommerce.event.AddrEvent;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MyAddressManagementActivity extends BaseActivity {
    /**
     * Single shared starter; its private constructor means only this class can create one.
     */
    public static final ActivityStarter launcher = new ActivityStarter();

    private TwinklingRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private AddressManagementAdapter adapter;

    /**
     * Carries the page number for the next query: fetchData increments it after each page that
     * isn't the last, and handleAddressEvent resets it to 1.
     */
    private final PageRequestParams requestParams = new PageRequestParams();
    /**
     * Passed to the adapter and changed in place, so the rows follow whatever fetchData puts here
     * once notifyDataSetChanged runs.
     */
    private List<AddressBean> addressList = new ArrayList<AddressBean>();

    @java.lang.Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the EventBus.getDefault().register(this) call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @java.lang.Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收货地址");
        setContentView(R.layout.layout_common_refresh_rv);

        swipeRefresh = (TwinklingRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        // Registered before the first fetch so address events are caught while the screen is
        // alive.
        EventBus.getDefault().register(this);

        // Pull-to-refresh and the layout's own load-more are all switched off; further pages come
        // only from the adapter's load-more callback below.
        if (swipeRefresh != null) swipeRefresh.setEnableRefresh(false); // 不能下拉刷新
        if (swipeRefresh != null) swipeRefresh.setOverScrollBottomShow(false); // 滑动到最底部时不显示加载布局
        if (swipeRefresh != null) swipeRefresh.setEnableLoadmore(false); // 不用加载更多
        if (swipeRefresh != null) swipeRefresh.setAutoLoadMore(false);

        adapter = new AddressManagementAdapter(this, addressList);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_address_header, null);
        headerView.findViewById(R.id.add_container).setOnClickListener(new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(android.view.View v) {
                // Passing null as the address opens the builder for a new entry, unlike the edit
                // button, which passes the row's item.
                BuildAddressActivity.Companion companion = BuildAddressActivity.companion;
                Activity activity = MyAddressManagementActivity.this.getActivity();
                companion.actionStartForResult(activity, null);
            }
        });
        // The header sits ahead of every address row, so the add button stays at the top of the
        // list.
        if (adapter != null) adapter.addHeaderView(headerView);

        RecyclerViewHelper.initRecyclerViewV(getActivity(), recyclerView, adapter);
        // Each load-more request reuses fetchData, which asks for whatever page requestParams
        // already points to.
        if(adapter != null) adapter.setRequestDataListener(new OnRequestDataListener() {
            @java.lang.Override
            public final void onLoadMore() {
                MyAddressManagementActivity.this.fetchData();
            }
        });

        fetchData();
    }

    @java.lang.Override
    protected void onResume() {
        super.onResume();
    }

    private final void fetchData() {
        // The query goes through the base activity's asyncRequest transformer before the observer
        // receives the page.
        RetrofitHelper.getInstance().createService(AddressApi.class).queryAddresses(requestParams).compose(asyncRequest()).subscribe((Observer) new BaseObserver<List<AddressBean>>() {
            @Override
            public void onResponse(BaseResult<List<AddressBean>> result, List<AddressBean> list, Disposable requestMsg) {
                // Page 1 replaces the list rather than appending to it, which is how an
                // event-driven reload clears stale rows.
                if(requestParams.page == 1) {
                    // With no results and nothing shown yet, it returns early: the page counter is
                    // not advanced and the adapter is not notified.
                    if(Utils.isEmptyList(list) && addressList.isEmpty()) {
                        if(emptyLayout == null) return;
                        emptyLayout.hide();
                        SwipeRefreshHelper.swipeRefreshCompleted(swipeRefresh, adapter);
                        return;
                    }
                    // Clears any earlier end-of-list state so loading more can resume after a
                    // reload from page 1.
                    if(adapter != null) adapter.setIsNoMoreData(false);
                    addressList.clear();
                }

                if(list != null) addressList.addAll(list);
                if(emptyLayout != null) emptyLayout.hide();
                SwipeRefreshHelper.swipeRefreshCompleted(swipeRefresh, adapter);

                // Example: with total_page 3, page 1 or 2 increments the counter, while page 3
                // gives 3 >= 3, marks the adapter as having no more data and leaves the counter at
                // 3.
                boolean y = requestParams.page >= result.result.total_page;
                if(y) {
                    if(adapter != null) adapter.noMoreData();
                } else {
                    requestParams.page++;
                }

                // Runs after both the list and the counter have been updated, so the redraw shows
                // the merged page.
                if(adapter != null) adapter.notifyDataSetChanged();
            }

            @java.lang.Override
            public void onError(int status, String msg) {
                super.onError(status, msg);
                if(emptyLayout != null) emptyLayout.hide();
                SwipeRefreshHelper.swipeRefreshCompleted(swipeRefresh, adapter);
            }
        });
    }

    /**
     * Delivered on the main thread because it calls fetchData, which updates views. Each of codes
     * 0 to 3 triggers a reload; any other code only resets the page to 1 without loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleAddressEvent(AddrEvent event) {
        // 列表重新从第1页加载
        requestParams.page = 1;
        if(2 == event.code) {
            fetchData();
        } else if (1 == event.code) {
            fetchData();
        } else if(0 == event.code) {
            fetchData();
        } else if (3 == event.code) {
            fetchData();
        }
    }

    public static final class ActivityStarter {
        private ActivityStarter() {
            super();
        }

        /**
         * Starts the screen with a plain startActivity, not for a result.
         */
        public final void actionStart(android.app.Activity activity) {
            activity.startActivity(new Intent(activity, MyAddressManagementActivity.class));
        }
    }

    /**
     * Binds each AddressBean to item_address_layout and keeps the hosting activity so row clicks
     * can finish it or start other screens.
     */
    public static final class AddressManagementAdapter extends BaseQuickAdapter<AddressBean> {
        private final Activity activity;

        public AddressManagementAdapter(Activity activity, List<AddressBean> list) {
            super(activity, list);

            this.activity = activity;
        }

        @java.lang.Override
        protected int attachLayoutRes() {
            return R.layout.item_address_layout;
        }

        @java.lang.Override
        protected void convert(BaseViewHolder holder, final AddressBean item, int position) {
            if(holder != null) {
                // Each setter returns the holder for chaining, and the nested null checks let a
                // missing holder stop the binding.
                BaseViewHolder name = holder.setText(R.id.name, item == null ? null : item.consignee);
                if(name != null) {
                    BaseViewHolder tel = name.setText(R.id.tel, item == null ? null : item.mobile);
                    if(tel != null) {
                        // The default-address tag is visible only when is_default is exactly "1";
                        // TextUtils.equals also accepts a null value.
                        BaseViewHolder is_default_addr = tel.setVisible(R.id.is_default_addr, TextUtils.equals("1", (item == null ? null : item.is_default)));
                        if(is_default_addr != null) {
                            // Joins the region parts with single spaces, for example "Guangdong",
                            // "Shenzhen" and "Nanshan" give "Guangdong Shenzhen Nanshan".
                            BaseViewHolder address = is_default_addr.setText(R.id.address, (new StringBuilder().append(item == null ? null : item.province_info).append(" ").append(item == null ? null : item.city_info).append(" ").append(item == null ? null : item.district_info).toString()));
                            if(address != null) {
                                View convertView = address.getConvertView();
                                if(convertView != null) {
                                    convertView.setOnClickListener(new View.OnClickListener() {
                                        @java.lang.Override
                                        public final void onClick(View v) {
                                            // The screen finishes first, then the tapped address
                                            // is posted with code 0; this activity's own
                                            // handleAddressEvent also receives it, because it
                                            // stays registered until onDestroy.
                                            AddressManagementAdapter.this.getActivity().finish();
                                            AddrEvent event = new AddrEvent(0, item);
                                            EventBus.getDefault().post(event);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

            if(holder != null) {
                holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                    @java.lang.Override
                    public final void onClick(View v) {
                        // Opens the builder with this row's address, the edit counterpart of the
                        // header's null call.
                        BuildAddressActivity.companion.actionStartForResult(AddressManagementAdapter.this.getActivity(), item);
                    }
                });
            }
        }

        /**
         * Gives the click listeners access to the hosting activity.
         */
        public final Activity getActivity() {
            return activity;
        }
    }
}
