package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collection (/personal/collectionbook): a page of boys' books, then one of girls' books. */
@RunWith(RobolectricTestRunner.class)
public class CollectionBookActivityTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Test
    public void collectionShowsABoysAndAGirlsPage() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        ARouterUtils.toActivity("/personal/collectionbook");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CollectionBookActivity screen = Robolectric.buildActivity(CollectionBookActivity.class, next).setup().get();
        for (int i = 0; i < 20; i++) {
            AppRunner.step();
        }
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(AppRunner.visibleTexts(screen).contains("青山旧事"));
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
