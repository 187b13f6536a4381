/*
 * Looks up a book's short chapter list through three tiers: a static in-memory map, a disk cache
 * under the key "all_simple_chapters@" plus the book id, and finally a network request through
 * BookListPresenter. Successful network results are written back to both caches, and the
 * chapter-list update time is recorded for that book. The callback variant reports results
 * asynchronously. The synchronous cache reader never touches the network. The refresh methods fill
 * the caches in the background and report nothing back.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import androidx.annotation.NonNull;

import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookListPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObtainAllSimpleChaptersHelper {
    /**
     * Shared by every method here and keyed by book id; clear() empties only this map, so later
     * lookups reload from disk.
     */
    static Map<String, List<SimpleChapterBean>> mChaptersMap = new HashMap<>();

    public static void getAllSimpleChapters(final String bookId, final INetCommCallback<List<SimpleChapterBean>> callback) {
        // A null callback skips the memory shortcut, and a disk hit then does not return, so such
        // a call always ends in a network refresh.
        if (mChaptersMap.get(bookId) != null && callback != null) {
            callback.onResponse(mChaptersMap.get(bookId));
        } else {
            String key = "all_simple_chapters@" + bookId;
            List<SimpleChapterBean> list = DiskLruCacheUtils.getArray(key, SimpleChapterBean.class);
            if (!Utils.isEmptyList(list)) {
                mChaptersMap.put(bookId, list);
                if (callback != null) {
                    callback.onResponse(mChaptersMap.get(bookId));
                    return;
                }
            }
            new BookListPresenter(null).getAllSimpleChapters(bookId, new INetCommCallback<List<SimpleChapterBean>>(){

                @Override
                public void onResponse(List<SimpleChapterBean> bean) {
                    // An empty or null network result leaves both caches untouched and the
                    // callback is never called, only onError reaches it on failure.
                    if (!Utils.isEmptyList(bean)) {
                        mChaptersMap.put(bookId, bean);
                        String key = "all_simple_chapters@" + bookId;
                        DiskLruCacheUtils.put(key, bean, false);
                        MMKVDefaultManager.getInstance().setUpdateChapterListTime(bookId);
                        if (callback != null) {
                            callback.onResponse(mChaptersMap.get(bookId));
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    public static List<SimpleChapterBean> getAllSimpleChaptersFromCache(@NonNull String bookId) {
        // May hold an empty list for the book, which then falls through to the disk lookup.
        List list = mChaptersMap.get(bookId);
        if (!Utils.isEmptyList(list)) {
            return list;
        }
        String key = "all_simple_chapters@" + bookId;
        list = DiskLruCacheUtils.getArray(key, SimpleChapterBean.class);
        if (!Utils.isEmptyList(list)) {
            mChaptersMap.put(bookId, list);
        }
        // Returns whatever the map holds after the disk attempt, so the result can be null or
        // empty when neither cache has chapters.
        return mChaptersMap.get(bookId);
    }

    public static void getAllSimpleChaptersByForce(String bookId) {
        ObtainAllSimpleChaptersHelper.getAllSimpleChaptersByForce(bookId, false);
    }

    public static void getAllSimpleChaptersByForce(final String bookId, boolean force) {
        // The request is made only when memory has no chapters, or when force is false and
        // isNeedUpdateChapterList reports the list as stale; the one-argument overload passes
        // false, so it refreshes stale lists.
        if (!Utils.isEmptyList(mChaptersMap.get(bookId)) && (force || !MMKVDefaultManager.getInstance().isNeedUpdateChapterList(bookId))) {
            return;
        }
        new BookListPresenter(null).getAllSimpleChapters(bookId, new INetCommCallback<List<SimpleChapterBean>>(){

            @Override
            public void onResponse(List<SimpleChapterBean> bookBeans) {
                // Stores the response as is, even when empty or null, and failures are dropped
                // silently.
                mChaptersMap.put(bookId, bookBeans);
                MMKVDefaultManager.getInstance().setUpdateChapterListTime(bookId);
                String key = "all_simple_chapters@" + bookId;
                DiskLruCacheUtils.put(key, bookBeans, true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    public static void clear() {
        mChaptersMap.clear();
    }
}
