/*
 * Drives the shelf screen: each public method asks ShelfModel for data with the presenter's
 * lifecycle subject, and the callbacks update the attached ShelfView. Shelf lists from the network
 * are first merged with the cached shelf by updateBook, which sets update flags. The merged list
 * is then written back to the disk cache, where the next cache-first load and the next merge read
 * it. deleteRecentBook reports through toasts and an EventBus event rather than the view.
 * detachView cancels the model's requests before the base class detaches the view.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import android.text.TextUtils;

import io.reactivex.subjects.Subject;

import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.WrapBookInfos;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShelfPresenter extends BasePresenter<ShelfView> {

    ShelfModel mShelfModel = new ShelfModel();
    /**
     * Last shelf list received, from cache or network. A network list is stored before merging,
     * but updateBook copies only the list, so its elements carry the flags the merge sets.
     */
    List<BookInfo> mBookInfos;
    List<ImportBookInfo> mImportBookInfos;

    public ShelfPresenter(Subject<Integer> lifeCyclerSubject) {
        super(lifeCyclerSubject);
    }

    /**
     * The callback can run twice: once with the cached list and once with the network list.
     */
    public void getShelfBooks() {
        mShelfModel.getShelfBookList(lifeCyclerSubject, new INetCommCallback<WrapBookInfos>() {
            @Override
            public void onResponse(WrapBookInfos wrapBookInfos) {
                mBookInfos = wrapBookInfos.bookInfos;
                if (mMvpView != null) {
                    mMvpView.dismissLoading();
                }
                // Cached data is shown as it is, with no merge and no cache write.
                if (!wrapBookInfos.isFromNet) {
                    if (mMvpView != null) {
                        mMvpView.showShelfBookInfos(wrapBookInfos.bookInfos, false);
                    }
                    return;
                }
                // Merged first, so the view and the cache both get the flagged list.
                List<BookInfo> shelfBooks = updateBook(wrapBookInfos.bookInfos);
                if (mMvpView != null) {
                    mMvpView.showShelfBookInfos(shelfBooks, true);
                } else {
                    // With no view, the merged list goes to SettingManager.saveShelfInfos instead
                    // of the screen; the disk cache below is written in both cases.
                    SettingManager.getInstance().saveShelfInfos(shelfBooks);
                }
                DiskLruCacheUtils.put(SettingManager.getShelfBookKey(), shelfBooks, true);
            }

            @Override
            public void onError(int code, String errMsg) {
                // The error is dropped once the view is gone, since showErr reads mMvpView
                // directly.
                if (!isViewAttached()) {
                    return;
                }
                if (mMvpView != null) {
                    mMvpView.dismissLoading();
                }
                showErr();
            }
        });
    }

    /**
     * The import list is network-only: the model sets isFromNet true on each response, so the
     * early return below does not trigger for it.
     */
    public void getImportBookList() {
        mShelfModel.getImportBookList(lifeCyclerSubject, new INetCommCallback<WrapBookInfos<ImportBookInfo>>() {
            @Override
            public void onResponse(WrapBookInfos<ImportBookInfo> importBookInfosWrapBookInfos) {
                mImportBookInfos = importBookInfosWrapBookInfos.bookInfos;
                if (mMvpView != null) {
                    mMvpView.dismissLoading();
                }
                if (!importBookInfosWrapBookInfos.isFromNet) {
                    return;
                }
                if (mMvpView != null) {
                    mMvpView.showContent(mImportBookInfos);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (!isViewAttached()) {
                    return;
                }
                if (mMvpView != null) {
                    mMvpView.dismissLoading();
                }
                showErr();
            }
        });
    }

    /**
     * Flags shelf books that have new chapters by comparing the network list with the cached
     * shelf, and returns a copy of the network list. Entries with book_type "0" are single books;
     * any other type is a list whose members sit in book_lists. Each cached book, single or list
     * member, is matched by book_id against each network book, single or member. If either list is
     * null or empty, the copy comes back with no flags changed. netbooksInfo must not be null,
     * because the ArrayList copy constructor rejects it.
     */
    public List<BookInfo> updateBook(List<BookInfo> netbooksInfo) {
        Type shelfBooksType = new TypeToken<ArrayList<BookInfo>>() {
        }.getType();
        List<BookInfo> shelfBooksV = (List<BookInfo>) DiskLruCacheUtils.get(SettingManager.getShelfBookKey(), shelfBooksType);
        // The copy is shallow: flag and count changes land on the BookInfo objects of the caller's
        // list too.
        List<BookInfo> newBookInfos = new ArrayList<>(netbooksInfo);
        if (!Utils.isEmptyList(newBookInfos) && !Utils.isEmptyList(shelfBooksV)) {


            for (int i = 0; i < shelfBooksV.size(); i++) {
                BookInfo vBookInfo = shelfBooksV.get(i);
                if (TextUtils.equals(vBookInfo.book_type, "0")) {
                    boolean isUpdated = vBookInfo.is_updated;
                    String time = vBookInfo.last_chapter_time;
                    for (int j = 0; j < newBookInfos.size(); j++) {
                        BookInfo netBookInfo = newBookInfos.get(j);
                        if (TextUtils.equals(netBookInfo.book_type, "0")) {
                            //单本
                            if (TextUtils.equals(netBookInfo.book_id, vBookInfo.book_id)) {
                                // A changed last_chapter_time marks the book updated, and an equal
                                // one keeps the cached flag, so the flag carries over between
                                // loads while the time stays the same. Example: cached "t1"
                                // unflagged, network "t2" gives true; on the next load, cached
                                // "t2" true and network "t2" stays true. TextUtils.equals counts
                                // two nulls as equal.
                                if (!TextUtils.equals(netBookInfo.last_chapter_time, time)) {
                                    netBookInfo.is_updated = true;
                                } else {
                                    netBookInfo.is_updated = isUpdated;
                                }

                            }

                        } else {
                            // 书单
                            if (!Utils.isEmptyList(netBookInfo.book_lists)) {
                                for (int k = 0; k < netBookInfo.book_lists.size(); k++) {
                                    BookInfo.MenuBookInfo netMenuBook = netBookInfo.book_lists.get(k);
                                    if (TextUtils.equals(netMenuBook.book_id, vBookInfo.book_id)) {
                                        if (!TextUtils.equals(netMenuBook.last_chapter_time, time)) {
                                            netMenuBook.is_updated = true;
                                        } else {
                                            netMenuBook.is_updated = isUpdated;
                                        }
                                    }
                                }
                            }

                        }
                    }

                } else {
                    // For a cached list entry, each member is compared using its own flag and
                    // time, under the same rules as a cached single book.
                    if (!Utils.isEmptyList(vBookInfo.book_lists)) {
                        for (int j = 0; j < vBookInfo.book_lists.size(); j++) {
                            BookInfo.MenuBookInfo vMenuBook = vBookInfo.book_lists.get(j);
                            boolean isUpdated = vMenuBook.is_updated;
                            String time = vMenuBook.last_chapter_time;
                            for (int k = 0; k < newBookInfos.size(); k++) {
                                BookInfo netBookInfo = newBookInfos.get(k);
                                if (TextUtils.equals(netBookInfo.book_type, "0")) {
                                    //单本
                                    if (TextUtils.equals(netBookInfo.book_id, vMenuBook.book_id)) {
                                        if (!TextUtils.equals(netBookInfo.last_chapter_time, time)) {
                                            netBookInfo.is_updated = true;
                                        } else {
                                            netBookInfo.is_updated = isUpdated;
                                        }
                                    }

                                } else {
                                    // 书单
                                    if (!Utils.isEmptyList(netBookInfo.book_lists)) {
                                        for (int l = 0; l < netBookInfo.book_lists.size(); l++) {
                                            BookInfo.MenuBookInfo netMenuBook = netBookInfo.book_lists.get(l);
                                            if (TextUtils.equals(netMenuBook.book_id, vMenuBook.book_id)) {
                                                if (!TextUtils.equals(netMenuBook.last_chapter_time, time)) {
                                                    netMenuBook.is_updated = true;
                                                } else {
                                                    netMenuBook.is_updated = isUpdated;
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }

                }

            }
            // Counting pass: each network entry of book_type "2" that has members gets
            // menuUpdateCount set to the number of flagged members. For example, three members
            // with two flagged give 2. Entries of other types get no count, and the pass runs only
            // when both lists were non-empty.
            for (int i = 0; i < newBookInfos.size(); i++) {
                BookInfo netBookInfo = newBookInfos.get(i);
                if (TextUtils.equals(netBookInfo.book_type, "2")) {
                    if (!Utils.isEmptyList(netBookInfo.book_lists)) {
                        int updateVolumeCount = 0;
                        for (int j = 0; j < newBookInfos.get(i).book_lists.size(); j++) {
                            updateVolumeCount+=netBookInfo.book_lists.get(j).is_updated ? 1 : 0;
                        }
                        netBookInfo.menuUpdateCount=updateVolumeCount;
                    }
                }
            }
        }

        return newBookInfos;
    }

    /**
     * Overwrites the shelf cache with the given list, which the next getShelfBooks shows first and
     * the next updateBook compares against.
     */
    public void saveNewShelfBooks(List<BookInfo> bookInfos) {
        DiskLruCacheUtils.put(SettingManager.getShelfBookKey(), bookInfos);
    }

    /**
     * Always reports -1 "no net", whatever code the model gave; callers check isViewAttached
     * before calling it.
     */
    private void showErr() {
        mMvpView.showError(-1, "no net");
    }

    public void getRecentInfos(ShelfRequestParams params) {

        // Sets the field on the caller's params object itself, so it stays "1" after the call.
        params.get_intro_info="1";
        mShelfModel.getRecentInfos(lifeCyclerSubject, params,new INetCommCallback<BaseResult<List<RecentBookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<RecentBookInfo>> t) {
                // Responses and errors are dropped once the view is detached; unlike showErr,
                // errors keep the model's code and message.
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                mMvpView.showNewRecentBookInfos(t);
            }

            @Override
            public void onError(int code, String errMsg) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.dismissLoading();
                mMvpView.showError(code, errMsg);
            }
        });
    }

    /**
     * Not tied to the view. On success it shows a toast and posts a ShelfEvent of type
     * DELETE_RECENT_BOOK, carrying the returned string list, on the default EventBus for its
     * subscribers. On failure it only shows a toast.
     */
    public void deleteRecentBook(String bookId) {
        mShelfModel.deleteRecentBook(bookId,new INetCommCallback<List<String>>() {
            @Override
            public void onResponse(List<String> list) {
                ToastUtil.showMessage(Xutils.getContext(),"删除成功");
                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DELETE_RECENT_BOOK);
                shelfEvent.obj = list;
                EventBus.getDefault().post(shelfEvent);

            }

            @Override
            public void onError(int code, String errMsg) {
                ToastUtil.showMessage(Xutils.getContext(),"删除失败");
            }
        });
    }


    @Override
    public void detachView() {
        // The model's requests are disposed before the base class detaches the view.
        mShelfModel.cancel();
        super.detachView();
    }
}
