/*
 * Holds a native ad object together with an ad configuration bean as one public-field value.
 */
package com.renmelio.common.fastread.doudou.common.business;

import com.cbx.cbxlib.ad.NativeAd;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;

public class HongDianTagbean {

    public NativeAd nativeAd;
    public ADConfigBean adConfig;
}
