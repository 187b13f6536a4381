package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.PageLoaderAdCaches
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ObtainAllSimpleChaptersHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReaderAdBanner
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.VirtualKeyLayout
import com.renmelio.ksgb.fastread.model.makemoney.TaskBean

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(),
    View.OnClickListener,
    BookReaderMenuFragment.CallBack, ReadContract.View {
    private val chapterListFragment = BookReaderMenuFragment()
    private var drawerLayout: DrawerLayout? = null
    var pageLoader: PageLoader? = null
    private var mNightModeMask: View? = null
    private var mEyeShieldLayout: View? = null
    private var mAdContainer: FrameLayout? = null
    private var mPvPage: PageView? = null
    private var autoReadBookMenu: View? = null
    private var taskBean: TaskBean? = null
    private var fromAiOrAudio = 0
    var commentInput: Pop<BookCommentBean>? = null

    private var mBookTitle: String? = null
    private val bannerListener: BaseAdListener = BannerListener(this)
    var watchVideoFreeAds: WatchVideoFreeAds? = null
    var mWrapAdContainer: VirtualKeyLayout? = null
    var mBookId: String? = null

    companion object {
        private fun animInOrOut(view: View?, isIn: Boolean) {
            // On Smartisan ROMs the view is left unanimated; elsewhere a null view throws.
            if (RomUtils.isSmartisan()) {
                return
            }
            view!!.startAnimation(
                AnimationUtils.loadAnimation(
                    view.context,
                    if (isIn) R.anim.tran_next_in else R.anim.tran_next_out
                )
            )
        }
    }

    override fun initWidget() {
        super.initWidget()
        // Only on API 30 and above the status bar view gets a fixed height of 96 pixels, since
        // layout params are in pixels.
        if (Build.VERSION.SDK_INT > 29) {
            val statusBar = findViewById<View>(R.id.status_bar)
            val lp = statusBar.layoutParams
            lp.height = 96
            statusBar.layoutParams = lp
        }
        readTimeReport?.listener =
            object : ReadTimeReport.OnReadTimeChangeListener {
                override fun onChange(time: Long) {
                    val countDown =
                        findViewById<ReadTime>(R.id.countdown_view)
                    countDown?.onReadTimeChange(time)
                }
            }
        // commitAllowingStateLoss does not throw if state was already saved, but the fragment add
        // may then be lost on restore.
        supportFragmentManager.beginTransaction().add(
            R.id.drawer, chapterListFragment,
            "BookReaderMenuFragment"
        ).commitAllowingStateLoss()
        //侧滑打开、关闭监听事件
        drawerLayout!!.isEnabled = false //用来控制是否允许滑动出菜单
        drawerLayout!!.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Closing the drawer hides the read bar again and marks the chapter list as not
            // visible.
            override fun onDrawerClosed(drawerView: View) { //判断左（右）菜单状态值，如果关闭时
                hideReadBar(true)
                chapterListFragment.isUserVisibleHint = false
            }

            override fun onDrawerOpened(drawerView: View) { //判断左（右）菜单状态值，如果打开时
                chapterListFragment.isUserVisibleHint = true
            }
        })
        handleLayerType()
        // mBookId must already be non-null here or this throws before the emptiness check below
        // runs.
        pageLoader = mPvPage!!.getPageLoader(mBookId!!)
        //注册评论输入框
        commentInput = Pop(this, this)
        // Passed as a lambda so the loader reads commentInput when it needs it and sees any later
        // reassignment rather than a captured value.
        pageLoader?.commentInput = { commentInput }
        pageLoader?.watchVideoFreeAds = watchVideoFreeAds

        //检查相关内容
        if (TextUtils.isEmpty(mBookId)) {
            finish()
            return
        }
        //监听广告
        pageLoader!!.adcaches = PageLoaderAdCaches(this)
        pageLoader?.adcaches?.watchVideoFreeAds={watchVideoFreeAds}

        if (!TextUtils.isEmpty(mBookTitle)) {
            pageLoader?.setBookTitle(mBookTitle)
        }
        register()

        //设置全屏显示
        mPvPage!!.post(Runnable {
            hideSystemBar()
        })
        //顶部主题样式的设置，以及顶部UI布局的显示
        initTopMenu()
        //如果开启了底部banner参与
        if (getMBookReaderAdBanner()?.isOpen() == true) {
            LogUtils.logi("show banner ad")
            Displays.visible(mWrapAdContainer)
        }
        // A stored flag of 1 is reset to 0 once the reader opens this book.
        if (SettingManager.getInstance().isDisplayedVipTip(mBookId) == 1) {
            SettingManager.getInstance().setDisplayedVipTip(mBookId, 0)
        }
        val bookReadBottomLayout =
            findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)
        bookReadBottomLayout?.setActivity(this)
        bookReadBottomLayout?.setOpenDrawer {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
        }
        bookReadBottomLayout?.setScreenOnHelper { mScreenOnHelper }
        bookReadBottomLayout?.setPageLoader{pageLoader}
        bookReadBottomLayout?.setOnPageStyleChange {
            onPageStyleChange(it)
        }
        bookReadBottomLayout?.setReadHelper{ autoReadHelper }
        bookReadBottomLayout?.setHideReadBar{ hideReadBar(it) }
        bookReadBottomLayout?.setInitAiListen{ startAiTingShu() }
        bookReadBottomLayout?.setEyeShieldSwitch {
            if (it) {
                Displays.visible(mEyeShieldLayout)
            } else {
                Displays.invisible(mEyeShieldLayout)
            }
        }
        bookReadBottomLayout?.setNightModeSwitch {
            if (it) {
                Displays.visible(mNightModeMask)
            } else {
                Displays.invisible(mNightModeMask)
            }
            processClickDayNight(it)
        }
        bookReadBottomLayout?.setBookChapterList {
            ObtainAllSimpleChaptersHelper.getAllSimpleChaptersFromCache(
                mBookId ?: ""
            )
        }
        bookReadBottomLayout?.setUploadSkipChapter{
            uploadReadTime(true, "0")
        }
        getMBookReaderAdBanner()?.apply {
            setAdViewGroup(mAdContainer)
            setListener(bannerListener)
        }

        // Only one of these runs: the task guide takes precedence over the reader guide, and auto
        // logic runs only when neither applies.
        if (taskBean != null) {
            checkTaksGuide()
        } else if (SettingManager.getInstance().isReaderGuide) {
            showReaderGuide()
        } else {
            processAutoLogic()
        }
        commentInput?.setSendClickListener(InitWidgetSendClickListener(this))

        // Locked closed so a swipe cannot open the chapter drawer; it opens only through the
        // openDrawer call wired into the bottom layout, since lock mode does not block
        // programmatic opening.
        drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        //自动阅读
        autoReadHelper!!.initWidget(autoReadBookMenu!!)
        
        val countDown = findViewById<ReadTime>(R.id.countdown_view)
        countDown?.setActivity(this)
        countDown?.setAutoReadHelper{ autoReadHelper }
        val pageStyle = pageLoader?.getPageStyle()
        setPageStyle(pageStyle)
        // Only the value 2 selects the listen-play mini view; any other value, including the
        // default 0, selects the AI mini view.
        if (fromAiOrAudio == 2) {
            setListenPlayMini()
        } else {
            setListenAiMini()
        }

    }


}
