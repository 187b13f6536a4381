/*
 * Presenter for the reader core that loads chapter lists and chapter info, adds books to the
 * shelf, deletes imported books and loads page styles. Network calls go through a BookService
 * built when the presenter is constructed and are wrapped by asyncRequest(). Results go back
 * either to optional view fields or through EventBus events such as ShelfEvent and ImportEvent.
 * detachView nulls the views, cancels the BookModel, disposes tracked subscriptions and cancels
 * tracked calls, so a view callback that arrives later finds no view and is dropped.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.common.business.event.PostShelfEvent;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseResultBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.JoinBookToShelfRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreBookChapterInfoRequest;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ParseLocalJsonUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BookModel;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.IGenrialMvpView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.view.IChapterView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.MyStyleBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.params.BookPageParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;
import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class BookPresenter extends BaseMvpPresenter {
    /**
     * Each view that is read is null-checked first, so a result that arrives with no view attached
     * is ignored rather than failing.
     */
    IChapterView mChapterView;
    IGenrialMvpView<BaseResult<List<BookInfo>>> mShakeBookListView;
    IGenrialMvpView<BaseResult<List<BookInfo>>> mBookLikeListView;
    IGenrialMvpView<BaseResult<List<ChapterBean>>> mChapterListView;
    /**
     * Built during construction from RetrofitHelper's default SimpleRetrofit. It is public, so
     * other code can issue calls on the same service.
     */
    public BookService mBookService = ((BookService) RetrofitHelper.getInstance().createService(BookService.class));
    BookModel mBookModel = new BookModel();
    /**
     * Holds only the subscriptions from getSimpleChapterInfo. joinBookShelf and delImportBook do
     * not add theirs, so detachView does not stop those requests.
     */
    List<Disposable> mDisposables = new ArrayList();
    List<retrofit2.Call> mCalls = new ArrayList();

    public BookPresenter(io.reactivex.subjects.Subject<Integer> isMember) {
        super(isMember);
    }

    /**
     * Delegates to BookModel, whose pending work detachView cancels. Loading is dismissed before
     * either the content or the error is shown.
     */
    public void getChapterList(BookPageParams params) {
        this.mBookModel.getChapterList(params, new INetCommCallback<BaseResult<List<ChapterBean>>>() {
            @Override
            public void onResponse(BaseResult<List<ChapterBean>> data) {
                if (BookPresenter.this.mChapterListView != null) {
                    BookPresenter.this.mChapterListView.dismissLoading();
                    BookPresenter.this.mChapterListView.showContent(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (BookPresenter.this.mChapterListView != null) {
                    BookPresenter.this.mChapterListView.dismissLoading();
                    BookPresenter.this.mChapterListView.showError(code, msg);
                }
            }
        });
    }

    /**
     * order is sent as the sort value. When no chapter view is attached and order is non-empty, it
     * is also the cache key: order "1" stores the result through saveSimpleChapterInfo(book_id, 1,
     * data). A non-numeric order such as "asc" makes Integer.parseInt throw inside onResponse.
     */
    public void getSimpleChapterInfo(final String book_id, final String order) {
        ReaderCoreBookChapterInfoRequest request = new ReaderCoreBookChapterInfoRequest();
        request.setBook_id(book_id);
        request.setSort(order);
        this.mBookService.getSimpleChapterInfo(request).compose(asyncRequest()).subscribe(new BaseObserver<SimpleChapterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps BaseObserver's own subscribe handling, then tracks the Disposable for
                // detachView.
                super.onSubscribe(d);
                BookPresenter.this.mDisposables.add(d);
            }

            @Override
            public void onResponse(BaseResult<SimpleChapterBean> baseResult, SimpleChapterBean data, Disposable d) {
                if (BookPresenter.this.mChapterView != null) {
                    BookPresenter.this.mChapterView.dismissLoading();
                    BookPresenter.this.mChapterView.showSimpleChapterInfo(data);
                } else if (!TextUtils.isEmpty(order)) {
                    SettingManager.getInstance().saveSimpleChapterInfo(book_id, Integer.parseInt(order), data);
                }
            }
        });
    }

    @Override
    public void detachView() {
        this.mChapterView = null;
        this.mChapterListView = null;
        this.mBookLikeListView = null;
        this.mShakeBookListView = null;
        this.mBookModel.cancel();
        Utils.dispose(this.mDisposables);
        Utils.cancelCall(this.mCalls);
        super.detachView();
    }

    /**
     * In this overload chain book_type defaults to "0", needLogin to false and showToast to true;
     * the four-argument form does the work.
     */
    public void joinBookShelf(String content_id) {
        joinBookShelf(content_id, "0");
    }

    public void joinBookShelf(String content_id, String book_type) {
        joinBookShelf(content_id, book_type, false);
    }

    public void joinBookShelf(String content_id, String book_type, boolean needLogin) {
        joinBookShelf(content_id, book_type, needLogin, true);
    }

    public void joinBookShelf(String content_id, String book_type, boolean needLogin, boolean showToast) {
        // When offline, ADD_TO_SHELF_FAIL is posted at once and no request is sent, so listeners
        // see the same event as for a duplicate add.
        if (!NetUtils.isNetworkAvailable(ApplicationContext.context())) {
            ShelfEvent event = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_FAIL);
            EventBus.getDefault().post(event);
            return;
        }
        JoinBookToShelfRequestBean requestBean = new JoinBookToShelfRequestBean();
        requestBean.setContent_id(content_id);
        // book_type must be a decimal integer; a value such as "" throws NumberFormatException
        // before any request is sent.
        requestBean.setBook_type(Integer.parseInt(book_type));
        this.mBookService.joinBookShelf(requestBean).compose(asyncRequest()).subscribe(new Observer<String>() {
            // The Disposable is only logged and not added to mDisposables, so detachView leaves
            // this request running.
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logd(BookPresenter.class.getSimpleName(), "onSubscribe");
            }

            @Override
            public void onNext(String responseBody) {
                // Code 0 shows a toast and posts ShelfEvent(10). Code 1 posts ShelfEvent(9) carrying a
                // BookInfo with only book_id set, then PostShelfEvent. Any other code does nothing.
                JoinBookResponseBean bean = (JoinBookResponseBean) new Gson().fromJson(responseBody, JoinBookResponseBean.class);
                if (bean.getCode() == 0) {
                    ToastUtil.showMessage("请勿重复加入书架");
                    ShelfEvent event = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_FAIL);
                    EventBus.getDefault().post(event);
                } else if (bean.getCode() == 1) {
                    ShelfEvent event = new ShelfEvent(ShelfEvent.ADD_TO_SHELF_SUCCESS);
                    BookInfo info = new BookInfo();
                    // Concatenation turns whatever getBook_id returns into its string form for
                    // BookInfo.
                    info.book_id = "" + bean.getSource().getBook_id();
                    event.obj = info;
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new PostShelfEvent());
                    ToastUtil.showMessage("加入书架成功");
                }
            }

            // Stream errors are only logged, and no ShelfEvent is posted, unlike the offline case.
            @Override
            public void onError(Throwable e) {
                LogUtils.logd(BookPresenter.class.getSimpleName(), "onError");
            }

            @Override
            public void onComplete() {
                LogUtils.logd(BookPresenter.class.getSimpleName(), "onComplete");
            }
        });
    }

    /**
     * On code 1 the two delete events are posted only when onlyEventShelfOperate is true;
     * otherwise success is silent. Any other code shows the server message as a toast and posts no
     * event. A stream error posts DELETE_IMPORT_FAILURE.
     */
    public void delImportBook(RecentReadRequestParams params, final boolean onlyEventShelfOperate) {
        this.mBookService.deleteImportBook(params).compose(asyncRequest()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                BaseResultBean bean;
                try {
                    // string() reads the whole body. An IOException while reading is printed, and
                    // no event or toast follows.
                    bean = (BaseResultBean) JsonUtils.json2BeanByFastJson(responseBody.string(), BaseResultBean.class);
                    if (bean.code == 1) {
                        if (onlyEventShelfOperate) {
                            EventBus.getDefault().post(new ShelfEvent(ShelfEvent.DELETE_SHELF_BOOK));
                            EventBus.getDefault().post(new ImportEvent(ImportEvent.DELETE_IMPORT_SUUCESS));
                            return;
                        }
                        return;
                    }
                    ToastUtil.showMessage(bean.message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new ImportEvent(ImportEvent.DELETE_IMPORT_FAILURE));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reads myStyle.json through ParseLocalJsonUtil, stores its data in SettingManager and then
     * calls PageStyles.initStyleList. If the read yields null, Gson returns null and getData
     * throws NullPointerException.
     */
    public void initStyleConfig() {
        String json = ParseLocalJsonUtil.getOriginalFundData(ApplicationContext.context(), "myStyle.json");
        MyStyleBean myStylebean = (MyStyleBean) new Gson().fromJson(json, MyStyleBean.class);
        SettingManager.getInstance().setPageStyleBean(myStylebean.getData());
        PageStyles.initStyleList();
    }
}
