/*
 * Checks with Robolectric that a tapped push, arriving while the device's only task is the push
 * screen itself, makes PushActivity start SplashScreenActivity with a MessageBean read from the
 * intent's "body" extra, then finish itself.
 */
package com.renmelio.ksgb.fastread.doudou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renmelio.ksgb.fastread.doudou.ui.login.SplashScreenActivity;
import com.renmelio.ksgb.fastread.model.user.MessageBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A tapped push: with the app not running, B's PushActivity opens the splash with the push's message. */
@RunWith(RobolectricTestRunner.class)
public class BPushActivityTest {

    @BeforeClass
    public static void backendFirst() {
        // Runs once, before any test in the class builds an activity.
        backend.Backend.start();
    }

    @Test
    public void pushClickOpensTheSplashWithTheMessageWhenTheAppIsNotRunning() {
        Context app = RuntimeEnvironment.getApplication();
        // the one task a device has while the push screen shows: the push screen's own
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, PushActivity.class);
        // The only task holds the push screen alone, the state the test treats as the app not
        // running.
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The custom field is itself a JSON string, escaped once more inside the outer JSON; its
        // book_id 1001 is what the splash's MessageBean must carry.
        Intent click = new Intent().putExtra("body", "{\"body\":{\"custom\":\"{\\\"jump_id\\\":\\\"7\\\",\\\"book_id\\\":\\\"1001\\\"}\"}}");
        Activity push = Robolectric.buildActivity(PushActivity.class, click).setup().get();
        // Read from the application's shadow, so it catches the splash started by the push screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((MessageBean) next.getSerializableExtra("messageBean")).book_id);
        assertTrue(push.isFinishing());
    }
}
