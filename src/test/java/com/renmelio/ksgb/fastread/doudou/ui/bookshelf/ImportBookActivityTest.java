package com.renmelio.ksgb.fastread.doudou.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renmelio.books.fastread.doudou.module.book.activity.ImportEntryActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ReadingNotesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.downloaddialog.DownloadListDialog;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.ImportBookFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.WebImportFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** B's import: the smart scan finds a .txt book in the download folder, and it joins the shelf's imports, where it is renamed; the phone directory page imports a chosen file; the web page under D's import entry downloads a .txt into the download list and onto the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ImportBookActivityTest extends ReaderTestBase {

    @Test
    public void smartScanFindsATextBookAndImportsIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File book = new File(dir, "山居笔记.txt");
        StringBuilder text = new StringBuilder("第一章 山居\n");
        while (text.length() < 2000) text.append("山中岁月长，读书声不断。");
        Files.write(book.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        ImportBookActivity screen = start(ImportBookActivity.class, new Intent().putExtra("pos", 1));
        RecyclerView today = screen.findViewById(R.id.today_result);
        waitFor(() -> today.getAdapter() != null && !((BaseQuickAdapter<?>) today.getAdapter()).getData().isEmpty());
        assertEquals(1, ((BaseQuickAdapter<?>) today.getAdapter()).getData().size());
        TextView title = today.getChildAt(0).findViewById(R.id.title);
        assertEquals("山居笔记.txt", title.getText().toString());

        today.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.join_shelf).performClick();
        waitFor(() -> FileImportHelper.isImported(book.getPath()));
        assertTrue(FileImportHelper.isImported(book.getPath()));

        // the shelf's imports page: the book is renamed through the edit-title dialog
        ReadingNotesActivity imports = start(ReadingNotesActivity.class, new Intent().putExtra("action", 1));
        waitFor(() -> importedRow(imports) != null);
        View row = importedRow(imports);
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        imports.findViewById(R.id.edit_book_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_book_title)).setText("山居");
        shadowOf(Looper.getMainLooper()).idle();
        TextView sure = dialog.findViewById(R.id.sure); // 确定, shown where a finger can tap it
        assertEquals("确定", sure.getText().toString());
        DScreens.tap(sure);
        waitFor(() -> importedRow(imports) != null && "山居".contentEquals(((TextView) importedRow(imports).findViewById(R.id.book_title)).getText()));
        assertEquals("山居", ((TextView) importedRow(imports).findViewById(R.id.book_title)).getText().toString());
    }

    @Test
    public void phoneDirectoryPageOpensAFolderAndImportsTheChosenBook() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File book = new File(dir, "江湖夜雨.txt");
        Files.write(book.toPath(), "第一章 夜雨\n桃李春风一杯酒，江湖夜雨十年灯。".getBytes(StandardCharsets.UTF_8));

        ImportBookActivity screen = start(ImportBookActivity.class, new Intent().putExtra("pos", 2));
        RecyclerView files = screen.findViewById(R.id.datas);
        waitFor(() -> row(files, "Download") != null);
        row(files, "Download").performClick(); // the folder opens
        waitFor(() -> row(files, "江湖夜雨.txt") != null);
        assertEquals(dir.getPath(), ((TextView) screen.findViewById(R.id.target_dir)).getText().toString());
        row(files, "江湖夜雨.txt").performClick(); // chosen
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.join_shelf).performClick();
        waitFor(() -> FileImportHelper.isImported(book.getPath()) && row(files, "江湖夜雨.txt").findViewById(R.id.imported).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(files, "江湖夜雨.txt").findViewById(R.id.imported).getVisibility());
    }

    @Test
    public void phoneDirectoryPageReopensAtTheStorageRootWhenTheLastFolderIsGone() throws Exception {
        // a new folder in the one the page shows now (the storage root, or the folder it was last left in)
        TextView first = start(ImportBookActivity.class, new Intent().putExtra("pos", 2)).findViewById(R.id.target_dir);
        waitFor(() -> first.getText().length() > 0);
        File dir = new File(first.getText().toString(), "Novels");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File book = new File(dir, "远山.txt");
        Files.write(book.toPath(), "第一章 远山\n远山如黛，近水含烟。".getBytes(StandardCharsets.UTF_8));

        ImportBookActivity screen = start(ImportBookActivity.class, new Intent().putExtra("pos", 2));
        RecyclerView files = screen.findViewById(R.id.datas);
        waitFor(() -> row(files, "Novels") != null);
        row(files, "Novels").performClick(); // the folder opens, and is the one the page reopens
        waitFor(() -> row(files, "远山.txt") != null);

        // the folder is removed on the phone before the page is opened again
        assertTrue(book.delete() && dir.delete());
        ImportBookActivity again = start(ImportBookActivity.class, new Intent().putExtra("pos", 2));
        TextView shown = again.findViewById(R.id.target_dir);
        waitFor(() -> shown.getText().length() > 0);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), shown.getText().toString());
    }

    /** The shown row of the phone directory page titled so, or null. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.title);
            if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the panel behind the dialog's rows, drawn as on screen
    public void webImportUnderDsEntryDownloadsATextBookIntoTheListAndOntoTheShelf() throws Exception {
        // a site on the web that offers a txt novel
        StringBuilder text = new StringBuilder("第一章 远山\n");
        while (text.length() < 2000) text.append("远山如黛，近水含烟。");
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_8);
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/books/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        // the downloader's service, which a device binds by the library's manifest entry
        Service downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), downloader.onBind(new Intent()));
        try {
            ImportEntryActivity entry = start(ImportEntryActivity.class, new Intent().putExtra("pos", 1));
            WebImportFragment web = null;
            for (androidx.fragment.app.Fragment page : entry.getSupportFragmentManager().getFragments()) {
                if (page instanceof WebImportFragment) web = (WebImportFragment) page;
            }
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/books/远山.txt";
            shadowOf(web.getWebview()).getDownloadListener().onDownloadStart(url, "Mozilla", "", "text/plain", body.length);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadListDialog && joinButton(ShadowDialog.getLatestDialog()) != null);
            Dialog downloads = ShadowDialog.getLatestDialog();
            TextView join = joinButton(downloads);
            assertEquals("加入书架", join.getText().toString());
            // the row's texts (the file's name, 大小, 加入书架) can be read on the dialog's panel
            for (int id : new int[]{R.id.title, R.id.total_bytes, R.id.download_complete_or_error}) {
                TextView shown = ((View) join.getParent()).findViewById(id);
                assertTrue(shown.getText() + " on its panel", contrast(shown.getCurrentTextColor(), panelBehind(shown)) >= 4.5);
            }
            join.performClick();
            waitFor(() -> "开始阅读".contentEquals(joinButton(downloads).getText()));
            assertEquals("开始阅读", joinButton(downloads).getText().toString());
        } finally {
            site.stop(0);
        }
    }

    /** The colour drawn behind the view's middle: the background of its nearest ancestor that has one (the dialog window's, for a bare layout). */
    public static int panelBehind(View view) {
        View panel = view;
        while (panel.getBackground() == null) panel = (View) panel.getParent();
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.getBackground().draw(new Canvas(drawn));
        int[] at = new int[2], panelAt = new int[2];
        view.getLocationInWindow(at);
        panel.getLocationInWindow(panelAt);
        return drawn.getPixel(at[0] - panelAt[0] + view.getWidth() / 2, at[1] - panelAt[1] + view.getHeight() / 2);
    }

    /** WCAG's contrast ratio of a text colour, as blended onto the panel, against the panel. */
    public static double contrast(int text, int panel) {
        float a = Color.alpha(text) / 255f;
        int seen = Color.rgb(Math.round(Color.red(text) * a + Color.red(panel) * (1 - a)),
                Math.round(Color.green(text) * a + Color.green(panel) * (1 - a)), Math.round(Color.blue(text) * a + Color.blue(panel) * (1 - a)));
        double lighter = Math.max(Color.luminance(seen), Color.luminance(panel)), darker = Math.min(Color.luminance(seen), Color.luminance(panel));
        return (lighter + 0.05) / (darker + 0.05);
    }

    /** The download row's button ("加入书架" once the download completed), or null while it is hidden. */
    private static TextView joinButton(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView button = list.getChildAt(i).findViewById(R.id.download_complete_or_error);
            if (button != null && button.getVisibility() == View.VISIBLE) return button;
        }
        return null;
    }

    /** The first imported book's row on the imports page (the second page of the pager). */
    private static View importedRow(ReadingNotesActivity screen) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof ImportBookFragment && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.recylerView_recentReading);
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.book_title) != null ? list.getChildAt(0) : null;
            }
        }
        return null;
    }
}
