package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dl7.recycler.helper.RecyclerViewHelper
import com.google.gson.Gson
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.GainUpdataActivity
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.GainAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainBean
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter

/**
 * 我的收获: the prizes and cards the user got. Opening one keeps the list's place; the list
 * reloads on return when the opened page asked for it (a gain used, a lottery played).
 */
class GainFragment : BaseFragment() {

    private val gains = mutableListOf<GainBean>()
    private var adapter: GainAdapter? = null
    private var position = 0
    private var gainId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GainAdapter(activity, gains, this)
        RecyclerViewHelper.initRecyclerViewV(activity, view.findViewById(R.id.recycler_view), adapter)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh || gainId != null) {
            needRefresh = false
            gainId = null
            loadData()
        }
    }

    private fun loadData() {
        MakeMoneyPresenter(lifeCyclerSubject).getGains(0, 1, PAGE_SIZE, object : INetCommCallback<BaseResult<List<GainBean>>> {
            override fun onResponse(result: BaseResult<List<GainBean>>?) {
                gains.clear()
                result?.result?.data?.let { gains.addAll(it) }
                adapter?.notifyDataSetChanged()
                val list = view?.findViewById<RecyclerView>(R.id.recycler_view)
                (list?.layoutManager as? LinearLayoutManager)?.scrollToPosition(position.coerceAtMost(gains.size))
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
    }

    /** Keeps the list's place, to come back to it after the detail page. */
    fun recordPosition() {
        val list = view?.findViewById<RecyclerView>(R.id.recycler_view)
        position = (list?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
    }

    /** An unused gain was opened; the list reloads on return, as its state may change there. */
    fun setGainId(id: String?) {
        gainId = id
    }

    /** The delivery details of an activity prize are changed on their own page. */
    fun updateInfo(item: GainBean) {
        val intent = Intent(activity, GainUpdataActivity::class.java)
        intent.putExtra("gain_string", Gson().toJson(item))
        startActivity(intent)
        needRefresh = true
    }

    companion object {
        private const val PAGE_SIZE = 50
        private var needRefresh = false

        @JvmStatic
        fun setNeedRefresh(refresh: Boolean) {
            needRefresh = refresh
        }
    }
}
