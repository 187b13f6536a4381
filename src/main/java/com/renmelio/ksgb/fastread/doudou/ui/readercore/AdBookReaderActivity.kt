package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayMini
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookListPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.FullScreenVideoFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.helper.ReaderGuideHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReaderAdBanner
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.VirtualKeyLayout
import com.renmelio.ksgb.fastread.model.makemoney.TaskBean
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.ksgb.fastread.model.reader.CpInfoBean
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View {
    private var mBookTitle: String? = null
    private var mBookId: String? = null
    private var mListPresenter: BookListPresenter? = null
    private var mCurChapterIndex = 1
    var mCurChapterIndexFlag = 1
    var mCurrentChapterPos: String = ""
    private var mOldTime: Long = System.currentTimeMillis()
    var mPvPage: PageView? = null
    private var mFromType: String = "0"
    private var flagSystemBar = 0
    var mCurChapterId: String? = null
    private var cateGoryId1: String = ""
    private var cateGoryId2: String = ""
    private var cateGoryName1: String = ""
    private var cateGoryName2: String = ""
    private var mJoinShelfFromServer = false
    private var cpInfo: CpInfoBean? = null
    private var loginExit = false
    private var mCurChapterName: String? = null
    var mMoreEntry: View? = null
    var mMoreEntryFunction: LinearLayout? = null
    private var mNightModeMask: View? = null
    var mAblTopMenu: AppBarLayout? = null
    private var mErrorLayout: BookReadErrorLayout? = null
    private var mBookReaderAdBanner: BookReaderAdBanner? = null
    var mChapterProgressPercent: TextView? = null
    var mChapterProgressName: TextView? = null
    private var mSeekbarListenerPageCount: Int = 0
    var timer: RadioGroup? = null
    var listenBookMenu: View? = null
    var autoReadBookMenu: View? = null
    private var autoReadHelper: BookReaderAutoReadHelper? = null
    private var mEyeShieldLayout: View? = null
    private var listenPlayMini: ListenPlayMini? = null
    private var mStartRead: Boolean = false
    private var commentInput: Pop<BookCommentBean>? = null
    private var taskBean: TaskBean? = null
    private var mGuideHelper: ReaderGuideHelper? = null
    private var mScreenOnHelper: ScreenOnHelper? = null
    private var mBannerMask: View? = null
    private var mBannerMaskBg: View? = null
    private var mBookDetail: BookInfoBean? = null
    private var readTimeReport: ReadTimeReport? = null
    private var forceIntervalAdCount = 0

    private var mWrapAdContainer: VirtualKeyLayout? = null
    var mAdContainer: FrameLayout? = null
    private var mAdBannerTrans: View? = null

    var mAddToShelfState: TextView? = null
    var mAddToShelfIcon: ImageView? = null
    var joinShelfTv: ImageView? = null

    private var pageLoader: PageLoader? = null

    private var mUmengReported = false
    private var mCurReadChapterId: String? = null
    var mIsFirstRender = false
    private var currentHeadPageIsReport = false
    private var currentPageIsHeadPage = false
    var mCurrentChapterCount = 0

    private var mIsJumpToHome = false

    private var fromAiOrAudio = 0

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Holds the level last passed to the page loader, not the last one received, so slow drift
        // still adds up to an update.
        private var mOldBattery = 0
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // A broadcast without EXTRA_LEVEL reads as 0.
                val ratio = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                // The page loader is told about a battery change only when the level has moved
                // more than 4 points from the last value pushed, or has reached 100. For example,
                // with 50 last pushed, 54 is ignored and 55 is pushed. Since the stored level
                // starts at 0, the first broadcast above 4 always goes through.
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

    private val bookPresenter = BookPresenter(null)
    private val chapterListFragment = BookReaderMenuFragment()

    private var firstIn = true

    private val commentLoadTime: MutableMap<String, Long> = HashMap()

    private var associatedBookId = ""

    private var mRecommendPostionId: String? = null

    private var mAutoReadBook = false
    private var mAutoShareBook = false
    private var mAutoAiListen = false
    private var fromUserFlipPage = false //是否是用户翻页

    private var aiPlayBinder: AiPlayerService.AiPlayerBinder? = null
    private val conn = object : ServiceConnection {
        override fun onServiceDisconnected(className: ComponentName?) {
            // Clearing the binder on disconnect leaves code reading aiPlayBinder with null instead
            // of a dead binder.
            aiPlayBinder = null
        }

        override fun onServiceConnected(className: ComponentName?, serviceBinder: IBinder?) {
            // The service is expected to hand back its AiPlayerBinder, and the cast throws for any
            // other binder. The mini player data is filled in once the binder is available.
            aiPlayBinder = serviceBinder as AiPlayerService.AiPlayerBinder
            setAiMiniPopData()
        }
    }


    private val bindServerFlag = AtomicBoolean()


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
     * Slides in from one full own-width to the right, ending at its laid-out position. The
     * vertical position is unchanged.
     */
    private var translateAniShow: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        1f, Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        0f
    )
    /**
     * The reverse of the show animation: it slides out one full own-width to the right.
     */
    private var translateAniHide: TranslateAnimation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        1f, Animation.RELATIVE_TO_SELF,
        0f, Animation.RELATIVE_TO_SELF,
        0f
    )

    private val bannerListener: BaseAdListener = object : BaseAdListener() {

    }

    var drawerLayout: DrawerLayout? = null
    private var watchVideoFreeAds: WatchVideoFreeAds? = null
    private var fullScreenVideoFragment: FullScreenVideoFragment? = null


    /**
     * These callbacks are registered while the activity is being constructed, before pageLoader is
     * assigned. Each one therefore reads getPageLoader() at call time and checks it for null.
     */
    init {


        watchVideoFreeAds = WatchVideoFreeAds(this,
            {/* close ad */
                LogUtils.logi("close ad")
                LogUtils.logd("看视频免广告：关闭广告 mPageLoader is null:${getPageLoader() == null}")
                if (getPageLoader() != null) {
                    val showAd1 = getPageLoader()!!.isShowAd
                    LogUtils.logd("是否在显示广告：$showAd1")

                    // The flag and the font size are touched only when the ad state actually
                    // changes, so a repeated close leaves the page loader alone.
                    if (showAd1) {

                        getPageLoader()!!.isShowAd=  false

                        // The saved font size is re-applied right after isShowAd changes, in both
                        // callbacks.
                        getPageLoader()!!.setTextSize(SettingManager.getInstance().readFontSize)
                    }
                }
                // The banner is closed and stopped even when there is no page loader yet.
                closeAdBanner()
                getMBookReaderAdBanner()?.stop(8)
            }, {/* open ad */
                LogUtils.logi("open ad")
                LogUtils.logd("看视频免广告：开启广告 mPageLoader is null:${getPageLoader() == null}")

                if (getPageLoader() != null) {
                    val showAd1 = getPageLoader()!!.isShowAd
                    LogUtils.logd("是否在显示广告：$showAd1")

                    // Mirrors the close path: nothing is re-applied if ads are already shown.
                    if (!showAd1) {

                        getPageLoader()!!.isShowAd=  true

                        getPageLoader()!!.setTextSize(SettingManager.getInstance().readFontSize)
                    }
                }

                getMBookReaderAdBanner()?.start(8)

                Displays.visible(mWrapAdContainer)

                // The overlay behind the banner is shown only for dark page styles.
                if (PageStyles.getCurrentPageStyle().isDarkTheme) {
                    Displays.visible(mAdBannerTrans)
                }
            }
        )
    }



    /**
     * Returns null until the page loader has been created, so callers must check for it.
     */
    fun getPageLoader(): PageLoader? {
        return pageLoader
    }




    fun getMBookReaderAdBanner(): BookReaderAdBanner? {
        return mBookReaderAdBanner
    }





    /**
     * The context is held only weakly, so a pending message does not keep the activity alive. The
     * no-argument Handler binds to the looper of the thread that creates it.
     */
    private class SafeHandler(context: Context) : Handler() {
        private val reference: WeakReference<Context> = WeakReference<Context>(context)
    }

    private var mHandler: SafeHandler? = null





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


        /**
         * The key strings differ from the constant names ("order", "content_id"), so callers
         * should use these constants rather than literals.
         */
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
         * On Smartisan ROMs no animation runs at all. Everywhere else, v must be non-null.
         */
        private fun animInOrOut(v: View?, isIn: Boolean) {
            if (RomUtils.isSmartisan()) {
                return
            }
            v!!.startAnimation(
                AnimationUtils.loadAnimation(
                    v.context,
                    if (isIn) R.anim.tran_next_in else R.anim.tran_next_out
                )
            )
        }
    }
}
