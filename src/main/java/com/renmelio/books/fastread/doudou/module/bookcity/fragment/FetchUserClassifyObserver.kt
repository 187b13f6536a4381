/*
 * Handles the result of a request for the book-city classification list. On response it hides the
 * loading layout, keeps a non-null list in the fragment and passes isUpdate and the list, possibly
 * null, to setupViewPager. On error it shows the no-network status on the main thread after 1000
 * ms. Both paths look the layout up through fragment.view, so they change nothing once the
 * fragment has no view.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class FetchUserClassifyObserver(private val fragment: BookCityFragment, private val isUpdate: Boolean) :
    BaseObserver<List<ClassifyBean>>() {
    override fun onResponse(
        result: BaseResult<List<ClassifyBean>>?,
        list: List<ClassifyBean>?,
        disposable: Disposable?,
    ) {
        // 4: hide the loading layout
        fragment.view?.findViewById<EmptyLayout>(R.id.classify_loading)?.setEmptyStatus(EmptyLayout.STATUS_HIDE)
        list?.let {
            // The cast needs a runtime ArrayList. A null list leaves the previous mClassifyList in
            // place.
            fragment.mClassifyList = it as ArrayList<ClassifyBean>
        }
        fragment.setupViewPager(isUpdate, list)
    }

    override fun onError(code: Int, errDesc: String?) {
        // 2: show the error state on the main thread after a delay
        ThreadPool.submit(AndroidSchedulers.mainThread(), {
            fragment.view?.findViewById<EmptyLayout>(R.id.classify_loading)?.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
        }, 1000)
    }
}
