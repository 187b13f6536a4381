package com.renmelio.books.fastread.doudou.module.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.ReadClassifyActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.event.ModifyClassifyEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.view.ReadClassifyHeaderLayout;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal centre's reading preference: the categories the user keeps in the book city. */
@RunWith(RobolectricTestRunner.class)
public class ReadClassifyActivityTest extends DScreens.Base {

    @Before
    public void userGrantsPermissions() throws Exception {
        AppRunner.grantManifestPermissions();
    }

    /** The site's categories are kept until the user edits, the others listed by site; one tapped out in edit mode and saved stays out. */
    @Test
    public void aCategoryTappedOutOfTheKeptOnesStaysOut() throws Exception {
        AppMainActivity home = BookCityJobsTest.homeOnTab(4);
        DScreens.texts(home);
        // the entries' grid, the pager's first page, laid out at its size on a phone
        View grid = ((ViewGroup) home.findViewById(com.renmelio.personal.fastread.doudou.R.id.config_view_pager)).getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        ((View) DScreens.withText(grid, "阅读偏好").getParent()).performClick();
        ReadClassifyActivity screen = DScreens.next(home);
        DScreens.assertShows(screen, "都市", "科幻", "古言", "仙侠", "历史", "现言");
        assertEquals(Arrays.asList("1", "2", "5"), header(screen).getData());

        DScreens.withText(screen.getWindow().getDecorView(), "编辑").performClick();
        DScreens.texts(screen);
        DScreens.withText(header(screen), "都市").performClick();
        assertEquals(Arrays.asList("2", "5"), header(screen).getData());
        Saved saved = new Saved();
        EventBus.getDefault().register(saved);
        DScreens.withText(screen.getWindow().getDecorView(), "完成").performClick();
        DScreens.waitFor(() -> saved.heard);
        EventBus.getDefault().unregister(saved);

        ReadClassifyActivity again = DScreens.open("/book/city_read_classify", "type", "2");
        // the kept ones and the sites' groups are two answers
        DScreens.waitFor(() -> Arrays.asList("2", "5").equals(header(again).getData()) && DScreens.texts(again).contains("男生"));
        assertEquals(Arrays.asList("2", "5"), header(again).getData());
        // back in its site's group, below the kept ones
        DScreens.assertShows(again, "男生");
        View group = ((RecyclerView) again.findViewById(R.id.recycler_view)).getChildAt(1);
        assertTrue(DScreens.withText(group, "都市") != null);
        assertFalse(DScreens.withText(group, "科幻") != null);
    }

    /** Hears the event that the screen posts once the backend has saved the kept categories. */
    public static class Saved {
        boolean heard;

        @Subscribe
        public void on(ModifyClassifyEvent event) {
            heard = true;
        }
    }

    private static ReadClassifyHeaderLayout header(ReadClassifyActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return (ReadClassifyHeaderLayout) ((BaseQuickAdapter<?>) list.getAdapter()).getHeaderView();
    }

    /** Home's image loads would answer into the next test: stop them with this one. */
    @After
    public void stopImageLoads() {
        com.bumptech.glide.Glide.tearDown();
    }
}
