/*
 * Handles the result of a request for a book to open in listening mode. On success, it builds
 * reader parameters from the returned book and from the task's id and sign, tags the source page,
 * and starts the reader through the routed book service. On error, it shows a toast asking the
 * user to pick a book from the shelf and routes to the home page at tab 0.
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
 * 爱听听书任务的回调
 */
class DoAiListenBookCallback(private val task : TaskBean,private val activity: Activity): INetCommCallback<BookInfo>{


    override fun onResponse(info: BookInfo?) {
        val params = ReaderInputParams()
        // If info is null, book_id and order are set to null, and the reader is still started with
        // them.
        params.book_id =info?.book_id
        params.order = info?.c_order
        params.auto_ai_listen = true
        params.task_id = task.task_id
        params.task_sign = task.task_sign
        val source = MobclickStaticsBaseParams()
        // The source page is set to "earnym" here and in onError, so both paths report the same
        // page.
        source.setCurrentPage("earnym")
        params.setSource(source)
        // The service is looked up through ARouter on each response rather than held, and it opens
        // the reader from the given activity.
        ARouter.getInstance().navigation(BookBussinessService::class.java)
            .startReaderActivity(activity, params)
    }

    override fun onError(code: Int, errDesc: String?) {
        ToastUtil.showMessage("请去书架中阅读一本书籍")
        val map = hashMapOf<String,String>()
        map.put("UM_Key_SourcePage","earnym")
        // The map holds only strings, so the tab index 0 is sent as "0".
        map.put("tab_index",0.toString())
        ARouterUtils.toActivity("/home/page",map)
    }

}
