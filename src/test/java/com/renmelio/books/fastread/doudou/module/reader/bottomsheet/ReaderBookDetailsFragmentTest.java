/*
 * Opens the recommended-book sheet for book 1001 on a bare activity and steps the app so the
 * backend's answers arrive. It reads the title, author, status and first chapter off the sheet's
 * dialog. It then taps join-shelf and checks the user's bookcase list on the backend. Last, it
 * taps read and checks the intent that starts the reader on chapter 2 with that chapter's content
 * id.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.renmelio.personal.fastread.doudou.DScreens.backend;
import static com.renmelio.personal.fastread.doudou.DScreens.steps;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The recommended book's sheet: the book and its first chapter, add to the shelf, read on from chapter 2. */
@RunWith(RobolectricTestRunner.class)
public class ReaderBookDetailsFragmentTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void freshStart() throws Exception {
        // Each test begins fresh as user 7, the same id the bookcase query below asks the backend
        // for.
        DScreens.freshStart("7");
    }

    @Test
    public void showsTheBookAndItsFirstChapterJoinsTheShelfAndReadsOn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReaderBookDetailsFragment.showReaderRecommendBook(activity, "1001");
        // Twenty steps give the sheet time to show and its book and chapter requests time to
        // answer; with too few, the fields could still be empty.
        steps(20);
        ReaderBookDetailsFragment sheet = (ReaderBookDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("reader_book_fragment");
        // The sheet's views live in the dialog's window, not the activity's, so they are found
        // through getDialog and that window's root view.
        View root = sheet.getDialog().findViewById(R.id.rl_content).getRootView();
        assertEquals("青山旧事", text(root, R.id.title));
        assertEquals("林一舟", text(root, R.id.author));
        assertEquals("连载", text(root, R.id.status));
        assertEquals("第一章 归途", text(root, R.id.chapter_title));
        // The chapter text is long, so only one phrase is checked, and the whole text is the
        // failure message.
        assertTrue(text(root, R.id.chapter_content), text(root, R.id.chapter_content).contains("火车在傍晚驶进山城"));

        root.findViewById(R.id.join_shelf).performClick();
        steps(20);
        // The shelf request runs through the app's steps, so by now the backend's bookcase list
        // for user 7 must name book 1001.
        assertTrue(backend("app/doudouv42x/bookcase/lists?user_id=7").contains("1001"));

        root.findViewById(R.id.read_book).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity", reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("book_id"));
        // Reading on goes to the chapter after the one shown: order 2 and content id 10010002,
        // which in this data joins book id 1001 with chapter 0002.
        assertEquals("2", reader.getStringExtra("order"));
        assertEquals("10010002", reader.getStringExtra("content_id"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
