/*
 * Runs with Xutils as the Robolectric application, so its start-up runs before each test. One test
 * checks the server config against the config.properties asset, read straight from the source
 * tree. It also checks that ARouter finds its own autowired service both by type and by path. The
 * other test turns the error-log switch off, asks the backend for it, and waits for the switch to
 * come back on.
 */
package com.renmelio.common.fastread.doudou.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.errorlog.utils.ErrorLogUtil;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/** D's Application starts the app: settings, the key-value store, ARouter's tables, the error-log switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Xutils.class)
public class XutilsStartTest {

    @Test
    public void startUpLoadsRouteTablesAndSettings() throws java.io.IOException {
        assertNotNull(Xutils.getContext());
        java.util.Properties config = new java.util.Properties();
        // The relative path is resolved against the test run's working directory.
        try (java.io.InputStream in = new java.io.FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        assertEquals(config.getProperty("MAIN_HOST"), Xutils.getServerConfig("MAIN_HOST"));
        // the route tables came through ARouter's cache: its own services are found by type
        assertNotNull(ARouter.getInstance().navigation(AutowiredService.class));
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation());
    }

    @Test
    public void errorLogSwitchComesFromTheServer() throws InterruptedException {
        Backend.start();
        // Cleared first so that only the server's answer can turn it back on.
        MMKVDefaultManager.getInstance().setHttpLogSwitch(false);
        ErrorLogUtil.acquireLogSwitch();
        // Up to 100 rounds of 50 ms, about five seconds; the sleep lets the answer arrive off the
        // main thread, and idling the main looper runs whatever that answer posts to it.
        for (int i = 0; i < 100 && !MMKVDefaultManager.getInstance().isHttpLogSwitch(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(MMKVDefaultManager.getInstance().isHttpLogSwitch());
    }
}
