/*
 * Checks generation C's start-up inside the Robolectric application. The backend is started once
 * for the class, and the test waits until the start-up's request has switched the make-money
 * module on. It then compares the start-up context with the application, and the compiled host
 * with MAIN_HOST from the packaged config.properties.
 */
package com.renmelio.ksgb.fastread.doudou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renmelio.ksgb.fastread.doudou.app.constants.UrlConfig;
import com.renmelio.ksgb.fastread.doudou.module.book.manager.SettingManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Properties;

/**
 * Generation C's start-up runs when the app starts, on the app context, and takes the server's
 * switches from the host that config.properties names.
 */
@RunWith(RobolectricTestRunner.class)
public class XutilsStartTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Test
    public void startUpReadsTheMakeMoneySwitchFromMainHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // waitFor gives up silently after 200 rounds of 25 ms, so a missing answer fails at the
        // assertTrue below, not here.
        GenerationC.waitFor(SettingManager.getInstance()::isEnableMakeMoneyModule);
        assertSame(app, Xutils.getContext());
        assertTrue(SettingManager.getInstance().isEnableMakeMoneyModule());
        Properties config = new Properties();
        try (InputStream in = app.getAssets().open("config.properties")) {
            config.load(in);
        }
        assertEquals(config.getProperty("MAIN_HOST"), UrlConfig.APP_HOST);
    }
}
