/*
 * Drives book screens. It loads chapter lists and content through BookModel, and short chapter
 * info, similar books and shake picks through the book service. It also adds and removes shelf
 * books, deletes imported books and adds or removes update subscriptions. Views are attached
 * through setters, and every view callback checks for null, so results arriving after detachView
 * are dropped. Shelf and import outcomes go to no caller; they are posted on the default EventBus
 * as ShelfEvent, PostShelfEvent or ImportEvent.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import retrofit2.Call;
import android.text.TextUtils;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookBean;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem;
import com.renmelio.books.fastread.doudou.module.book.bean.ShakeBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.event.ImportEvent;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.event.PostShelfEvent;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import retrofit2.Callback;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class BookPresenter extends BasePresenter {
    /**
     * Carries out the chapter list and content requests and is cancelled in detachView.
     */
    BookModel mBookModel = new BookModel();
    /**
     * Subscriptions and enqueued Retrofit calls are gathered here so detachView can dispose and
     * cancel them.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    List<Call> mCalls = new ArrayList<>();
    /**
     * Optional view targets: each is null until its setter runs and is reset to null on detach.
     */
    IChapterView mChapterView;
    BaseView<BaseResult<List<BookInfo>>> mBookLikeListView,mShakeBookListView;
    BaseView<BaseResult<List<ChapterBean>>> mChapterListView;
    /**
     * Created once in the constructor and used by every request that does not go through
     * mBookModel.
     */
    public BookService mBookService;

    public BookPresenter(io.reactivex.subjects.Subject<Integer> lifecycleProvider) {
        super(lifecycleProvider);
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    public void setChapterListView(BaseView<BaseResult<List<ChapterBean>>> mChapterListView) {
        this.mChapterListView = mChapterListView;
    }

    public void setChapterView(IChapterView mChapterView) {
        this.mChapterView = mChapterView;
    }

    public void setBookLikeListView(BaseView<BaseResult<List<BookInfo>>> mBookLikeListView) {
        this.mBookLikeListView = mBookLikeListView;
    }

    public void setShakeBookListView(BaseView<BaseResult<List<BookInfo>>> mShakeBookListView) {
        this.mShakeBookListView = mShakeBookListView;
    }

    public void getChapterList(BookPageParams params) {
        // Loading is dismissed before the result or error is shown. With no list view attached,
        // the outcome is discarded.
        mBookModel.getChapterList(params, new INetCommCallback<BaseResult<List<ChapterBean>>>() {
            @Override
            public void onResponse(BaseResult<List<ChapterBean>> result) {
                if (mChapterListView!=null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showContent(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mChapterListView!=null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showError(code, message);
                }
            }
        });
    }

    // 获取章节内容
    public void getChapterContent(final ChapterRequestParams params) {
        // Same pattern as getChapterList, aimed at the chapter view.
        mBookModel.getChapterContent(params, new INetCommCallback<BaseResult<ChapterBean>>() {
            @Override
            public void onResponse(BaseResult<ChapterBean> result) {
                if (mChapterView!=null) {
                    mChapterView.dismissLoading();
                    mChapterView.showContent(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (mChapterView!=null) {
                    mChapterView.dismissLoading();
                    mChapterView.showError(code, message);
                }
            }
        });
    }

    // 获取目录信息
    public void getSimpleChapterInfo(final String book_id, final String chapter_id) {
        mBookService.getSimpleChapterInfo(book_id, chapter_id).
                compose(this.<BaseResult<SimpleChapterBean>>asyncRequest())
                .subscribe(new BaseObserver<SimpleChapterBean>() {
                    @Override
                    public void onResponse(BaseResult<SimpleChapterBean> response, SimpleChapterBean data, Disposable disposable) {
                        if (mChapterView != null) {
                            mChapterView.dismissLoading();
                            mChapterView.showSimpleChapterInfo(data);
                        } else {
                            // With no chapter view attached, the info is cached by book id and
                            // numeric chapter id instead of shown. A non-empty chapter_id must
                            // then parse as an int, or Integer.parseInt throws; an empty one skips
                            // caching.
                            if (!TextUtils.isEmpty(chapter_id)) {
                                SettingManager.getInstance().saveSimpleChapterInfo(book_id, Integer.parseInt(chapter_id), data);
                            }
                        }
                        // The observer's own mDisposable is kept so detachView disposes it; the
                        // Disposable parameter is not used here.
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        mDisposables.add(mDisposable);
                    }
                });
    }

    @Override
    public void detachView() {
        // Views are cleared first, so callbacks still in flight find null and skip the UI.
        mChapterView = null;
        mChapterListView = null;
        mBookLikeListView = null;
        mShakeBookListView = null;
        mBookModel.cancel();
        Utils.dispose(mDisposables);
        Utils.cancelCall(mCalls);
        super.detachView();
    }

    public void joinBookShelf(String book_id){
        // The book type defaults to "0".
        joinBookShelf(book_id,"0");
    }

    public void joinBookShelf(String book_id, String book_type) {
        joinBookShelf(book_id, book_type, false);
    }

    public void joinBookShelf(String book_id, String book_type, boolean post) {
        // showTip defaults to true, and post defaults to false in the shorter forms.
        joinBookShelf(book_id, book_type, post, true);
    }

    public void joinBookShelf(String book_id, String book_type, final boolean post, final boolean showTip) {
        // When offline, listeners get ADD_TO_SHELF_FAIL at once and no request is sent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_FAIL);
            EventBus.getDefault().post(shelfEvent);
            return;
        }
        mBookService.joinBookShelf(book_id, book_type)
                .compose(this.<BaseResult<BookInfo>>asyncRequest())
                .subscribe(new BaseObserver<BookInfo>() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // After the base observer's handling, an already disposed subscription
                        // ends here with no toast, no tracking and no event.
                        if (mDisposable.isDisposed()) return;
                        ToastUtil.showMessage(message);
                        mDisposables.add(mDisposable);
                        ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_FAIL);
                        EventBus.getDefault().post(shelfEvent);
                    }

                    @Override
                    public void onResponse(BaseResult<BookInfo> response, BookInfo data, Disposable disposable) {
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(disposable);
                        // Events are posted only when BaseResult.isNotNull accepts the response;
                        // otherwise nothing is broadcast. Within that, a null payload counts as
                        // failure.
                        if (BaseResult.isNotNull(response)) {
                            if (data == null) {
                                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_FAIL);
                                EventBus.getDefault().post(shelfEvent);
                            } else {
                                if (showTip)
                                    ToastUtil.showStaticMessage("加入书架成功");
                                ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_SUCCESS);
                                // The success event carries the returned BookInfo as obj.
                                shelfEvent.obj = data;
                                EventBus.getDefault().post(shelfEvent);
                            }
                            // PostShelfEvent follows whichever shelf event, failure or success,
                            // was just posted.
                            if (post)
                                EventBus.getDefault().post(new PostShelfEvent());
                        }
                    }
                });
    }

    public void delFromBookShelf(String book_id, String book_type){
        delFromBookShelf(book_id, book_type,false);
    }

    public void delFromBookShelf(String book_id, String book_type, final boolean post) {
        // When offline, DEL_FROM_SHELF_FAIL is posted and no request is made.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DEL_FROM_SHELF_FAIL);
            EventBus.getDefault().post(shelfEvent);
            return;
        }
        mBookService.delFromBookShelf(book_id, book_type)
                .compose(this.<BaseResult<DeleteBookBean>>asyncRequest())
                .subscribe(new BaseObserver<DeleteBookBean>() {
                    @Override
                    public void onResponse(BaseResult<DeleteBookBean> response, DeleteBookBean data, Disposable disposable) {
                        // A missing payload or an empty id list from the server counts as failure.
                        if (data == null || Utils.isEmptyList(data.book_ids)) {
                            ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DEL_FROM_SHELF_FAIL);
                            EventBus.getDefault().post(shelfEvent);
                        } else {
                            ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DEL_FROM_SHELF_SUCCESS);
                            // book_type is a comma-separated list matched by position with
                            // data.book_ids: "0,1" with ids [a, b] gives items (0, a) and (1, b).
                            // book_ids must hold at least as many ids as there are types, or
                            // get(i) throws. The success event is posted only in this branch, so
                            // an empty book_type gives no success event, while PostShelfEvent may
                            // still follow.
                            if (!TextUtils.isEmpty(book_type)) {
                                String[] types = book_type.split(",");
                                List<DeleteBookItem> items = new ArrayList<>();
                                for (int i = 0; i < types.length; i++) {
                                    DeleteBookItem item = new DeleteBookItem();
                                    item.book_type = types[i];
                                    item.book_id = data.book_ids.get(i);
                                    items.add(item);
                                }
                                shelfEvent.obj = items;
                                EventBus.getDefault().post(shelfEvent);
                            }
                            if (post)
                                EventBus.getDefault().post(new PostShelfEvent());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        ShelfEvent shelfEvent = new ShelfEvent(ShelfEvent.DEL_FROM_SHELF_FAIL);
                        EventBus.getDefault().post(shelfEvent);
                    }
                });
    }

    public void delImportBook(String type){
        delImportBook(type,false);
    }

    public void delImportBook(String type, final  boolean post){
        // Success is broadcast only when post is true, while failure is always broadcast.
        mBookService.deleteImportBook(type)
                .compose(this.<BaseResult<String>>asyncRequest())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onResponse(BaseResult<String> response, String data, Disposable disposable) {
                        if (post)
                            EventBus.getDefault().post(new ImportEvent(ImportEvent.DELETE_IMPORT_SUUCESS));
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        EventBus.getDefault().post(new ImportEvent(ImportEvent.DELETE_IMPORT_FAILURE));
                    }
                });
    }


    public void getBookLike(String bookId) {
        mBookService.getBookLike(bookId)
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> response, List<BookInfo> data, Disposable disposable) {
                        if (mBookLikeListView!=null) {
                            mBookLikeListView.dismissLoading();
                            // The whole response, not only its data list, is handed to the view.
                            mBookLikeListView.showContent(response);
                        }
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Errors on an already disposed subscription are ignored; otherwise the
                        // subscription is kept for detachView.
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                    }
                });
    }


    public void getShakeBook(String  count, String bookId){
        // The offline shortcut applies only while a shake view is attached. Without one, the
        // request is sent even when offline.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mShakeBookListView!=null){
            mShakeBookListView.showError(-1,"no net");
            return;
        }

        mBookService.getShakeBook(count, bookId)
                .compose(this.<BaseResult<List<BookInfo>>>asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> response, List<BookInfo> data, Disposable disposable) {
                        if (mShakeBookListView!=null) {
                            mShakeBookListView.dismissLoading();
                            mShakeBookListView.showContent(response);
                        }
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(mDisposable);
                    }
                });
    }

    public void queryUpdateBook(String params, BaseObserver<ShakeBean> callback) {
        // The caller's observer gets the result directly, and its subscription is not added to
        // mDisposables.
        mBookService.queryUpdateBook(params)
                .compose(this.<BaseResult<ShakeBean>>asyncRequest())
                .subscribe(callback);
    }

    public void addBookUpdate(String params, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = mBookService.addBookUpdate(params);
        // The Call is recorded before it is enqueued, so detachView can cancel it through
        // Utils.cancelCall. The callback then runs asynchronously.
        mCalls.add(call);
        call.enqueue(callback);
    }

    public void delBookUpdate(String params, Callback<ResponseBody> callback) {
        // Tracked the same way as addBookUpdate so detachView cancels it.
        Call<ResponseBody> call = mBookService.delBookUpdate(params);
        mCalls.add(call);
        call.enqueue(callback);
    }
}
