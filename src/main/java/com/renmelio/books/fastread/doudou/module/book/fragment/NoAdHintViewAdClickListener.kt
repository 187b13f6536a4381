/*
 * Starts a reward-video request when clicked and passes a new NoAdHintVideoAdListener to receive
 * its results. Clicks are throttled to one per 5 seconds, and a 30-second timeout always clears
 * the loading state.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.view.View

import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool

import io.reactivex.android.schedulers.AndroidSchedulers

import sjj.alog.Log

class NoAdHintViewAdClickListener(val fragment: NoAdHintFragment, val adPos: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // For example, clickTime 1000 at time 4000 gives 3000, below 5000, so only the toast
        // shows; callbacks set clickTime to 0 to lift this.
        if (System.currentTimeMillis() - fragment.clickTime < 5 * 1000) {
            fragment.toast?.setText("请稍后")
            fragment.toast?.show()
            return
        }

        //5秒后可以再点
        fragment.clickTime = System.currentTimeMillis()
        // Cancels the previous request's pending reset and timeout, so only one timeout stays
        // armed.
        fragment.disposable?.dispose()
        fragment.timeDisposableTime?.dispose()

        //30秒后不管结果如何，必须取消loading
        fragment.timeDisposableTime = ThreadPool.submit(AndroidSchedulers.mainThread(), NoAdHintLoadingTimeout(this), 30 * 1000L)

        Log.d("加载视屏广告")
        fragment.showLoading("")
        // This is set before fetching so that onBackAd shows the ad once.
        fragment.loadCount.set(true)
        AdUtils.fetchAdUtil(
                fragment.activity!!,
                null,
                null,
                adPos,
                4,
                0,
                NoAdHintVideoAdListener(this@NoAdHintViewAdClickListener)
        )
    }

}
