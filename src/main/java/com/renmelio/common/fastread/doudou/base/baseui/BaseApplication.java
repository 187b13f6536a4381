package com.renmelio.common.fastread.doudou.base.baseui;

import androidx.multidex.MultiDexApplication;

import com.renmelio.common.fastread.doudou.app.Xutils;

/**
 * Application of a module run on its own: the start-up of the app's Xutils.
 */
public class BaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Xutils.init(this);
    }
}
