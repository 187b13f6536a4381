/*
 * Opens the collection screen through its route and checks two things: the view pager's adapter
 * reports exactly two pages, and a known book title is drawn somewhere on the screen.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collection (/personal/collectionbook): a page of boys' books, then one of girls' books. */
@RunWith(RobolectricTestRunner.class)
public class CollectionBookActivityTest extends DScreens.Base {

    @Test
    public void collectionShowsABoysAndAGirlsPage() throws Exception {
        CollectionBookActivity screen = DScreens.open("/personal/collectionbook");
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // This is the adapter's page count, not the number of pages drawn so far.
        assertEquals(2, pager.getAdapter().getCount());
        DScreens.assertShows(screen, "青山旧事");
    }
}
