/*
 * Shared codes and a host string; BookModel reports NetErr when offline and NoData for missing
 * results.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

public interface UrlConfig {
    String APP_PVUV_STATICS_HOST = "https://stats.example/";

    static final int SUCCESS = 0;
    static final int TXT_IMPORT = 10;

    static final int NetErr = -1;
    static final int NoData = -11282;
}
