package com.renmelio.ksgb.fastread.doudou.ui.bookcity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityGirlsFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.ExclusiveNewBookFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B's book city: the exclusive new books and the girls' page, from the backend's book mall. */
@RunWith(RobolectricTestRunner.class)
public class BookCityFragmentTest extends ReaderTestBase {

    @Test
    public void showsTheNewBooksAndGirlsPages() {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        BookCityFragment city = new BookCityFragment();
        city.setjump(2); // opens on the exclusive new books
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, city).commitNow();

        ViewPager pages = host.findViewById(R.id.view_pager);
        RecyclerView newBooks = pageView(host, ExclusiveNewBookFragment.class).findViewById(R.id.recyler_view_showlist);
        waitFor(() -> newBooks.getAdapter() != null && newBooks.getAdapter().getItemCount() > 0);
        assertTrue(newBooks.getAdapter().getItemCount() > 0);

        pages.setCurrentItem(4);
        RecyclerView girls = pageView(host, BookCityGirlsFragment.class).findViewById(R.id.recyler_view_selected);
        waitFor(() -> girls.getAdapter() != null && girls.getAdapter().getItemCount() > 0);
        assertTrue(girls.getAdapter().getItemCount() > 0);
    }

    private android.view.View pageView(AppCompatActivity host, Class<? extends Fragment> type) {
        waitFor(() -> find(host, type) != null);
        return find(host, type).requireView();
    }

    private static Fragment find(AppCompatActivity host, Class<? extends Fragment> type) {
        for (Fragment city : host.getSupportFragmentManager().getFragments())
            for (Fragment page : city.getChildFragmentManager().getFragments())
                if (type.isInstance(page) && page.getView() != null) return page;
        return null;
    }
}
