package com.renmelio.books.fastread.doudou.module.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.activity.SearchActivity;
import com.renmelio.books.fastread.doudou.module.book.fragment.AdBookShelfFragment;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.host.AppRunner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** D's book module from its routes: the shelf tab, a book's details, and search. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class BookJobsTest {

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
        backend.Backend.reset();
        AppRunner.grantManifestPermissions();
        UserUtils.saveUserId("7");
    }

    private static String backend(String pathAndQuery) throws Exception {
        String host = com.renmelio.common.fastread.doudou.app.Xutils.getServerConfig("MAIN_HOST");
        try (InputStream in = new URL(host + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Activity open(String route, String key, String value) {
        ARouterUtils.toActivity(route, key, value);
        return next();
    }

    /** Starts the screen that the app asked for last. */
    private static Activity next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        steps(30);
        return activity;
    }

    private static AdBookShelfFragment shelf(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof AdBookShelfFragment) return (AdBookShelfFragment) f;
        }
        throw new AssertionError("no shelf tab");
    }

    private static void steps(int n) {
        for (int i = 0; i < n; i++) {
            AppRunner.step();
        }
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
    public void shelfTabListsTheUsersBooksAndDeletesTheSelectedOnes() throws Exception {
        backend("app/doudouv42x/bookcase/add?user_id=7&book_id=1002");
        Activity home = open("/home/page", "tab_index", "0");
        View root = shelf(home).getView();
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("星海远航"));

        RecyclerView books = root.findViewById(R.id.recyler_view);
        View row = findText(books, "星海远航");
        while (row.getParent() != books) row = (View) row.getParent();
        row.performLongClick();
        steps(5);
        assertEquals(View.VISIBLE, root.findViewById(R.id.edit_info_layout).getVisibility());
        root.findViewById(R.id.select_all).performClick();
        root.findViewById(R.id.select_num).performClick();
        steps(30);
        assertFalse(backend("app/doudouv42x/bookcase/lists?user_id=7").contains("1002"));
        assertFalse(AppRunner.visibleTexts(home).contains("星海远航"));
    }

    @Test
    public void detailShowsTheIntroAndAddsTheBookToTheShelf() throws Exception {
        Activity detail = open("/book/detail", "book_id", "1001");
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("青山旧事"));
        TextView join = detail.findViewById(R.id.join_shelf);
        assertEquals("加入书架", join.getText().toString());
        join.performClick();
        steps(30);
        assertEquals("已加入书架", join.getText().toString());
        assertTrue(backend("app/doudouv42x/bookcase/lists?user_id=7").contains("1001"));
    }

    @Test
    public void searchShowsHotWordsAndAKeywordGivesResults() {
        Activity search = open("/book/search", "UM_Key_SourceLocation", "shujia");
        assertTrue(search instanceof SearchActivity);
        RecyclerView hot = search.findViewById(R.id.hot_search);
        assertTrue(hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        EditText edit = search.findViewById(R.id.edit_info);
        edit.setText("林");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        steps(30);
        assertEquals(View.VISIBLE, search.findViewById(R.id.fragment_container).getVisibility());
        List<String> texts = AppRunner.visibleTexts(search);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("青山旧事", "仙途问道")));
        assertFalse(texts.toString(), texts.contains("星海远航"));
    }

    private static View findText(View root, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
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
