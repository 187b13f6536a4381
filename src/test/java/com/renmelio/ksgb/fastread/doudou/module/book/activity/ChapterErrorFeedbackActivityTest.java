/*
 * Opens the chapter error feedback screen from the intent recorded by the static call, and checks
 * that the selected text is shown. It then clicks submit and lets the app run until the screen
 * finishes, expecting the success toast.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.host.AppRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chapter error feedback: the text selected in a chapter is sent as feedback on that chapter. */
@RunWith(RobolectricTestRunner.class)
public class ChapterErrorFeedbackActivityTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Test
    public void theSelectedTextIsShownSentAndTheScreenCloses() {
        ChapterErrorFeedbackActivity.a(RuntimeEnvironment.getApplication(), "1001", "1001-2", 0, "他转身走进了雨里");
        // Robolectric records started intents instead of launching them; building the activity
        // from this one keeps whatever extras it carries.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ChapterErrorFeedbackActivity.class, next).setup().get();
        assertEquals("他转身走进了雨里", ((TextView) screen.findViewById(R.id.chapter_error_content)).getText().toString());

        screen.findViewById(R.id.chapter_error_submit).performClick();
        // Up to 20 AppRunner steps give the feedback request time to answer; the loop stops as
        // soon as the screen finishes, and the final assertion reports a timeout.
        for (int i = 0; i < 20 && !screen.isFinishing(); i++) {
            AppRunner.step();
        }
        assertEquals("反馈成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
