package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Chapter-end GDT template ad: like NativeAdListener, but a failure is reported to the listener
 * directly.
 */
class ChapterNativeAdListener(adListener: BaseAdListener?, adContainer: ViewGroup, adConfig: ADConfigBean)
    : NativeAdListener(null, adContainer, adConfig, 7, 0, adListener, false, false)
