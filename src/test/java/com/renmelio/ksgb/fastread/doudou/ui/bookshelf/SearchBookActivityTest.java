/*
 * Robolectric tests that drive SearchBookActivity by keyword, by hot word and by typed suggestion.
 * Each test starts the activity with the "fromtype" extra set to 1, types or taps, then polls
 * until the expected book title appears on screen.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static com.renmelio.personal.fastread.doudou.DScreens.tap;
import static com.renmelio.personal.fastread.doudou.DScreens.withText;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.SearchBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.personal.fastread.doudou.DScreens;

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
        // Results come back asynchronously, so the test waits for the title before checking that
        // the result panel is visible.
        waitFor(() -> AppRunner.visibleTexts(screen).contains("星海远航"));
        assertTrue(results.getVisibility() == View.VISIBLE);
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(screen, "星海远航");
    }

    /** 热门搜索 lists the server's hot words; a tap on one searches it, and 搜索 on an empty box searches the first. */
    @Test
    public void hotWordsSearch() {
        SearchBookActivity screen = start(SearchBookActivity.class, new Intent().putExtra("fromtype", 1));
        View hot = screen.findViewById(R.id.linearLayout_hotSearch);
        DScreens.assertShows(screen, "星海");
        // Looking the word up inside the hot-search panel keeps the tap off any other view that
        // shows the same text.
        tap(withText(hot, "星海"));
        DScreens.assertShows(screen, "星海远航");
        // Clearing the box makes the next search tap use the first hot word; 青山旧事 is the result
        // expected for that word, not for 星海.
        tap(screen.findViewById(R.id.imageView_searchContentDelete));
        tap(screen.findViewById(R.id.textView_searchBook));
        DScreens.assertShows(screen, "青山旧事");
    }

    /** Typing a part of a title lists the titles that hold it; a tap on one searches it. */
    @Test
    public void suggestionsWhileTyping() {
        SearchBookActivity screen = start(SearchBookActivity.class, new Intent().putExtra("fromtype", 1));
        ((EditText) screen.findViewById(R.id.editText_searchContent)).setText("星");
        View searching = screen.findViewById(R.id.recyclerView_searching);
        DScreens.assertShows(screen, "星海远航", "星门之外");
        tap(withText(searching, "星门之外"));
        View results = screen.findViewById(R.id.frameLaout_searchResult);
        // Both conditions are needed because the suggestion row shows the same title; a text check
        // alone would pass before the search had run.
        DScreens.waitFor(() -> searching.getVisibility() == View.GONE && withText(results, "星门之外") != null);
        DScreens.assertShows(screen, "星门之外");
    }
}
