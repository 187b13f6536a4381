/*
 * Wraps two chapter-download HTTP calls in RxJava pipelines and reports their outcome through an
 * INetCommCallback. Each method gets the Retrofit service from RetrofitHelper, applies the base
 * presenter's asyncRequest() transformer and subscribes a BaseObserver whose onResponse and
 * onError forward to the caller's callback. The chapter listing passes on only the unwrapped list,
 * while the paid download request first checks connectivity and passes on the whole BaseResult.
 */
package com.renmelio.download.fastread.doudou.module.download.retrofit;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.bean.MakeMoneyBean;

import java.util.List;

public class DownloadChapterPresenter extends BasePresenter {

    /**
     * The view subject is handed unchanged to BasePresenter.
     */
    public DownloadChapterPresenter(io.reactivex.subjects.Subject view) {
        super(view);
    }

    /**
     * Fetches the downloadable chapter groups of a book; on success the callback gets only the
     * payload list, not the BaseResult wrapper.
     */
    public void getDownloadChapter(String book_id, final INetCommCallback<List<DownLoadChapterBean>> callback) {
        RetrofitHelper.getInstance().createService(DownloadChapterService.class).getDownloadChapter(book_id)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<DownLoadChapterBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<DownLoadChapterBean>> result, List<DownLoadChapterBean> response, io.reactivex.disposables.Disposable disposable) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The base observer's own error handling runs before the caller is told.
                        super.onError(code, message);
                        callback.onError(code, message);
                    }
                });
    }

    public void downloadMake(String book_id, String chapterIds, final INetCommCallback<BaseResult<MakeMoneyBean>> callback) {
        // Without a network no request is made, and the callback gets error code -1 at once on the
        // calling thread.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "网络错误/网络无法连接");
            return;
        }
        RetrofitHelper.getInstance().createService(DownloadChapterService.class).downloadMake(book_id, chapterIds)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<MakeMoneyBean>() {
                    @Override
                    public void onResponse(BaseResult<MakeMoneyBean> result, MakeMoneyBean response, io.reactivex.disposables.Disposable disposable) {
                        // The full result is forwarded, so the caller sees the wrapper as well as
                        // the MakeMoneyBean payload.
                        callback.onResponse(result);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // Whatever code the observer reports, the caller gets 400; the message is
                        // concatenated to a string, so a null message arrives as the text "null".
                        callback.onError(400, "" + message);
                    }
                });
    }
}
