/*
 * Shows a two-column grid of gifts that can be exchanged for gold beans, filled from one presenter
 * request into a list the adapter shares. onCreate sets the layout and then calls init, which
 * builds the presenter and adapter, wires the grid, the empty-layout retry and item taps, and
 * starts the first fetch. A successful non-empty response replaces the list contents in place and
 * refreshes the adapter. An empty, null or failed response switches the empty layout to status 3.
 * Page visits are reported to Umeng in onResume and onPause.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.BeansToGiftAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.umeng.analytics.MobclickAgent

/**
 * 金豆换礼
 */
@Route(path = "/make_money/beans_to_gift")
class BeansToGiftActivity : BaseActivity() {
    /**
     * Both lateinit fields are assigned only in init, so onDestroy's detach relies on onCreate
     * having run init.
     */
    lateinit var mAdapter: BeansToGiftAdapter
    lateinit var mPresenter: MakeMoneyPresenter
    /**
     * The adapter holds this same list object, so getData clears and refills it rather than
     * assigning a new list.
     */
    var dataList: MutableList<BeanToGiftBean> = mutableListOf()
    val COLUM_COUNT = 2
    /**
     * page and num never change in this class, so every fetch, including retries, asks for page 1
     * with 20 items.
     */
    var page = 1
    var num = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("金豆换礼品")
        setContentView(R.layout.activity_beans_to_gift)
        // init must run after setContentView because it looks up the grid and empty layout by id.
        init()
    }

    override fun onResume() {
        super.onResume()
        //友盟统计
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter.detach()
    }

    override fun onPause() {
        super.onPause()
        //友盟统计
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    fun init() {
        mPresenter = MakeMoneyPresenter(lifeCyclerSubject)
        mAdapter = BeansToGiftAdapter(activity, dataList, findViewById<BetterRecyclerView>(R.id.recyler_view))
        RecyclerViewHelper.initRecyclerViewG(activity, findViewById<BetterRecyclerView>(R.id.recyler_view), false, mAdapter, COLUM_COUNT)
        findViewById<EmptyLayout>(R.id.empty_layout).setNoDataRes(R.mipmap.ic_no_record)
        // Retry calls getData again with the same page and size.
        findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener { getData() }
        getData()
        mAdapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val data = dataList?.get(position)
                // Only an inventory_num of exactly "0" counts as sold out; TextUtils.equals
                // returns false for null, so a missing count still opens the detail page.
                if (TextUtils.equals("0", data?.inventory_num)) {
                    ToastUtil.showMessage("已售罄")
                } else {
                    BeansToGiftDetailActivity.actionStart(this@BeansToGiftActivity, data);
                }
            }
        })

        // The entry label is sent only when BookBussinessService resolves; an empty or null stored
        // value for "BEANS_TO_GIFT" falls back to the local string resource.
        if (ARouter.getInstance().navigation(BookBussinessService::class.java) != null){
            var buttonName = MMKVDefaultManager.getInstance().getBookCaseIconConfigId("BEANS_TO_GIFT")
            if (TextUtils.isEmpty(buttonName)) {//兜底策略，若displayName为空，取默认本地displayName
                buttonName = Xutils.getContext().resources.getString(com.renmelio.common.fastread.doudou.R.string.BEANS_TO_GIFT)
            }
            ARouter.getInstance().navigation(BookBussinessService::class.java).bottomEntryUpload(buttonName)
        }
    }

    private fun getData() {
        mPresenter.getBeansToGift(page, num, object : INetCommCallback<List<BeanToGiftBean>> {
            override fun onResponse(t: List<BeanToGiftBean>?) {
                // For a non-empty list, return exits before the status-3 line, so only null or
                // empty results reach it.
                t?.run {
                    if (isNotEmpty()) {
                        findViewById<EmptyLayout>(R.id.empty_layout)?.visibility = View.GONE
                        dataList?.clear()
                        dataList?.addAll(this)
                        mAdapter?.notifyDataSetChanged()
                        return
                    }
                }
                findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(3)
            }

            override fun onError(code: Int, msg: String?) {
                // Any error code or message gets the same empty state as an empty result.
                findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(3)
            }
        })
    }

    companion object {
        fun actionStart(context: Context) {
            // Starts the activity with an explicit intent that carries no extras.
            val intent = Intent(context, BeansToGiftActivity::class.java)
            context.startActivity(intent)
        }
    }
}
