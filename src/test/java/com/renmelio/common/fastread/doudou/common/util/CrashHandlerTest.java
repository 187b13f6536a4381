/*
 * Checks that an uncaught exception on a background thread is reported to the backend's error-log
 * path only while MMKVDefaultManager's HTTP log switch is on. The test counts requests to that
 * path before and after two crashes, first with the switch on, then off.
 */
package com.renmelio.common.fastread.doudou.common.util;

import static org.junit.Assert.assertEquals;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/** A crash on a worker thread is caught and reported to the error-log server while reporting is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Xutils.class)
public class CrashHandlerTest {
    /**
     * Backend.logged counts requests to this path; the test compares with a baseline, so reports
     * made before it do not matter.
     */
    private static final String REPORT = "yd/exceptionlog/report";

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * join returns once the thread has died from its exception, so the uncaught handler has run by
     * then; an upload it started may still be in flight.
     */
    private static void crashOnAWorker() throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash on a worker");
        });
        worker.start();
        worker.join();
    }

    @Test
    public void workerCrashIsReportedOnlyWhileReportingIsOn() throws InterruptedException {
        int before = Backend.logged(REPORT);
        MMKVDefaultManager.getInstance().setHttpLogSwitch(true);
        crashOnAWorker();
        for (int i = 0; i < 100 && Backend.logged(REPORT) == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(before + 1, Backend.logged(REPORT));

        MMKVDefaultManager.getInstance().setHttpLogSwitch(false);
        crashOnAWorker();
        // Nothing should arrive here, so a fixed 300 ms wait and one looper drain stand in for
        // polling; the count must stay at before + 1.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, Backend.logged(REPORT));
    }
}
