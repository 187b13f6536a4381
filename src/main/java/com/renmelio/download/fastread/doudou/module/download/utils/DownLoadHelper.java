/*
 * Works on the chapter download records that MMKVUserManager and CacheManager keep per book.
 * againDownload turns the saved failure lists back into chapter groups and hands each group to
 * DownloadBookService. clearDownLoadBook deletes one book's chapter folder, resets its count and
 * failures, and then posts DeleteDownLoadEvent. clearAllDownLoadBook clears the service and does
 * the same for every book folder.
 */
package com.renmelio.download.fastread.doudou.module.download.utils;

import android.content.Context;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.event.DeleteDownLoadEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.service.DownloadBookService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/** Retries and deletes the chapter downloads of books. */
public final class DownLoadHelper {
    private DownLoadHelper() {
    }

    /**
     * Queues again every chapter of the book whose download failed (kept per chapter group by
     * MMKVUserManager) and returns how many chapters that is.
     */
    public static int againDownload(Context context, String bookId) {
        int count = 0;
        MMKVUserManager user = MMKVUserManager.getInstance();
        try {
            // The failure record is a JSON array of groups, each with an id and a book_title; each
            // group's failed chapters are a second array with content_id and order.
            JSONArray groups = new JSONArray(user.getDownLoadFailGroupId(bookId));
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                DownLoadChapterBean item = new DownLoadChapterBean();
                item.id = group.optString("id");
                item.book_id = bookId;
                item.book_title = group.optString("book_title");
                item.chapters = new ArrayList<>();
                JSONArray chapters = new JSONArray(user.getDownLoadFailChapter(bookId, item.id));
                for (int j = 0; j < chapters.length(); j++) {
                    JSONObject c = chapters.getJSONObject(j);
                    DownLoadChapterBean chapter = new DownLoadChapterBean();
                    chapter.book_id = bookId;
                    chapter.book_title = item.book_title;
                    chapter.content_id = c.optString("content_id");
                    chapter.order = c.optInt("order");
                    item.chapters.add(chapter);
                }
                // A group with no failed chapters is not queued. Example: groups holding 3 and 0
                // failed chapters queue one group and return 3.
                if (!item.chapters.isEmpty()) {
                    count += item.chapters.size();
                    DownloadBookService.checkServiceAndPostEvent(context, item);
                }
            }
        } catch (JSONException e) {
            // Malformed data stops the loop; groups queued before it stay queued, and their
            // chapters are counted in the result.
            e.printStackTrace();
        }
        return count;
    }

    /** Deletes a book's downloaded chapters and what is remembered about them, and tells the lists. */
    public static void clearDownLoadBook(String bookId) {
        // The folder path is the txt data path followed directly by the book id, the same folder
        // name that clearAllDownLoadBook reads back.
        FileUtils.deleteFolderFile(CacheManager.getInstance().getPathDataTxt() + bookId, true);
        MMKVUserManager.getInstance().saveBookDownloadChapterCount(bookId, 0);
        MMKVUserManager.getInstance().reSetDownLoadFailGroupId(bookId);
        EventBus.getDefault().post(new DeleteDownLoadEvent());
    }

    /** Stops the downloads and deletes the downloaded chapters of every book. */
    public static void clearAllDownLoadBook() {
        DownloadBookService.clearAll();
        File[] books = new File(CacheManager.getInstance().getPathDataTxt()).listFiles();
        if (books != null) {
            for (File book : books) {
                // Each folder name is taken as a book id, and each book posts its own
                // DeleteDownLoadEvent; plain files are skipped, and so is a missing data path.
                if (book.isDirectory()) {
                    clearDownLoadBook(book.getName());
                }
            }
        }
    }
}
