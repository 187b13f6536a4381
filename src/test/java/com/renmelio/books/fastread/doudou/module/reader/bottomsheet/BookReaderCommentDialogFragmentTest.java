/*
 * Starts the local backend once for the class, then shows the comment sheet on a bare activity,
 * passing book id, content id, paragraph index and paragraph text as string arguments. It steps
 * the app until the sheet's count label reads one comment. It then checks that label and that the
 * composite list's adapter holds exactly one row.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.host.AppRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paragraph comments: the sheet a paragraph's comment badge opens lists that paragraph's comments. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderCommentDialogFragmentTest {

    @BeforeClass
    public static void backendFirst() {
        // Started once for the whole class, so the comment request the sheet makes has a server to
        // answer it.
        backend.Backend.start();
    }

    @Test
    public void aParagraphsCommentsAreListedWithTheirCount() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BookReaderCommentDialogFragment sheet = new BookReaderCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("book_id", "1002");
        args.putString("content_id", "10020004");
        args.putString("paragraph_index", "3");
        args.putString("paragraph", "那句话的意思是：欢迎回家。");
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "BookReaderCommentDialogFragment");
        // Up to 300 steps, each giving the sheet's view a chance to be created and the backend's
        // answer a chance to land; the loop stops early once the view exists and the label
        // matches, and if it never does, the assertion below fails with the label's actual text.
        for (int i = 0; i < 300 && (sheet.getView() == null || !"1条段评".contentEquals(((TextView) sheet.requireView().findViewById(R.id.comment_count)).getText())); i++) {
            AppRunner.step();
        }
        assertEquals("1条段评", ((TextView) sheet.requireView().findViewById(R.id.comment_count)).getText().toString());
        RecyclerView list = sheet.requireView().findViewById(R.id.composite_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
