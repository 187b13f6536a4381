/*
 * Drives VersionUpdateManager against the local backend with the installed package made to look
 * older. checkVersion should show the offer dialog; accepting it should show a progress dialog
 * that reaches 100% and leave a zip archive named update.apk in the cache directory. Dialogs are
 * read through ShadowDialog, and each wait drains the main looper so network callbacks reach the
 * UI.
 */
package com.renmelio.common.fastread.doudou.common.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import backend.Backend;

/** The version check asks the server, offers a newer version and downloads its package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Xutils.class)
public class VersionUpdateManagerTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s); it returns silently on timeout, so the
     * assertion after each call reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void olderInstallIsOfferedTheNewVersionAndDownloadsIt() throws Exception {
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // Edits the package manager's own record of this app, giving versionCode 11 and
        // versionName 2.0.7 for the check to compare.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 11;
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.0.7";
        VersionUpdateManager.getInstance().checkVersion(activity, false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("修复已知问题，提升阅读体验", ((TextView) offer.findViewById(R.id.desc)).getText().toString());
        // Accepting the offer makes the progress dialog the latest one, so the next
        // getLatestDialog must come after this click.
        offer.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();

        Dialog progress = ShadowDialog.getLatestDialog();
        TextView percent = progress.findViewById(R.id.tvPercentage);
        waitFor(() -> "100%".equals(percent.getText().toString()));
        assertEquals("100%", percent.getText().toString());
        // Opening it as a ZipFile fails if the file is truncated or not an archive; the entry
        // check confirms expected content.
        try (ZipFile apk = new ZipFile(new File(activity.getCacheDir(), "update.apk"))) {
            assertTrue(apk.getEntry("version.txt") != null);
        }
    }
}
