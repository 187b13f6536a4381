/*
 * Requests free-buy goods off the main thread, delivers the outcome on the main thread to
 * whichever view is attached, and stops as soon as the lifecycle subject emits.
 */
package com.renmelio.ecommerce.presenter

import com.renmelio.common.fastread.doudou.base.basemvp.IGenrialMvpView
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.ecommerce.api.AddressApi
import com.renmelio.ecommerce.bean.CouponGoodsBean
import com.renmelio.ecommerce.bean.FreeBuyGoodsRequestParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

/** Loads the free-buy goods of a category for the view attached to it, until the screen ends. */
class ECommercePresenter(private val lifecycle: Subject<Int>) {

    /**
     * Null before attachView and after detachView; results arriving then are dropped without
     * notice.
     */
    private var view: IGenrialMvpView<BaseResult<List<CouponGoodsBean>>>? = null

    fun attachView(view: IGenrialMvpView<BaseResult<List<CouponGoodsBean>>>) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    /**
     * attachView must come before this call, or the outcome is lost.
     */
    fun getFreeBuyGoods(params: FreeBuyGoodsRequestParams) {
        RetrofitHelper.getInstance().createService(AddressApi::class.java).getFreeBuyGoods(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(lifecycle)
            .subscribe(object : BaseObserver<List<CouponGoodsBean>>() {
                // The whole BaseResult goes to the view, not only the list.
                override fun onResponse(result: BaseResult<List<CouponGoodsBean>>?, data: List<CouponGoodsBean>?, d: Disposable?) {
                    view?.showContent(result)
                }

                override fun onError(code: Int, msg: String?) {
                    // Error code and message go to the view unchanged.
                    view?.showError(code, msg)
                }
            })
    }
}
