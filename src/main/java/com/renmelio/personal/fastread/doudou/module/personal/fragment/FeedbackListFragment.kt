package com.renmelio.personal.fastread.doudou.module.personal.fragment

import io.reactivex.disposables.Disposable
import android.os.Bundle
import com.renmelio.common.fastread.doudou.base.baseui.BaseListFragment
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.personal.fastread.doudou.module.personal.activity.MyFeedbackAdapter
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackResult
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import org.greenrobot.eventbus.EventBus

class FeedbackListFragment : BaseListFragment<FeedbackBean>() {

    val params = PageRequestParams()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        params.num = 1000
        getContentAysnc(params)
    }

    /**
     * 不同模块自己实现个性化
     */
    override fun provideAdapter(): MyFeedbackAdapter {
        // activity!! throws if the fragment is not attached.
        return MyFeedbackAdapter(activity!!, mList)
    }

    /**
     * 具体模块自己实现
     */
    override fun getContentAysnc(params: PageRequestParams) {
        val service = RetrofitHelper.getInstance().createService(PersonCenterService::class.java!!)
        service.feedbackList(params, "", "1")
                .compose<BaseResult<FeedbackResult>>(asyncRequest())
                .subscribe(object : BaseObserver<FeedbackResult>() {
                    override fun onResponse(result: BaseResult<FeedbackResult>?, data: FeedbackResult?, rawResponse: Disposable?) {
                        if (result != null) {
                            // On page 1 an empty response with an empty list shows the empty state
                            // and returns early, which skips the read flag and red-point event
                            // below. Otherwise old rows are cleared so page 1 replaces the list,
                            // and the no-more-data flag is reset.
                            if (mRequestParams!!.page == 1!!) {
                                if (Utils.isEmptyList(result.result!!.data!!.data) && mList.size <= 0) {
                                    // Without an empty layout there is nothing to show, so it
                                    // returns right away.
                                    mEmptyLayout?: return
                                    showEmptyByCode(-11282)
                                    SwipeRefreshHelper.swipeRefreshCompleted(mSwipeRefresh, mAdapter)
                                    return
                                }
                                mList.clear()
                                mAdapter!!.setIsNoMoreData(false)
                            }
                            // The header image URL reaches the adapter only when data, kefu and
                            // head_img are all non-null.
                            data?.apply {
                                kefu?.apply {
                                    head_img?.apply {
                                        (mAdapter as MyFeedbackAdapter).setHeaderImgUrl(head_img)
                                    }
                                }
                            }
                            showData(result.result!!.data!!.data, result.result!!.total_page)
                        }

                        // The key includes the user id, so each account keeps its own read flag.
                        // This runs even when result is null.
                        StorageUtils.setPreference(activity!!, "config", "is_read_feedback_" + UserUtils.getUserId(), false)
                        EventBus.getDefault().post(RedPointCenter.RedPointEvent())
                    }
                })
    }
}
