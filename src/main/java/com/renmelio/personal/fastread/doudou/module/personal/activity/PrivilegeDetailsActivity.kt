/*
 * onCreate wires two horizontal lists, each with an empty adapter, and requests the privileges
 * once, giving the same data to both adapters. The 1-based position extra becomes a 0-based index
 * before the request. When data arrives, the privilege at that index retitles the screen and both
 * lists scroll to it, each by its own offset.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.adapter.PrivilegeContentAdapter
import com.renmelio.personal.fastread.doudou.module.personal.adapter.PrivilegeHeadAdapter
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable

/**
 * 特权详情: the VIP privileges (app/doudouv42x/appconfig/member_privilege), icons in
 * PrivilegeHeadAdapter above and pictures in PrivilegeContentAdapter below, each list at the
 * privilege that VipInterestsAdapter's tap names ("position", 1-based), whose title the screen
 * shows.
 */
@Route(path = "/personal/privilege_details")
class PrivilegeDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privilege_details)
        // A fallback title, replaced once the tapped privilege is found.
        setTitle("会员特权")
        val heads = findViewById<RecyclerView>(R.id.privilege_head)
        val contents = findViewById<RecyclerView>(R.id.privilege_content)
        val headAdapter = PrivilegeHeadAdapter(this, ArrayList())
        val contentAdapter = PrivilegeContentAdapter(this, ArrayList())
        heads.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        heads.adapter = headAdapter
        contents.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        contents.adapter = contentAdapter
        // A missing or non-numeric extra means the first privilege. For example, "3" gives index 2
        // and null gives 0, while "0" gives -1, which matches nothing.
        val index = (intent.getStringExtra("position")?.toIntOrNull() ?: 1) - 1
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getVipInterests()
            .compose(asyncRequest<BaseResult<List<VipInterestsBean>>>())
            .subscribe(object : BaseObserver<List<VipInterestsBean>>() {
                override fun onResponse(result: BaseResult<List<VipInterestsBean>>?, data: List<VipInterestsBean>?, d: Disposable?) {
                    // Both adapters are filled even when the index matches nothing, so the lists
                    // still show every privilege.
                    headAdapter.setData(data)
                    contentAdapter.setData(data)
                    // A negative index, one past the end, or null data returns here, keeping the
                    // 会员特权 title and leaving the lists at their start.
                    val tapped = data?.getOrNull(index) ?: return
                    setTitle(tapped.title)
                    // The head list has two padding rows before the first privilege, the content list one.
                    heads.scrollToPosition(index + 2)
                    // For index 2 the heads scroll to row 4 and the contents to row 3;
                    // scrollToPosition only brings the row into view.
                    contents.scrollToPosition(index + 1)
                }
            })
    }
}
