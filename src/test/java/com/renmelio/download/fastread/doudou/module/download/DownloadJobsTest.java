package com.renmelio.download.fastread.doudou.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadCenterActivity;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadChapterActivity;
import com.renmelio.host.AppRunner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Downloads: choosing a book's chapters to download, and the download centre. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    /** ARouter is set up once in the JVM; each test has its own Application to start screens from. */
    @Before
    public void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    private static Activity open(String route, String key, String value) {
        if (key == null) {
            ARouterUtils.toActivity(route);
        } else {
            ARouterUtils.toActivity(route, key, value);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        for (int i = 0; i < 20; i++) {
            AppRunner.step();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chapterGroupsAreListedExpandedAndSelectedForDownload() {
        Activity screen = open("/download/download_chapter", "book_id", "1001");
        assertTrue(screen instanceof DownLoadChapterActivity);
        ListView list = screen.findViewById(R.id.list_container);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(6, list.getAdapter().getCount());
        TextView submit = screen.findViewById(R.id.submit_download);
        assertEquals("请选择要下载的章节", submit.getText().toString());
        assertTrue(!submit.isEnabled());

        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.contains("全选"));
        TextView selectAll = (TextView) findText(screen, "全选");
        selectAll.performClick();
        assertEquals("取消全选", selectAll.getText().toString());
        assertEquals("已选5章", ((TextView) screen.findViewById(R.id.select_chapter_count)).getText().toString());
        assertEquals("开始下载", submit.getText().toString());
        assertTrue(submit.isEnabled());
    }

    @Test
    public void downloadCentreShowsItsTabsAndTheFreeSpace() {
        Activity screen = open("/download/download_center", null, null);
        assertTrue(screen instanceof DownLoadCenterActivity);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("章节下载") && texts.contains("外部下载"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("剩余：")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("已用：")));
    }

    private static android.view.View findText(Activity activity, String text) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}
