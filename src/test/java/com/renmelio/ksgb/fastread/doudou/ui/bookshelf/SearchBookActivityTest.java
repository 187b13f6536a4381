package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.SearchBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B's search: a keyword finds the backend's book, shown in the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookActivityTest extends ReaderTestBase {

    @Test
    public void searchesByKeyword() {
        SearchBookActivity screen = start(SearchBookActivity.class, new Intent().putExtra("fromtype", 1));
        ((EditText) screen.findViewById(R.id.editText_searchContent)).setText("星海");
        screen.findViewById(R.id.textView_searchBook).performClick();
        View results = screen.findViewById(R.id.frameLaout_searchResult);
        waitFor(() -> AppRunner.visibleTexts(screen).contains("星海远航"));
        assertTrue(results.getVisibility() == View.VISIBLE);
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(screen, "星海远航");
    }
}
