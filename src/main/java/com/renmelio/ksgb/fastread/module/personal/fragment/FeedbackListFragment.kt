/*
 * Loads the user's feedback list from PersonCenterService and passes the result to
 * BaseListFragment through showContent. The first request is made once the activity is created,
 * with default PageRequestParams. Params are serialised to JSON and converted to a map for the
 * service call. The adapter is built over the base class's mList.
 */
package com.renmelio.ksgb.fastread.module.personal.fragment

import android.os.Bundle

import com.renmelio.ksgb.fastread.base.baseui.BaseListFragment
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.util.JsonUtils
import com.renmelio.ksgb.fastread.module.personal.activity.MyFeedbackAdapter
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Describe:我的意见反馈列表
 */
class FeedbackListFragment : BaseListFragment<FeedbackBean>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getContentAysnc(PageRequestParams())
    }

    override fun provideAdapter(): MyFeedbackAdapter {
        // requireActivity throws if the fragment is not attached, so provideAdapter must only be
        // called while the fragment is attached.
        return MyFeedbackAdapter(requireActivity(), mList)
    }

    override fun getContentAysnc(params: PageRequestParams?) {
        // Subscription runs on the io scheduler and results are observed on the main thread, so
        // onResponse and showContent run on the UI thread regardless of the order of observeOn and
        // subscribeOn.
        RetrofitHelper().createService(PersonCenterService::class.java).feedbackList(JsonUtils.jsonStrToMap(params?.toJsonStr()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseObserver<List<FeedbackBean>>() {
                override fun onResponse(
                    listBaseResult: BaseResult<List<FeedbackBean>>?,
                    feedbacks: List<FeedbackBean>?,
                    disposable: Disposable?
                ) {
                    // The whole BaseResult is passed on, not only the parsed list feedbacks.
                    showContent(listBaseResult)
                }
            })
    }
}
