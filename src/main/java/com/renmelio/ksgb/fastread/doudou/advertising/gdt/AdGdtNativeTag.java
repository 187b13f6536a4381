/*
 * Plain holder that bundles a GDT unified native ad with its listener, its config, a style code
 * and the boolean flags firstLayer, secondLayer and chapterAd; it has no behavior.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt;

import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean;
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class AdGdtNativeTag {

    public  NativeUnifiedADData nativeData;
    public BaseAdListener adListener;
    public  ADConfigBean adConfig;
    public int adStyle;
    public boolean firstLayer;
    public boolean secondLayer;
    public boolean chapterAd;

}
