package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ReadingNotesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.ImportBookFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** B's import: the smart scan finds a .txt book in the download folder, and it joins the shelf's imports, where it is renamed. */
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

        // the shelf's imports page: the book is renamed through the edit-title dialog
        ReadingNotesActivity imports = start(ReadingNotesActivity.class, new Intent().putExtra("action", 1));
        waitFor(() -> importedRow(imports) != null);
        View row = importedRow(imports);
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        imports.findViewById(R.id.edit_book_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_book_title)).setText("山居");
        dialog.findViewById(R.id.sure).performClick();
        waitFor(() -> importedRow(imports) != null && "山居".contentEquals(((TextView) importedRow(imports).findViewById(R.id.book_title)).getText()));
        assertEquals("山居", ((TextView) importedRow(imports).findViewById(R.id.book_title)).getText().toString());
    }

    /** The first imported book's row on the imports page (the second page of the pager). */
    private static View importedRow(ReadingNotesActivity screen) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof ImportBookFragment && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.recylerView_recentReading);
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.book_title) != null ? list.getChildAt(0) : null;
            }
        }
        return null;
    }
}
