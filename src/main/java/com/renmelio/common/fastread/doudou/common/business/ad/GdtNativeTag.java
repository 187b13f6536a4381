package com.renmelio.common.fastread.doudou.common.business.ad;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;

/**
 * Plain holder pairing a GDT self-rendered ad with its listener, config and style; kept as the
 * container's tag so that AdUtils.destroyAd can release the ad.
 */
public class GdtNativeTag {

    public NativeUnifiedADData nativeData;
    public BaseAdListener adListener;
    public ADConfigBean adConfig;
    public int adStyle;
}
