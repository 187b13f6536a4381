/*
 * Drives the bookshelf screen. It loads the shelf list and the single most recent read book
 * through ShelfModel5000001, shows cached data first where there is any, then shows network data
 * and caches it in DiskLruCacheUtils under keys from ShelfPresenter. The shelf and recent requests
 * run side by side, and both fill mBookInfos and mRecentInfo, which showErr reads so the error
 * page appears only when neither holds data. The delete, add and recent-list calls report through
 * toasts, view methods or ShelfEvent posts on the default EventBus, and detachView cancels the
 * model's requests before the view is released.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import android.text.TextUtils;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShelfPresenter5000001 extends BaseMvpPresenter<ShelfView> {
    /**
     * Last shelf list the model delivered, whether cached or from the network; showErr reads it.
     */
    List<BookInfo> mBookInfos;
    /**
     * Most recent read book from the cache or the network, null when there is none; showErr reads
     * it.
     */
    RecentBookInfo mRecentInfo;
    ShelfModel5000001 mShelfModel;

    public ShelfPresenter5000001() {
        mShelfModel=new ShelfModel5000001();
    }

    /**
     * Starts both loads together; each callback dismisses the loading indicator, and a cached
     * recent book dismisses it before any request returns.
     */
    public void getContentInfo(boolean isShowLoading) {
        if (isShowLoading) mMvpView.showLoading(null);
        getOneRecent();
        getShelfBooks();
    }

    /**
     * 获取书架收藏
     */
    public void getShelfBooks() {
        final String key = ShelfPresenter.shelfKey();
        mShelfModel.getShelfBookList(key, new INetCommCallback<WrapBookInfos>() {
            @Override public void onResponse(WrapBookInfos bookInfos) {
                if (isViewAttached()) {
                    mBookInfos = bookInfos.bookInfos;
                    mMvpView.dismissLoading();
                    // A response not marked isFromNet is shown as it is, with no update marking
                    // and no re-caching.
                    if (!bookInfos.isFromNet) {
                        mMvpView.showShelfBookInfos(bookInfos.bookInfos, false);
                    } else {
                        // The previously cached list is read before it is overwritten below, so it
                        // serves as the baseline for update detection.
                        List<BookInfo> localDatas = DiskLruCacheUtils.getArray(key, BookInfo.class);
                        List<BookInfo> netDatas = bookInfos.bookInfos;
                        //计算是否更新 start
                        if (!Utils.isEmptyList(netDatas) && !Utils.isEmptyList(localDatas)) {
                            // For each local book, a net book with the same book_id gets
                            // is_updated true when last_chapter_time differs, and otherwise keeps
                            // the local flag. Example: local b1 at t1 and net b1 at t2 gives true,
                            // while both at t1 keeps the local value. Net books with no local
                            // match keep their own flag.
                            for (int i=0;i<localDatas.size();i++) {
                                String localId=localDatas.get(i).book_id;
                                String localLastTime=localDatas.get(i).last_chapter_time;
                                boolean localIsupdated=localDatas.get(i).is_updated;
                                for (int j=0;j<netDatas.size();j++) {
                                    if (netDatas.get(j).book_id.equals(localId)) {
                                        if (!TextUtils.equals(netDatas.get(j).last_chapter_time, localLastTime)) {
                                            netDatas.get(j).is_updated=true;
                                        } else {
                                            netDatas.get(j).is_updated=localIsupdated;
                                        }
                                    }
                                }
                            }
                        }
                        //计算是否更新 end
                        mMvpView.showShelfBookInfos(netDatas, true);
                        // Entries with an adView are shown but left out of the cached copy.
                        List<BookInfo> localInfos=new ArrayList<>();
                        for (BookInfo bookInfo:netDatas) {
                                if (bookInfo.adView==null) {
                                    localInfos.add(bookInfo);
                                }
                        }
                        DiskLruCacheUtils.put(key,localInfos);
                    }
                }
            }

            // Dismisses loading and lets showErr decide whether to show the error page, since the
            // other request may already have supplied content.
            @Override public void onError(int code, String msg) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    showErr();
                }
            }
        });
    }

    /**
     * 保存书架
     */
    public void saveNewShelfBooks(List<BookInfo> bookInfos) {

        // Overwrites the same cache entry that getShelfBooks reads and writes, so the next update
        // check compares against this list.
        DiskLruCacheUtils.put(ShelfPresenter.shelfKey(), bookInfos);
    }

    /**
     * 获取最近
     */
    public void getOneRecent() {
        ShelfRequestParams requestParams = new ShelfRequestParams();
        // num 1 on page 1 asks for just the latest recent record.
        requestParams.num = 1;
        requestParams.page = 1;
        requestParams.get_intro_info = "1";
        final String key = ShelfPresenter.recentKey();
        // The cached recent book is shown at once, flagged is_fromnet false; showContent is called
        // even when the cache is empty, with null.
        RecentBookInfo recentBookInfo = DiskLruCacheUtils.get(key, RecentBookInfo.class);
        if (recentBookInfo != null){
            recentBookInfo.is_fromnet = false;
            mMvpView.dismissLoading();
        }
        mMvpView.showContent(recentBookInfo);
        mRecentInfo = recentBookInfo;
        mShelfModel.getRecentInfos(requestParams, new INetCommCallback<BaseResult<List<RecentBookInfo>>>() {
            @Override public void onResponse(BaseResult<List<RecentBookInfo>> listBaseResult) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    // An empty result clears mRecentInfo, and that null is also passed to the
                    // cache put.
                    if (Utils.isEmptyList(listBaseResult.result.data)) {
                        mRecentInfo = null;
                    } else {
                        mRecentInfo = listBaseResult.result.data.get(0);
                    }
                    DiskLruCacheUtils.put(key, mRecentInfo);
                    // The is_fromnet flag is set only after the cache put, marking the shown entry
                    // as network data.
                    if (mRecentInfo != null)
                        mRecentInfo.is_fromnet = true;
                    mMvpView.showContent(mRecentInfo);
                }
            }

            @Override public void onError(int code, String msg) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    showErr();
                }
            }
        });
    }

    /**
     * Reports an error only when neither the recent book nor the shelf list holds anything to
     * show.
     */
    private void showErr() {
        if (mRecentInfo == null && Utils.isEmptyList(mBookInfos)){
            mMvpView.showError(-1,"no net");
        }
    }

    /**
     * 获取用户最近阅读列表
     */
    public void getRecentInfos(ShelfRequestParams requestParams) {
        // Sets get_intro_info on the caller's own params object, so the caller sees the change.
        requestParams.get_intro_info = "1";
        mShelfModel.getRecentInfos(requestParams, new INetCommCallback<BaseResult<List<RecentBookInfo>>>() {
            @Override public void onResponse(BaseResult<List<RecentBookInfo>> listBaseResult) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    mMvpView.showRecentBookInfos(listBaseResult);
                }
            }

            @Override public void onError(int code, String msg) {
                if (isViewAttached()) {
                    mMvpView.dismissLoading();
                    mMvpView.showError(code, msg);
                }
            }
        });
    }

    /**
     * 删除书架书籍
     *
     * @param bookIds
     */
    public void deleteShelfBook(String bookIds) {
        // Has no view check: the result is a toast on the app context plus a DELETE_SHELF_BOOK
        // ShelfEvent that carries the deleted ids to any subscriber.
        mShelfModel.deleteShelfBook(bookIds, new INetCommCallback<List<String>>() {
            @Override public void onResponse(List<String> deletedIds) {
                ToastUtil.showMessage(Xutils.getContext(),
                        "删除成功");
                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DELETE_SHELF_BOOK);
                shelfEvent.obj = deletedIds;
                EventBus.getDefault().post(shelfEvent);
            }

            @Override public void onError(int code, String msg) {
                ToastUtil.showMessage(Xutils.getContext(),
                        "删除失败");
            }
        });
    }

    /**
     * 删除最近的书籍
     *
     * @param bookIds
     */
    public void deleteRecentBook(String bookIds) {

        // Same flow as deleteShelfBook, but posts DELETE_RECENT_BOOK.
        mShelfModel.deleteRecentBook(bookIds, new INetCommCallback<List<String>>() {
            @Override public void onResponse(List<String> deletedIds) {
                ToastUtil.showMessage(Xutils.getContext(),
                        "删除成功");
                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DELETE_RECENT_BOOK);
                shelfEvent.obj = deletedIds;
                EventBus.getDefault().post(shelfEvent);
            }

            @Override public void onError(int code, String msg) {
                ToastUtil.showMessage(Xutils.getContext(),
                        "删除失败");
            }
        });
    }

    /**
     * 比较书架书籍
     */
    public void compareBooks() {
        mShelfModel.compareBooks(new INetCommCallback<List<BookInfo>>() {
            @Override public void onResponse(List<BookInfo> bookInfos) {

            }

            @Override public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 添加书籍到书架
     *
     * @param bookId
     */
    public void addToShelf(String bookId) {
        mShelfModel.addBookToShelf(bookId, new INetCommCallback<BookInfo>() {
            @Override public void onResponse(BookInfo bookInfo) {
                // A null book is ignored; errors are reported with a toast.
                if (isViewAttached() && bookInfo != null) {
                    mMvpView.showAddToShelf(bookInfo);
                }
            }

            @Override public void onError(int code, String errDesc) {
                ToastUtil.showMessage(Xutils.getContext(),
                        "加入书架失败");
            }
        });
    }

    @Override public void detachView() {
        mShelfModel.cancel();
        super.detachView();
    }
}
