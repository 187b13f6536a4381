/*
 * Counts down a shared Ref.IntRef on the main thread at each timer tick, and closes the splash ad
 * through its listener once the count reaches exactly zero.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.jvm.internal.Ref

import java.util.TimerTask

class MonitorTimeoutTask(private val fragment: SplashFragment, private val time: Ref.IntRef) : TimerTask() {
    override fun run() {
        AndroidSchedulers.mainThread().scheduleDirect {
            // The check is == 0, so a count starting at 3 fires on the third run, but one starting
            // at 0 or below never fires.
            time.element--
            if (time.element == 0) {
                fragment.splashAd.adListener.onADClosed()
            }
        }
    }
}
