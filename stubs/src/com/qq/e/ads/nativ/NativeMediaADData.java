// Stand-in for the GDT (Tencent) ad SDK (not available here): old media ad data.
package com.qq.e.ads.nativ;

public interface NativeMediaADData {
    void destroy();
}
