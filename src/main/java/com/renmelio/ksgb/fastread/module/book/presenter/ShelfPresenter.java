/*
 * Presenter for the shelf screen that loads the most recent reading entry and the shelf list,
 * first showing disk-cached copies under per-user keys and then the network results. mBookInfos
 * and mRecentInfo hold what is on screen, and showErr shows the full error only when both are
 * empty, so one failed request does not hide what the other loaded. Network shelf lists are merged
 * with the cached list to keep an updated flag per book, then written back to the cache.
 * Successful deletions post a ShelfEvent on the default EventBus carrying the deleted ids, and
 * detachView cancels the model's requests before detaching.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.WrapBookInfos;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShelfPresenter extends BaseMvpPresenter<ShelfView> {
    ShelfModel mShelfModel = new ShelfModel();
    /**
     * The shelf and recent keys of the user logged in now, read at each call. For example, user id
     * "42" gives "42shelf_collect".
     */
    public static String shelfKey() {
        return UserUtils.getUserId(Xutils.getContext()) + "shelf_collect";
    }

    public static String recentKey() {
        return UserUtils.getUserId(Xutils.getContext()) + "recent_one";
    }

    /**
     * Last shelf list received, from the cache or the network; read by showErr.
     */
    List<BookInfo> mBookInfos;
    /**
     * Recent entry on screen, possibly null; read by showErr.
     */
    RecentBookInfo mRecentInfo;

    /**
     * getOneRecent runs first and dismisses the loading view at once when a cached recent entry
     * exists, even while the shelf request is still pending.
     */
    public void getContentInfo(boolean isShowLoading) {
        if (isShowLoading) {
            mMvpView.showLoading(null);
        }
        getOneRecent();
        getShelfBooks();
    }

    public void getShelfBooks() {
        final String key = shelfKey();
        mShelfModel.getShelfBookList(key, new INetCommCallback<WrapBookInfos>() {
            @Override
            public void onResponse(final WrapBookInfos wrapBookInfos) {
                if (isViewAttached()) {
                    // Set before the cache/network branch, so showErr counts any list already
                    // shown.
                    mBookInfos = wrapBookInfos.bookInfos;
                    mMvpView.dismissLoading();
                    if (!wrapBookInfos.isFromNet) {
                        mMvpView.showShelfBookInfos(wrapBookInfos.bookInfos, false);
                    } else {
                        Type type = new TypeToken<ArrayList<BookInfo>>() {
                        }.getType();
                        // Read before the put below, so the merge compares the network list with
                        // what was stored the previous time.
                        List<BookInfo> bookInfosFromLocal = (List<BookInfo>) DiskLruCacheUtils.get(key, type);
                        List<BookInfo> list = wrapBookInfos.bookInfos;
                        if (!Utils.isEmptyList(list) && !Utils.isEmptyList(bookInfosFromLocal)) {
                            // For each cached book, a network book with the same id is flagged as
                            // updated when last_chapter_time differs, and otherwise keeps the
                            // cached flag. For example, cached id 7 at t1 unflagged and network id
                            // 7 at t2 gives true; because the merged list is cached, the next run
                            // keeps true even when the times match. Network books not in the cache
                            // keep their flag as received. Network books need non-null book_id and
                            // last_chapter_time.
                            for (int i = 0; i < bookInfosFromLocal.size(); i++) {
                                String book_id = bookInfosFromLocal.get(i).book_id;
                                String update_time = bookInfosFromLocal.get(i).last_chapter_time;
                                boolean is_update = bookInfosFromLocal.get(i).is_updated;

                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).book_id.equals(book_id)) {
                                        if (!list.get(j).last_chapter_time.equals(update_time)) {
                                            list.get(j).is_updated = true;
                                        } else {
                                            list.get(j).is_updated = is_update;
                                        }
                                    }
                                }
                            }
                        }
                        mMvpView.showShelfBookInfos(list, true);
                        // Stores the merged list, flags included, as the baseline for the next
                        // merge.
                        DiskLruCacheUtils.put(key, list);
                    }
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    showErr();
                }
            }
        });
    }

    /**
     * Overwrites the cached shelf list for the current user; the next network load merges against
     * these books and their flags.
     */
    public void saveNewShelfBooks(List<BookInfo> books) {
        final String key = shelfKey();
        DiskLruCacheUtils.put(key, books);
    }


    /**
     * Shows the cached recent entry at once, marked is_fromnet false, then replaces it with the
     * first entry from a one-item network request.
     */
    public void getOneRecent() {
        ShelfRequestParams params = new ShelfRequestParams();
        params.num = 1;
        params.page = 1;
        params.get_intro_info = "1";
        final String key = recentKey();
        RecentBookInfo info = DiskLruCacheUtils.get(key, RecentBookInfo.class);
        if (info != null) {
            info.is_fromnet = false;
            mMvpView.dismissLoading();
        }
        // Called even when nothing is cached, so the view gets null before the network result
        // arrives.
        mMvpView.showContent(info);
        mRecentInfo = info;
        mShelfModel.getRecentInfos(params, new INetCommCallback<BaseResult<List<RecentBookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<RecentBookInfo>> info) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    // An empty list clears mRecentInfo, and the cache is then written with that
                    // null.
                    if (Utils.isEmptyList(info.result.data)) {
                        mRecentInfo = null;
                    } else {
                        mRecentInfo = info.result.data.get(0);
                    }
                    //缓存起来用作下次直接显示
                    DiskLruCacheUtils.put(key, mRecentInfo);
                    if (mRecentInfo != null) {
                        mRecentInfo.is_fromnet = true;
                    }
                    mMvpView.showContent(mRecentInfo);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    showErr();
                }
            }
        });
    }

    /**
     * Shows the error only when there is no recent entry and no shelf books; if either is present,
     * a failure only dismisses loading.
     */
    private void showErr() {
        if (mRecentInfo == null && Utils.isEmptyList(mBookInfos)) {
            mMvpView.showError(-1, "no net");
        }
    }

    public void getRecentInfos(ShelfRequestParams params) {
        // Sets get_intro_info on the caller's own params object; the full result then goes to the
        // view without caching.
        params.get_intro_info = "1";
        mShelfModel.getRecentInfos(params, new INetCommCallback<BaseResult<List<RecentBookInfo>>>() {
            @Override
            public void onResponse(BaseResult<List<RecentBookInfo>> info) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    mMvpView.showRecentBookInfos(info);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    mMvpView.showError(code, errDesc);
                }
            }
        });
    }

    public void deleteShelfBook(String book_ids) {
        // These callbacks do not check isViewAttached, because the toasts use Xutils.getContext()
        // rather than the view and the event goes out through EventBus.
        mShelfModel.deleteShelfBook(book_ids, new INetCommCallback<List<String>>() {
            @Override
            public void onResponse(List<String> deletedIds) {
                ToastUtil.showMessage(Xutils.getContext(), "删除成功");
                ShelfEvent event = new ShelfEvent(ShelfEvent.DELETE_SHELF_BOOK);
                // Subscribers get the ids the server reports as deleted, not the ids that were
                // requested.
                event.obj = deletedIds;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String errDesc) {
                ToastUtil.showMessage(Xutils.getContext(), "删除失败");
            }
        });
    }

    public void deleteRecentBook(String book_ids) {
        mShelfModel.deleteRecentBook(book_ids, new INetCommCallback<List<String>>() {
            @Override
            public void onResponse(List<String> deletedIds) {
                ToastUtil.showMessage(Xutils.getContext(), "删除成功");
                // Same as deleteShelfBook except for the event type.
                ShelfEvent event = new ShelfEvent(ShelfEvent.DELETE_RECENT_BOOK);
                event.obj = deletedIds;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String errDesc) {
                ToastUtil.showMessage(Xutils.getContext(), "删除失败");
            }
        });
    }


    public void compareBooks() {
        mShelfModel.compareBooks(new INetCommCallback<List<BookInfo>>() {
            @Override
            public void onResponse(List<BookInfo> bookInfos) {

            }

            @Override
            public void onError(int code, String errDesc) {

            }
        });
    }

    /**
     * A null bookInfo is dropped without notice, and the failure toast shows even when the view is
     * detached.
     */
    public void addToShelf(String book_id) {
        mShelfModel.addBookToShelf(book_id, new INetCommCallback<BookInfo>() {
            @Override
            public void onResponse(BookInfo bookInfo) {
                if (isViewAttached()) {
                    if (bookInfo != null)
                        mMvpView.showAddToShelf(bookInfo);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                ToastUtil.showMessage(Xutils.getContext(), "加入书架失败");
            }
        });
    }

    @Override
    public void detachView() {
        // Cancels the model's pending requests before the view is detached.
        mShelfModel.cancel();
        super.detachView();
    }
}
