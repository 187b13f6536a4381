/*
 * Loads the shelf's recent reading and imported books and removes reading records. Each request
 * goes through mBookService, and each raw answer passes through BodyObserver. BodyObserver parses
 * the answer to JSON and lets only code 1 reach that request's onBody. View calls happen only
 * while a view is attached, and failures go to showError with the code -1.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.GetLocalBookListRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.ShelfRequestBean;
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.ShelfView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Recent reading and imported books of the shelf, read from the bookrack and localbook services.
 * A deleted reading record is announced with ShelfEvent(4).
 */
public class ShelfPresenter extends BaseMvpPresenter<ShelfView> {
    /**
     * One service instance per presenter, shared by all three requests.
     */
    private final BookService mBookService = (BookService) RetrofitHelper.getInstance().createService(BookService.class);

    public ShelfPresenter(Subject<Integer> lifeCyclerSubject) {
        super(lifeCyclerSubject);
    }

    public void readList(ShelfRequestBean params) {
        mBookService.readList(params).compose(asyncRequest()).subscribe(new BodyObserver() {
            @Override
            void onBody(JsonObject body) {
                if (isViewAttached()) {
                    // The whole answer object is mapped, unlike the import list, which takes its
                    // rows from "source".
                    mMvpView.showNewRecentBookInfos(JsonUtils.json2Bean(body.toString(), BookRackReadListBean.class));
                }
            }
        });
    }

    public void deleteRecentBook(RecentReadRequestParams params) {
        mBookService.removeReadCount(params).compose(asyncRequest()).subscribe(new BodyObserver() {
            @Override
            void onBody(JsonObject body) {
                // Success is reported through the event only; no view method is called, and this
                // happens even when no view is attached.
                EventBus.getDefault().post(new ShelfEvent(4));
            }
        });
    }

    public void getImportBookList(int pageNum, int pageSize) {
        GetLocalBookListRequestBean requestBean = new GetLocalBookListRequestBean();
        requestBean.setPageNum(pageNum);
        requestBean.setPageSize(pageSize);
        mBookService.getLocalBookList(requestBean).compose(asyncRequest()).subscribe(new BodyObserver() {
            @Override
            void onBody(JsonObject body) {
                // A missing or non-object "source" gives null here, which the next step turns into
                // an empty list.
                GetLocalBookListBean bean = body.has("source") && body.get("source").isJsonObject()
                        ? JsonUtils.json2Bean(body.get("source").toString(), GetLocalBookListBean.class) : null;
                if (isViewAttached()) {
                    // The view always receives a list, empty when there is no bean or no rows,
                    // never null.
                    mMvpView.showContent(bean == null || bean.rows == null ? new ArrayList<GetLocalBookListBean.RowsBean>() : bean.rows);
                }
            }
        });
    }

    /** Reads the answer's envelope: code 1 goes to onBody, anything else to the view's showError. */
    private abstract class BodyObserver implements Observer<ResponseBody> {
        abstract void onBody(JsonObject body);

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            JsonObject body;
            try {
                // Reading the body or parsing it may throw, for example on a non-JSON or
                // non-object answer; the catch sends that to onError.
                body = JsonParser.parseString(responseBody.string()).getAsJsonObject();
            } catch (Exception e) {
                // Calling onError directly means parse failures reach the view just as network
                // errors do.
                onError(e);
                return;
            }
            // A missing code or any value other than 1 is an error; for example
            // {"code":0,"message":"x"} gives showError(-1, "x"), and without a message the text is
            // empty.
            if (body.has("code") && body.get("code").getAsInt() == 1) {
                onBody(body);
            } else if (isViewAttached()) {
                mMvpView.showError(-1, body.has("message") ? body.get("message").getAsString() : "");
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached()) {
                mMvpView.showError(-1, e.getMessage());
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
