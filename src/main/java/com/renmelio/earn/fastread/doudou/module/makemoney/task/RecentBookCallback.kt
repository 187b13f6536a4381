/*
 * Builds the reader's input from the BookInfo the server returned and the optional task, tags the
 * visit with the source page "earnym", and starts the reader through the routed
 * BookBussinessService. A failed request sends the user to the home page instead.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

/**
 * 阅读最近阅读的书籍: opens the recent book that the server returned, with the task if any, then
 * shows the tip when one is given.
 */
class RecentBookCallback(private val activity: Activity, private val task: TaskBean?, private val tipMessage: String?) : INetCommCallback<BookInfo> {

    override fun onResponse(info: BookInfo?) {
        val params = ReaderInputParams()
        // A null info leaves both book_id and order null; they are passed to the reader as they
        // are.
        params.book_id = info?.book_id
        params.order = info?.c_order
        // Without a task, no task id or sign is set, so the reader opens as plain reading.
        if (task != null) {
            params.task_id = task.task_id
            params.task_sign = task.task_sign
        }
        val source = MobclickStaticsBaseParams()
        source.setCurrentPage("earnym")
        params.setSource(source)
        // The reader starts first, so any tip toast appears over the reader.
        ARouter.getInstance().navigation(BookBussinessService::class.java)
            .startReaderActivity(activity, params)
        if (!tipMessage.isNullOrEmpty()) {
            ToastUtil.showMessage(tipMessage)
        }
    }

    /**
     * On any error code the user is asked to read a book from the shelf and routed to "/home/page"
     * with tab_index "0" and the same "earnym" source page.
     */
    override fun onError(code: Int, errDesc: String?) {
        ToastUtil.showMessage("请去书架中阅读一本书籍")
        val map = hashMapOf<String, String>()
        map.put("UM_Key_SourcePage", "earnym")
        map.put("tab_index", 0.toString())
        ARouterUtils.toActivity("/home/page", map)
    }
}
