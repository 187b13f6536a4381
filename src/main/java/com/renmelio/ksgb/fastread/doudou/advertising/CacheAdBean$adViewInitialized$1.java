package com.renmelio.ksgb.fastread.doudou.advertising;

import android.widget.FrameLayout;

import d.Metadata;
import d.f.b.n;
import d.f.b.v;
import d.i.d_2;

/**
 * Property reference for CacheAdBean.adView. Reads and writes go through getAdView and setAdView,
 * and the signature must match that getter's descriptor.
 */
@Metadata
final class CacheAdBean$adViewInitialized$1 extends n {
    CacheAdBean$adViewInitialized$1(CacheAdBean cacheAdBean) {
        super(cacheAdBean);
    }

    @Override
    public Object get() {
        return ((CacheAdBean) this.receiver).getAdView();
    }

    public void set(Object obj) {
        ((CacheAdBean) this.receiver).setAdView((FrameLayout) obj);
    }

    @Override
    public String getName() {
        return "adView";
    }

    @Override
    public d_2 getOwner() {
        return v.a(CacheAdBean.class);
    }

    @Override
    public String getSignature() {
        return "getAdView()Landroid/widget/FrameLayout;";
    }
}
