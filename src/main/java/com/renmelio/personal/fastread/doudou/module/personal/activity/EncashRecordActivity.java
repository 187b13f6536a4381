/*
 * Lists the signed-in user's cash-out records fetched from PersonCenterService.getEncashRecord in
 * a RecyclerView. onCreate finishes when no user is logged in and then runs init, which builds the
 * adapter over dataList and points retry and pull-to-refresh at getData before loading once. A
 * successful fetch with records replaces dataList's contents in place and notifies the adapter. An
 * empty result shows the no-data state and a failure shows the no-network state. Umeng page
 * tracking is paired across onResume and onPause, and finish also calls Utils.jumpToHomeIfNeed.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.net.ResponseData;
import com.renmelio.common.fastread.doudou.common.net.SuperCallBack;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.EncashRecordAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EncashRecordInfo;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
@Route(path = "/personal/enchashment_record")
public final class EncashRecordActivity extends BaseActivity {
    /**
     * Created in init over dataList; getData calls notifyDataSetChanged on it after refilling that
     * list.
     */
    public EncashRecordAdapter mAdapter;
    private List<EncashRecordInfo> dataList = new ArrayList<>();
    /**
     * The single static instance of Companion, the only way to reach actionStart from outside.
     */
    public static final Companion Companion = new Companion();
    
    public final EncashRecordAdapter getMAdapter() {
        return this.mAdapter;
    }
    
    public final void setMAdapter(final EncashRecordAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }
    
    public final List<EncashRecordInfo> getDataList() {
        return this.dataList;
    }
    
    public final void setDataList(final List<EncashRecordInfo> dataList) {
        this.dataList = dataList;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u63d0\u73b0\u8bb0\u5f55");
        setContentView(R.layout.activity_encash_record);
        // finish() does not end onCreate, so init() and its network request still run for a
        // logged-out user.
        if (!MMKVUserManager.getInstance().isUserLogin()) {
            finish();
        }
        init();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same simple class name, so Umeng can pair this page's visits.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
    
    protected final void init() {
        // The adapter must exist before getData runs, because the success callback dereferences
        // getMAdapter().
        this.mAdapter = new EncashRecordAdapter(getActivity(), dataList);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataRes(R.mipmap.ic_no_record);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), (BetterRecyclerView) findViewById(R.id.recyler_view), false, mAdapter);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                getData();
            }
        });
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataRes(R.mipmap.ic_no_record);
        SwipeRefreshHelper.init((TwinklingRefreshLayout) findViewById(R.id.swipe_refresh),
                new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }
    
    private final void getData() {
        // A new service instance is created on every load, including each retry and refresh.
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        service.getEncashRecord().enqueue(new SuperCallBack<List<EncashRecordInfo>>() {
            @Override
            public void onSuccess(Call<ResponseData<List<EncashRecordInfo>>> call, List<EncashRecordInfo> list) {
                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                // A null or empty result does not clear dataList, so rows from an earlier load
                // remain while the no-data status shows.
                if (list != null && !list.isEmpty()) {
                    emptyLayout.setVisibility(View.GONE);
                    getDataList().clear();
                    getDataList().addAll(list);
                    getMAdapter().notifyDataSetChanged();
                } else {
                    emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                }
                // Called on both success and failure, so the refresh indicator is ended whatever
                // the outcome.
                SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) findViewById(R.id.swipe_refresh),
                        getMAdapter());
            }

            @Override
            public void onFailure(Call<ResponseData<List<EncashRecordInfo>>> call, Throwable t) {
                // The base callback's own failure handling runs before the empty layout is
                // updated.
                super.onFailure(call, t);
                EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
                // Failure shows the network error status, which offers the retry option.
                emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                SwipeRefreshHelper.swipeRefreshCompleted((TwinklingRefreshLayout) findViewById(R.id.swipe_refresh),
                        getMAdapter());
            }
        });
    }
    
    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the early one for a logged-out user, and passes along
        // the current statistics source map.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.getCurrentParamsToSourceMap());
    }
    
    public static final class Companion {
        
        /**
         * Starts the activity with no extras, since the activity reads none.
         */
        public final void actionStart(Context context) {
            context.startActivity(new Intent(context, EncashRecordActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
}
