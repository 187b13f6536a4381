/*
 * Mutable property reference to adView, bound to one CacheAdBean, through which Kotlin reflection
 * reads and writes the view.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.widget.FrameLayout;


import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class AdViewReference extends MutablePropertyReference0 {
    AdViewReference(CacheAdBean cacheAdBean) {
        super(cacheAdBean);
    }

    @Override
    public Object get() {
        // Throws while adView is unset, exactly as getAdView does.
        return ((CacheAdBean) this.receiver).getAdView();
    }

    /**
     * Needs a non-null FrameLayout: another type fails the cast, and null fails setAdView's check.
     */
    public void set(Object obj) {
        ((CacheAdBean) this.receiver).setAdView((FrameLayout) obj);
    }

    @Override
    public String getName() {
        return "adView";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CacheAdBean.class);
    }

    @Override
    public String getSignature() {
        // JVM signature of the getter behind the property.
        return "getAdView()Landroid/widget/FrameLayout;";
    }
}
