/*
 * Keeps a small pool of pre-loaded ad views for one ad position and hands them out to host
 * containers. checkCache tops the pool up to cacheSize loaded-or-loading entries by calling
 * preloadAd, which fetches through AdUtils under a 4-second watchdog and a bounded retry count;
 * each successful load calls checkCache again and notifies registered listeners. showAd moves a
 * loaded, unexpired view into the caller's FrameLayout and records that FrameLayout under the
 * host's identity hash, so recycleAdHostView and recycleAdView can later destroy the ad and return
 * its entry to idle. destroyAllAd sets exit, disposes pending timers and clears all state, after
 * which preloadAd loads nothing.
 */
package com.renmelio.ksgb.fastread.doudou.advertising

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.baidu.mobads.sdk.api.NativeResponse
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AdCacheKt.getNetWorkState
import com.renmelio.ksgb.fastread.doudou.advertising.AdCacheKt.isNetConnect
import com.renmelio.ksgb.fastread.doudou.advertising.AdCacheKt.register
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.AdTouTiaoTemplateUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * @description 广告缓存管理
 */
class AdCache @JvmOverloads constructor(
    val context: Activity,
    val position: Int,
    enable: Boolean = true,
    private val cacheSize: Int = 1,
    val adStyle: Int,
    adCachedNotify: () -> Unit = {}
) {
    // Secondary constructor: caching starts enabled and adStyle is fixed to 3.
    constructor(context: Activity, position: Int, cacheSize: Int = 1, adCachedNotify: () -> Unit = {}) : this(
        context,
        position,
        true,
        cacheSize,
        3,
        adCachedNotify
    )

    // Read once at construction, so a changed stored expiry only affects AdCache instances created
    // later; checkAdValid compares each bean's load timestamp against it.
    private val EXPIRED_TIME_DIFFERENCE = MMKVDefaultManager.getInstance().adExpireTime

    // Copied into every new CacheAdBean and included in log lines.
    internal val id = "广告位:$position this:${hashCode()}"
    // Only a false-to-true change calls checkCache. Disabling only makes later checkCache calls
    // return early; loads already running are not cancelled.
    var cacheEnable = enable
        set(value) {
            if (!field && value) {
                field = value
                checkCache()
            } else {
                field = value
            }
        }
    // A copy-on-write list, so notifyAdCached can iterate while listeners are added or removed.
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    // 每个缓存视图对应的广告对象
    private val mBeanAds = mutableMapOf<Int, Any>()
    // The per-load listener in preloadAd forwards load success, failure, click, close and onBackAd
    // events here.
    var adListener: BaseAdListener? = null

    // 缓存的视图
    private var mCacheAdViews = mutableListOf<CacheAdBean>()

    // 使用了视图
    private val mHostAd = mutableMapOf<Int, MutableSet<FrameLayout>>()

    // Holds watchdog and retry timers. After destroyAllAd disposes it, RxJava disposes anything
    // added later immediately.
    internal val mDisposables = io.reactivex.disposables.CompositeDisposable()
    // Consecutive failures shared by all beans. It is reset by any successful load and by a showAd
    // call that finds no usable ad.
    internal var tryCacheCount = AtomicInteger(0)

    // Set false by checkCache when there is no connection, so the network callback refills only on
    // a false-to-true change.
    private var hasNet = true

    private var exit = false

    // Registers adCachedNotify, starts filling immediately, then subscribes to network changes.
    init {
        addAdCachedListener(adCachedNotify)
        checkCache()
        register(context) {
            LogUtils.logi("网络状态改变：$it")
            if (!hasNet && it) {
                hasNet = it
                checkCache()
            } else {
                hasNet = it
            }
        }
    }

    // False for new users still inside the free-chapter allowance, or when the position has no ad
    // config.
    fun isOpen(): Boolean {
        return CheckAdOpened()
    }

    // Duplicates are matched by lambda instance, so two separate lambdas with the same body are
    // both kept.
    @Synchronized
    fun addAdCachedListener(listener: () -> Unit) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeAdCachedListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    // Called after each successful load; it runs every listener in the order they were added.
    @Synchronized
    internal fun notifyAdCached() {
        listeners.forEach {
            it()
        }
    }

    // Reuses the first idle bean. Otherwise it creates one with a fresh FrameLayout, which
    // preloadAd then adds to mCacheAdViews.
    private fun newAdCache(): CacheAdBean {
        for (bean in mCacheAdViews) {
            if (bean.status == CacheAdBean.STATUS_IDLE) {
                return bean
            }
        }
        val bean = CacheAdBean()
        bean.id = this.id
        bean.adView = FrameLayout(context)
        bean.status = CacheAdBean.STATUS_LOADING
        return bean
    }

    // Height is MATCH_PARENT for adStyle 6 and WRAP_CONTENT otherwise. Existing
    // FrameLayout.LayoutParams are reused with only the height changed, keeping width and margins.
    private fun setLayoutParams(layout: FrameLayout) {
        val h: Int = if (adStyle == 6) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val lp = layout.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
        lp.height = h
        layout.layoutParams = lp
    }

    // 预先加载广告
    private fun preloadAd(bean: CacheAdBean) {
        // Fetch callbacks can still call checkCache after destroyAllAd; this flag keeps them from
        // starting new loads.
        if (exit) {
            LogUtils.logi("pVUVAd", "缓存广告 $id 退出预加载逻辑")
            return
        }
        LogUtils.logi("pVUVAd", "缓存广告 $id")
        if (!mCacheAdViews.contains(bean)) {
            mCacheAdViews.add(bean)
        }
        setLayoutParams(bean.adView)
        bean.status = CacheAdBean.STATUS_LOADING
        // Shared by the watchdog and the failure callback. getAndSet(false) lets only the first of
        // timeout or failure act for this attempt.
        val loading = AtomicBoolean(true)
        // After 4000 ms on the main thread, a bean still loading gets preloadAd again: a new fetch
        // with its own watchdog.
        val watchDog = ThreadPool.submit(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), {
            if (loading.getAndSet(false)) {
                if (bean.status == CacheAdBean.STATUS_LOADING) {
                    LogUtils.logi("pVUVAd", "广告加载超时,重新加载 $id")
                    preloadAd(bean)
                }
            }
        }, 4000) // 加个保护逻辑
        mDisposables.add(watchDog)
        // Load time used by checkAdValid; recycleAdView resets it to 0, and the next preload
        // stamps it again.
        bean.adView.setTag(R.id.ad_cache_time_stamp, System.currentTimeMillis())
        AdUtils.fetchAdUtil(context, bean.adView, null, position, adStyle, 0, object : BaseAdListener {
            override fun onAdLoadSucceeded(adView: View?) {
                mDisposables.remove(watchDog)
                tryCacheCount.set(0)
                // Only a bean still loading becomes loaded; checkCache then starts the next entry
                // if the pool is short.
                if (bean.status == CacheAdBean.STATUS_LOADING) {
                    bean.status = CacheAdBean.STATUS_LOADED
                    LogUtils.logi("pVUVAd", "缓存广告成功 $id")
                    checkCache()
                    loading.set(false)
                    notifyAdCached()
                    adListener?.onAdLoadSucceeded(adView)
                } else if (bean.status == CacheAdBean.STATUS_IDLE) { // 此广告已经被清除掉，避免泄露
                    if (adView is ViewGroup) {
                        LogUtils.logi("销毁已回收的广告")
                        AdUtils.destroyAd(adView)
                    }
                }
            }

            override fun onAdLoadFailed() {
                mDisposables.remove(watchDog)
                if (loading.getAndSet(false)) {
                    // getAndAdd returns the old count, so counts 0 to 3 allow a retry. The fifth
                    // consecutive failure sees 4 and only sets the bean idle; nothing reloads
                    // until something else calls checkCache.
                    val canRetry = tryCacheCount.getAndAdd(1) <= 3
                    if (canRetry && bean.status == CacheAdBean.STATUS_LOADING) {
                        // After 1 s the bean is set idle and checkCache runs, which picks the
                        // first idle bean and loads it again.
                        val t = ThreadPool.submit(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), {
                            LogUtils.logi("pVUVAd", "缓存广告失败 $id")
                            if (bean.status == CacheAdBean.STATUS_LOADING) {
                                bean.status = CacheAdBean.STATUS_IDLE
                                checkCache()
                            }
                        }, 1000)
                        mDisposables.add(t)
                    } else if (bean.status == CacheAdBean.STATUS_LOADING) {
                        bean.status = CacheAdBean.STATUS_IDLE
                    }
                }
                // Forwarded on every failure, whether or not a retry is scheduled.
                adListener?.onAdLoadFailed()
            }

            override fun onAdClicked() {
                adListener?.onAdClicked()
            }

            override fun onADClosed() {
                adListener?.onADClosed()
            }

            override fun onRealShow() { // 暂不处理
            }

            override fun onBackAd(ad: Any) {
                adListener?.onBackAd(ad)
                // Keyed by the bean's identity hash; showAdToScreen takes it out when this bean is
                // shown.
                mBeanAds[System.identityHashCode(bean)] = ad
            }
        })
    }

    // Checks run in order: enabled flag, ad config for the position, then connectivity and pool
    // size. Each call starts at most one load.
    internal fun checkCache() {
        if (!cacheEnable) {
            LogUtils.logi("pVUVAd", "缓存未开始")
            return
        }
        if (ADConfigs.showAD(position.toString()) == null) {
            return
        }
        if (hasNet && isNetConnect(getNetWorkState(context))) {
            // Example: with cacheSize 1 and one bean loading, count is 1 and nothing new is
            // started.
            val count = mCacheAdViews.count { it.status == CacheAdBean.STATUS_LOADED || it.status == CacheAdBean.STATUS_LOADING }
            if (count >= cacheSize) {
                LogUtils.logi("pVUVAd", "广告缓存数量足够 $id")
                return
            }
            // Idle beans are reloaded before new ones are created. Returning after the first keeps
            // one load per call; each success calls checkCache again, so the pool fills one entry
            // at a time.
            mCacheAdViews.forEach {
                if (it.status == CacheAdBean.STATUS_IDLE) {
                    LogUtils.logi("pVUVAd", "刷新已显示的广告 $id")
                    preloadAd(it)
                    return
                }
            }
            LogUtils.logi("pVUVAd", "缓存的广告数量不足，增加缓存 $id")
            val bean = newAdCache()
            preloadAd(bean)
        } else {
            // Marks the network as down, so the connectivity callback triggers a refill when it
            // comes back.
            hasNet = false
            LogUtils.logi("pVUVAd", "无网络取消加载广告")
        }
    }

    // 缓存时间超过过期时长则不让使用
    private fun checkAdValid(bean: CacheAdBean): Boolean {
        if (bean.status != CacheAdBean.STATUS_LOADED) {
            return false
        }
        // A bean without a timestamp counts as valid.
        val t = bean.adView.getTag(R.id.ad_cache_time_stamp) ?: return true
        // abs keeps a clock moved backwards from making an old ad look fresh.
        return abs(System.currentTimeMillis() - (t as Long)) < EXPIRED_TIME_DIFFERENCE
    }

    // 显示广告
    fun showAd(host: Any, flAd: FrameLayout): Boolean {
        // With no config for this position, the host's record and the container's ad are cleared
        // and nothing is shown.
        if (ADConfigs.showAD(position.toString()) == null) {
            //从map里删除
            recycleAdHostView(host)
            //取消广告加载
            recycleAdView(flAd)
            return false
        }
        var flag = false
        // Only the first loaded bean in list order is considered.
        for (bean in mCacheAdViews) {
            if (bean.status == CacheAdBean.STATUS_LOADED) {
                if (checkAdValid(bean)) {
                    // A View can have one parent, so the ad is detached from its previous
                    // container first.
                    if (bean.adView.parent != null) {
                        (bean.adView.parent as FrameLayout).removeView(bean.adView)
                    }
                    // The bean shown in this container earlier is destroyed and set idle so it can
                    // be reloaded.
                    val oldAd = flAd.getTag(R.id.ad_cache)
                    if (oldAd is CacheAdBean) { // 广告回收
                        AdUtils.destroyAd(oldAd.adView)
                        oldAd.adView.removeAllViews()
                        oldAd.status = CacheAdBean.STATUS_IDLE
                        LogUtils.logi("回收广告 $id")
                    }
                    LogUtils.logi("pVUVAd", "显示广告 $id")
                    flAd.removeAllViews()
                    flAd.addView(bean.adView)
                    showAdToScreen(bean)
                    // The tag lets recycleAdView and a later showAd find which bean this container
                    // holds.
                    flAd.setTag(R.id.ad_cache, bean)
                    bean.status = CacheAdBean.STATUS_USED
                    // Hosts are keyed by identity hash, and a container may be listed under
                    // several hosts.
                    val hostKey = System.identityHashCode(host)
                    val set = mHostAd[hostKey] ?: let {
                        val newSet = mutableSetOf<FrameLayout>()
                        mHostAd[hostKey] = newSet
                        newSet
                    }
                    set.add(flAd)
                    flag = true
                    break
                } else {
                    // The first loaded bean has expired: it goes idle, a reload starts, and false
                    // is returned even if later beans are loaded.
                    bean.status = CacheAdBean.STATUS_IDLE
                    checkCache()
                    LogUtils.logd("pVUVAd", "广告位置：$position 重新获取广告")
                    return flag
                }
            }
        }
        // Resets the failure count so the refill below gets a fresh retry budget.
        if (!flag) { // 缺少广告，将重新启动广告刷新
            tryCacheCount.set(0)
        }
        checkCache()
        return flag
    }

    // 展示广告的时候
    private fun showAdToScreen(bean: CacheAdBean) {
        // The object reported by onBackAd for this bean is bound to this bean's view once and
        // then cleared, so a show without a new onBackAd binds nothing.
        mBeanAds.remove(System.identityHashCode(bean))?.let {
            if (it is TTNativeExpressAd) {
                AdTouTiaoTemplateUtils.renderTouTiaoTemplateAd(
                    bean.adView, it, position, object : AbstractAdListener() {

                        override fun onRealShow() {
                            super.onRealShow()
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            adListener?.onAdClicked()
                        }

                        override fun onADClosed() {
                            adListener?.onADClosed()
                        }
                    }
                )
            } else if (it is NativeResponse) {
                it.registerViewForInteraction(bean.adView, object : BaseAdInteractionListener() {
                    override fun onAdClick() {
                        super.onAdClick()
                        AdUtils.pVUVAd("ad_click", 31.toString(), position.toString(), "")
                    }

                    override fun onADExposed() {
                        super.onADExposed()
                        AdUtils.pVUVAd("ad_show", 31.toString(), position.toString(), "")
                    }
                })
            }
        }
    }

    // 停止广告加载
    fun recycleAdHostView(host: Any) {
        // Removes the host's entry first, then recycles each of its containers only if no other
        // host still lists it; hasUse stays true in that case.
        mHostAd.remove(System.identityHashCode(host))?.let { set ->
            set.forEach {
                var hasUse = true
                mHostAd.forEach { (_, u) ->
                    u.forEach { fl ->
                        if (fl == it) {
                            hasUse = false
                        }
                    }
                }
                if (hasUse) {
                    recycleAdView(it)
                }
            }
            set.clear()
        }
    }

    // 停止广告加载
    fun recycleAdView(flAd: FrameLayout?) {
        // Null is ignored. Otherwise the container's bean is destroyed and set idle, and the
        // container is removed from every host set.
        if (null == flAd) return
        val oldAd = flAd.getTag(R.id.ad_cache)
        flAd.setTag(R.id.ad_cache, null)
        if (oldAd is CacheAdBean) { // 广告回收
            AdUtils.destroyAd(oldAd.adView)
            flAd.removeView(oldAd.adView)
            // Clears the load time; preloadAd stamps a new one before the next load.
            oldAd.adView.setTag(R.id.ad_cache_time_stamp, 0)
            oldAd.adView.removeAllViews()
            oldAd.status = CacheAdBean.STATUS_IDLE
            LogUtils.logi("回收 CacheAdBean 避免泄露" + " name:" + flAd.javaClass.simpleName)
        }
        // Empty keys are collected first and removed after the loop, so the map is not changed
        // while being iterated.
        val list = mutableListOf<Int>()
        mHostAd.forEach { (k, v) ->
            if (v.remove(flAd)) {
                LogUtils.logi("移除广告记录")
            }
            if (v.isEmpty()) {
                list.add(k)
            }
        }
        if (list.isNotEmpty()) {
            LogUtils.logi("移除无广告记录列表")
        }
        list.forEach {
            mHostAd.remove(it)
        }
    }

    // 销毁所有广告视图
    fun destroyAllAd() {
        LogUtils.logi("销毁所有的广告 $id")
        // Set before the timers are disposed, so late fetch callbacks cannot start new loads.
        exit = true
        mDisposables.dispose()
        mCacheAdViews.forEach { bean ->
            bean.status = CacheAdBean.STATUS_IDLE
            val parent = bean.adView.parent
            if (parent is ViewGroup) {
                // Clears the container's bean tag, so a later recycleAdView on it finds nothing to
                // destroy.
                parent.setTag(R.id.ad_cache, null)
                (parent as FrameLayout).removeView(bean.adView)
            }
            AdUtils.destroyAd(bean.adView)
        }
        mCacheAdViews.clear()
        mHostAd.clear()
        mBeanAds.clear()
    }

    // 刷新广告UI
    fun refreshUi() {
        // Passes the night-mode refresh to each initialized ad view's callback, taken from the
        // view's own tag or else from its first child's.
        mCacheAdViews.forEach {
            if(it.adViewInitialized) { // 广告已经初始化
                var cb = it.adView.getTag(R.id.ad_night_mode) as INightModeCallback?
                LogUtils.logd("wcy","----$cb,childCount:${it.adView.childCount}")
                if(cb == null && it.adView.childCount > 0) {  // 广告可能在子view上
                    cb = it.adView.getChildAt(0).getTag(R.id.ad_night_mode) as INightModeCallback?
                }
                cb?.refreshUi()
            }
        }
    }

    //判断广告是否开启
    private fun CheckAdOpened(): Boolean {
        // Example: isNew 1, 5 free chapters and 3 read gives false; with 5 read, the position's
        // config decides.
        if (MMKVUserManager.getInstance().isNew == 1 && //新用户
            MMKVDefaultManager.getInstance().newUserFreeAdChapterNumber != 0 &&  //如果读取章节数 不等0
            MMKVDefaultManager.getInstance().newUserFreeAdChapterNumber > MMKVDefaultManager.getInstance().userReadChapterTotal //新用户阅读章节数 小于限免广告阅读章节数
        ) {
            return false
        }
        if (ADConfigs.showAD(position.toString()) == null) {
            return false
        }
        return true
    }
}
