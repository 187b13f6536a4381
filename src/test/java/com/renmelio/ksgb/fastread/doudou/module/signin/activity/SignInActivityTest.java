/*
 * Opens the sign-in screen on a reset backend and waits for a count of zero. It then signs in and
 * checks that the count becomes 1 and that today's mark in the week row turns visible.
 */
package com.renmelio.ksgb.fastread.doudou.module.signin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.GenerationC;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * C's sign-in: the week comes from the backend stand-in; signing in marks today and counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void signingInMarksTodayAndCountsIt() {
        // The reset keeps earlier sign-ins from carrying over, since the assertions below expect
        // the count to start at 0.
        backend.Backend.reset();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)).setup().get();
        TextView count = activity.findViewById(R.id.sign_count);
        GenerationC.waitFor(() -> "0".contentEquals(count.getText()));
        // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes getDaysInWeek
        // from 0. The value found there is a 1-based place among the day views, hence today - 1
        // below. On a Sunday, for example, the index is 0.
        int today = SignInActivity.getDaysInWeek()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(View.GONE, activity.getDayViews()[today - 1].getVisibility());

        activity.findViewById(R.id.btn_sign).performClick();
        GenerationC.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, activity.getDayViews()[today - 1].getVisibility());
    }
}
