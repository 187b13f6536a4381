/*
 * Opens a plain text book in NewAdBookReaderActivity and checks how it is split into chapters,
 * paged, cached and bookmarked, and what it offers when its file is missing. openWrittenBook
 * writes three chapters, each a heading line and one line of text. It starts the reader with the
 * txt type, path and title extras, then steps the looper until the PageLoader reports
 * STATUS_FINISH. Each test then moves the loader and waits for the new position and a finished
 * status before it reads the current page, because a skip completes only while the looper runs.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** An imported text file is split into chapters at its chapter headings and read in the local-book reader. */
@RunWith(RobolectricTestRunner.class)
public class NewAdBookReaderActivityTest extends ReaderTestBase {

    private NewAdBookReaderActivity openWrittenBook() throws Exception {
        File txt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "山城旧梦.txt");
        Files.write(txt.toPath(), ("第一章 雾起\n清晨的雾把山城裹得严严实实。\n"
                + "第二章 归人\n码头上来了一位远行多年的客人。\n"
                + "第三章 灯火\n夜里江边的灯一盏一盏亮了起来。\n").getBytes(StandardCharsets.UTF_8));

        NewAdBookReaderActivity reader = start(NewAdBookReaderActivity.class, new Intent()
                .putExtra("book_type", "txt").putExtra("book_path", txt.getAbsolutePath()).putExtra("book_title", "山城旧梦"));
        // getPageLoader is checked for null first because the loader may not exist yet right after
        // setup; waitFor gives up after 300 steps without failing, so a reader that never finishes
        // shows up in the caller's assertions.
        waitFor(() -> reader.getPageLoader() != null && reader.getPageLoader().getPageStatus() == PageLoader.STATUS_FINISH);
        return reader;
    }

    @Test
    public void aTextFileIsSplitIntoChaptersAndRead() throws Exception {
        NewAdBookReaderActivity reader = openWrittenBook();
        PageLoader loader = reader.getPageLoader();
        assertEquals(3, loader.getChapterCount());
        // The chapter list counts from 0, while the loader positions these tests pass run from 1
        // to 3 for the same chapters: position 1 shows the text under the first heading.
        assertEquals("第一章 雾起", reader.getBookData().getChapterList().get(0).title); // the first line names chapter 1
        loader.skipToChapter(1, true); // the book opens where it was left (another test may have read on)
        waitFor(() -> loader.getChapterPos() == 1 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        // Position 1 starts on the head page, so the first chapter's text is on page position 1,
        // one page turn later.
        assertTrue(loader.getCurPage().isHeadpage()); // the book's head page, then chapter 1's text
        loader.skipToNextPage(true);
        waitFor(() -> loader.getPagePos() == 1);
        // The page's lines are joined before the search because a sentence may wrap over several
        // entries of the text list.
        assertTrue(String.join("", loader.getCurPage().getTextList()).contains("清晨的雾"));
        loader.skipToChapter(3, true);
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertTrue(String.join("", loader.getCurPage().getTextList()).contains("江边的灯"));
    }

    @Test
    public void aChapterMissingFromTheCacheIsReadFromTheFile() throws Exception {
        NewAdBookReaderActivity reader = openWrittenBook();
        PageLoader loader = reader.getPageLoader();
        // delete returns true only when the file was there, so this also asserts that opening the
        // book cached chapter 2; the skip must then take its text from the txt file again.
        assertTrue(CacheManager.getInstance().getChapterFile(reader.getBookId(), 2).delete());
        loader.skipToChapter(2, true);
        waitFor(() -> loader.getChapterPos() == 2 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertTrue(String.join("", loader.getCurPage().getTextList()).contains("码头上来了一位远行多年的客人"));
    }

    @Test
    public void aBookmarkLeadsBackToItsPage() throws Exception {
        NewAdBookReaderActivity reader = openWrittenBook();
        PageLoader loader = reader.getPageLoader();
        loader.skipToChapter(3, true);
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        reader.findViewById(R.id.tvAddMarkClick).performClick();
        List<BookMark> marks = SettingManager.getInstance().getBookMarks(reader.getBookId());
        assertEquals(1, marks.size());
        assertEquals(3, marks.get(0).chapter);

        // Leaving for chapter 1 first means the later wait for chapter 3 proves that skipToMark
        // moved the reader.
        loader.skipToChapter(1, true);
        reader.skipToMark(marks.get(0)); // the mark's row in the catalogue's bookmark tab
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(3, loader.getChapterPos());
    }

    @Test
    public void aBookWhoseFileIsGoneOffersReImportAndItsButtonOpensTheImportScreen() {
        // Nothing in this test writes this path, so the reader is given a book whose file is
        // absent.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "已删除.txt");
        NewAdBookReaderActivity reader = start(NewAdBookReaderActivity.class, new Intent()
                .putExtra("book_type", "txt").putExtra("book_path", gone.getAbsolutePath()).putExtra("book_title", "已删除"));
        waitFor(() -> reader.findViewById(R.id.err_handle_container) != null);
        TextView retry = reader.findViewById(R.id.err_handle_container).findViewById(R.id.retry);
        assertEquals("重新导入", retry.getText().toString());
        retry.performClick();
        // The retry click starts the import screen from the reader, so the reader's shadow holds
        // its intent.
        assertEquals(ImportBookActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }
}
