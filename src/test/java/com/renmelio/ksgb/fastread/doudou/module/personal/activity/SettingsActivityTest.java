/*
 * Writes a 2048-byte chapter file into the cache folder, opens settings and checks the shown size.
 * It then clears the cache through the confirmation dialog and checks that the file is gone and
 * the size reads zero. The file is written before the activity is built so that the first size it
 * shows already counts it.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.GenerationC;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings: the cache size shows, and clearing it after confirming empties the chapter folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void clearCacheEmptiesTheChapterFolderOnceConfirmed() throws Exception {
        File dir = new File(CacheManager.getInstance().getPathDataTxt());
        // mkdirs covers a run where the folder does not exist yet; without it, opening the output
        // stream would fail.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1_1.txt"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.cache_size);
        // The size text is filled some time after setup, so the assertion waits until it is
        // non-empty.
        GenerationC.waitFor(() -> size.getText().length() > 0);
        // 2048 bytes shown in KB with two decimals: 2048 / 1024 = 2.00, which gives "2.00KB".
        assertEquals("2.00KB", size.getText().toString());

        activity.findViewById(R.id.clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sure).performClick();
        // Runs the main-looper work queued by the confirm click, so its effects land before the
        // file and size asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(dir, "1_1.txt").exists());
        assertEquals("0.00B", size.getText().toString());
    }
}
