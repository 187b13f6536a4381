/*
 * Once the base application setup in super.onCreate has run, registers a fixed file-provider
 * authority string with FileProviderHelper.
 */
package com.renmelio.personal.fastread.doudou.app;

import com.renmelio.common.fastread.doudou.base.baseui.BaseApplication;

import jfq.wowan.com.myapplication.FileProviderHelper;

public class PersonApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        FileProviderHelper.init(this, "com.renmelio.ksgb.fastread.doudou.fileprovider");
    }
}
