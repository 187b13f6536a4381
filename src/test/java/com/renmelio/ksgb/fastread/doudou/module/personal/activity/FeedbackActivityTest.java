/*
 * Drives the feedback screen through two submits on one activity. The first, with both fields
 * empty, must raise the empty-content toast and leave the screen open. The second, with text and a
 * contact filled in, must close the screen with the success toast.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.GenerationC;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: empty content is refused; typed content is sent and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class, before any activity is built, so the submit has
        // something to answer it.
        backend.Backend.start();
    }

    @Test
    public void submitSendsTheContentAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        activity.findViewById(R.id.submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_info)).setText("章节加载太慢");
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("13800000000");
        activity.findViewById(R.id.submit).performClick();
        // The screen closes only after the send finishes, so the test polls isFinishing rather
        // than checking right after the click.
        GenerationC.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("反馈提交成功!", ShadowToast.getTextOfLatestToast());
    }
}
