/*
 * onCreate sets up a list over records, an empty-state view and a pull-to-refresh layout. It then
 * defines a local load function that serves both the first load and every pull. Each reply stops
 * the refresh indicator. A non-empty list replaces the records as a whole, while an empty list or
 * an error sets the empty status instead.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.helper.RecyclerViewHelper
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.adapter.CashRecordAdapter
import com.renmelio.personal.fastread.doudou.module.personal.bean.CashRecordInfo
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable

/**
 * 零钱明细: the changes of the user's cash (app/userrmb/lists) in CashRecordAdapter, on the
 * withdrawal record's layout. The beans-to-cash dialog opens it from "我的零钱".
 */
@Route(path = "/personal/cash_record")
class CashRecordActivity : BaseActivity() {

    /**
     * Passed to the adapter and changed in place only by the clear-and-refill in load's reply,
     * followed by notifyDataSetChanged.
     */
    private val records = ArrayList<CashRecordInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_encash_record)
        setTitle("零钱明细")
        val adapter = CashRecordAdapter(this, records)
        RecyclerViewHelper.initRecyclerViewV(this, findViewById<BetterRecyclerView>(R.id.recyler_view), false, adapter)
        val emptyLayout = findViewById<EmptyLayout>(R.id.empty_layout)
        // The picture shown for the no-data state.
        emptyLayout.setNoDataRes(R.mipmap.ic_no_record)
        val refresh = findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh)
        // A local function, so the refresh listener and the first call share one definition. Each
        // call sends a new request with an empty parameter map and captures the views above.
        fun load() = RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getCashRecord(HashMap())
            .compose(asyncRequest<BaseResult<List<CashRecordInfo>>>())
            .subscribe(object : BaseObserver<List<CashRecordInfo>>() {
                override fun onResponse(result: BaseResult<List<CashRecordInfo>>?, data: List<CashRecordInfo>?, d: Disposable?) {
                    // Called first on both outcomes, so the pull indicator does not keep spinning
                    // after a reply.
                    SwipeRefreshHelper.swipeRefreshCompleted(refresh, adapter)
                    // An empty or null reply leaves the earlier records untouched and only sets
                    // status 3 on the empty layout.
                    if (data.isNullOrEmpty()) {
                        emptyLayout.setEmptyStatus(3)
                        return
                    }
                    emptyLayout.visibility = View.GONE
                    // The new records replace the old ones as a whole, so a refresh does not
                    // duplicate entries.
                    records.clear()
                    records.addAll(data)
                    adapter.notifyDataSetChanged()
                }

                override fun onError(code: Int, msg: String?) {
                    SwipeRefreshHelper.swipeRefreshCompleted(refresh, adapter)
                    // A failed request keeps whatever records were shown and sets the same status
                    // as an empty reply.
                    emptyLayout.setEmptyStatus(3)
                }
            })
        // The listener wraps load, so each pull sends a fresh request.
        SwipeRefreshHelper.init(refresh, SwipeRefreshLayout.OnRefreshListener { load() })
        // The first load runs at once, without a pull.
        load()
    }
}
