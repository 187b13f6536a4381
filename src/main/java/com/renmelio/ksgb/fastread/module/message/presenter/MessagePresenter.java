/*
 * Feeds stored messages to a MessageView, starting at the last page and stepping back one page per
 * controlPage call. mTotalPage and mPage are shared by the constructor, loadPageInfo and
 * controlPage. Each page is read on a ThreadPoolUtil worker and delivered on the main thread
 * through mHandler, and the view is touched only while it is still attached.
 */
package com.renmelio.ksgb.fastread.module.message.presenter;

import android.os.Handler;
import android.os.Looper;

import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.util.ThreadPoolUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import java.util.List;

public class MessagePresenter extends BaseMvpPresenter<MessageView> {

    Handler mHandler = new Handler(Looper.getMainLooper());

    int mTotalPage;
    int mPage;

    MessagePageLoader mLoader;

    public MessagePresenter() {
        mLoader = new MessagePageLoader();
        calcTotalPage();
        // Starts at the last page index. With zero messages this is -1.
        mPage = mTotalPage - 1;
    }

    public int calcTotalPage() {
        mTotalPage = mLoader.getTotalpage();
        return mTotalPage;
    }

    public void loadPageInfo() {
        mPage = mTotalPage - 1;
            loadPageInfo(mPage);
    }

    private void loadPageInfo(final int page) {
        ThreadPoolUtil.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final List<MessageBean> list = mLoader.loadPage(page);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            mMvpView.dismissLoading();
                            if (!Utils.isEmptyList(list)) {
                                mMvpView.showContent(list);
                            } else {
                                // Reads the field mPage at the time the posted runnable runs, not
                                // the page argument. An empty earlier page therefore shows
                                // nothing, and only an empty last page reports "no data".
                                if (mPage == mTotalPage - 1) {
                                    mMvpView.showError(-1, "no data");
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void controlPage() {
        // Once page 0 has been reached, the view is told loading is complete instead of
        // decrementing further.
        if(mPage <= 0) {
            mMvpView.loadComplete();
        } else {
            mPage--;
            loadPageInfo(mPage);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
