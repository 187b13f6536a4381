package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.widget.FrameLayout

/** One cached ad of an AdCache: its frame, its load state and who hears its click. */
class CacheAdBean(val adView: FrameLayout) {
    var status = STATUS_IDLE
    var adClickListener: (() -> Unit)? = null

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_LOADING = 1
        const val STATUS_LOADED = 2
        const val STATUS_USED = 3
        const val STATUS_FAILED = 4
    }
}
