/*
 * Hands FileEntryActivity an ACTION_VIEW intent for a plain-text file written to the public
 * Downloads directory, then steps the app until the entry screen starts another activity. That
 * intent must name the reader class and the txt type, and give a copy path under external_txt in a
 * folder named by the MD5 of the source URI; the copy's bytes must match the written text. The
 * reader is then started from that intent, and the home page's first tab must list the file by its
 * name. The backend starts once for the class, and the test opens and closes its own screens
 * around this flow.
 */
package com.renmelio.books.fastread.doudou.module.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renmelio.books.fastread.doudou.module.book.activity.FileEntryActivity;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A text file that another app hands over is copied into the app's own books and opened in the reader. */
@RunWith(RobolectricTestRunner.class)
public class FileEntryActivityTest {

    @BeforeClass
    public static void backendFirst() {
        // Runs once before any per-test setup, so the backend is already up when the app first
        // reaches it.
        backend.Backend.start();
    }

    @Before
    public void userGrantsPermissions() throws Exception {
        DScreens.freshStart("7");
    }

    @Test
    public void aHandedInTextFileIsCopiedOpenedInTheReaderAndJoinsTheShelf() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File txt = new File(downloads, "第一章.txt"); // shared storage, outside the app's private data
        Files.write(txt.toPath(), "第一章 山城\n少年回到了故乡。".getBytes(StandardCharsets.UTF_8));
        Uri uri = Uri.fromFile(txt);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain")
                .setClass(RuntimeEnvironment.getApplication(), FileEntryActivity.class);

        Activity entry = Robolectric.buildActivity(FileEntryActivity.class, view).setup().get();
        Intent reader = null;
        // Polls up to 100 app steps, stopping as soon as a started activity is recorded; if none
        // comes, reader stays null and the next line fails on it.
        for (int i = 0; i < 100 && reader == null; i++) {
            AppRunner.step();
            reader = shadowOf(entry).getNextStartedActivity();
        }

        assertEquals("com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity", reader.getComponent().getClassName());
        assertEquals("txt", reader.getStringExtra("book_type"));
        String copy = reader.getStringExtra("book_path");
        // The folder name is the MD5 of the URI string, so the same URI always maps to the same
        // folder, and the copy keeps the source file's name.
        assertTrue(copy.contains("/external_txt/") && copy.endsWith("/" + MD5Util.md5(uri.toString()) + "/第一章.txt"));
        // Reading the copy back as UTF-8 shows the text was copied byte for byte, including the
        // newline.
        assertEquals("第一章 山城\n少年回到了故乡。", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));
        // The entry screen closes itself once it has started the reader.
        assertTrue(entry.isFinishing());

        DScreens.start(reader); // the reader adds the file it was handed (auto_add_shelf 1)
        // The home page is opened only after the toast confirms the add, so the shelf is read
        // after the book has joined it.
        DScreens.waitFor(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()));
        DScreens.assertShows(DScreens.open("/home/page", "tab_index", "0"), "第一章.txt");
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
