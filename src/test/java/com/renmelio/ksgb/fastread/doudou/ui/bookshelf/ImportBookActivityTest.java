package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** B's import: the smart scan finds a .txt book in the download folder, and it joins the shelf's imports. */
@RunWith(RobolectricTestRunner.class)
public class ImportBookActivityTest extends ReaderTestBase {

    @Test
    public void smartScanFindsATextBookAndImportsIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File book = new File(dir, "山居笔记.txt");
        StringBuilder text = new StringBuilder("第一章 山居\n");
        while (text.length() < 2000) text.append("山中岁月长，读书声不断。");
        Files.write(book.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        ImportBookActivity screen = start(ImportBookActivity.class, new Intent().putExtra("pos", 1));
        RecyclerView today = screen.findViewById(R.id.today_result);
        waitFor(() -> today.getAdapter() != null && !((BaseQuickAdapter<?>) today.getAdapter()).getData().isEmpty());
        assertEquals(1, ((BaseQuickAdapter<?>) today.getAdapter()).getData().size());
        TextView title = today.getChildAt(0).findViewById(R.id.title);
        assertEquals("山居笔记.txt", title.getText().toString());

        today.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.join_shelf).performClick();
        waitFor(() -> FileImportHelper.isImported(book.getPath()));
        assertTrue(FileImportHelper.isImported(book.getPath()));
    }
}
