/*
 * Three tests drive ReaderShareDialog.show on bare activities against the local backend, each
 * signed in fresh as user 7. The first opens the sheet with a share task, then checks two buttons.
 * The WeChat button only toasts, because no client is installed. The QQ button closes the sheet
 * and raises the share task's completed count on the backend. The other two tests cover screens
 * that close mid-share, one finished before its share answers and one finished while its sheet is
 * cancelled. In both, the next screen's share must still open and cancel a sheet.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renmelio.personal.fastread.doudou.DScreens.backend;
import static com.renmelio.personal.fastread.doudou.DScreens.steps;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a book from the reader: the sheet opens with the book's share info; a share reports the share task. */
@RunWith(RobolectricTestRunner.class)
public class ReaderShareDialogTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void freshStart() throws Exception {
        DScreens.freshStart("7");
    }

    @Test
    public void sharingToQqReportsTheTaskAndWechatNeedsItsApp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskBean task = new TaskBean();
        // The task id and sign ride along with the share; the day-task list below is matched on
        // the sign "share".
        task.task_id = "4";
        task.task_sign = "share";
        ReaderShareDialog.show(activity, "1001", "10010001", task);
        steps(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the last dialog any code showed, so the type check makes sure it is
        // the share sheet.
        assertTrue(dialog instanceof ReaderShareDialog && dialog.isShowing());

        dialog.findViewById(R.id.wechat).performClick();
        // No WeChat client is installed under Robolectric, so the tap ends in the install toast
        // and the sheet stays open.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.qq).performClick();
        steps(20);
        // Twenty steps let the QQ share finish and its task report reach the backend before the
        // sheet and the task list are checked.
        assertFalse(dialog.isShowing());
        String tasks = backend("app/task/day?user_id=7");
        // The pattern needs task_complated_num 1 after task_sign share with no closing brace
        // between them, so a count from another task's object cannot match.
        assertTrue(tasks, tasks.matches(".*\"task_sign\":\"share\"[^}]*\"task_complated_num\":1.*"));
    }

    /** A share asked for on a screen that closes before the share info answers leaves the next screen's share working. */
    @Test
    public void aScreenClosedBeforeItsShareAnswersLeavesTheNextShareWorking() throws Exception {
        AppCompatActivity closed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReaderShareDialog.show(closed, "1001", "10010001", new TaskBean());
        // The screen finishes before any step, so the share info answer arrives for a finished
        // activity.
        closed.finish();
        steps(20);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // waitFor re-runs the lambda until it returns true, so show is called again on each try
        // until a share sheet is showing.
        DScreens.waitFor(() -> {
            // the reader taps share until the sheet opens (a tap while the first answer is on its way does nothing)
            ReaderShareDialog.show(activity, "1001", "10010001", new TaskBean());
            return ShadowDialog.getLatestDialog() instanceof ReaderShareDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The sheet cancelled while its screen is closing goes away, and the next screen's share opens a sheet. */
    @Test
    public void aSheetCancelledAsItsScreenClosesGoesAndTheNextShareOpens() throws Exception {
        AppCompatActivity closing = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReaderShareDialog.show(closing, "1001", "10010001", new TaskBean());
        DScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The screen finishes while its sheet is still open, and cancel is tapped after that, the
        // order this test covers.
        closing.finish();
        sheet.findViewById(R.id.cancel).performClick();
        assertFalse(sheet.isShowing());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReaderShareDialog.show(activity, "1001", "10010001", new TaskBean());
        // Comparing with the old sheet stops the cancelled one from passing as the new sheet.
        DScreens.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog() instanceof ReaderShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
