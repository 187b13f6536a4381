/*
 * Application subclass whose onCreate only calls the platform's base implementation.
 */
package com.renmelio.bookclub.fastread.doudou.module.app;

import android.app.Application;

public class BookclubApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
