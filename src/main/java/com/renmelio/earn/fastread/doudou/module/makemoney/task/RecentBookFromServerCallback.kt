/*
 * Wraps another BookInfo callback so that the activity's loading view is closed first, and then
 * passes either result through unchanged.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback

/**
 * Closes the loading view that getRecentReadBookFromServer showed, then hands the answer on.
 */
class RecentBookFromServerCallback(private val activity: BaseActivity?, private val callback: INetCommCallback<BookInfo>) : INetCommCallback<BookInfo> {

    override fun onResponse(info: BookInfo?) {
        // A null activity skips the dismiss, and the wrapped callback still runs.
        activity?.dismissLoading()
        callback.onResponse(info)
    }

    override fun onError(code: Int, errDesc: String?) {
        activity?.dismissLoading()
        callback.onError(code, errDesc)
    }
}
