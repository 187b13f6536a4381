package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cyvanex.huoshantts.SpeechTtsManager
import com.dinuscxj.progressbar.CircleProgressBar
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.SingleThreadRetrofit
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderFindParagraphRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderParagraphHighestListRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdRefreshEvent
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.PageLoaderAdCaches
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenAiActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayMini
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookListPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ChapterCountBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.DeleteBookItem
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookChapterCountRequestBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookDetailsRequestBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.FullScreenVideoFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReadPhoneStateDialogUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReaderShareDialog
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ValidReadTimeTipsDialog
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BookCommentEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ReaderFinishEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.helper.ReaderGuideHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookCityService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ObtainAllSimpleChaptersHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.RxTimerUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReaderAdBanner
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.books.fastread.doudou.module.reader.view.VirtualKeyLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dialog
import kotlin.jvm.internal.Ref
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark
import com.renmelio.ksgb.fastread.model.reader.CategoryIdInfoBean
import com.renmelio.ksgb.fastread.model.reader.ChapterBean
import com.renmelio.ksgb.fastread.model.reader.ChapterRequestParams
import com.renmelio.ksgb.fastread.model.reader.CpInfoBean
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.common.view.CircleImageView
import com.renmelio.ksgb.fastread.model.view.SuperTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides being the screen, the activity is the callback target of the chapter-list drawer
 * fragment (getBookId, skipToMark, skipToChapter, getChapterList) and the view of the read
 * presenter (showContent and showError receive chapter responses); it also handles the clicks of
 * the ids wired up in initView.
 */
class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View {
    /**
     * Title handed to PageLoader. It comes from the "book_title" extra, falls back to the title
     * SettingManager stored for the current chapter, and is overwritten by book_info in every
     * chapter response that carries one.
     */
    private var mBookTitle: String? = null

    /**
     * Id of the open book. parseIntent restores the previous id when a new intent has none, and
     * sets it to "" before finishing when no id is available at all; getBookId dereferences it
     * with !!.
     */
    var mBookId: String? = null
    private var mListPresenter: BookListPresenter? = null

    /**
     * Chapter number the reader is on. parseIntent sets it to 0 when the "order" extra is missing,
     * and readCurrentChapter treats any value below 1 as "no chapter requested", replacing it with
     * PageLoader's saved chapterPos.
     */
    var mCurChapterIndex = 1
    /**
     * Chapter whose content response is allowed to be shown. showChapterContent caches every
     * response but returns before skipToChapter when the response's local index differs from this
     * value, so prefetched neighbours never move the page. Example: the flag is 5 and the prefetch
     * of chapter 6 returns local index 6, so chapter 6 is written to the cache and nothing is
     * displayed.
     */
    var mCurChapterIndexFlag = 1
    var mCurrentChapterPos: String = ""
    /**
     * Start of the reading-time span not yet uploaded. onStart and every uploadReadTime call reset
     * it, and uploadReadTime measures the elapsed time from it.
     */
    private var mOldTime: Long = System.currentTimeMillis()
    var mPvPage: PageView? = null
    private var mFromType: String? = "0"

    // 1: 显示状态栏, -1: 隐藏状态栏
    private var flagSystemBar: Int = 0
    /**
     * Content id of the chapter being loaded, taken from the "content_id" extra or from the stored
     * SimpleChapterBean. showError reacts only to failures whose content id equals this value, and
     * reportedData skips reporting while it is empty.
     */
    var mCurChapterId: String? = null
    /**
     * Category ids and names parsed by getCateGoryIdAndName from the JSON strings in the book
     * details; reportedData turns an empty or "null" id into "0" before sending.
     */
    private var cateGoryId1: String = ""
    private var cateGoryId2: String = ""
    private var cateGoryName1: String = ""
    private var cateGoryName2: String = ""
    /**
     * When true, processJoinShelf skips the prompt shown for books that are not on the shelf.
     */
    private var mJoinShelfFromServer = false
    /**
     * Content-provider info from the book-details response; reportedData sends its channel_id, or
     * "0" when it is absent.
     */
    private var cpInfo: CpInfoBean? = null
    var loginExit = false

    var mCurChapterName: String? = null
    var mMoreEntry: View? = null
    var mMoreEntryFunction: LinearLayout? = null
    private var mNightModeMask: View? = null
    var mAblTopMenu: AppBarLayout? = null
    private var mErrorLayout: BookReadErrorLayout? = null

    /**
     * Banner created on first read rather than at construction; its chapter-index provider asks
     * PageLoader for the current chapterPos each time and gives 0 while the loader does not exist
     * yet. The private setter means only this getter ever fills the field.
     */
    internal var mBookReaderAdBanner: BookReaderAdBanner? = null
        get() {
            if (field == null) {
                field = BookReaderAdBanner(this)
                field?.setChapterIndex {
                    pageLoader?.chapterPos ?: 0
                }
            }
            return field
        }
        private set
    var mChapterProgressPercent: TextView? = null
    var mChapterProgressName: TextView? = null
    /**
     * Page counter reset to 0 on every new intent.
     */
    var mSeekbarListenerPageCount: Int = 0
    var timer: RadioGroup? = null
    var listenBookMenu: View? = null
    var autoReadBookMenu: View? = null
    /**
     * Filled by getAutoReadHelper, which initWidget calls; code that reads the field directly
     * (processAutoLogic, onBackPressed, onKeyDown) sees null before that call.
     */
    private var autoReadHelper: BookReaderAutoReadHelper? = null
    private var mEyeShieldLayout: View? = null
    var listenPlayMini: ListenPlayMini? = null
    var mStartRead: Boolean = false
    var commentInput: Pop<BookCommentBean>? = null

    var taskBean: TaskBean? = null
    private var mGuideHelper: ReaderGuideHelper? = null

    /**
     * Keeps the screen on; dispatchTouchEvent restarts its timer on every touch-down and onResume
     * turns it on again.
     */
    var mScreenOnHelper: ScreenOnHelper? = null
    var mBannerMask: View? = null
	internal var mBannerMaskBg: View? = null
    var mBookDetail: BookInfoBean? = null
    /**
     * Reading-time reporter. getReadTimeReport creates it on demand, while initWidget attaches the
     * countdown listener through the field, so the listener is attached only when an earlier
     * getReadTimeReport call, such as the one in parseIntent, already created it.
     */
    @JvmField var readTimeReport: ReadTimeReport? = null


    /**
     * Chapters counted since the last forced full-screen ad; setForceIntervalAd increments it and
     * puts it back to 0 when the configured interval is reached.
     */
    private var forceIntervalAdCount: Int = 0
    var mWrapAdContainer: VirtualKeyLayout? = null
    var mAdContainer: FrameLayout? = null
    private var mAdBannerTrans: View? = null

    var mAddToShelfState: TextView? = null
    var mAddToShelfIcon: ImageView? = null
    var joinShelfTv: ImageView? = null

    /**
     * Pagination and drawing engine obtained from the page view in initWidget; most chapter and
     * menu code dereferences it with !!, so those paths must not run before initWidget.
     */
    @JvmField var pageLoader: PageLoader? = null

    /**
     * Set by UmengReader and cleared by UmengHeadPage; when the book-details request finishes, a
     * true value sends the read event again, now with the category names that request just filled
     * in.
     */
    var mUmengReported = false
    var mCurReadChapterId: String? = null
    var mIsFirstRender = false
    var currentHeadPageIsReport = false

    /**
     * While true, processJoinShelf lets the user leave without any shelf dialog, and the
     * book-details callback sends the head-page analytics event.
     */
    internal var currentPageIsHeadPage = false
    var mCurrentChapterCount = 0

    private var mIsJumpToHome = false

    private var fromAiOrAudio = 0

    /**
     * Battery, minute and connectivity broadcasts registered in register; only the first two
     * update the page footer.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private var mOldBattery = 0
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val ratio = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // The battery level is pushed only when it moved more than 4 points since the last
                // push or reached 100, which avoids redrawing on every percent. Example: starting
                // from 0, a reading of 57 is pushed, 55 is skipped (difference 2), 52 is pushed
                // (difference 5).
                if (abs(mOldBattery - ratio) > 4 || ratio == 100) {
                    mOldBattery = ratio
                    if (getPageLoader() != null) getPageLoader()!!.updateBattery(ratio)
                }
            } else if (Intent.ACTION_TIME_TICK == intent.action) {
                getPageLoader()!!.updateTime()
            } else if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            }
        }
    }
    /**
     * Presenter used for style configuration in initData and, through the menu fragment, for book
     * actions.
     */
    val bookPresenter = BookPresenter(null)
    /**
     * Chapter list and bookmarks drawer. initWidget adds it into R.id.drawer, the drawer listener
     * sets its userVisibleHint on open and close, and onPageStyleChange restyles it.
     */
    private val chapterListFragment: BookReaderMenuFragment = BookReaderMenuFragment()

    var firstIn = true

	/**
	 * Content id mapped to the time its comments were last requested; getChapterComment skips ids
	 * fetched less than five minutes ago, and comment events set the entry to 0 to force a new
	 * fetch.
	 */
	private val commentLoadTime: MutableMap<String, Long> = HashMap<String,Long>()

    private var associatedBookId = ""

    /**
     * Recommendation position extra, stored per book in MMKV by parseIntent.
     */
    private var mRecommendPostionId: String? = null

    /**
     * Launch flags read from the intent; processAutoLogic starts auto-reading when mAutoReadBook
     * is set and opens the share dialog when only mAutoShareBook is set.
     */
    private var mAutoReadBook = false
    private var mAutoShareBook = false
    private var mAutoAiListen = false
    private var fromUserFlipPage = false //是否是用户翻页

    /**
     * Binder of the AI reading service; set in onServiceConnected and cleared in
     * onServiceDisconnected. Every use goes through ?. because it is null until the service is
     * bound.
     */
    private var aiPlayBinder: AiPlayerService.AiPlayerBinder? = null
    private val conn = object : ServiceConnection {
        override fun onServiceDisconnected(className: ComponentName?) {
            aiPlayBinder = null
        }

        override fun onServiceConnected(className: ComponentName?, serviceBinder: IBinder?) {
            // Once connected, the mini player is filled from the service's current book and wired
            // to the service's playback controls.
            aiPlayBinder = serviceBinder as AiPlayerService.AiPlayerBinder
            setAiMiniPopData()
        }
    }


    /**
     * Records whether bindService has been called, so the service is bound at most once and
     * unbound only when it was bound.
     */
    private val bindServerFlag = AtomicBoolean()


    /**
     * Presenter factory required by the base class; bindPresenter below builds a ReadPresenter
     * bound to the activity's lifecycle subject.
     */
    override fun createPresenter(): ReadContract.Presenter? {
        return ReadPresenter(null)
    }

    override fun getPresenter(): ReadContract.Presenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad_book_reader_layout
    }

    override fun showLoading() {
    }

    override fun showError(msg: String) {
    }

    override fun complete() {
    }

    /**
     * Slides the join-shelf button in from one of its own widths to the right (RELATIVE_TO_SELF
     * with a start of 1f) back to its laid-out place.
     */
    private var translateAniShow: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        1f, Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        0f
    )
    /**
     * The reverse of translateAniShow: moves the button from its place to one of its own widths to
     * the right.
     */
    private var translateAniHide: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        1f, Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        0f
    )

    /**
     * Listener handed to the bottom banner in initWidget together with the ad container.
     */
    private val bannerListener: BaseAdListener = BannerAdListener(this)

    var drawerLayout: DrawerLayout? = null
    var watchVideoFreeAds: WatchVideoFreeAds? = null
    private var fullScreenVideoFragment: FullScreenVideoFragment? = null


    /**
     * The watch-video-for-no-ads helper is built at construction, before any view or PageLoader
     * exists, so both callbacks check getPageLoader() for null when they later run.
     */
    init {


        watchVideoFreeAds = WatchVideoFreeAds(this,
            {/* close ad */
                LogUtils.logi("close ad")
                LogUtils.logd("看视频免广告：关闭广告 mPageLoader is null:${getPageLoader() == null}")
                if (getPageLoader() != null) {
                    // Closing ads: when the loader was reserving room for an ad, the flag is
                    // cleared and the stored font size is applied again, the same pairing
                    // handleAdRefreshEvent uses whenever the laid-out pages must follow a changed
                    // ad setting; the banner container is then hidden and the banner stopped.
                    val showAd1 = getPageLoader()!!.isShowAd
                    LogUtils.logd("是否在显示广告：$showAd1")

                    if (showAd1) {

                        getPageLoader()!!.isShowAd=  false

                        getPageLoader()!!.setTextSize(SettingManager.getInstance().readFontSize)
                    }
                }
                closeAdBanner()
                getMBookReaderAdBanner()?.stop(8)
            }, {/* open ad */
                LogUtils.logi("open ad")
                LogUtils.logd("看视频免广告：开启广告 mPageLoader is null:${getPageLoader() == null}")

                if (getPageLoader() != null) {
                    // Opening ads mirrors the close callback: the loader flag is set and the font
                    // size applied again, the banner starts, its container becomes visible and, on
                    // dark themes, the overlay view is shown too.
                    val showAd1 = getPageLoader()!!.isShowAd
                    LogUtils.logd("是否在显示广告：$showAd1")

                    if (!showAd1) {

                        getPageLoader()!!.isShowAd=  true

                        getPageLoader()!!.setTextSize(SettingManager.getInstance().readFontSize)
                    }
                }

                getMBookReaderAdBanner()?.start(8)

                Displays.visible(mWrapAdContainer)

                if (PageStyles.getCurrentPageStyle().isDarkTheme) {
                    Displays.visible(mAdBannerTrans)
                }
            }
        )
    }



    /**
     * Accessor used by the receiver, the ad callbacks and other classes; returns null until
     * initWidget has created the loader.
     */
    fun getPageLoader(): PageLoader? {
        return pageLoader
    }




    /**
     * Reads the lazily created banner, so calling this also creates it.
     */
    fun getMBookReaderAdBanner(): BookReaderAdBanner? {
        return mBookReaderAdBanner
    }


    /**
     * Handler that keeps its context only through a WeakReference, so a pending message does not
     * hold the activity; onDestroy removes all of its callbacks and messages when it exists.
     */
    private class SafeHandler(context: Context) : Handler() {
        private val reference: WeakReference<Context>

        init {
            this.reference = WeakReference(context)
        }
    }

    private var mHandler: SafeHandler? = null

    /**
     * Reads the launch extras into the book and chapter fields, handles switching from one book to
     * another inside the same activity, and starts the chapter-count, chapter-list and
     * book-details requests.
     */
    @SuppressLint("CheckResult")
    private fun parseIntent() {
        // The previous id is kept before the extra overwrites it, both to detect a book switch and
        // to restore it when the new intent carries no id.
        val oldBookId = mBookId
        mBookId = intent.getStringExtra("book_id")
        fromAiOrAudio = intent.getIntExtra("from_ai_or_audio", 0)
        // Asks the server for the chapter count of the id just read; the response can only raise
        // the stored count.
        getChapterCountFromServer()

        //是否是同一本书或没有传入书籍id
        val isSameBook = TextUtils.equals(oldBookId, mBookId) || TextUtils.isEmpty(mBookId)

        if (!isSameBook) {

            val isVolumeFlipEnable = SettingManager.getInstance().isVolumeFlipEnable
            val isScreenOnEnable = SettingManager.getInstance().screenOnParam
            val pageMode: PageMode? = SettingManager.getInstance().pageMode

        }

        // A re-delivered intent without a book id keeps the book already open; when there is still
        // no id the field is set to "" and the activity finishes.
        if (mBookId.isNullOrEmpty()) {
            mBookId = oldBookId //恢复因为上次打开的数据
            //如果恢复的还是空，则退出
            if (mBookId.isNullOrEmpty()) {
                mBookId = ""
                finish()
                return
            }
        }

        UserHttpClient.getInstance().appStartUp(this)

        val mScreenView = findViewById<View>(R.id.countdown_view) as ReadTime?
        mScreenView?.bookId = mBookId ?: ""

        mRecommendPostionId = intent.getStringExtra("recommend_postion_id")
        MMKVDefaultManager.getInstance().setBookRecommendPostionId(mBookId, mRecommendPostionId)
        getReadTimeReport()?.bookId = mBookId
        getReadTimeReport()?.bookType = "net"

        // True only when a book was already open and the new id differs; on the first launch
        // oldBookId is empty, so the reset and reload below are skipped.
        val isSwitchToAnotherBook = !TextUtils.isEmpty(oldBookId) && !TextUtils.equals(oldBookId, mBookId)

        SettingManager.getInstance().saveReadBook(mBookId, true)

        val orderStr = intent.getStringExtra("order")
        // A missing "order" extra gives 0, which readCurrentChapter replaces with the loader's
        // saved position; a non-numeric value makes Integer.parseInt throw NumberFormatException.
        mCurChapterIndex = if (orderStr.isNullOrEmpty()) {
            0
        } else {
            Integer.parseInt(orderStr)
        }

        // On a book switch the old book's reading-time report is closed, its VIP tip flag cleared,
        // the loader reset to the new id and moved to the requested chapter when one was given.
        if (isSwitchToAnotherBook) { //非本书
            getReadTimeReport()?.reportReadEnd()

            if (SettingManager.getInstance().isDisplayedVipTip(mBookId) == 1) {
                SettingManager.getInstance().setDisplayedVipTip(mBookId, 0)
            }

            resetBookId(mCurChapterIndex)
            if (mCurChapterIndex != 0) {
                //设置初始位置
                pageLoader?.setCurChapterPos(mCurChapterIndex)
            }
            mFirstPageViewClick = true
            mReadStartTime = 0
        }

        // An empty or missing "content_id" becomes "", so later code only has to check for
        // emptiness.
        mCurChapterId = if (TextUtils.isEmpty(intent.getStringExtra("content_id"))) "" else intent.getStringExtra("content_id")

        LogUtils.logd("lyf@@@", "mCurChapterId:" + mCurChapterId)
        LogUtils.logd("lyf@@@", "mCurChapterIndex:$mCurChapterIndex")

        // Aligning the flag with the requested chapter lets showChapterContent accept the response
        // for this chapter.
        mCurChapterIndexFlag = mCurChapterIndex

        mBookTitle = intent.getStringExtra("book_title")

        mIsJumpToHome = intent.getBooleanExtra("jump_to_home", false)

        if (TextUtils.isEmpty(mBookTitle)) {
            // Without a title extra, the title stored for this book and chapter is used.
            mBookTitle = SettingManager.getInstance().getBookTitle(mBookId, mCurChapterIndex)
        }

        val continueRead = intent.getStringExtra("continue_read")
        val taskId = intent.getStringExtra("task_id")
        val taskSign = intent.getStringExtra("task_sign")


        // A task is recorded only when both the id and the sign are present; the guides in
        // checkTaksGuide and the task refresh posted in onDestroy depend on it.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(taskSign)) {
            taskBean = TaskBean()
            taskBean!!.task_id = taskId
            taskBean!!.task_sign = taskSign
        }

        // Boolean.parseBoolean accepts "true" in any letter case; anything else, including a
        // missing extra, leaves the chapter-open state untouched.
        if (continueRead != null && java.lang.Boolean.parseBoolean(continueRead)) {
            pageLoader?.setChapterOpen(false)
        }

        // Clearing this lets the next matching cached chapter trigger skipToChapter in
        // showChapterContent.
        mStartRead = false
        if (isSwitchToAnotherBook) {
            readContentByNetOrLocal()
        }
        // Refreshes the full chapter list for the new id, bypassing the cached copy.
        ObtainAllSimpleChaptersHelper.getAllSimpleChaptersByForce(mBookId)

        mFromType = intent.getStringExtra("from_type")
        mAutoAiListen = intent.getBooleanExtra("auto_ai_listen", false)
        mAutoReadBook = intent.getBooleanExtra("auto_read_book", false)
        mAutoShareBook = intent.getBooleanExtra("auto_share_book", false)

        MMKVUserManager.getInstance().setReadToday()
        // Other screens listening on EventBus are told that the reader opened.
        EventBus.getDefault().post(ShelfEvent(ShelfEvent.OPEN_READER))

        val bean = GetBookDetailsRequestBean()
        bean.setBook_id(mBookId)
        // Book details are fetched only when a network is available; failures are ignored, leaving
        // the previous details, shelf state and categories unchanged.
        if (NetUtils.isNetworkAvailable(this)) {
            RetrofitHelper.getInstance()
                .createService(BookCityService::class.java)
                .getBookDetails(bean)
                .compose(asyncRequest())
                .subscribe({
                    // is_join_book_rack equal to "0" means the book is not on the shelf; any other
                    // value, including a missing one, counts as on the shelf.
                    val isInShelf = "0" != it.data().book_info.is_join_book_rack
                    SettingManager.getInstance().setInShelf(mBookId, isInShelf)
                    mBookDetail = it.data().book_info
                    cpInfo = it.data().cp_info
                    // Details and hot comments are written to the disk LRU cache under
                    // "<bookId>@book_info" and "<bookId>@book_hot_commnet".
                    DiskLruCacheUtils.put(mBookId + "@book_info", it.data().book_info, true)
                    DiskLruCacheUtils.put(
                        mBookId + "@book_hot_commnet",
                        it.data().book_hot_comment,
                        true
                    )
                    getCateGoryIdAndName()

                    // Analytics events that already fired before details arrived are sent again
                    // now that title, author and category names are known.
                    if (currentPageIsHeadPage) {
                        UmengHeadPage()
                    }
                    if (mUmengReported) {
                        UmengReader()
                    }

                }, { })
        }
    }

    /**
     * Category fields in the details are JSON strings; each one is parsed with Gson. An id
     * replaces the stored one only when it is non-empty, while the name is always taken from the
     * parsed bean.
     */
    private fun getCateGoryIdAndName() {
        if (!TextUtils.isEmpty(mBookDetail?.category_id_1)) {
            val categoryInfoBean =
                Gson().fromJson<CategoryIdInfoBean>(
                    mBookDetail?.category_id_1,
                    CategoryIdInfoBean::class.java
                )
            if (!TextUtils.isEmpty(categoryInfoBean.category_id)) {
                cateGoryId1 = categoryInfoBean.category_id
            }
            cateGoryName1 = categoryInfoBean.name
        }
        if (!TextUtils.isEmpty(mBookDetail?.category_id_2)) {
            val categoryInfoBean =
                Gson().fromJson<CategoryIdInfoBean>(
                    mBookDetail?.category_id_2,
                    CategoryIdInfoBean::class.java
                )
            if (!TextUtils.isEmpty(categoryInfoBean.category_id)) {
                cateGoryId2 = categoryInfoBean.category_id
            }
            cateGoryName2 = categoryInfoBean.name
        }
    }


    /**
     * Picks at most one first-time guide based on the task sign; getFirstDoTask tells whether that
     * guide has not been shown, and setFirstDoTask marks it as shown. Without a matching
     * first-time task it falls back to the new-user reader guide or, failing that, to
     * processAutoLogic. Callers must check that taskBean is not null.
     */
    private fun checkTaksGuide() {
        if ("day_task_read_effective" == taskBean!!.task_sign
                && MMKVUserManager.getInstance().getFirstDoTask("day_task_read_effective")) {
            // The read-time tips dialog comes first; the new-user guide, when still pending, waits
            // until the dialog is dismissed.
            val mReadDialog = ValidReadTimeTipsDialog.show(this, null)
            mReadDialog?.setOnDismissListener {
                if (SettingManager.getInstance().isReaderGuide) {
                    showReaderGuide()
                }
            }
            MMKVUserManager.getInstance().setFirstDoTask("day_task_read_effective")
        } else if (("day_task_listen_book" == taskBean!!.task_sign
                        && MMKVUserManager.getInstance().getFirstDoTask("day_task_listen_book"))
                || ("task_ai_listen_book" == taskBean!!.task_sign
                        && MMKVUserManager.getInstance().getFirstDoTask("task_ai_listen_book"))) {
            // The menu is opened first and the guide is scheduled 200 ms later so the listen
            // control it points at has been laid out.
            toggleReadBar(true)
            AndroidSchedulers.mainThread().scheduleDirect({
                val helper = getMGuideHelper()
                if (helper != null) {
                    val listenBottom = findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!.listenBottom
                    helper.showTaskListenGuide(listenBottom)
                }
            }, 200, TimeUnit.MILLISECONDS)
            // Both listen signs are marked together, so either task shows the listen guide once.
            MMKVUserManager.getInstance().setFirstDoTask("day_task_listen_book")
            MMKVUserManager.getInstance().setFirstDoTask("task_ai_listen_book")
        } else if ("new_user_modify_reader_set" == taskBean!!.task_sign
                && MMKVUserManager.getInstance().getFirstDoTask("new_user_modify_reader_set")) {
            getMGuideHelper()?.showTaskSettingGuide()
            MMKVUserManager.getInstance().setFirstDoTask("new_user_modify_reader_set")
        } else if (("day_task_share" == taskBean!!.task_sign
                        && MMKVUserManager.getInstance().getFirstDoTask("day_task_share"))
                || ("task_share_2_friends" == taskBean!!.task_sign
                        && MMKVUserManager.getInstance().getFirstDoTask("task_share_2_friends"))) {
            toggleReadBar(true)
            val helper = getMGuideHelper()
            AndroidSchedulers.mainThread().scheduleDirect({
                // The guide needs the on-screen top of this view, which getGlobalVisibleRect gives
                // only after the menu that was just toggled has been laid out.
                val view = findViewById<View>(2131298375)
                val r = Rect()
                view.getGlobalVisibleRect(r)
                helper?.showTaskShareGuide(r.top)
            }, 200, TimeUnit.MILLISECONDS)
            // Both share signs are marked together for the same reason as the listen signs.
            MMKVUserManager.getInstance().setFirstDoTask("day_task_share")
            MMKVUserManager.getInstance().setFirstDoTask("task_share_2_friends")
        } else if ("task_auto_read" == taskBean!!.task_sign
                && MMKVUserManager.getInstance().getFirstDoTask("task_auto_read")) {
            toggleReadBar(true)
            // Without the bottom layout there is nothing to anchor the guide to, so the method
            // stops before the task is marked as done.
            if (findViewById<BookReadBottomLayout>(R.id.llBookReadBottom) == null) return
            // The settings panel is opened so the auto-read control the guide points at is on
            // screen.
            showSetting()
            AndroidSchedulers.mainThread().scheduleDirect({
                val view = findViewById<View>(2131298375)
                val r = Rect()
                view.getGlobalVisibleRect(r)
                getMGuideHelper()?.showTaskAutoReadGuide(r.top)
            }, 200, TimeUnit.MILLISECONDS)
            MMKVUserManager.getInstance().setFirstDoTask("task_auto_read")
        } else {
            // No first-time task guide applies, so the general reader guide or the auto actions
            // run instead.
            if (SettingManager.getInstance().isReaderGuide) {
                showReaderGuide()
            } else {
                processAutoLogic()
            }
        }
    }

    /**
     * The flag is cleared before the guide is shown, so the new-user guide appears only once even
     * if this screen is opened again.
     */
    private fun showReaderGuide() {
        SettingManager.getInstance().saveReaderGuide(false)
        val helper = getMGuideHelper()
        helper?.showNewUserGuide()
    }

    fun setMGuideHelper(mGuideHelper: ReaderGuideHelper?) {
        this.mGuideHelper = mGuideHelper
    }

    /**
     * Created on first use; the listen-bottom view is supplied through a lambda so the helper
     * looks it up when a guide needs it.
     */
    fun getMGuideHelper(): ReaderGuideHelper? {
        if (mGuideHelper == null) {
            mGuideHelper = ReaderGuideHelper(this)
            mGuideHelper?.setListenBottom {
                findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)?.listenBottom
            }
        }
        return mGuideHelper
    }

    /**
     * Height of the banner wrapper; it is 0 before layout and throws if initView has not run.
     */
    fun getBottomHeight(): Int {
        return mWrapAdContainer!!.height
    }

    /**
     * The parameter shadows the chapter-index field and is copied into it. super.processLogic runs
     * the base class version directly, skipping this class's override with its processRead and ad
     * checks; the loader is reset only when a book id exists.
     */
    private fun resetBookId(mCurChapterIndex: Int = 0) {
        watchVideoFreeAds?.bookId = mBookId ?: ""
        getAutoReadHelper()?.watchVideoAutoRead?.bookId = mBookId ?: ""
        this.mStartRead = false
        this.mCurChapterIndex = mCurChapterIndex
        super.processLogic()
        if (!TextUtils.isEmpty(mBookId)) {
            pageLoader?.resetBookId(mBookId!!)
        }
    }

    /**
     * Presenter bound to mLifeCyclerSubject, which the base class uses to tie requests to the
     * activity's lifecycle.
     */
    override fun bindPresenter(): ReadContract.Presenter {
        return ReadPresenter("1", mLifeCyclerSubject)
    }

    /**
     * Applies a new page style to the loader first, then restyles the banner, error layout,
     * chapter drawer, menus and countdown so they match it.
     */
    fun onPageStyleChange(pageStyle: PageStyle?) {
        pageLoader!!.setPageStyle(pageStyle!!)

        //设置 Adcontainer 的背景色
        setAdBannerTheme()
        // An empty ad container gets the placeholder banner background, since the style's
        // background color alone would leave it blank.
        if (mAdContainer!!.childCount <= 0) {
            mAdContainer!!.setBackgroundResource(R.mipmap.ic_reader_banner_bg)
        }

        mErrorLayout?.changeTheme()

        chapterListFragment.refreshStyle()

        setPageStyle(pageStyle)

        findViewById<ReadTime>(R.id.countdown_view)?.refreshStyle()

    }
	// Applies the page style to the reader's views, menus and status bar.
	private fun setPageStyle(pageStyle: PageStyle?) {
		// A null style yields color 0 for every view, none of the sort branches runs, and the
		// default status-bar font and icons below are used.
		findViewById<AppBarLayout>(R.id.read_abl_top_menu).setBackgroundColor(pageStyle?.backgroundColor ?: 0)
		findViewById<TextView>(R.id.vip_tv).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.share).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<ConstraintLayout>(R.id.listen_book_menu).setBackgroundColor(pageStyle?.backgroundColor ?: 0)
		findViewById<TextView>(R.id.tone).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.speed).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.timing).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<View>(R.id.view).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<TextView>(R.id.exit_listen_book).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<View>(R.id.line_view).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line1).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line2).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line3).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line4).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line5).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line6).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<View>(R.id.line7).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<ConstraintLayout>(R.id.auto_read_book_menu).setBackgroundColor(pageStyle?.backgroundColor ?: 0)
		findViewById<View>(R.id.auto_read_line).setBackgroundColor(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_1).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_2).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_3).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_4).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<SuperTextView>(R.id.yuan_5).setSolid(pageStyle?.tipTextColor ?: 0)
		findViewById<TextView>(R.id.kuai).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.man).setTextColor(pageStyle?.titleTextColor ?: 0)
		findViewById<TextView>(R.id.exit_auto_book).setTextColor(pageStyle?.titleTextColor ?: 0)
		// These two labels are put back to the default color on every call, so leaving style 3,
		// which overrides them below, restores them.
		findViewById<TextView>(R.id.add_to_shelf).setTextColor(resources.getColor(R.color.color_90ffffff))
		findViewById<TextView>(R.id.book_details).setTextColor(resources.getColor(R.color.color_90ffffff))
		// Styles 0 to 4 share one if-else chain and styles 5 to 7 a second one; a sort outside 0
		// to 7 keeps whatever drawables the previous style left on these views.
		if (pageStyle?.sort == 0) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_def_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_def_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_def_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_def_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_def_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_def_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_def_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_def_pop_bg)
		} else if (pageStyle?.sort == 1) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style1_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style1_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style1_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style1_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style1_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style1_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style1_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style1_pop_bg)
		} else if (pageStyle?.sort == 2) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style2_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style2_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style2_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style2_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style2_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style2_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style2_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style2_pop_bg)
		} else if (pageStyle?.sort == 3) {
			// Style 3 is the only one in this chain that also changes the shelf and details label
			// colors.
			findViewById<TextView>(R.id.add_to_shelf).setTextColor(resources.getColor(R.color.color_F6F6F6))
			findViewById<TextView>(R.id.book_details).setTextColor(resources.getColor(R.color.color_F6F6F6))
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style5_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style3_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style3_pop_bg)
		} else if (pageStyle?.sort == 4) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style4_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style4_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style4_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style4_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style4_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style4_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style4_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style4_pop_bg)
		}
		// A separate chain; style 5 uses its own drawables except for the VIP icon, which it
		// shares with style 3.
		if (pageStyle?.sort == 5) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style5_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style5_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style5_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style5_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style5_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style5_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style5_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style5_pop_bg)
		} else if (pageStyle?.sort == 6) {
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style6_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style6_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style6_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style6_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style6_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style6_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style6_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style6_pop_bg)
		} else if (pageStyle?.sort == 7) {
			// Style 7 reuses every style-3 control drawable and color and only has its own
			// join-shelf background.
			findViewById<ImageView>(R.id.vip_iv).setImageResource(R.mipmap.icon_read_style5_vip)
			findViewById<ImageView>(R.id.join_shelf_tv).setBackgroundResource(R.mipmap.read_style7_join_bg)
			findViewById<View>(R.id.tone_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.tone_female).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.tone_male).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.speed_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.speed_0_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_0_8).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_1_5).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.speed_2_0).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioGroup>(R.id.timing_view).setBackgroundResource(R.drawable.read_style3_font_bg)
			findViewById<RadioButton>(R.id.untime).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_15).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_30).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_60).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<RadioButton>(R.id.min_90).setTextColor(ContextCompat.getColorStateList(this, R.color.read_style3_controller_color))
			findViewById<SeekBar>(R.id.scroll_speed).thumb = resources.getDrawable(R.drawable.read_style3_seekbar_thumb)
			findViewById<ConstraintLayout>(R.id.more_menu_root).setBackgroundResource(R.drawable.read_style3_pop_bg)
		}
		// Styles 5 and 7 get light status-bar icons and the night back, more and close icons.
		if (pageStyle?.sort == 5 || pageStyle?.sort == 7) {
			ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init();
			findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.icon_read_night_back)
			findViewById<ImageView>(R.id.more_entry).setImageResource(R.mipmap.icon_read_night_more)
			findViewById<ImageView>(R.id.exit_listen_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close)
			findViewById<ImageView>(R.id.exit_auto_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close)
		} else if (pageStyle?.sort == 3) {
			ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init();
			findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.icon_read_night_back_m)
			findViewById<ImageView>(R.id.more_entry).setImageResource(R.mipmap.icon_read_night_more_m)
			findViewById<ImageView>(R.id.exit_listen_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close_m)
			findViewById<ImageView>(R.id.exit_auto_book_iv).setImageResource(R.mipmap.icon_read_night_auto_close_m)
		  } else {
			// All other styles, including a null style, use dark status-bar icons and the default
			// icons.
			ImmersionBar.with(this).statusBarDarkFont(true, 0.0f).init()
			findViewById<ImageView>(R.id.ivBack).setImageResource(R.mipmap.icon_read_def_back)
			findViewById<ImageView>(R.id.more_entry).setImageResource(R.mipmap.icon_read_def_more)
			findViewById<ImageView>(R.id.exit_listen_book_iv).setImageResource(R.mipmap.icon_read_def_auto_close)
			findViewById<ImageView>(R.id.exit_auto_book_iv).setImageResource(R.mipmap.icon_read_def_auto_close)
		}
    }
    /**
     * Called from initWidget and from every onResume. On API levels 11 to 17 the page view gets
     * layer type 1; on Smartisan ROMs the window is flagged as hardware accelerated.
     */
    @SuppressLint("WrongConstant")
    private fun handleLayerType() {
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            mPvPage!!.setLayerType(1, null)
        }
        if (RomUtils.isSmartisan()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
    }

    /**
     * initView runs before the base initData so the view fields are set, then parseData fills the
     * book fields that the calls below (saved book id, read-person upload) depend on.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        super.initData(savedInstanceState)
        parseData()
        mListPresenter = BookListPresenter(null)
        mScreenOnHelper = ScreenOnHelper(this)
        SettingManager.getInstance().saveReadedBookId(mBookId)
        setAdBannerTheme()
        UserHttpClient.getInstance().saveMyUserInfo(this)
        ReadBookHttpClient.getInstance().saveReadPerson(this, mBookId, 0)

        mobclickStaticsParams.currentPage = umengStatisticsPageName
        bookPresenter.initStyleConfig()
        // The ad configuration is requested only when none is stored yet.
        if (!ADConfigs.hasAdConfig()) {
            ADConfigs.updateAdConfig()
        }
    }
    /**
     * 延迟处理自动阅读或自动分享
     */
    fun processAutoLogic() {
        // Runs 120 ms after being posted; auto-reading wins when both auto flags are set. Being
        // posted also means autoReadHelper, which initWidget creates after posting this, is set by
        // the time it runs.
        AndroidSchedulers.mainThread().scheduleDirect({
            if (mAutoReadBook) {
                autoReadHelper?.startAutoRead()
                //全屏立即隐藏
                hideReadBar(true)
            } else if (mAutoShareBook) {
                ReaderShareDialog.show(this@AdBookReaderActivity, mBookId, taskBean)
            }
        }, 120, TimeUnit.MILLISECONDS)

    }


    /**
     * Every touch-down restarts the keep-screen-on timer with the user's setting before the event
     * is dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //保持屏幕常亮
            mScreenOnHelper!!.setScreenOnMins(SettingManager.getInstance().screenOnParam)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        // Returning to the reader hides the audio mini player when its playback has stopped in the
        // meantime.
        if (listenPlayMini != null) {
            if (!listenPlayMini!!.isPlaying()) {
                listenPlayMini!!.stop()
                DisplayUtils.gone(findViewById(R.id.play_mini_layout))
            }
        }
        mScreenOnHelper!!.screenOn()
        handleLayerType()
    }

    override fun onStart() {
        super.onStart()
        // Reading time is counted from the moment the screen becomes visible.
        mOldTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // The reading position is saved each time the screen leaves the foreground.
        pageLoader!!.saveRecord()
    }

    override fun onStop() {
        super.onStop()
        // Reading time is uploaded on every stop. The report end and the gold-bean analytics are
        // sent only when the app is no longer in the foreground and the user is logged in.
        uploadReadTime(true, "0")
        if (!ActivityMgr.isForeground(this) && UserUtils.isLogin()) {
            //读书计时上传
            if (readTimeReport != null) {
                readTimeReport!!.reportReadEnd()
            }
            //友盟金豆消耗统计
            if (findViewById<ReadTime>(R.id.countdown_view).goldenBeans > 0) {
                UmengBuriedPointUtils.instance?.Welfare("goldbean", "read", "", findViewById<ReadTime>(R.id.countdown_view).goldenBeans.toString() + "")
            }
        }
    }

    /**
     * After the base toolbar setup the status bar is switched to light icons.
     */
    override fun setUpToolbar(toolbar: Toolbar?) {
        super.setUpToolbar(toolbar)
        ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init()
    }

    //解析Data并有效性检查
    private fun parseData() {
        // Fills the book fields from either the intent extras or a URI. Without a URI the extras
        // are read directly.
        val intent = intent
        val data = intent.data
        if (data == null) {
            parseIntent()
            return
        }
        // An opaque URI (a scheme followed by a part without "//") has no query parameters to
        // read, and getQueryParameterNames throws on it, so it goes to the push-channel parser
        // instead.
        if (data.isOpaque) {
            //jpush极光透传参数
            parseVipJpushChannel()
            if (TextUtils.isEmpty(mBookId)) {
                // 如果打开的id不存在 设置默认值
                mBookId = "2054393"
                finish()

                return
            }
        } else {
            // 将查询参数写入Intent
            val keyName = data.queryParameterNames
            // Each named query parameter is copied into the extras so parseIntent can read deep
            // links the same way as normal launches. Example: "?book_id=12&order=3" becomes the
            // extras book_id "12" and order "3".
            if (keyName != null && keyName.size > 0) {
                for (name in keyName) {
                    if (!TextUtils.isEmpty(name)) { //参数名不为空
                        val params = data.getQueryParameter(name)
                        intent.putExtra(name, params)
                    }
                }
            }
            parseIntent()
        }
    }


    /**
     * The new intent replaces the old one before parseData so getIntent returns it; the menu is
     * closed and the requested chapter loaded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logd("on new Int " + intent.extras)
        // The page counter starts again for the newly opened position.
        mSeekbarListenerPageCount = 0
        setIntent(intent)
        hideReadBar(true)
        parseData()
        readCurrentChapter()
        val chapterFile = CacheManager.getInstance().getChapterFile(mBookId, mCurChapterIndex)
        // When the target chapter has no cached file, applying the font size again makes the
        // loader lay out its pages anew while the chapter text loads.
        if (chapterFile == null)
            pageLoader?.setTextSize(SettingManager.getInstance().readFontSize)
    }

    override fun initWidget() {
        super.initWidget()
        // On API levels above 29 the status-bar placeholder view is given a fixed height of 96
        // pixels.
        if (Build.VERSION.SDK_INT > 29) {
            val statusBar = findViewById<View>(R.id.status_bar)
            val lp = statusBar.layoutParams
            lp.height = 96
            statusBar.layoutParams = lp
        }
        // The countdown view is refreshed each time the reading-time report reports a new value.
        readTimeReport?.listener =
            object : ReadTimeReport.OnReadTimeChangeListener {
                override fun onChange(time: Long) {
                    val countDown =
                        findViewById<ReadTime>(R.id.countdown_view)
                    countDown?.onReadTimeChange(time)
                }
            }
        // commitAllowingStateLoss allows the drawer fragment to be added even after the activity
        // state has been saved, where a plain commit would throw.
        supportFragmentManager.beginTransaction().add(
            R.id.drawer, chapterListFragment,
            "BookReaderMenuFragment"
        ).commitAllowingStateLoss()
        //侧滑打开、关闭监听事件
        drawerLayout!!.isEnabled = false //用来控制是否允许滑动出菜单
        // Closing the drawer also hides the menu bars, and the fragment's visibility hint follows
        // the drawer state.
        drawerLayout!!.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) { //判断左（右）菜单状态值，如果关闭时
                hideReadBar(true)
                chapterListFragment.userVisibleHint = false
            }

            override fun onDrawerOpened(drawerView: View) { //判断左（右）菜单状态值，如果打开时
                chapterListFragment.userVisibleHint = true
            }
        })
        handleLayerType()
        // The loader has to exist before anything below touches pageLoader; mBookId!! throws when
        // parseIntent left the id null.
        pageLoader = mPvPage!!.getPageLoader(mBookId!!)
        //注册评论输入框
        commentInput = Pop(this, this)
        // The loader gets the comment input box and the video-ad helper through lambdas and fields
        // rather than by looking them up.
        pageLoader?.commentInput = { commentInput }
        pageLoader?.watchVideoFreeAds = watchVideoFreeAds

        //检查相关内容
        if (TextUtils.isEmpty(mBookId)) {
            finish()
            return
        }
        //监听广告
        pageLoader!!.adcaches = PageLoaderAdCaches(this)
        // The ad cache reads the video-ad helper through a lambda, so it gets the instance that
        // exists when it asks.
        pageLoader?.adcaches?.watchVideoFreeAds={watchVideoFreeAds!!}

        if (!TextUtils.isEmpty(mBookTitle)) {
            pageLoader?.setBookTitle(mBookTitle)
        }
        // Receivers and EventBus subscriptions are registered here and released in onDestroy.
        register()

        //设置全屏显示
        mPvPage!!.post(Runnable {
            // Posting to the page view hides the system bars only after the view is attached to
            // the window.
            hideSystemBar()
        })
        //顶部主题样式的设置，以及顶部UI布局的显示
        initTopMenu()
        //如果开启了底部banner参与
        if (getMBookReaderAdBanner()?.isOpen() == true) {
            // The banner wrapper is shown only when the banner is open.
            LogUtils.logi("show banner ad")
            Displays.visible(mWrapAdContainer)
        }
        // Opening a book clears its VIP tip flag, here as in parseIntent on a book switch.
        if (SettingManager.getInstance().isDisplayedVipTip(mBookId) == 1) {
            SettingManager.getInstance().setDisplayedVipTip(mBookId, 0)
        }
        val bookReadBottomLayout =
            findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)
        // The bottom menu receives the activity and lambdas instead of fields, so each call reads
        // the current loader, screen-on helper and auto-read helper.
        bookReadBottomLayout?.activity = this
        bookReadBottomLayout?.openDrawer = {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
        }
        bookReadBottomLayout?.screenOnHelper = { mScreenOnHelper }
        bookReadBottomLayout?.pageLoader = {pageLoader}
        bookReadBottomLayout?.onPageStyleChange = {
            onPageStyleChange(it)
        }
        bookReadBottomLayout?.readHelper = { autoReadHelper }
        bookReadBottomLayout?.hideReadBar = { hideReadBar(it) }
        bookReadBottomLayout?.initAiListen = { startAiTingShu() }
        // The eye-protection layer is toggled between visible and invisible, so it keeps its
        // layout space.
        bookReadBottomLayout?.eyeShieldSwitch = {
            if (it) {
                Displays.visible(mEyeShieldLayout)
            } else {
                Displays.invisible(mEyeShieldLayout)
            }
        }
        // The night mask is toggled and the error layout, banner and countdown are restyled for
        // the new mode.
        bookReadBottomLayout?.nightModeSwitch = {
            if (it) {
                Displays.visible(mNightModeMask)
            } else {
                Displays.invisible(mNightModeMask)
            }
            processClickDayNight(it)
        }
        // The bottom menu gets the chapter list from the cache only, with no network request.
        bookReadBottomLayout?.bookChapterList = {
            ObtainAllSimpleChaptersHelper.getAllSimpleChaptersFromCache(
                mBookId ?: ""
            )
        }
        // Skipping chapters from the bottom menu first uploads the time spent so far.
        bookReadBottomLayout?.uploadSkipChapter = {
            uploadReadTime(true, "0")
        }
        // The banner is attached to the ad container and given its listener after both exist.
        getMBookReaderAdBanner()?.apply {
            setAdViewGroup(mAdContainer)
            setListener(bannerListener)
        }

        // Exactly one start-up path runs: a task guide, the new-user guide, or the delayed auto
        // read or share.
        if (taskBean != null) {
            checkTaksGuide()
        } else if (SettingManager.getInstance().isReaderGuide) {
            showReaderGuide()
        } else {
            processAutoLogic()
        }
        commentInput?.setSendClickListener(CommentSendClickListener(this))

        // Locked closed, the drawer cannot be swiped open; only the bottom menu's openDrawer
        // lambda opens it.
        drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        //自动阅读
        getAutoReadHelper()!!.initWidget(autoReadBookMenu!!)
        
        val countDown = findViewById<ReadTime>(R.id.countdown_view)
        // The countdown view gets the activity and a lambda to the auto-read helper.
        countDown?.activity = this
        countDown?.autoReadHelper = { autoReadHelper }
        val pageStyle = pageLoader?.getPageStyle()
        // The style currently set in the loader is applied to the menus once at start-up.
        setPageStyle(pageStyle)
        // 2 in fromAiOrAudio selects the audio mini player; any other value shows the AI mini
        // player when the speech engine state is 3.
        if (fromAiOrAudio == 2) {
            setListenPlayMini()
        } else {
            setListenAiMini()
        }

    }
    /**
     * Shows the floating mini player for the AI reading service: the activated state of the play
     * button mirrors whether the service is playing. Close ends playback and hides the player, and
     * the cover reopens the AI listening screen.
     */
    private fun setAiMiniPopData() {
        DisplayUtils.visible(findViewById<RelativeLayout>(R.id.play_mini_layout))
        findViewById<ImageView>(R.id.play_btn).isActivated = true

        GlideImageLoader.load(aiPlayBinder?.service?.bookImage, findViewById<CircleImageView>(R.id.cover))

        findViewById<ImageView>(R.id.play_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An activated button means playing, so a tap pauses and deactivates it; otherwise
                // the service resumes and the button is activated again.
                if (findViewById<ImageView>(R.id.play_btn).isActivated) {
                    aiPlayBinder?.service?.pause()
                    findViewById<ImageView>(R.id.play_btn).isActivated = false
                    return
                }
                aiPlayBinder?.service?.resume()
                findViewById<ImageView>(R.id.play_btn).isActivated = true
            }

        })
        findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                aiPlayBinder?.service?.destoryPlay()
                DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
                DisplayUtils.gone(findViewById<TextView>(R.id.play_ai_from_current_page_tv))
            }
        })
        findViewById<CircleImageView>(R.id.cover).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startAiTingShu(true)
            }

        })
        findViewById<TextView>(R.id.play_ai_from_current_page_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The service's section index is one less than the chapter index. Example: reading
                // chapter 5 starts playback at section 4.
                aiPlayBinder?.service?.playTheSpecifiedContentSection(mCurChapterIndex - 1, true)
                DisplayUtils.gone(findViewById<TextView>(R.id.play_ai_from_current_page_tv))
            }

        })
    }

    private fun setListenAiMini(){
        // The service is bound only when the speech engine reports state 3.
        if (SpeechTtsManager.state == 3){
            bindService()
        }
    }

    private fun bindService() {
        // getAndSet(true) returns the previous value, so a second call finds true and does not
        // bind again.
        if (!bindServerFlag.getAndSet(true)) {
            val intent = Intent(this, AiPlayerService::class.java)
            bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }
    }

    private fun unBindService() {
        // onServiceDisconnected is called by hand because the framework does not call it for a
        // normal unbind, and the binder field has to be cleared here.
        if (bindServerFlag.getAndSet(false)) {
            unbindService(conn)
            conn.onServiceDisconnected(null)
        }
    }

    /**
     * Shows the audio-book mini player when the shared player, obtained through MainActivity, is
     * playing. The return inside run leaves this whole method, because run is inline, when
     * MainActivity is not in the stack.
     */
    private fun setListenPlayMini() {
        if (listenPlayMini == null) {
            ActivityMgr.getInstance().run {
                if (!existActivity(MainActivity::class.java)) return
                getOneActivity(MainActivity::class.java)?.let {
                    listenPlayMini = ListenPlayMini.getInstance(it as FragmentActivity)
                }
            }

        }

        if (listenPlayMini != null && listenPlayMini!!.isPlaying()) {
            DisplayUtils.visible(findViewById<RelativeLayout>(R.id.play_mini_layout))

            GlideImageLoader.load(listenPlayMini!!.getData()?.cover_url, findViewById<CircleImageView>(R.id.cover))

            findViewById<ImageView>(R.id.play_btn).isActivated = true

            findViewById<ImageView>(R.id.play_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The play button toggles between pause and start and keeps its activated
                    // state equal to playing.
                    if (listenPlayMini!!.isPlaying()) {
                        listenPlayMini!!.pause()
                        findViewById<ImageView>(R.id.play_btn).isActivated = false
                    } else {
                        listenPlayMini!!.start()
                        findViewById<ImageView>(R.id.play_btn).isActivated = true
                    }
                }
            })
            findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listenPlayMini!!.stop()
                    DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
                }

            })
            findViewById<CircleImageView>(R.id.cover).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The cover opens the full listening screen for the book the player is
                    // playing.
                    startActivity(Intent(this@AdBookReaderActivity, ListenBookActivity::class.java).putExtra("key_book_id", listenPlayMini!!.getData()?.book_id))

                }

            })
            // Circular progress follows the player's position and length.
            listenPlayMini!!.progressChange = object : ListenPlayMini.progressChanged {
                override fun onChange(process: Int, max: Int) {
                    findViewById<CircleProgressBar>(R.id.seek_bar).max = max
                    findViewById<CircleProgressBar>(R.id.seek_bar).progress = process
                }

            }
        }
    }

    /**
     * Opens the AI listening screen and finishes the reader. With back set, the service's book is
     * reopened; otherwise this book is opened with its from_type.
     */
    private fun startAiTingShu(back: Boolean = false) {
        DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
        if (back) {
            startActivity(Intent(this, ListenAiActivity::class.java).putExtra("book_id", aiPlayBinder?.service?.bookId))
        } else {
            startActivity(Intent(this, ListenAiActivity::class.java).putExtra("book_id", mBookId).putExtra("from_type", mFromType))
        }
        this.finish()
    }
    /**
     * Restyles the views that do not read the theme by themselves; the mode itself is handled by
     * the caller.
     */
    private fun processClickDayNight(isNightTheme: Boolean) {
        mErrorLayout?.changeTheme()
        setAdBannerTheme()
        findViewById<ReadTime>(R.id.countdown_view).refreshStyle()
    }

    /**
     * Does nothing until a book id exists.
     */
    private fun processRead() {
        if (TextUtils.isEmpty(mBookId)) {
            return
        }
        readCurrentChapter()
    }

    /**
     * Prefetches the neighbours of a chapter whose metadata is stored: the next and the previous
     * chapter are requested with is_cache 1 when their metadata or file is missing. Example:
     * chapter 7 with next order "8" and last order "6" requests chapters 8 and 6. Without stored
     * metadata for the chapter, only its metadata is downloaded. It also sets mCurChapterId and
     * mCurChapterName to that chapter.
     */
    fun downLastAndNextContent(mCurChapterIndex: Int) {
        val simpleChapterBean: SimpleChapterBean? =
            SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex)
        if (simpleChapterBean != null) {

            LogUtils.logd("预加载 chapter:" + mCurChapterIndex + ":" + simpleChapterBean)
            mCurChapterId = simpleChapterBean.contentId
            mCurChapterName = simpleChapterBean.title

            val next_content_id = simpleChapterBean.nextContentId
            val next_order = simpleChapterBean.nextOrder
            if (!next_order.isNullOrBlank() && !next_content_id.isNullOrBlank()) {
                // toInt throws NumberFormatException on a non-numeric order.
                val nextOrder = next_order.toInt()
                if (SettingManager.getInstance()
                        .getSimpleChapterInfo(mBookId, nextOrder) == null || CacheManager.getInstance().getChapterFile(
                        mBookId, nextOrder
                    ) == null
                ) {
                    LogUtils.logd("缓存下一章节内容 ")
                    getChapterContent(next_content_id, 1, nextOrder)
                }
            }

            val last_content_id = simpleChapterBean.last_content_id
            val last_order = simpleChapterBean.last_order
            if (!last_content_id.isNullOrBlank() && !last_order.isNullOrBlank()) {
                val lastOrder = last_order.toInt()
                // A previous order of 0 or below is ignored.
                if (lastOrder > 0) {
                    if (SettingManager.getInstance()
                            .getSimpleChapterInfo(mBookId, lastOrder) == null || CacheManager.getInstance().getChapterFile(
                            mBookId, lastOrder
                        ) == null
                    ) {
                        LogUtils.logd("缓存上一章节内容 ")
                        getChapterContent(last_content_id, 1, lastOrder)
                    }
                }
            }

        } else {
            LogUtils.logd("预加载 章节信息chapter:" + mCurChapterIndex)
            downloadSimpleChapter(mCurChapterIndex)
        }
    }

    /**
     * Loads mCurChapterIndex in one of three ways: from the cache when both its file and metadata
     * are stored, from the server when only the metadata is stored, or by first downloading the
     * metadata and then the content.
     */
    fun readContentByNetOrLocal() {
        // The index is captured so that the download callback uses the chapter it was started for
        val chapterIndex = mCurChapterIndex
        val simpleChapterBean: SimpleChapterBean? =
            SettingManager.getInstance().getSimpleChapterInfo(mBookId, chapterIndex)

        // An id or name already set, for example from the intent, is kept; the stored metadata
        // fills only empty fields.
        mCurChapterId =
            if (TextUtils.isEmpty(mCurChapterId) && simpleChapterBean != null) simpleChapterBean.contentId else mCurChapterId
        mCurChapterName =
            if (TextUtils.isEmpty(mCurChapterName) && simpleChapterBean != null) simpleChapterBean!!.title else mCurChapterName

        if (CacheManager.getInstance()
                .getChapterFile(mBookId, chapterIndex) != null && simpleChapterBean != null
        ) {
            LogUtils.logd("从缓存中读取数据")
            // The cached path passes null content, so nothing is written again, and the same index
            // for both arguments so the display check in showChapterContent passes when the flag
            // matches.
            showChapterContent(
                null, chapterIndex, chapterIndex
            )
        } else {
            LogUtils.logd("mBookId " + mBookId + " mCurChapterIndex:" + chapterIndex + " SimpleChapterBean:" + simpleChapterBean)
            if (simpleChapterBean != null) {
                LogUtils.logd("initChapterContent")

                // Stored metadata overrides the id and name before the content request.
                mCurChapterId = simpleChapterBean.contentId
                mCurChapterName = simpleChapterBean.title
                initChapterContent(chapterIndex)
            } else {
                LogUtils.logd("下载章节数据 downloadSimpleChapter mCurChapterIndex:" + chapterIndex)
                downloadSimpleChapter(chapterIndex, object : INetCommCallback<SimpleChapterBean> {
                    override fun onResponse(simpleChapterBean: SimpleChapterBean?) {
                        LogUtils.logd("下载章节数据 simpleChapterBean == null :" + (simpleChapterBean == null))
                        // A null bean ends the load without showing an error.
                        if (simpleChapterBean == null) {
                            return
                        }
                        mCurChapterId = simpleChapterBean.contentId
                        mCurChapterName = simpleChapterBean.title
                        initChapterContent(chapterIndex)
                    }

                    override fun onError(code: Int, errDesc: String) {
                        LogUtils.logd("downloadSimpleChapter ERROR $errDesc code $code PageStatus:" + pageLoader!!.pageStatus)
                        // The error layout is shown only when the loader's page status is 1.
                        if (pageLoader!!.pageStatus == 1) {
                            handleBookError(-1)
                        }
                    }
                })
            }
        }
    }

    /**
     * Moves the loader to the requested chapter, or adopts the loader's saved chapter when none
     * was requested, then loads its content.
     */
    private fun readCurrentChapter() {
        if (mCurChapterIndex >= 1) {
            // 已有记录
            if (pageLoader != null) {
                LogUtils.logd("设置章节索引 $mCurChapterIndex")
                // A requested chapter moves the loader before the content arrives.
                pageLoader!!.setCurChapterPos(mCurChapterIndex)
            }
        } else {
            // 设置当前章节
            mCurChapterIndex = pageLoader!!.chapterPos
            // Adopting the saved chapter also makes its response the one that showChapterContent
            // displays.
            mCurChapterIndexFlag = mCurChapterIndex
            LogUtils.logd("mCurChapterIndexFlag:" + mCurChapterIndexFlag)
            // 设置章节的总数量
            if (pageLoader!!.chapterCount == 0) {
                // The loader's chapter total is filled from the stored count only when it is still
                // 0.
                LogUtils.logd("设置章节总数 ${SettingManager.getInstance().getChapterCount(mBookId)}")
                pageLoader!!.chapterCount = SettingManager.getInstance().getChapterCount(mBookId)
            }
        }
        readContentByNetOrLocal()
    }


    /**
     * @param [index] 章节索引值（第几章）
     */
    private fun initChapterContent(index: Int) {
        // 按当前章节id加载内容
        getChapterContent(mCurChapterId, 0, index)
    }

    /**
     * Asks the presenter for a chapter's text. is_cache is 0 for the chapter to display and 1 for
     * prefetches; the local index is sent as text and read back by showContent from
     * local_chapter_index to decide whether the response may be shown.
     */
    private fun getChapterContent(mCurChapterId: String?, isCache: Int, localChapterIndex: Int) {
        // 去加载对应章节的内容
        val requestParams =
            ChapterRequestParams().also {
                it.book_id = mBookId
                it.content_id = mCurChapterId
                it.is_cache = isCache
                it.local_chapter_index = localChapterIndex.toString()
            }
        mPresenter!!.getChapterContent(requestParams)
        LogUtils.logd("加载章节内容：$requestParams")
    }

    /**
     * 解析阅读章节内容
     * @param content   内容
     * @param chapterIndex  章节索引
     * @param localChapterIndex 章节index
     */
    private fun showChapterContent(content: String?, chapterIndex: Int, localChapterIndex: Int) {
        // Every non-empty response is saved, even one that is not displayed.
        if (!TextUtils.isEmpty(content)) {
            // 保存到本地文件缓存
            LogUtils.logd("缓存书籍信息")
            CacheManager.getInstance()
                .saveChapterFile(mBookId, chapterIndex, content)
        }

        // Responses for any chapter other than the awaited one stop here, after caching.
        if (mCurChapterIndexFlag != localChapterIndex) {
            LogUtils.logd("章节数不符 mCurChapterIndexFlag:" + mCurChapterIndexFlag + " chapterIndex:" + chapterIndex +" localChapterIndex:" + localChapterIndex)
            return
        }

        val chapterFile: File? =
            CacheManager.getInstance()
                .getChapterFile(mBookId, chapterIndex)
        LogUtils.logd("mStartRead $mStartRead chapterFile is null:" + (chapterFile == null))
        // mStartRead makes only the first readable file jump the loader; later responses for the
        // same chapter do not jump again until a retry or new book clears it.
        if (!mStartRead && chapterFile != null) {
            Displays.gone(mErrorLayout)
            mStartRead = true
            // The chapter total is taken from SettingManager before the jump when the loader has
            // none.
            if (pageLoader!!.chapterCount == 0) {
                // 初始化书籍的章节总数
                LogUtils.logd(
                    "设置章节总数：" + SettingManager.getInstance().getChapterCount(mBookId)
                )
                pageLoader!!.chapterCount = SettingManager.getInstance().getChapterCount(mBookId)
            }
            mCurChapterIndex = chapterIndex
            LogUtils.logd("跳转章节 chapterIndex $chapterIndex")
            pageLoader!!.skipToChapter(chapterIndex, fromUserFlipPage)
            // 重置状态记录
            fromUserFlipPage = false
        }
    }


    /**
     * On API 19 and later the top bar and the more-function panel are padded by the status-bar
     * height, and the panel also by R.dimen.px_168, so they start below the status bar.
     */
    private fun initTopMenu() {
        if (Build.VERSION.SDK_INT >= 19) {
            mAblTopMenu!!.setPadding(
                0, DisplayUtils.getStatusBarHeight(this), 0, 0
            )
            mMoreEntryFunction!!.setPadding(
                0, DisplayUtils.getStatusBarHeight(this) + resources.getDimensionPixelSize(R.dimen.px_168), 0, 0
            )

        }
    }

    /**
     * Requests one chapter's metadata, stores it in SettingManager and forwards the result or
     * error to the optional callback.
     */
    fun downloadSimpleChapter(
        chapter: Int,
        callback: INetCommCallback<SimpleChapterBean>? = null
    ) {
        mPresenter!!.getSimpleChapterInfo(mBookId, "" + chapter, object : INetCommCallback<SimpleChapterBean> {
            override fun onError(code: Int, errDesc: String) {
                callback?.onError(code, errDesc)
            }

            override fun onResponse(bean: SimpleChapterBean?) {
                SettingManager.getInstance().saveSimpleChapterInfo(mBookId, chapter, bean)
                val chapterCount: String? = bean?.chapterCount
                // The stored chapter count is updated only when the server's value is a non-empty
                // run of digits and not 0. Example: "120" saves 120, while "", "0" and "12a" are
                // skipped.
                if (!TextUtils.isEmpty(chapterCount)) {
                    if (TextUtils.isDigitsOnly(chapterCount)) {
                        if (bean != null && chapterCount != null && chapterCount.toInt()!= 0 ) {
                            val parseInt: Int = bean?.chapterCount?.toInt() ?: 0
                            MMKVDefaultManager.getInstance().saveChapterCount(mBookId, parseInt)
                        }
                    }

                }
                callback?.onResponse(bean)
            }
        })
    }

    /**
     * 监听翻页
     */
    private fun handlePageChange() {
        // Page changes go to PageChangeListener, and touches on the page decide whether a menu is
        // closed first.
        if (pageLoader == null) return
        pageLoader!!.setOnPageChangeListener(PageChangeListener(this))
        mPvPage!!.setTouchListener(object : PageView.TouchListener {
            // Both callbacks return true, letting the page handle the touch, only when
            // hideReadMenu closed nothing. A tap in the center toggles the menu bars.
            override fun shouldIntercept(): Boolean {
                return !hideReadMenu(true)
            }

            override fun onTouch(): Boolean {
                return !hideReadMenu(false)
            }

            override fun center() {
                toggleReadBar(true)
            }
        })
    }

    /**
     * 友盟上报  读书
     */
    fun UmengReader() {
        // Sends the read event with book, author and categories; a site value of 1 reports "man"
        // and any other value, including null, reports "woman".
        UmengBuriedPointUtils.instance?.NovelReadClick(
            mBookDetail?.book_title /*名称*/,
            mBookId /*书名id*/,
            mBookDetail?.author_id /*作者id*/,
            mBookDetail?.author_name /*作者名*/,
            if (mBookDetail?.site== 1) "man" else "woman" /*频道*/,
            cateGoryName1 /*分类*/,
            cateGoryName2 /*标签*/
        )
        mUmengReported = true
    }

    /**
     * 友盟上报  开始读
     */
    fun UmengHeadPage() {
        // Sends the head-page click event and clears mUmengReported, so the book-details callback
        // does not send the read event again.
        UmengBuriedPointUtils.instance?.BookDetailClick(
            mBookDetail?.book_title /*名称*/,
            mBookDetail?.book_id /*书名id*/,
            mBookDetail?.author_id /*作者id*/,
            mBookDetail?.author_name /*作者名*/,
            "read_first",
            if (mBookDetail?.site== 1) "man" else "woman" /*频道*/,
            cateGoryName1 /*分类*/,
            cateGoryName2 /*标签*/
        )
        mUmengReported = false
    }

    /**
     * Shows a full-screen video ad every N chapters for non-VIP users, with N taken from MMKV; an
     * N of 0 or below disables it. Example with N = 3: the first two calls only raise the counter
     * to 1 and 2, and the third reaches 3, resets it to 0 and shows the ad.
     */
    fun setForceIntervalAd() {
        if (MMKVUserManager.getInstance().isVip) return
        if (MMKVDefaultManager.getInstance().readPageFullScreenAdForceIntervalChapter <= 0) return
        if (++forceIntervalAdCount >= MMKVDefaultManager.getInstance().readPageFullScreenAdForceIntervalChapter) {
            // 重置
            forceIntervalAdCount = 0
            if (fullScreenVideoFragment == null) {
                fullScreenVideoFragment = FullScreenVideoFragment()
            }
            fullScreenVideoFragment?.let {
                // An instance that is still added is removed first so that show can add it again.
                if (it.isAdded) {
                    this.supportFragmentManager.beginTransaction()
                        .remove(fullScreenVideoFragment as Fragment).commitAllowingStateLoss()
                }
            }
            fullScreenVideoFragment?.setPageStype(PageStyles.getCurrentPageStyle())
            fullScreenVideoFragment?.show(supportFragmentManager, "FullScreenVideoFragment")
        }
    }

    /**
     * 保存AI朗读当前章节的文本
     */
    fun saveAiCurrentReadText(page: TxtPage?) {
        // Stores the text the AI reader should start from, only when the service is playing this
        // book. Only single-item pages are used: blank lines are turned into "&" and the part
        // before the first one is saved. Example: "Chapter 3\n\nIt was late" becomes "Chapter 3&It
        // was late", and "Chapter 3" is saved.
        var bookIdInService: String? = null
        aiPlayBinder?.let {
            bookIdInService = it.service?.bookId
        }
        if (mBookId == bookIdInService) {
            // The "play from this page" button is shown as soon as the service plays this book,
            // even when the page below turns out to be empty.
            DisplayUtils.visible(findViewById<TextView>(R.id.play_ai_from_current_page_tv))

            if (page == null || page.textList == null || page.textList.size == 0) {
                return
            }
            if (page.textList.size == 1) {
                val pageText = page.textList[0].toString().trim()
                val processTitle = Pattern.compile("\n\n").matcher(pageText).replaceAll("&")
                val tempText = processTitle?.split("&")
                if (tempText != null) {
                    val currentReadText = tempText[0]
                    SettingManager.getInstance().saveAiCurrnetReadText(currentReadText)
                } else if (pageText.length > 5) {
                    SettingManager.getInstance().saveAiCurrnetReadText(pageText)
                }
            }
        }
    }

    fun setPlayAiToCurrentPageBtn(show: Boolean) {
        if (show) {
            var bookIdInService: String? = null
            aiPlayBinder?.let {
                bookIdInService = it.service?.bookId
            }
            //  播放状态 && 是当前播放的书籍
            if (mBookId == bookIdInService && SpeechTtsManager.state == 3) {
                // The button is shown only when the speech engine state is 3 and the service plays
                // this book.
                DisplayUtils.visible(findViewById<TextView>(R.id.play_ai_from_current_page_tv))
            }
        } else {
            DisplayUtils.gone(findViewById<TextView>(R.id.play_ai_from_current_page_tv))
        }
    }

    /**
     * 上报阅读时长
     *
     * @param fromTimer 是否是定时器上报
     * @param type  上报类型
     * @param currentRecordTime 单次上报的时长
     * @param forceSynchronized 是否直接上传
     */
    @SuppressLint("CheckResult")
    fun uploadReadTime(
        fromTimer:Boolean,
        type: String,
        currentRecordTime: Long = 0,
        forceSynchronized: Boolean = false
    ) {
        // With type "0" or a zero recorded time, the time is measured: a timer call uses the span
        // since mOldTime, while any other call sends a fixed 10. Otherwise the caller's recorded
        // time is sent as it is. The presenter always receives "0" as its type argument.
        var curentReadTime = currentRecordTime
        if (currentRecordTime == 0L || type == "0") {
            if (fromTimer) {
                curentReadTime = System.currentTimeMillis() - mOldTime
                // A span under 500 ms returns before the upload and before mOldTime is reset, so
                // the short time is included in the next span. Example: 42,300 ms since mOldTime
                // is reported to the log service and uploaded.
                if (curentReadTime < 500) return
                LogUtils.logd("dev@@@", "上报的阅读时长$curentReadTime")
                reportedData("0", curentReadTime, forceSynchronized)
            } else {
                curentReadTime = 10
            }
        }
        mPresenter!!.upLoadUserReadaction(mBookId, mCurChapterId, mCurChapterIndex, curentReadTime, "0")
        mOldTime = System.currentTimeMillis()
    }
    /** 上报阅读数据 */
    fun reportedData(fromType:String,readTimeMillis:Long,isFinish:Boolean){
        // Nothing is reported until both a chapter id and the book details are available.
        if (TextUtils.isEmpty(mCurChapterId)) {
            return
        }
        if (mBookDetail == null) {
            return
        }
        // Empty or "null" values are replaced by "0" in the fields themselves, so later reports
        // reuse the normalized values.
        if (mFromType.isNullOrEmpty() || mFromType.equals("null")) {
            mFromType = "0"
        }
        if (cateGoryId1.isNullOrEmpty() || cateGoryId1.equals("null")||TextUtils.isEmpty(cateGoryId1)) {
            cateGoryId1 = "0"
        }
        if (cateGoryId2.isNullOrEmpty() || cateGoryId2.equals("null")||TextUtils.isEmpty(cateGoryId2)) {
            cateGoryId2 = "0"
        }
        mPresenter?.slsReported(
            mBookDetail?.book_id,
            mBookDetail?.book_title,
            mCurChapterId,
            mCurChapterName,
            fromType,
            mFromType,
            readTimeMillis,
            cateGoryId1,
            cateGoryId2,
            mBookDetail?.site.toString(),
            isFinish,
            mBookDetail?.author_name,
            if (cpInfo != null) cpInfo?.channel_id else "0"
        )
    }

    /**
     * Wires the page touch handling, the auto-read timer interval (60 or 120) and the auto-read
     * background choice.
     */
    override fun initClick() {
        super.initClick()
        handlePageChange()
        timer = findViewById(R.id.rg_time)
        timer?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_auto_read_time60 -> {
                    SettingManager.getInstance().setTimerInterval(60)
                }
                R.id.rb_auto_read_time120 -> {
                    SettingManager.getInstance().setTimerInterval(120)
                }
            }
        }
        val back_group = findViewById<RadioGroup>(R.id.rg_auto_read_back)
        back_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_auto_read_black -> {
                    AutoReadManager.instance.setBacTypeSelect(0)
                }
                R.id.rb_auto_read_color -> {
                    AutoReadManager.instance.setBacTypeSelect(1)
                }
            }
        }

        // The two background buttons uncheck each other whenever one becomes checked, and black is
        // checked by default.
        val rbAutoReadBlack = findViewById<RadioButton>(R.id.rb_auto_read_black)
        val rbAutoReadColor = findViewById<RadioButton>(R.id.rb_auto_read_color)
        rbAutoReadBlack.isChecked = true
        rbAutoReadBlack.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbAutoReadColor.isChecked = false
            }
        }
        rbAutoReadColor.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbAutoReadBlack.isChecked = false
            }
        }
    }

    /**
     * Closes the topmost open layer and returns true, or returns false when nothing was open. The
     * order is: listen menu, auto-read menu (which also resumes auto-reading), running auto-read
     * (which shows its menu instead), more panel, drawer, then the top bar.
     */
    private fun hideReadMenu(isAutoRead: Boolean): Boolean {
        if (DisplayUtils.isVisible(listenBookMenu)) {
            DisplayUtils.gone(listenBookMenu)
            hideOrShowJoinBtn(View.GONE)
            animInOrOut(listenBookMenu, false)
            return true
        }
        if (DisplayUtils.isVisible(autoReadBookMenu)) {
            DisplayUtils.gone(autoReadBookMenu)
            hideOrShowJoinBtn(View.GONE)
            animInOrOut(autoReadBookMenu, false)
            getAutoReadHelper()?.resume()
            return true
        }
        if (getAutoReadHelper()?.isStarted() == true) {
            showReadBar()
            return true
        }
        if (DisplayUtils.isVisible(mMoreEntryFunction)) {
            DisplayUtils.gone(mMoreEntryFunction)
            return true
        }
        // While the drawer is open, a touch passed with isAutoRead returns false here, so the page
        // handles it instead of closing the drawer.
        if (isAutoRead) {
            if (drawerLayout!!.isDrawerOpen(Gravity.LEFT)) {
                return false
            }
        }
        if (drawerLayout!!.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout!!.closeDrawer(Gravity.LEFT)
            return true
        }
        // Reached only when nothing above applied, so the status bar is hidden on every such touch
        // before the top bar is checked.
        hideSystemBar()
        if (DisplayUtils.isVisible(mAblTopMenu)) {
            toggleReadBar(true)
            return true
        }
        return false
    }

    /**
     * Plays the slide animation on the join-shelf button after setting its visibility, taking 300
     * ms each way.
     */
    private fun hideOrShowJoinBtn(visibility: Int) {
        if (visibility == View.VISIBLE) {
            translateAniShow.repeatMode = Animation.REVERSE
            translateAniShow.setDuration(300)
            joinShelfTv?.visibility = View.VISIBLE
            joinShelfTv?.startAnimation(translateAniShow)
        } else {
            translateAniHide.repeatMode = Animation.REVERSE
            translateAniHide.setDuration(300)
            joinShelfTv?.visibility = View.GONE
            joinShelfTv?.startAnimation(translateAniHide)
        }
    }

    /**
     * flagSystemBar remembers the last bar state (1 shown, -1 hidden), so repeated calls do not
     * reinitialize ImmersionBar; its start value 0 lets the first call always apply.
     */
    private fun showSystemBar() {
        if (flagSystemBar != 1) {
            flagSystemBar = 1
            ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
    }

    /**
     * Same guard as showSystemBar for the hidden state.
     */
    private fun hideSystemBar() {
        if (flagSystemBar != -1) {
            flagSystemBar = -1
            ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        }
    }

    /**
     * Starts reading the current chapter after the base logic. When the ad config has no position
     * 5, the watch-ad-to-remove-ad state is set in the user settings.
     */
    override fun processLogic() {
        super.processLogic()
        processRead()
        if (ADConfigs.showAD(5.toString()) == null) {
            MMKVUserManager.getInstance().setWatchAdToRemoveAd()
        }
    }

    /**
     * Handles a chapter response from the presenter. A missing body is turned into an offline or
     * error state only while page status is 1; otherwise the response is read for the book info
     * and chapter count, its metadata is stored and its text handed to showChapterContent.
     */
    override fun showContent(chapterBean: BaseResult<ChapterBean>) {
        LogUtils.logd("showContent PageStatus：" + pageLoader!!.pageStatus + " chapterBean:" + chapterBean)
        if (BaseResult.isNotNull(chapterBean) && chapterBean.result.status != null) {
            var code = chapterBean.result.status.code
            val data = chapterBean.result.data as ChapterBean?
            if (data == null) {
                if (!TextUtils.isEmpty(chapterBean.result.status.msg)) {
                    ToastUtil.showMessage(chapterBean.result.status.msg)
                }
                // Code 21021 marks the book offline and shows the error layout with that code when
                // page status is 1.
                if (code == 21021) {
                    LogUtils.logd("离线书籍 ")
                    if (pageLoader!!.pageStatus == 1) {
                        pageLoader!!.bookOffline()
                        handleBookError(code)
                    }
                    return
                } else if (pageLoader!!.pageStatus == 1
                ) {
                    pageLoader!!.chapterError()
                    handleBookError(-1)
                }
                LogUtils.logd("书籍信息为空")
                return
            }
            // A response without a sort value cannot be placed in the book and is dropped.
            if (TextUtils.isEmpty(data.sort)) {
                LogUtils.logd("order isEmpty")
                return
            }
            var pageIndex = Integer.parseInt(data.sort)
            // local_chapter_index is the index the request was sent with; when it is empty the
            // server's sort is used instead.
            val finish = if (TextUtils.isEmpty(data.local_chapter_index)) {
                pageIndex
            } else {
                Integer.parseInt(data.local_chapter_index)
            }
            LogUtils.logi("http pageIndex:(parse)$pageIndex")
            // The writing-process flag is stored as true when writing_process is "0". The simple
            // book info is cached only before reading has started.
            if (data.book_info != null) {
                SettingManager.getInstance().setWritingProcess(data.book_id, "0" == data.book_info.writing_process)
                mBookTitle = data.book_info.book_title
                pageLoader!!.setBookTitle(mBookTitle)
                if (!mStartRead) {
                    DiskLruCacheUtils.put( mBookId+"simple", data.book_info, true)
                }
                MMKVDefaultManager.getInstance().setBookAttribute(data.book_info.book_id, data.book_info.writing_process, data.book_info.category_id_1)
            }
            // A stored count that differs from the server's and is not 0 wins. Example: server 300
            // and stored 310 gives 310; stored 0 gives 300.
            var chapterCount = data.book_info?.chapter_count?.toIntOrNull() ?: 0

            val chapterCountInSetting = SettingManager.getInstance().getChapterCount(mBookId)
            if (chapterCount != chapterCountInSetting && chapterCountInSetting != 0) {
                chapterCount = chapterCountInSetting
            }
            pageLoader!!.setChapterCount(chapterCount)
            // The server index is clamped to the chapter total before the metadata is stored under
            // it.
            if (pageIndex > pageLoader!!.getChapterCount()) {
                pageIndex = pageLoader!!.getChapterCount()
            }
            SettingManager.getInstance().saveSimpleChapterInfo(mBookId, pageIndex, data)
            if (code == 0) {
                if (!TextUtils.isEmpty(data.content)) {
                    // The title is set only when the response is for the chapter being read.
                    if (finish == mCurChapterIndex) {
                        pageLoader?.setCurChapterTitle(data.title)
                    }
                    LogUtils.logd("展示章节内容")
                    showChapterContent(data.content, pageIndex, finish)
                } else if (pageLoader!!.getPageStatus() == 1 && finish == mCurChapterIndexFlag
                ) {
                    // An empty chapter is shown only for the awaited chapter while page status is
                    // 1.
                    pageLoader!!.chapterEmpty()
                }
            } else if (code == 70100 || code == 91000||code == 70102) {
                // For these codes a response for another chapter shows the insufficient-balance
                // toast and stops; for the current chapter its metadata is downloaded again.
                if (finish != mCurChapterIndex) {
                    LogUtils.logi("http pageIndex:" + pageIndex + ",mCurChapterIndex" + mCurChapterIndex + " localChapterIndex:" + finish)
                    ToastUtil.showMessage("余额不足")
                    return
                }
                downloadSimpleChapter(pageIndex)
            } else {
                // Every other code shows the server's message.
                ToastUtil.showMessage(chapterBean.result.status.msg)
            }
        }
    }

    /**
     * Failed requests show the error layout only when they were for the current chapter and page
     * status is 1.
     */
    override fun showError(contentId: String, code: Int, desc: String) {
        LogUtils.logd("showError")
        if (pageLoader!!.pageStatus == 1 && TextUtils.equals(contentId, mCurChapterId)
        ) {
            LogUtils.logd("显示错误信息")
            pageLoader!!.chapterError()
            handleBookError(-1)
        }
    }


    /**
     * Keeps the in-shelf flag of this book in sync with shelf add and delete events from other
     * screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            ShelfEvent.ADD_TO_SHELF_SUCCESS -> {
                var bookInfo = event.obj as BookInfo
                if (TextUtils.equals(bookInfo.book_id, mBookId)) {
                    SettingManager.getInstance().setInShelf(mBookId, true)
                }
            }
            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> {
                var deleteBookIds: List<DeleteBookItem> = event.obj as List<DeleteBookItem>
                // A deletion of this book also removes it from the stored shelf list, taking the
                // SD copy when the in-memory list is empty; walking the indexes backwards keeps
                // removeAt from shifting entries not yet checked.
                deleteBookIds.forEach {
                    if (TextUtils.equals(it.book_id, mBookId)) {
                        SettingManager.getInstance().setInShelf(mBookId, false)
                        var shelfInfos = SettingManager.getInstance().getShelfInfos()
                        if (Utils.isEmptyList(shelfInfos)) {
                            shelfInfos = SettingManager.getInstance().getShelfInfosFromSd()
                        }
                        shelfInfos?.let {
                            var index = it.size - 1
                            while (index >= 0) {
                                if(TextUtils.equals(it.get(index).book_id,mBookId)){
                                    it.removeAt(index)
                                }
                                index--
                            }
                            SettingManager.getInstance().saveShelfInfos(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows changes to the ad configuration in the same way as the watch-video callbacks in the
     * init block: without a position-5 config the banner is stopped and hidden and the loader
     * stops reserving ad space, and with one the reverse happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdRefreshEvent(event: AdRefreshEvent) {
        // position 5 is the reader banner ad
        val adPositionConfig = ADConfigs.showAD(5.toString())
        // The loader's flag and layout change only when its state actually differs.
        if (adPositionConfig == null) {
            closeAdBanner()
            mBookReaderAdBanner?.stop(4)
            if (pageLoader!!.isShowAd) {
                pageLoader!!.isShowAd = false
                pageLoader!!.setTextSize(SettingManager.getInstance().readFontSize)
            }
        } else {
            mBookReaderAdBanner?.start(4)
            DisplayUtils.visible(mWrapAdContainer)
            if (PageStyles.getCurrentPageStyle().isDarkTheme)
                Displays.visible(mAdBannerTrans)
            if (!pageLoader!!.isShowAd) {
                pageLoader!!.isShowAd = true
                pageLoader!!.setTextSize(SettingManager.getInstance().readFontSize)
            }
        }
    }

    /**
     * Back first waits for the loader's five-chapter timer and for any guide, then closes one
     * layer per press in the order more panel, listen menu, auto-read menu, drawer, top bar. Only
     * then may the reader close, and only if processJoinShelf allows it.
     */
    override fun onBackPressed() {
        pageLoader!!.checkFiveChapterShowTimeEnd()
        // While this flag is false, back is ignored.
        if (!pageLoader!!.fiveChapterShowTimeEnd) return
        if (mGuideHelper != null && mGuideHelper!!.checkingGuide) {
            return
        }
        if (mGuideHelper != null && mGuideHelper!!.mController != null && mGuideHelper!!.mController!!.isShowing) {
            mGuideHelper!!.mController!!.remove()
            return
        }
        if (DisplayUtils.isVisible(mMoreEntryFunction)) {
            DisplayUtils.gone(mMoreEntryFunction)
            return
        } else if (DisplayUtils.isVisible(listenBookMenu)) {
            DisplayUtils.gone(listenBookMenu)
            hideOrShowJoinBtn(View.GONE)
            animInOrOut(listenBookMenu, false)
            return
        } else if (DisplayUtils.isVisible(autoReadBookMenu)) {
            DisplayUtils.gone(autoReadBookMenu)
            hideOrShowJoinBtn(View.GONE)
            animInOrOut(autoReadBookMenu, false)
            autoReadHelper?.resume()
            return
        } else if (drawerLayout!!.isDrawerOpen(Gravity.START)) {
            drawerLayout!!.closeDrawer(Gravity.START)
            return
        } else if (DisplayUtils.isVisible(mAblTopMenu)) {
            hideSystemBar()
            DisplayUtils.gone(mAblTopMenu)
            if (findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!.isShow()) {
                findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!.hide()
            }
            val topOutAnim = AnimationUtils.loadAnimation(findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!.context, R.anim.push_top_out)
            mAblTopMenu!!.startAnimation(topOutAnim)
            return
        }
        if (processJoinShelf()) {
            // tell the shelf to refresh before leaving
            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_SHELF))
            // Leaving is allowed only when processJoinShelf returned true; otherwise it has shown
            // a dialog and the activity stays.
            super.onBackPressed()
        }
    }

    /**
     * The hardware menu key toggles the menu bars and consumes the event.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                toggleReadBar(true)
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

    /**
     * Closes the book, cancels timers and handler messages, releases the screen-on helper,
     * receivers, service binding and ads, uploads the final reading time and notifies listeners
     * that the reader finished.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (pageLoader != null) {
            pageLoader!!.closeBook()
        }
        RxTimerUtils.cancel()
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        if (mScreenOnHelper != null) {
            mScreenOnHelper!!.clear()
        }
        if (mListPresenter != null) {
            mListPresenter!!.detachView()
        }
        unregister()
        unBindService()
        // The last reading span is uploaded before listeners learn that the reader finished.
        uploadReadTime(true, "0")
        EventBus.getDefault().post(ReaderFinishEvent())
        // A task-launched session also asks other screens to refresh the task list.
        if (taskBean != null) {
            EventBus.getDefault().post(RefreshEvent.REFRESH_UPDATETASK)
        }
        Utils.fixInputMethodManagerLeak(this)
        Utils.fixHwChangeWindowCtrlLeak()
        AdUtils.destroyAd(mAdContainer)

        joinShelfTv?.clearAnimation()


        refreshShelfData()
        // A stopped audio player is stopped for good and its mini player hidden.
        if (listenPlayMini != null && !listenPlayMini!!.isPlaying()) {
            DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
            listenPlayMini!!.stop()
        }

        // The saved AI start text is cleared so another book does not start from it.
        SettingManager.getInstance().saveAiCurrnetReadText("")
        if (UserUtils.isLogin() && findViewById<ReadTime>(R.id.countdown_view).goldenBeans > 0) {
            UmengBuriedPointUtils.instance?.Welfare("goldbean", "read", "", findViewById<ReadTime>(R.id.countdown_view).goldenBeans.toString())
        }
    }

    /**
     * With volume flipping enabled, volume down and up turn pages and consume the key. This
     * happens only when the auto-read helper exists and is not running; otherwise the keys reach
     * the system and change the volume.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> if (SettingManager.getInstance().isVolumeFlipEnable) {
                if (autoReadHelper != null && !autoReadHelper!!.isStarted()) {
                    hideReadBar(true)
                    if (pageLoader != null) {
                        pageLoader!!.skipToNextPage(true)
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_VOLUME_UP -> if (SettingManager.getInstance().isVolumeFlipEnable) {
                if (autoReadHelper != null && !autoReadHelper!!.isStarted()) {
                    hideReadBar(true)
                    if (pageLoader != null) {
                        pageLoader!!.skipToPrePage(true)
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds a bookmark at the loader's chapter and page and stores it; returns false when the
     * loader is missing, the chapter has not finished loading or the mark already exists.
     */
    fun addBookMark(showToast: Boolean): Boolean {
        if (pageLoader == null) {
            return false
        }

        // status 2: the chapter has finished loading
        if (pageLoader!!.pageStatus != 2) {
            // Only page status 2 allows a bookmark; any other status shows a toast and returns
            // false.
            ToastUtil.showMessage("章节内容没有加载完成，不能添加书签")
            return false
        }

        val curMark = BookMark()
        curMark.time = System.currentTimeMillis()
        curMark.chapter = pageLoader!!.chapterPos
        curMark.position = pageLoader!!.pagePos
        curMark.textSize = SettingManager.getInstance().readFontSize
        // The stored chapter title is used only for chapters from 1 to the stored count, with the
        // loader's title as the next fallback.
        if (curMark.chapter >= 1 && curMark.chapter <= SettingManager.getInstance().getChapterCount(mBookId)) {
            curMark.title = SettingManager.getInstance().getCurBookChapterTitle(this@AdBookReaderActivity.mBookId, curMark.chapter)
            if (TextUtils.isEmpty(curMark.title)) {
                curMark.title = pageLoader!!.curChapterTitle
            }
        }

        // The title then falls back to the book title and finally to the book info cached under
        // "<bookId>simple".
        if (TextUtils.isEmpty(curMark.title)) {
            curMark.title = mBookTitle
            if (TextUtils.isEmpty(curMark.title)) {
                val simpleInfo = DiskLruCacheUtils.get(this@AdBookReaderActivity.mBookId + "simple", BookInfoBean::class.java)
                if (simpleInfo != null) {
                    curMark.title = simpleInfo.book_title
                }
            }
        }

        curMark.desc = pageLoader!!.headLine
        if (SettingManager.getInstance().addBookMark(mBookId, curMark)) {
            if (showToast) {
                ToastUtil.showMessage("添加书签成功")
            }
            return true
        } else {
            if (showToast) {
                ToastUtil.showMessage("书签已存在")
            }
        }

        return false
    }


    /**
     * Handles clicks on the ids registered in initView.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_search -> {
                hideReadBar(true)
                // The search button closes the menu and then finishes, once the same shelf check
                // as the back key allows it.
                if (processJoinShelf()) {
                    finish()
                }
            }

            R.id.share -> {
                drawerLayout!!.closeDrawer(Gravity.LEFT)
                ReaderShareDialog.show(this, mBookId, taskBean)
            }

            R.id.more_click -> Displays.visible(mMoreEntryFunction)
            R.id.more_function_tv_vip -> startActivity(Intent(this, UserVipChargeActivity::class.java))
            R.id.book_details -> {
                val intent = Intent(this@AdBookReaderActivity, ReadBookDetailsActivity::class.java)
                intent.putExtra("BookId", mBookId)
                intent.putExtra(KEY_FROM_TYPE, mFromType)
                startActivity(intent)
                Displays.gone(mMoreEntryFunction)
                hideReadBar(true)

            }
            R.id.read_operation_addbook -> {
                // hideReadBar closes only the first open layer per call, so two calls are needed
                // to close the panel and then the bars.
                if (addBookMark(true)) {
                    hideReadBar()
                    hideReadBar(true)
                }
            }
            R.id.add_shelf -> {
                // Joining the shelf and closing the menus are passed as the callback of the
                // phone-state permission helper.
                ReadPhoneStateDialogUtil(this,{
                    Displays.gone(mMoreEntryFunction)
                    hideOrShowJoinBtn(View.GONE)
                    hideReadBar(true)
                    val presenter = BookPresenter(null)
                    presenter.joinBookShelf(mBookId)
                }).checkReadPhoneStatePermission()

            }
        }
    }


	/**
	 * 关闭阅读界面
	 */
	override fun finish() {
		// overridePendingTransition must be called right after finish to take effect. Both extras
		// must be present and not "0"; they are parsed as animation resource ids, and a
		// non-numeric value throws NumberFormatException.
		super.finish()
		val enterAnim = intent.getStringExtra("enterAnim")
		val exitAnim = intent.getStringExtra("exitAnim")
		if (!TextUtils.isEmpty(enterAnim) && "0" != enterAnim
			&& !TextUtils.isEmpty(exitAnim) && "0" != exitAnim
		) {
			overridePendingTransition(Integer.parseInt(enterAnim!!), Integer.parseInt(exitAnim!!))
		}
	}

	/**
	 * 处理加入书架操作
	 * @return true 进入下一步骤
	 */
	private fun processJoinShelf(): Boolean {

		// Returns true when leaving is allowed; otherwise it shows a dialog and returns false. The
		// head page always allows it. A guest with earned beans gets the gold-bean dialog, a book
		// not on the shelf gets the join-shelf prompt, and a logged-in user with the hint on and a
		// non-zero bean count gets the read-beans dialog.
		if (currentPageIsHeadPage) {
			return true
		}
		val infoTv = findViewById<ReadTime>(R.id.countdown_view)
		val currentTime = infoTv?.beans ?: 0
		// Unlike currentTime, this reads infoTv directly, so a missing countdown view throws here.
		if (!UserUtils.isLogin() && infoTv.beans > 0) {
			//未登录，加金币阅读，仍需将书加到书架
			dialog(this, false, GoldBeanGainDialog(this, infoTv))
			return false
		} else if (!SettingManager.getInstance().isInShelf(mBookId) && !mJoinShelfFromServer) {
			//未加入书架，应提醒用户
			dialog(this, false, ProcessJoinShelfDialog(this, Ref.ObjectRef<Any>().also { it.element = currentTime }))
			return false
		} else if (!UserUtils.isLogin()) {
			return true
		} else if (!SettingManager.getInstance().isReadGoldBeanHint) {
			//不需要弹出加入书架
			return true
		} else if (infoTv != null && infoTv.beans == 0) {
			//未加入书架，当前未阅读，不弹出加入书架 或 非金币阅读
			return true
		}
		dialog(this, false, ReadBeansDialog(this, Ref.IntRef().also { it.element = currentTime }))
		return false
	}

	/**
	 * Closes one layer without hiding the status bar.
	 */
	@Synchronized
	private fun hideReadBar() {
		hideReadBar(false)
	}

	/**
	 * Closes one layer per call: listen menu, auto-read menu, more panel, drawer, or else the top
	 * and bottom bars. The status bar is hidden only when hide is true, and a gone top bar leaves
	 * the bottom layout untouched.
	 */
	@Synchronized
	fun hideReadBar(hide: Boolean) {
		when {
			DisplayUtils.isVisible(listenBookMenu)
			-> {
				DisplayUtils.gone(listenBookMenu)
				hideOrShowJoinBtn(View.GONE)
				animInOrOut(listenBookMenu, false)
			}
			DisplayUtils.isVisible(autoReadBookMenu) -> {
				DisplayUtils.gone(autoReadBookMenu)
				hideOrShowJoinBtn(View.GONE)
				animInOrOut(autoReadBookMenu, false)
				getAutoReadHelper()?.resume()
			}
			DisplayUtils.isVisible(mMoreEntryFunction) -> {
				DisplayUtils.gone(mMoreEntryFunction)
			}
			drawerLayout!!.isDrawerOpen(Gravity.LEFT)
			-> drawerLayout!!.closeDrawer(Gravity.LEFT)
			else -> {
				if (hide) {
					hideSystemBar()
				}
				if (DisplayUtils.isGone(mAblTopMenu)) {
					return
				}
				val bottomLayout = findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)
				if (bottomLayout.isShow()) {
					bottomLayout.hide()
				}
				if (DisplayUtils.isVisible(mAblTopMenu)) {
					DisplayUtils.gone(mAblTopMenu)
					val animation = AnimationUtils.loadAnimation(
						bottomLayout.context,
						R.anim.push_top_out
					)
					mAblTopMenu!!.startAnimation(animation)
				}
				if (DisplayUtils.isVisible(joinShelfTv)) {
					hideOrShowJoinBtn(View.GONE)
				}
			}
		}
	}

	/**
	 * While auto-reading, it pauses and shows the auto-read menu; otherwise it shows the status
	 * bar, top bar and bottom menu. In both cases the join-shelf button slides in when the book is
	 * not on the shelf.
	 */
	@Synchronized
	fun showReadBar() {
		if (getAutoReadHelper()?.isStarted() == true) {
			getAutoReadHelper()?.pause()
			DisplayUtils.visible(autoReadBookMenu)
			val animation = AnimationUtils.loadAnimation(
				autoReadBookMenu!!.context,
				R.anim.push_bottom_in
			)
			autoReadBookMenu!!.startAnimation(animation)
		} else {
			showSystemBar()
			DisplayUtils.visible(mAblTopMenu)
			findViewById<BookReadBottomLayout>(R.id.llBookReadBottom).show(false)
			val animation = AnimationUtils.loadAnimation(
				findViewById<BookReadBottomLayout>(R.id.llBookReadBottom).context,
				R.anim.push_top_in
			)
			mAblTopMenu!!.startAnimation(animation)
		}
		if (DisplayUtils.isGone(joinShelfTv) && !SettingManager.getInstance().isInShelf(mBookId)) {
			hideOrShowJoinBtn(View.VISIBLE)
		}
	}

	/**
	 * The top bar's visibility decides the direction; opening it also sends a menu-click analytics
	 * event.
	 */
	@Synchronized
	fun toggleReadBar(hide: Boolean) {
		if (DisplayUtils.isVisible(mAblTopMenu)) {
			LogUtils.loge("隐藏菜单")
			hideReadBar(hide)
		} else {
			LogUtils.loge("显示菜单")
			UmengBuriedPointUtils.instance?.ModularClick(
				"read_menu",
				"",
				"read_detail",
				"",
				""
			)
			showReadBar()
		}
	}

	/**
	 * Opens the settings panel of the bottom menu.
	 */
	fun showSetting() {
		findViewById<BookReadBottomLayout>(R.id.llBookReadBottom).showSetting()
	}

	/**
	 * Registers the battery, minute-tick and connectivity receiver and this activity on EventBus;
	 * a registration failure is swallowed. Battery-changed is a sticky broadcast, so the current
	 * level is delivered right after registering, and the minute tick reaches only receivers
	 * registered at run time like this one.
	 */
	private fun register() {
		val intentFilter = IntentFilter()
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
		// 监听分钟的变化
		intentFilter.addAction(Intent.ACTION_TIME_TICK)
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

		try {
			registerReceiver(mReceiver, intentFilter)
		} catch (exception: Exception) {
		}

		EventBus.getDefault().register(this)
	}

	/**
	 * Each unregister failure, such as unregistering twice, is swallowed.
	 */
	private fun unregister() {
		try {
			unregisterReceiver(mReceiver)
		} catch (e: Exception) {
		}

		EventBus.getDefault().unregister(this)
	}

	/**
	 * 设置广告横幅的主题
	 */
	internal fun setAdBannerTheme() {
		// Does nothing until initView has found the banner views; it then paints them with the
		// current style and shows the dark-theme overlay only on dark themes.
		if (mWrapAdContainer == null || mAdContainer == null) {
			return
		}
		val pageStyle = PageStyles.getCurrentPageStyle()
		pageStyle.setBackgroundColor(mBannerMaskBg)
		pageStyle.setBackgroundColor(mAdContainer)
		pageStyle.setBackgroundColor(mWrapAdContainer)

		if (pageStyle.isDarkTheme) {
			Displays.visible(mAdBannerTrans)
		} else {
			Displays.gone(mAdBannerTrans)
		}

		// An ad view may store a night-mode callback as a tag on the container; it is told to
		// refresh together with the loader's cached ads.
		val callback: Any? = mAdContainer!!.getTag(R.id.ad_night_mode)
		if (callback is INightModeCallback) {
			callback.refreshUi()
		}
		//阅读器
		if (pageLoader != null) {
			pageLoader?.adcaches?.refreshUi()
		}
	}

	/**
	 * Hides the banner wrapper and its overlay together.
	 */
	@Suppress("unused")
	private fun closeAdBanner() {
		Displays.gone(mWrapAdContainer, mAdBannerTrans)
	}

	// 读页面加载
	internal fun handleBookError(errorCode: Int) {
		// Inflates the error layout from its ViewStub on first use, keeping the result because the
		// stub leaves the view tree once inflated. Retry clears mStartRead and loads the chapter
		// again, and touching the layout toggles the menu.
		if (mErrorLayout == null) {
			val stub = findViewById<ViewStub>(R.id.err_stub)
			if (stub != null) {
				mErrorLayout = stub.inflate().findViewById(R.id.err_handle_container)
			}
		}
		if (mErrorLayout != null) {
			mErrorLayout!!.setCallback(object : BookReadErrorLayout.ReadErrCallback {
				override fun onRetry() {
					mStartRead = false
					readContentByNetOrLocal()
				}

				override fun onTouch() {
					toggleReadBar(true)
				}
			})

			mErrorLayout!!.refreshByErrorCode(errorCode)
		}
	}

	/**
	 * Tells shelf screens to refresh their recent-reading list.
	 */
	private fun refreshShelfData(){
		val shelfEvent = ShelfEvent(ShelfEvent.REFRESH_RECENT)
		EventBus.getDefault().post(shelfEvent)
	}

	/**
	 * Looks up the views the rest of the activity uses with !!, and registers this activity as the
	 * click listener of the listed ids.
	 */
	private fun initView() {
		drawerLayout = findViewById(R.id.drawer_layout)
		listenBookMenu = findViewById(R.id.listen_read_bar)
		autoReadBookMenu = findViewById(R.id.auto_read_menu_bar)
		mAblTopMenu = findViewById(R.id.top_bar_container)
		mPvPage = findViewById(R.id.pv_page)
		mMoreEntry = findViewById(R.id.more_click)
		mEyeShieldLayout = findViewById(R.id.eye_shield_layout)
		mNightModeMask = findViewById(R.id.night_mode_mask_layout)
		mChapterProgressName = findViewById(R.id.chapter_progress_name)
		mChapterProgressPercent = findViewById(R.id.chapter_progress_percent)
		mAdContainer = findViewById(R.id.banner_ad_container)
		mBannerMaskBg = findViewById(R.id.v_banner_mask)
		mWrapAdContainer = findViewById(R.id.ll_banner_ad_container)
		mAdBannerTrans = findViewById(R.id.banner_trans02)
		mMoreEntryFunction = findViewById(R.id.more_entry_function)
		mAddToShelfState = findViewById(R.id.add_to_shelf_state)
		mAddToShelfIcon = findViewById(R.id.shu_jia_icon)
		joinShelfTv = findViewById(R.id.fl_join_shelf)

		DisplayUtils.setOnClickListener(this,
			this,
			R.id.comment_num_time,
			R.id.share,
			R.id.more_click,
			R.id.audio_click,
			R.id.book_details,
			R.id.add_shelf,
			R.id.night_mode_click,
			R.id.fl_join_shelf,
			R.id.read_operation_addbook)
	}

	/**
	 * 处理段评数据更新
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun handleChapterParagraphCommentEvent(event: BookCommentEvent) {
		// Comment events for other books are ignored. Resetting the timestamp to 0 bypasses the
		// five-minute limit, and the null order makes getChapterComment compare content ids with
		// the current chapter.
		val bean = event.bean
		if (!TextUtils.equals(bean.book_id, mBookId)) {
			return
		}
		if (!event.isDelete) {
			commentLoadTime[bean.content_id] = 0L
			getChapterComment(bean.content_id, null)
		} else {
			commentLoadTime[bean.content_id] = 0L
			getChapterComment(bean.content_id, null)
		}
	}

    /**
     * 从服务器获取本书的总章节数量，同步到本地配置文件，不处理失败情况
     */
    private fun getChapterCountFromServer() {
        // Failures are only passed to the base observer. A response raises the stored count and
        // never lowers it: a server count of 320 replaces a stored 300, while 280 is ignored.
        val requestBean = GetBookChapterCountRequestBean()
        requestBean.setBook_id(mBookId)
        RetrofitHelper.getInstance().createService(
                SingleThreadRetrofit::class.java,  BookService::class.java)
                .getBookChapterCount(requestBean)
                .compose(asyncRequest()).subscribe(object : BaseObserver<ChapterCountBean>() {

                    override fun onResponse(chapterCountBeanBaseResult: BaseResult<ChapterCountBean>,
                                            bean: ChapterCountBean?, disposable: Disposable) {
                        LogUtils.logd("lyf@@@", "chapterCountBean" + bean?.chapter_count)
                        val localChapterCount = SettingManager.getInstance().getChapterCount(mBookId)
                        if (bean != null && localChapterCount < bean.chapter_count) {
                            MMKVDefaultManager.getInstance().saveChapterCount(mBookId, bean.chapter_count)
                        }
                    }
                    override fun onError(code: Int, errDesc: String) {

                        super.onError(code, errDesc)
                    }
                })
    }

    /**
     * Requests comments for the previous, current and next chapter from the stored metadata;
     * nothing happens without metadata, and getChapterComment skips blank ids.
     */
    fun getChapterCommentData(order: Int) {
        val chapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, order)
        if (chapterBean != null) {
            getChapterComment(chapterBean.last_content_id, chapterBean.last_order)
            getChapterComment(chapterBean.contentId, chapterBean.sort)
            getChapterComment(chapterBean.nextContentId, chapterBean.nextOrder)
        }
    }

    /**
     * Fetches a chapter's most-liked paragraph comment and its paragraph comment list together,
     * stores both, and relays out the pages only when something changed and the chapter is on
     * screen. Calls for the same content id within five minutes are skipped.
     */
    @SuppressLint("CheckResult")
    private fun getChapterComment(contentId: String?, order: String?) {
        if (contentId.isNullOrBlank()) return
        commentLoadTime[contentId]?.let {
            //大于5分钟再次查询
            if (System.currentTimeMillis() - it < (5 * 60 * 1000)) {
                return
            }
        }
        // The timestamp is stored before the requests, so calls made while they are running are
        // also skipped.
        commentLoadTime[contentId] = System.currentTimeMillis()
        LogUtils.logd("获取段评数据", "当前书籍ID$mBookId" + "contentId" + contentId)
        //段落最高点赞
        val paragraphHighestListRequestBean = ReaderParagraphHighestListRequestBean()
        paragraphHighestListRequestBean.setBook_id(mBookId)
        paragraphHighestListRequestBean.setContent_id(contentId)
        val chapterCommentPraiseHighest = RetrofitHelper.getInstance()
                .createService(BookService::class.java)
                .getChapterCommentPraiseHighest(paragraphHighestListRequestBean)
        //章节评论
        val chapterCommentRequestBean = ReaderFindParagraphRequestBean()
        chapterCommentRequestBean.setBook_id(mBookId)
        chapterCommentRequestBean.setPageNum("1")
        // Page size 999 with page 1 asks for all paragraph comments at once.
        chapterCommentRequestBean.setPageSize("999")
        chapterCommentRequestBean.setChild_num("0")
        chapterCommentRequestBean.setComment_type("2")
        chapterCommentRequestBean.setParentId("0")
        chapterCommentRequestBean.setIs_book_comment("0")
        chapterCommentRequestBean.setContent_id(contentId)
        val chapterParagraphCommentSimple = RetrofitHelper.getInstance()
                .createService(BookService::class.java)
                .getChapterParagraphCommentSimple(chapterCommentRequestBean)
        //合并段落最高点赞与章节评论两个结果
        val chapterCommentCombiner = BiFunction<BaseResult<BookCommentBean>, BaseResult<List<BookCommentBean>>,
                Pair<BookCommentBean?, List<BookCommentBean>?>> { highest, paragraphs ->
            Pair(highest.result?.data, paragraphs.result?.data)
        }
        // zip emits only when both requests succeed; a failure of either is only printed.
        Observable.zip(chapterCommentPraiseHighest, chapterParagraphCommentSimple, chapterCommentCombiner)
                .compose(asyncRequest())
                .subscribe({
                    val commentBean = it.first
                    val commentList = it.second
                    var shouldRefresh = false
                    if (commentBean != null) {
                        val localComment = SettingManager.getInstance().getChapterEndComment(commentBean.book_id, commentBean.content_id)
                        // The new most-liked comment replaces the stored one, and a difference
                        // between them requires a refresh.
                        SettingManager.getInstance().setChapterEndComment(commentBean.book_id, commentBean.content_id, commentBean)
                        //说明段最高评数据有更新
                        shouldRefresh = !commentBean.eq(localComment)
                    }
                    if (commentList != null) {
                        val localChapterComment = SettingManager.getInstance().getBookChapterComment(chapterCommentRequestBean.getBook_id(), chapterCommentRequestBean.getContent_id())
                        SettingManager.getInstance().setBookChapterComment(chapterCommentRequestBean.getBook_id(), chapterCommentRequestBean.getContent_id(), commentList)

                        // Lists of different sizes always refresh. With equal sizes, each remote
                        // entry removes the stored entries with the same paragraph_index, and any
                        // differing total_num triggers a refresh. Example: stored paragraph "4"
                        // has total "2" and remote has "3", so a refresh follows.
                        if (localChapterComment != null && commentList.size == localChapterComment.size) {
                            val list = ArrayList(localChapterComment)
                            for (i in commentList.indices) {
                                val remoteComment = commentList[i]
                                var j = 0
                                while (j < list.size) {
                                    val localComment = list[j]
                                    if (TextUtils.equals(localComment.paragraph_index, remoteComment.paragraph_index)) {
                                        list.removeAt(j)
                                        j--
                                        //本地和远程的段评条目相同，但是评论数不同，需要刷新
                                        if (!TextUtils.equals(localComment.total_num, remoteComment.total_num)) {
                                            shouldRefresh = true
                                            break
                                        }
                                    }
                                    j++
                                }
                                if (shouldRefresh) break
                            }
                        } else {
                            //段评条目数不相等，需要刷新
                            shouldRefresh = true
                        }
                    }
                    // Only the chapter the loader shows is laid out again: by content id when no
                    // order was given, otherwise by comparing the order with chapterPos.
                    if (shouldRefresh) {
                        if (order == null) {
                            val simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(chapterCommentRequestBean.getBook_id(), pageLoader!!.getChapterPos())
                            //如果是当前章节有数据改变，则更新
                            if (TextUtils.equals(simpleChapterBean!!.contentId, contentId)) {
                                pageLoader!!.setTextSize(SettingManager.getInstance().getReadFontSize())
                            }
                        } else {
                            //如果是当前章节有数据改变，则更新
                            if (TextUtils.equals(order, pageLoader!!.getChapterPos().toString())) {
                                pageLoader!!.setTextSize(SettingManager.getInstance().getReadFontSize())
                            }
                        }
                    }

                }, { it.printStackTrace() })
    }

    /**
     * Creates the reporter on first call and returns the same one afterwards.
     */
    fun getReadTimeReport(): ReadTimeReport? {
        if (readTimeReport == null) {
            readTimeReport = ReadTimeReport(this)
        }
        return readTimeReport
    }

    fun setReadTimeReport(readTimeReport: ReadTimeReport?) {
        this.readTimeReport = readTimeReport
    }

    /**
     * Throws when no book id is set.
     */
    override fun getBookId(): String = mBookId!!

    /**
     * Inside run, skipToMark(mark, true) resolves to PageLoader's two-argument method, not this
     * override; afterwards the drawer and the menus close.
     */
    override fun skipToMark(mark: BookMark) {
        pageLoader?.run {
            skipToMark(mark, true)
            drawerLayout!!.closeDrawer(GravityCompat.START)
            hideReadBar(true)
        }
    }

    /**
     * As with skipToMark, this calls PageLoader's method, then uploads the time spent before the
     * jump and closes the drawer and the menus.
     */
    override fun skipToChapter(chapter: Int) {
        pageLoader?.run {
            skipToChapter(chapter, true)
            uploadReadTime(true, "0")
            drawerLayout!!.closeDrawer(GravityCompat.START)
            hideReadBar(true)
        }
    }

    /**
     * Suspends until the chapter list arrives; an error resumes with an empty list, so callers
     * never get an exception from this request.
     */
    override suspend fun getChapterList() = suspendCancellableCoroutine<List<SimpleChapterBean>> { continuation ->
        ObtainAllSimpleChaptersHelper.getAllSimpleChapters(mBookId, object : INetCommCallback<List<SimpleChapterBean>> {
            override fun onResponse(chapters: List<SimpleChapterBean>) {
                continuation.resume(chapters)
            }

            override fun onError(code: Int, errDesc: String) {
                continuation.resume(emptyList())
            }
        })
    }

    /**
     * Delegates to the base class; nothing extra is saved.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun getActivityTag(): String {
        return "PageTagParams.BOOK_READER"
    }

    override fun getContentId(): Int {
        return R.layout.readercore_activity
    }

    override fun getUmengStatisticsPageName(): String {
        return "read_detail"
    }

    /**
     * Created once with three callbacks: hide the ad container and show the banner mask, the
     * reverse, and upload auto-read time with type "2". The helper then gets lambdas for the
     * loader, the screen-on helper and hideReadBar.
     */
    fun getAutoReadHelper(): BookReaderAutoReadHelper? {
        if (autoReadHelper == null) {
            autoReadHelper = BookReaderAutoReadHelper(this,
                    {
                        //自动关闭
                        DisplayUtils.gone(mAdContainer)
                        Displays.visible(mBannerMask, mBannerMaskBg)
                        mBookReaderAdBanner?.stop(8)
                    },
                    {
                        //自动开启
                        DisplayUtils.visible(mAdContainer)
                        Displays.gone(mBannerMask, mBannerMaskBg)
                        mBookReaderAdBanner?.start(8)
                    },
                    {
                        uploadReadTime(false, "2", it)
                    }
            ).apply {
                this.pageLoader = { this@AdBookReaderActivity.pageLoader }
                screenOnHelper = { mScreenOnHelper }
                hideReadBar = { hideReadBar(it) }
            }
        }
        return autoReadHelper
    }

    fun setAutoReadHelper(autoReadHelper: BookReaderAutoReadHelper?) {
        this.autoReadHelper = autoReadHelper
    }






    /**
     * Extra keys match the literals parseIntent reads; EXTRA_FROM_TYPE and KEY_FROM_TYPE hold the
     * same value.
     */
    companion object {
        const val EXTRA_FROM_TYPE: String = "from_type"

        /**
         * 书籍名称
         */
        const val EXTRA_BOOK_NAME: String = "book_title"

        const val EXTRA_BOOK_TYPE: String = "book_type"

        /**
         * 书籍ID
         */
        const val EXTRA_BOOK_ID: String = "book_id"


        const val EXTRA_CHAPTER_INDEX: String = "order"


        const val EXTRA_CHAPTER_ID: String = "content_id"

        const val EXTRA_TASK_ID: String = "task_id"

        const val EXTRA_TASK_SIGN: String = "task_sign"

        const val EXTRA_CONTINUE_READ: String = "continue_read"

        const val EXTRA_ENTER_ANIM = "enterAnim"
        const val EXTRA_EXIT_ANIM = "exitAnim"

        const val EXTRA_JUMP_TO_HOME = "jump_to_home"


        /**
         * 推荐书籍关键ID
         */
        const val RECOMMEND_POSITION_ID = "recommend_postion_id"


        const val AUTO_READ_BOOK: String = "auto_read_book"


        const val AUTO_SHARE_BOOK: String = "auto_share_book"


        const val AUTO_AI_LISTEN: String = "auto_ai_listen"

        /**
         * Showing makes the view visible and slides it in from the bottom; hiding slides it out
         * and sets it gone when the animation ends. The end listener is attached only to the out
         * animation.
         */
        fun animInOrOut(showOrHidden: View?, show: Boolean) {
            var topInAnim: Animation? = null
            var topOutAnim: Animation? = null
            if (show) {
                topInAnim = AnimationUtils.loadAnimation(showOrHidden?.context, R.anim.push_bottom_in)
            } else {
                topOutAnim = AnimationUtils.loadAnimation(showOrHidden?.context, R.anim.push_bottom_out)
            }

            topOutAnim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    if (showOrHidden != null) DisplayUtils.gone(showOrHidden)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            if (show) {
                if (showOrHidden != null) DisplayUtils.visible(showOrHidden)
                showOrHidden?.startAnimation(topInAnim)
            } else {
                showOrHidden?.startAnimation(topOutAnim)
            }
        }

        var REQUEST_CODE_AUTHOR_HOME = 0x313
        var REQUEST_CODE_BOOK_REPLY = 0x314
        const val KEY_FROM_TYPE = "from_type"
        const val AD_JSON = "AD_JSON"
    }
}
