/*
 * Supplies a book's full simple chapter list from three tiers keyed by book id. The first is a
 * static in-memory map, the second a disk cache under "all_simple_chapters@" plus the id, and the
 * third a network request through BookListPresenter. getAllSimpleChapters answers a callback from
 * the first tier holding a non-empty list, and getAllSimpleChaptersFromCache reads only the two
 * caches. getAllSimpleChaptersByForce refreshes in the background and stamps the update time that
 * MMKVDefaultManager checks to decide when another refresh is due.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookListPresenter;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObtainAllSimpleChaptersHelper {

    //章节列表内存缓存
    static Map<String, List<SimpleChapterBean>> mChaptersMap = new HashMap<>();

    /**
     * 获取书籍的全部章节列表，优先使用内存缓存和磁盘缓存，否则请求接口并持久化
     */
    public static void getAllSimpleChapters(String bookId, INetCommCallback<List<SimpleChapterBean>> callback) {
        // The memory check runs only when there is a callback. With a null callback, a disk hit
        // still loads the list into memory, but the return sits inside the callback test, so a
        // network request follows anyway.
        if (mChaptersMap.get(bookId) != null && callback != null) {
            List<SimpleChapterBean> beanList = mChaptersMap.get(bookId);
            if (beanList != null && beanList.size() > 0) {
                callback.onResponse(beanList);
                return;
            }
        }
        List<SimpleChapterBean> tempList = DiskLruCacheUtils.getArray("all_simple_chapters@" + bookId,
                SimpleChapterBean.class);
        if (!Utils.isEmptyList(tempList)) {
            mChaptersMap.put(bookId, tempList);
            if (callback != null) {
                callback.onResponse(mChaptersMap.get(bookId));
                return;
            }
        }

        // An empty or null network result is neither cached nor passed to the callback, which then
        // gets no call at all. On success the list is stored in memory and on disk, and the update
        // time is stamped.
        new BookListPresenter(null).getAllSimpleChapters(bookId, new INetCommCallback<List<SimpleChapterBean>>() {
            @Override
            public void onResponse(List<SimpleChapterBean> list) {
                if (!Utils.isEmptyList(list)) {
                    mChaptersMap.put(bookId, list);

                    DiskLruCacheUtils.put("all_simple_chapters@" + bookId,
                            list, false);

                    MMKVDefaultManager.getInstance().setUpdateChapterListTime(bookId);

                    if (callback != null) {
                        callback.onResponse(mChaptersMap.get(bookId));
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    /**
     * Reads memory, then disk, and never the network. A disk hit is copied into memory for later
     * calls, and the map's entry is returned, which is null when neither cache had the book.
     */
    public static List<SimpleChapterBean> getAllSimpleChaptersFromCache(@NonNull String bookId) {
        List<SimpleChapterBean> chapterBeanList = mChaptersMap.get(bookId);
        if (!Utils.isEmptyList(chapterBeanList)) return chapterBeanList;

        List<SimpleChapterBean> tempList = DiskLruCacheUtils.getArray("all_simple_chapters@" + bookId,
                SimpleChapterBean.class);
        if (!Utils.isEmptyList(tempList)) {
            mChaptersMap.put(bookId, tempList);
        }
        return mChaptersMap.get(bookId);
    }

    public static void getAllSimpleChaptersByForce(String bookId) {
        getAllSimpleChaptersByForce(bookId,false);
    }

    /**
     * 按时间段获取章节列表：内存中没有，或未传 isForce 且已到更新时间时才请求接口
     */
    public static void getAllSimpleChaptersByForce(String bookId,boolean isForce) {
        // A request is made when memory holds no non-empty list for the book, or when isForce is
        // false and MMKVDefaultManager reports the list due. For example, isForce true with
        // chapters already in memory returns without any request.
        if(Utils.isEmptyList(mChaptersMap.get(bookId)) || (!isForce && MMKVDefaultManager.getInstance().isNeedUpdateChapterList(bookId))) {
            new BookListPresenter(null).getAllSimpleChapters(bookId, new INetCommCallback<List<SimpleChapterBean>>() {
                @Override
                public void onResponse(List<SimpleChapterBean> list) {
                    // The response is stored as received, even when empty, and errors are dropped.
                    // The disk write passes true where getAllSimpleChapters passes false.
                    mChaptersMap.put(bookId, list);
                    MMKVDefaultManager.getInstance().setUpdateChapterListTime(bookId);
                    DiskLruCacheUtils.put("all_simple_chapters@" + bookId,
                            list, true);
                }

                @Override
                public void onError(int code, String errorMsg) {
                }
            });
        }
    }

    public static void clear(){
        mChaptersMap.clear();
    }

}
