/*
 * Application subclass that, after BaseApplication.onCreate completes, calls
 * StorageUtils.setPreference with domain_config, log_switch and true on every start.
 */
package com.renmelio.books.fastread.doudou.module.book.app;

import com.renmelio.common.fastread.doudou.base.baseui.BaseApplication;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;

public class BookApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        StorageUtils.setPreference(this,"domain_config","log_switch",true);
    }
}
