/*
 * Runs the pay dialog's static pay entry against the local backend in a bare compat activity and
 * checks that the flow ends on one expected toast instead of any paid state.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renmelio.common.fastread.doudou.app.Xutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AppCompatActivity;

import backend.Backend;

/** Paying by WeChat orders from the server, then stops unpaid where no WeChat app is installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Xutils.class)
public class PayTypeSelectDialogTest {

    @Test
    public void wechatPayWithoutWechatStaysUnpaid() throws InterruptedException {
        Backend.start();
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        PayTypeSelectDialog.pay(0, 30, 5, 600, 1, activity);
        // Polls at most 100 times, 50 ms apart (about 5 s), draining the main looper each round so
        // callbacks from the order request reach the UI; it stops at the first toast, and the
        // assertion below reports a timeout.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
