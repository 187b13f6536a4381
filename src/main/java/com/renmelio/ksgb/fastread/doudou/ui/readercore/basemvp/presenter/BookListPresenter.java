/*
 * Presenter for the reader that fetches a chapter's share data and a book's full simple chapter
 * list through a lazily created BookService, reporting results to INetCommCallback objects. Both
 * requests pass through the base presenter's asyncRequest() before subscription. Share requests
 * register their Disposable in mDisposables, which detachView disposes before the base class
 * detaches; the chapter-list request is not registered there.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.ShareRequestBean;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookChapterListRequestBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;
import com.renmelio.ksgb.fastread.model.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookListPresenter extends BaseMvpPresenter {
    /**
     * Filled only by getChapterShareInfo's observer and disposed in detachView.
     */
    List<Disposable> mDisposables = new ArrayList();
    private BookService mBookService;
    private String lastReportBookId;
    private String lastReportContentId;

    public BookListPresenter(io.reactivex.subjects.Subject isMember) {
        super(isMember);
    }

    /**
     * Fails fast with code -1 and "no net" when offline, without creating the service or sending
     * anything.
     */
    public void getChapterShareInfo(ShareRequestBean shareBean, final INetCommCallback<ShareBean> callback) {
        if (!NetUtils.isNetworkAvailable(ApplicationContext.context())) {
            callback.onError(-1, "no net");
            return;
        }
        // Created once and shared by both request methods; it comes from RetrofitHelper's default
        // SimpleRetrofit.
        if (this.mBookService == null) {
            this.mBookService = (BookService) RetrofitHelper.getInstance().createService(BookService.class);
        }
        this.mBookService.getShareContent(shareBean).compose(asyncRequest()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(String s) {
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(s);
                    // The body is raw JSON. Code 1 parses the "source" field into a ShareBean, and
                    // any other code goes to onError with the server message, so
                    // {"code":2,"message":"x"} gives onError(2, "x"). A missing "code", "source"
                    // or "message" key throws JSONException, which is reported as code 0.
                    if (object.getInt("code") == 1) {
                        ShareBean bean = (ShareBean) gson.fromJson(object.getString("source"), ShareBean.class);
                        callback.onResponse(bean);
                    } else {
                        callback.onError(object.getInt("code"), object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(0, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors also map to code 0 with the throwable's message, which may be
                // null.
                callback.onError(0, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Unlike the share request, this one makes no network check before sending.
     */
    public void getAllSimpleChapters(String bookId, final INetCommCallback<List<SimpleChapterBean>> callback) {
        if (this.mBookService == null) {
            this.mBookService = (BookService) RetrofitHelper.getInstance().createService(BookService.class);
        }
        LogUtils.logd("从网络获取书籍列表");
        GetBookChapterListRequestBean getBookChapterListRequestBean = new GetBookChapterListRequestBean();
        getBookChapterListRequestBean.setBook_id(bookId);
        this.mBookService.getAllSimpleChapters(getBookChapterListRequestBean).compose(asyncRequest()).subscribe(new BaseObserver<List<SimpleChapterBean>>() {
            @Override
            public void onResponse(BaseResult<List<SimpleChapterBean>> baseResult, List<SimpleChapterBean> data, Disposable d) {
                callback.onResponse(data);
            }

            @Override
            public void onError(int code, String msg) {
                // Runs BaseObserver's own error handling first, then forwards the same code and
                // message to the caller.
                super.onError(code, msg);
                callback.onError(code, msg);
            }
        });
    }

    @Override
    public void detachView() {
        // Disposes pending share requests before the base class detaches.
        Utils.dispose(this.mDisposables);
        super.detachView();
    }
}
