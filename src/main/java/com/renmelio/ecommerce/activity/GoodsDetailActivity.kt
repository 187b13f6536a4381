/*
 * Shows one goods item that can be exchanged for beans plus money, loaded from the "goods_id" and
 * "type" extras. onCreate registers with EventBus and runs init, which builds the header view and
 * calls getData; getData adds a beans view to the title, and its callback either fetches the goods
 * detail or shows the no-network empty state. FetchDataObserver stores the result in mGoodsInfo,
 * builds the image list with the header and footer, and wires the exchange button.
 * processActionBtnShow recomputes the button from stock, chosen quantity, price and the beans
 * balance shown on screen. EventBus handlers reload user info, and right after a login a user-data
 * event may open the exchange dialog by itself.
 */
package com.renmelio.ecommerce.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent
import com.renmelio.common.fastread.doudou.common.business.event.UserDataEvent
import com.renmelio.common.fastread.doudou.common.business.person.UserData
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.ecommerce.R
import com.renmelio.ecommerce.api.AddressApi
import com.renmelio.ecommerce.helper.BeansHelper
import com.renmelio.ecommerce.helper.StatsHelper
import com.renmelio.ecommerce.bean.GoodsAttrBean
import com.renmelio.ecommerce.bean.GoodsInfo
import com.renmelio.ecommerce.view.ExchangeDialog
import com.renmelio.ecommerce.view.GoodsDetailFooterLayout
import com.renmelio.ecommerce.view.GoodsDetailHeaderLayout
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.disposables.Disposable
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through ARouter at this path; callers pass the "goods_id" and "type" string extras read
 * in onCreate.
 */
@Route(path = "/ecommerce/goods_detail")
class GoodsDetailActivity : BaseActivity() {

    private var mBeansTv: TextView? = null
    private var mSwipeRefresh: TwinklingRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmptyLayout: EmptyLayout? = null
    private var mGoodsDetailHeaderLayout: GoodsDetailHeaderLayout? = null
    private var mDetailAdapter: DetailImageAdapter? = null
    private var mActionBtn: SuperTextView? = null
    /**
     * Empty when the extra is missing; sent as is to getGoodsDetail here and again after a pay
     * action.
     */
    private var mGoodsId: String = ""
    /**
     * The value "zerobuy" switches on the VIP check before the dialog, the "zerobuy" tracking
     * label and the freight-only button text.
     */
    private var mType: String = ""
    /**
     * Null until the first successful fetch and replaced on each later one; processActionBtnShow
     * leaves the button untouched while it is null.
     */
    private var mGoodsInfo: GoodsInfo? = null
    private var mMinus: SuperTextView? = null
    private var mPlus: SuperTextView? = null
    private var mResultTv: TextView? = null

    /**
     * Set by handleLoginEvent and cleared by handleUserDataEvent only after its checks pass, so
     * the automatic dialog is tried only after a login.
     */
    private var mLoginFlag: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so mGoodsId and mType are never null.
        mGoodsId = intent.getStringExtra("goods_id") ?: ""
        mType = intent.getStringExtra("type") ?: ""
        title = "商品详情"
        // Paired with the unregister in onDestroy; events may arrive before mGoodsInfo is loaded,
        // and each handler copes with a null mGoodsInfo.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_goods_detail_layout)
        init()
        AdPresenter.touTiaoEvent("product_detail", "where", "product_detail", "type", mType, "act", "show")
    }

    private fun loadUserInfo() {
        val personService = ARouter.getInstance().navigation(IPersonService::class.java)
        // No callback is passed, so nothing in this method consumes the returned user data.
        personService?.getUserInfo(null, true)
    }

    private fun getData() {
        // mBeansTv is reassigned on every call, including each retry from the empty layout.
        mBeansTv = BeansHelper.addBeansView(mTitle, object : BeansHelper.Callback {
            override fun onChanged(isLogin: Boolean) {
                if (isLogin) {
                    fetchData()
                } else {
                    // Logged-out users get the no-network state, and its retry listener runs
                    // getData again.
                    mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                }
            }
        })
    }

    private fun init() {
        // The header is created first because the quantity controls read from it below, and the
        // getters return them.
        mGoodsDetailHeaderLayout = GoodsDetailHeaderLayout(this)
        mMinus = mGoodsDetailHeaderLayout?.minusTv
        mPlus = mGoodsDetailHeaderLayout?.plusTv
        mResultTv = mGoodsDetailHeaderLayout?.resultTv
        mActionBtn = findViewById(R.id.action)

        getData()

        mSwipeRefresh = findViewById(R.id.swipe_refresh)
        mRecyclerView = findViewById(R.id.recyler_view)
        mEmptyLayout = findViewById(R.id.empty_layout)
        // Refresh, overscroll and load-more are all turned off, so after loading this layout is
        // only a static container for the list.
        mSwipeRefresh?.setEnableRefresh(false)
        mSwipeRefresh?.setOverScrollBottomShow(false)
        mSwipeRefresh?.setEnableLoadmore(false)
        mSwipeRefresh?.setAutoLoadMore(false)
        mEmptyLayout?.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                getData()
            }
        })
    }

    private fun fetchData() {
        RetrofitHelper.getInstance().createService(AddressApi::class.java)
                .getGoodsDetail(mGoodsId)
                .compose(asyncRequest())
                .subscribe(FetchDataObserver())
        // Counted when the request is sent, not when it succeeds.
        StatsHelper.onFetchGoodsDetail()
    }

    inner class FetchDataObserver : BaseObserver<GoodsInfo>() {

        override fun onResponse(t: BaseResult<GoodsInfo>?, data: GoodsInfo?, disposable: Disposable?) {
            // On each success the adapter is rebuilt and the header and footer are attached again.
            mGoodsInfo = data
            // The type is copied into the goods info so that processActionBtnShow can detect
            // "zerobuy" from GoodsInfo alone.
            mGoodsInfo?.goods_config_type = mType
            mEmptyLayout?.hide()
            mDetailAdapter = DetailImageAdapter(activity, data?.goods_detail_gallery)
            // The detail label is hidden when the gallery list is null or empty, because no images
            // follow the header.
            if (Utils.isEmptyList(data?.goods_detail_gallery)) {
                mGoodsDetailHeaderLayout?.hideGoodDetailLabel()
            }
            mDetailAdapter?.addHeaderView(mGoodsDetailHeaderLayout)
            mDetailAdapter?.addFooterView(GoodsDetailFooterLayout(activity))
            RecyclerViewHelper.initRecyclerViewV(activity, mRecyclerView, mDetailAdapter)

            mGoodsDetailHeaderLayout?.refreshByGoodsInfo(data, mType)

            // The click listener is attached only here, after goods info exists.
            mActionBtn?.setOnClickListener(ExchangeClickListener())
            GoodsDetailActivity.processActionBtnShow(mGoodsDetailHeaderLayout?.chooseNumberTv, mBeansTv, mActionBtn, mGoodsInfo)
        }

        override fun onError(code: Int, errDesc: String?) {
            super.onError(code, errDesc)
            // error code -11282 shows empty status 3, any other error status 2
            var emptyStatus = EmptyLayout.STATUS_NO_NET
            if (code == -11282) {
                emptyStatus = EmptyLayout.STATUS_NO_DATA
            }
            mEmptyLayout?.setEmptyStatus(emptyStatus)
        }

        /**
         * Reads the chosen attributes and quantity from the header at click time; the last
         * argument is true only for the "zerobuy" type.
         */
        private fun jumpConfirmDialog() {
            val checkChoiceAttrs = mGoodsDetailHeaderLayout?.checkChoiceAttrs()
            val choiceNum = mGoodsDetailHeaderLayout?.choiceNum
            ExchangeDialog.show(activity as GoodsDetailActivity, mGoodsInfo, choiceNum, checkChoiceAttrs, TextUtils.equals("zerobuy", mType))
        }

        inner class ExchangeClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.equals("zerobuy", mType)) {
                    AdPresenter.touTiaoEvent("exchange", "where", "product_detail", "type", "zerobuy", "act", "click")
                } else {
                    AdPresenter.touTiaoEvent("exchange", "where", "product_detail", "type", "hot_jddhym", "act", "click")
                }
                // Logged-out users are sent to the login screen; after the login, handleLoginEvent
                // and handleUserDataEvent can open the dialog.
                if (!UserUtils.isLogin()) {
                    ARouterUtils.toActivity("/personal/personal_login_flash", "phone", "")
                    return
                }
                if (TextUtils.equals("zerobuy", mType)) {
                    // The loading state is cleared by dismissLoading in both the success and the
                    // error callback of UserDataCallback.
                    showLoading()
                    val personService = ARouter.getInstance().navigation(IPersonService::class.java)
                    personService?.getUserInfo(UserDataCallback(), false)
                } else {
                    jumpConfirmDialog()
                }
            }

            inner class UserDataCallback : INetCommCallback<UserData> {
                override fun onResponse(data: UserData?) {
                    dismissLoading()
                    // Only users whose vip value is above zero reach the dialog; the rest get a
                    // toast.
                    if (data?.ad!!.vip > 0) {
                        jumpConfirmDialog()
                    } else {
                        ToastUtil.showMessage("您还不是会员哦～")
                    }
                }

                override fun onError(code: Int, errDesc: String?) {
                    dismissLoading()
                }

            }

        }

    }

    /**
     * Binds each gallery bean to a SubsamplingScaleImageView row; the header and footer views are
     * added by FetchDataObserver.
     */
    inner class DetailImageAdapter(val activity: Activity, val list: List<GoodsInfo.GoodsGalleryBean>?) : BaseQuickAdapter<GoodsInfo.GoodsGalleryBean>(activity, list) {
        private var mHitNum: Int = 0
        override fun convert(holder: BaseViewHolder?, item: GoodsInfo.GoodsGalleryBean?, position: Int) {
            bindImage(holder, item, position)
        }

        override fun attachLayoutRes(): Int {
            return R.layout.item_goods_detail_img_layout
        }

        protected fun bindImage(holder: BaseViewHolder?, url: GoodsInfo.GoodsGalleryBean?, position: Int) {
            val coverIv = holder?.getView<SubsamplingScaleImageView>(R.id.cover)
            // Glide refuses to start a load for a destroyed activity, so binding stops once the
            // activity is finishing or destroyed.
            if (activity.isFinishing) {
                return
            }

            // Activity.isDestroyed exists only from API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed) {
                return
            }
            val requestOption = RequestOptions()
            requestOption.centerCrop()
            coverIv?.setZoomEnabled(false)
            coverIv?.run {
                // downloadOnly yields a cached File, which the subsampling view decodes from its
                // uri instead of from a bitmap; zoom is turned off above.
                Glide.with(activity).downloadOnly().load(url?.img_url)
                        .apply(requestOption)
                        .into(object : ViewTarget<SubsamplingScaleImageView, File>(this) {
                            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                                coverIv.setImage(ImageSource.uri(Uri.fromFile(resource)))
                                coverIv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                                mHitNum++
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // On failure the row is given a plain white background image
                                // instead of the picture.
                                val image = ImageSource.resource(R.drawable.item_white_bg)
                                mHitNum++
                                coverIv.setImage(image)
                            }
                        })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUserDataEvent(event: UserDataEvent) {
        // Logged-out users see a balance of "0"; the button is then recomputed from this new text.
        if (UserUtils.isLogin()) {
            mBeansTv?.text = event.userData.account_info.beans_balance
        } else {
            mBeansTv?.text = "0"
        }
        DisplayUtils.visible(mBeansTv)
        processActionBtnShow(mGoodsDetailHeaderLayout?.chooseNumberTv, mBeansTv, mActionBtn, mGoodsInfo)
        // Everything below runs only after a login event, to try opening the exchange dialog
        // automatically.
        if (!mLoginFlag) {
            return
        }
        // For "zerobuy" goods, a non-VIP user gets a toast and mLoginFlag stays set, so a later
        // user-data event checks again.
        if (TextUtils.equals("zerobuy", mType) && event.userData.ad.vip <= 0) {
            ToastUtil.showMessage("您还不是vip会员")
            return
        }
        // With no stock the method returns early and the flag also stays set.
        if ((mGoodsInfo?.goods_number ?: 0) <= 0) {
            return
        }

        val numStr = mResultTv?.text?.trim()?.toString()
        var chooseNum: Int
        // The quantity falls back to 1 when the result text is empty or not all digits.
        if (TextUtils.isEmpty(numStr) || !TextUtils.isDigitsOnly(numStr)) {
            chooseNum = 1
        } else {
            chooseNum = numStr!!.toInt()
        }
        var needPayBeans = mGoodsInfo?.pay_beans
        var beans: Int
        // A missing or non-digit pay_beans counts as 1 bean per item.
        if (TextUtils.isEmpty(needPayBeans) || !TextUtils.isDigitsOnly(needPayBeans)) {
            beans = 1
        } else {
            beans = needPayBeans?.toInt() ?: 0
        }

        // Example: pay_beans "200" and quantity 3 need 600 beans; a balance of "650" opens the
        // dialog and "500" does not, and the flag is cleared in both cases.
        if (!TextUtils.isEmpty(mBeansTv?.text) && TextUtils.isDigitsOnly(mBeansTv?.text ?: "") && mBeansTv?.text.toString().toInt() >= beans * chooseNum) {
            val checkChoiceAttrs = mGoodsDetailHeaderLayout?.checkChoiceAttrs()
            val choiceNum = mGoodsDetailHeaderLayout?.choiceNum
            ExchangeDialog.show(activity as GoodsDetailActivity, mGoodsInfo, choiceNum, checkChoiceAttrs, TextUtils.equals("zerobuy", mType))
        }
        mLoginFlag = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        // After a pay action the user info is reloaded and the detail is fetched again; only the
        // header attributes and the button are refreshed, and the image list is not rebuilt.
        loadUserInfo()
        RetrofitHelper.getInstance().createService(AddressApi::class.java)
                .getGoodsDetail(mGoodsId)
                .compose(asyncRequest())
                .subscribe(object : BaseObserver<GoodsInfo>() {
                    override fun onResponse(t: BaseResult<GoodsInfo>?, data: GoodsInfo?, disposable: Disposable?) {
                        mGoodsInfo = data
                        mGoodsInfo?.goods_config_type = mType
                        mGoodsDetailHeaderLayout?.refreshGoodsAttr(data)
                        processActionBtnShow(mGoodsDetailHeaderLayout?.chooseNumberTv, mBeansTv, mActionBtn, mGoodsInfo)
                    }

                    override fun onError(code: Int, errDesc: String?) {
                        super.onError(code, errDesc)
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskEvent(event: TaskEvent) {
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEditInfo(event: UpdateInfoEvent) {
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event: LoginEvent) {
        // The flag is set before the reload so that the resulting user data can trigger the
        // automatic dialog.
        mLoginFlag = true
        loadUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun finish() {
        // Runs before super.finish, passing the source parameters taken from
        // mobclickStaticsParams.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.currentParamsToSourceMap)
        super.finish()
    }

    fun refreshByAttrs(attrs: ArrayList<GoodsAttrBean.GoodsSubAttrBean>?) {
        mGoodsDetailHeaderLayout?.refreshByAttrs(attrs)
    }

    /**
     * These getters hand the header's quantity controls, the action button and the beans view to
     * other classes.
     */
    fun getMPlus(): SuperTextView? {
        return mPlus
    }

    fun getMMinus(): SuperTextView? {
        return mMinus
    }

    fun getMResultTv(): TextView? {
        return mResultTv
    }

    fun getActionBtn(): SuperTextView? {
        return mActionBtn
    }

    fun getBeansTv(): TextView? {
        return mBeansTv
    }

    companion object {
        /**
         * Kept in the companion object so it can run without this activity; dlgShow swaps the
         * price text for a plain label. It returns without any change while mGoodsInfo is null,
         * and zero stock greys out and disables the button.
         */
        fun processActionBtnShow(number: TextView?, mBeansTv: TextView?, mActionBtn: SuperTextView?, mGoodsInfo: GoodsInfo?, dlgShow: Boolean = false) {
            if ((mGoodsInfo?.goods_number ?: return) <= 0) {
                mActionBtn?.text = "补货中"
                mActionBtn?.solid = Color.parseColor("#D9D9D9")
                mActionBtn?.isEnabled = false
                return
            }
            var numStr = number?.text?.trim()?.toString()
            var chooseNum = 1
            // The quantity defaults to 1 unless the text is made only of digits.
            if (!TextUtils.isEmpty(numStr) && TextUtils.isDigitsOnly(numStr)) {
                chooseNum = numStr!!.toInt()
            }

            var needPayBeans = mGoodsInfo?.pay_beans
            var beans = 1
            if (!TextUtils.isEmpty(needPayBeans) && TextUtils.isDigitsOnly(needPayBeans)) {
                beans = needPayBeans!!.toInt()
            }

            var nowBeans = beans * chooseNum

            // The price defaults to 1.0 when shop_price is empty, and freight defaults to 0.
            var price = 1.0f
            var priceStr = mGoodsInfo?.shop_price
            if (!TextUtils.isEmpty(priceStr)) {
                price = priceStr!!.toFloat()
            }
            var carriage = 0F
            var carriagePrice = mGoodsInfo?.carriage_fee
            if (!TextUtils.isEmpty(carriagePrice)) {
                carriage = carriagePrice!!.toFloat()
            }
            // Example: pay_beans "150", shop_price "10", carriage_fee "6" and quantity 2 give 300
            // beans and 26.0, shown as "300金豆 + 26.0元".
            var nowPrice = price * chooseNum + carriage

            var beansBalance = mBeansTv?.text.toString()
            // A logged-out user always gets an enabled button, whatever the balance, so a click
            // leads to login.
            if (!UserUtils.isLogin()) {
                mActionBtn?.text = "立即兑换"
                mActionBtn?.solid = Xutils.getContext().resources.getColor(R.color.theme)
                mActionBtn?.isEnabled = true
            } else if (TextUtils.isEmpty(beansBalance) || !TextUtils.isDigitsOnly(beansBalance)) {
                mActionBtn?.isEnabled = true
            } else if (nowBeans > beansBalance.toInt()) {
                mActionBtn?.text = "金豆不足"
                mActionBtn?.solid = Color.parseColor("#D9D9D9")
                mActionBtn?.isEnabled = false
            } else {
                mActionBtn?.text = "${nowBeans}金豆 + ${nowPrice}元"
                if (dlgShow) {
                    mActionBtn?.text = "立即兑换"
                }
                mActionBtn?.solid = Xutils.getContext().resources.getColor(R.color.theme)
                mActionBtn?.isEnabled = true
            }
            // For "zerobuy" goods this overrides the text from any branch above with the freight
            // only; the enabled state and colour set above are kept.
            if (TextUtils.equals(mGoodsInfo?.goods_config_type, "zerobuy")) {
                mActionBtn?.text = "运费：${carriage}"
            }
        }
    }
}
