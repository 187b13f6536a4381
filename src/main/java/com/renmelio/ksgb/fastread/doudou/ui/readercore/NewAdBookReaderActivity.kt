/*
 * Runs a full-screen book reader. It builds a book's data from the launch intent and hands the
 * chapters, position and style to a PageLoader drawn by the page view. Menus, a chapter drawer,
 * auto-read and listen panels and an ad banner are layered over the page. onCreate must set up the
 * window and content view before the page loader and menus, and only then create bookData and call
 * initData, which loads the book info and jumps to a chapter inside book.launch. Page taps and the
 * back key walk the same stack of overlays, closing one layer per event through hideReadMenu,
 * hideReadBar and onBackPressed. Helpers are created lazily by custom getters and read shared
 * state such as pageLoader through lambdas; a broadcast receiver and an EventBus subscription are
 * registered in onCreate and removed in onDestroy.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.common.fastread.doudou.common.net.exception.getCode
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.PageLoaderAdCaches
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.BookData
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.createBookData
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.isOurBook
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.launch
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.LoginEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.helper.ReaderGuideHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AccessFineLocationUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReaderAdBanner
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dialog
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.qmuiteam.qmui.util.QMUINotchHelper
import kotlinx.android.synthetic.main.ad_new_reader_layout_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Reachable under the ARouter path "/book/reader_new". It implements the menu fragment's CallBack
 * so the drawer can ask for the book id and chapter list and request jumps to a bookmark or
 * chapter.
 */
@Route(path = "/book/reader_new")
@SuppressLint("WrongConstant")
class NewAdBookReaderActivity: BaseActivity(), BookReaderMenuFragment.CallBack {

    /**
     * When true, the next LoginEvent finishes the activity instead of calling loadUserInfo, and
     * handleLoginEvent resets the flag to false.
     */
    var loginExit = false

    /**
     * Replaced on every new intent. It is null until createBookData runs in onCreate, so code that
     * runs earlier sees null.
     */
    var bookData: BookData? = null

    /**
     * Obtained from the page view in initPageView. Several methods dereference it with !!, so they
     * rely on initPageView having run first.
     */
    var pageLoader: PageLoader? = null

    /**
     * The lambda is evaluated each time it is invoked, so it checks whichever bookData is current
     * at that moment.
     */
    private val util = AccessFineLocationUtil(this) { bookData.isOurBook() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mobclickStaticsParams.currentPage = umengStatisticsPageName
        ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity::class.java)
        goneTitlebar()
        initSetting()
        setContentView(R.layout.ad_new_reader_layout_activity)
        // Views from the synthetic layout import are only reachable after setContentView, so
        // initPageView and initView must follow it.
        initPageView()
        register()
        initView()
        // bookData is created after initPageView, so the page loader is first obtained without a
        // book id and only receives the real one through resetBookId in initData.
        bookData = createBookData(this, intent)
        loadUserInfo()
        initData()
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent comes first so later reads of intent extras, such as jump_to_home in the back
        // button handler, see the new launch arguments.
        setIntent(intent)
        super.onNewIntent(intent)
        val lastId = bookData?.bookId
        // The old book data is destroyed before being replaced, and its id is kept in lastId for
        // the comparison below.
        bookData?.destroy()
        bookData = createBookData(this, intent)

        // Reading time is closed out only when switching to a different book. Reopening the same
        // id, or having had no book before, leaves the running report alone.
        if(lastId!= null && lastId!=bookData?.bookId){
            readTimeReport?.reportReadEnd()
        }
        //重新初始化状态
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the layer-type and hardware-acceleration setup from initSetting on every
        // resume.
        handleLayerType()
    }

    override fun onPause() {
        super.onPause()

        // Persists the reading position whenever the screen leaves the foreground.
        pageLoader?.saveRecord()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the broadcast receiver and EventBus registration made by register during onCreate.
        unregister()
    }

    /**
     * Each back press handles at most one layer, checked in this order: the five-chapter timer not
     * yet ended, the guide check, the guide controller, the more-functions panel, the listen menu,
     * the auto-read menu, the drawer, and then the top and bottom bars. Only when none of these
     * applies does it post a REFRESH_RECENT ShelfEvent with the book id and finish.
     */
    override fun onBackPressed() {

        // The check updates fiveChapterShowTimeEnd, and while that stays false the back key is
        // swallowed entirely.
        pageLoader!!.checkFiveChapterShowTimeEnd()
        if(!pageLoader!!.fiveChapterShowTimeEnd){
            return
        }

        if(guideHelper?.checkingGuide == true){
            return
        }

        if(guideHelper?.mController?.isShowing == true){
            // Removing a visible guide overlay consumes the press.
            guideHelper?.mController!!.remove()
            return
        }


        if(DisplayUtils.isVisible(more_entry_function)){
            DisplayUtils.gone(more_entry_function)
            return
        }

        if (DisplayUtils.isVisible(listen_book_menu)) {
            DisplayUtils.gone(listen_book_menu)
            animInOrOut(listen_book_menu, false)
        }else if(DisplayUtils.isVisible(auto_read_book_menu)){
            DisplayUtils.gone(auto_read_book_menu)
            animInOrOut(auto_read_book_menu, false)
            // Closing the auto-read menu resumes the auto-read that showReadBar paused.
            autoReadHelper?.resume()
        }else{

            if (drawer_layout?.isDrawerOpen(Gravity.START) == true) {
                drawer_layout?.closeDrawer(Gravity.START)
            } else{

                if(DisplayUtils.isVisible(read_abl_top_menu)){

                    // Matches the last branch of hideReadBar: system bars hidden, top menu gone,
                    // bottom bar hidden, and the top menu animated out.
                    hideSystemBar()

                    DisplayUtils.gone(read_abl_top_menu)
                    if(llBookReadBottom?.isShow() == true){
                        llBookReadBottom?.hide()
                    }

                    val animation = AnimationUtils.loadAnimation(
                        llBookReadBottom!!.context,
                        R.anim.push_top_out
                    )
                    read_abl_top_menu?.startAnimation(animation)

                }else{
                    val event = ShelfEvent(ShelfEvent.REFRESH_RECENT)
                    event.obj = bookData?.bookId
                    EventBus.getDefault().post(event)
                    finish()
                }
            }

        }

    }

    // 1 表示系统栏已显示，-1 表示已隐藏
    private var flagSystemBar = 0


    //自动阅读
    var autoReadHelper: BookReaderAutoReadHelper? = null
        get() {
            // Created on first read and then cached. The lambdas give the helper live access to
            // pageLoader, screenOnHelper and hideReadBar instead of values captured now. Because
            // of this getter, a null check on autoReadHelper elsewhere always creates the helper.
            if (field == null) {
                field = BookReaderAutoReadHelper(this, AutoReadHelperAction, AutoReadHelperAction, AutoReadHelperLongAction)
                field?.pageLoader = { pageLoader }
                field?.screenOnHelper = { screenOnHelper }
                field?.hideReadBar = { p: Boolean -> hideReadBar(p) }
            }
            return field
        }

    // 阅读时间
    var readTimeReport: ReadTimeReport? = null
        get() {
            // Lazily created. The same instance keeps the book id and type set by initData and the
            // listener set by initView.
            if (field == null) {
                field = ReadTimeReport(this)
            }
            return field
        }

    var pageLoaderAdCaches: PageLoaderAdCaches? = null
        get() {
            if (field == null) {
                field = PageLoaderAdCaches(this)
                // watchVideoFreeAds!! is non-null here because its own getter creates the instance
                // on first read.
                field?.watchVideoFreeAds = { watchVideoFreeAds!! }
            }
            return field
        }

    //自动亮屏
    var screenOnHelper: ScreenOnHelper? = null
        get() {
            if (field == null) {
                field = ScreenOnHelper(this)
            }
            return field
        }


    //引导帮助
    var guideHelper: ReaderGuideHelper? = null
        get() {
            if (field == null) {
                field = ReaderGuideHelper(this)
                // listenBottom is supplied only when llBookReadBottom is a BookReadBottomLayout;
                // otherwise the lambda yields null.
                field?.listenBottom = { (llBookReadBottom as? BookReadBottomLayout)?.listenBottom }
            }
            return field
        }

    var watchVideoFreeAds: WatchVideoFreeAds? = null
        get() {
            if (field == null) {
                // The first callback switches ad mode off and the second switches it on. Each
                // flips isShowAd only when it differs, then reassigns textSize from SettingManager
                // right after the flip.
                field = WatchVideoFreeAds(this, {
                    pageLoader?.apply {
                        if(isShowAd) {
                            isShowAd = false
                            textSize = SettingManager.getInstance().readFontSize
                        }
                    }
                    // Hides both the ad wrapper and the dark-theme overlay, then stops the banner.
                    closeAdBanner()
                    mBookReaderAdBanner?.stop(8)

                }, {
                    pageLoader?.apply {
                        if(!isShowAd){
                            isShowAd = true
                            textSize = SettingManager.getInstance().readFontSize
                        }
                    }
                    // Restarts the banner and shows its container. The overlay is shown only for a
                    // dark page style, matching setAdBannerTheme.
                    mBookReaderAdBanner?.start(8)
                    Displays.visible(wrap_ad_container)
                    if(PageStyles.getCurrentPageStyle().isDarkTheme) {
                        Displays.visible(ad_banner_trans)
                    }
                })
            }
            return field
        }

    private var mBookReaderAdBanner: BookReaderAdBanner? = null
        get() {
            if (field == null) {
                field = BookReaderAdBanner(this)
                // The banner reads the current chapter on demand, using 0 while no page loader
                // exists.
                field?.chapterIndex = { pageLoader?.chapterPos ?: 0 }
            }
            return field
        }

    private var commentInput: Pop<BookCommentBean>? = null
        get() {
            if (field == null) {
                // Built on first read, which happens through the commentInput lambda handed to the
                // page loader in initPageView.
                field = Pop<BookCommentBean>(this, this)
            }
            return field
        }

    //监听电量、时间和网络的变化
    private val batteryAndTimeReceiver = object : BroadcastReceiver() {
        // The last battery level pushed to the page loader. It starts at 0, so the first broadcast
        // with a level above 4, or exactly 100, always gets through.
        private var mOldBattery = 0
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                // The "level" extra defaults to 0 when absent.
                val battery = intent.getIntExtra("level", 0)
                // Filters small changes. With mOldBattery at 80, readings of 77 or 76 are ignored,
                // while 75 (a drop of 5) is applied and becomes the new baseline; 100 is always
                // applied.
                if(abs(mOldBattery-battery)>4 || battery == 100){
                    mOldBattery = battery
                    pageLoader?.updateBattery(battery)
                }
            } else if (intent.action == Intent.ACTION_TIME_TICK) { // 监听分钟的变化
                // ACTION_TIME_TICK arrives once a minute, so the page clock is refreshed each
                // minute.
                pageLoader?.updateTime()
            } else if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {

            }
        }
    }

    private fun initData() {
        // Does nothing without bookData. Otherwise all loading runs inside launch under the tag
        // "initData", and any exception becomes an error state rather than escaping.
        val book = bookData ?: return

        book.launch("initData") {

            // 数据初始化
            try {

                // 书籍信息初始化
                it.initBookInfo()

                // The countdown is open only for books for which isOurBook is true.
                countdown_view.open = it.isOurBook()
                autoReadHelper?.watchVideoAutoRead?.bookId = it.bookId
                readTimeReport?.bookId = it.bookId
                readTimeReport?.bookType = it.bookType

                // Only those books get ad caches on the page loader and a visible share button.
                if(bookData?.isOurBook() == true) {
                    pageLoader?.adcaches = pageLoaderAdCaches
                    DisplayUtils.visible(share)
                } else {
                    DisplayUtils.gone(share)
                }


                //初始化一些数据
                pageLoader?.resetBookId(it.bookId)
                // The text selection menu is enabled only when bookType is "net".
                pageLoader?.enableShowSelectMenu = it.bookType == "net"
                pageLoader?.chapterCount = it.chapterCount


                // continueRead clears chapterOpen before the chapter jump below.
                if (it.continueRead) {
                    pageLoader?.chapterOpen = false
                }

                // A positive target chapter wins: targetChapterIndex 5 sets curChapterPos to 5 and
                // opens chapter 5. A value of 0 or less reopens pageLoader.chapterPos, or chapter
                // 0 when there is no loader.
                if (it.targetChapterIndex > 0) {
                    pageLoader?.curChapterPos = it.targetChapterIndex
                    pageLoader?.skipToChapter(it.targetChapterIndex, true)
                } else {
                    pageLoader?.skipToChapter(pageLoader?.chapterPos?:0, true)
                }
                // Code 0 hides any earlier error layout, which matters when this runs again from
                // the error screen's retry.
                handleBookError(0, null)

            } catch (e: Exception) {
                // The page shows the error text, while handleBookError shows the error layout with
                // the code taken from the exception.
                pageLoader?.chapterError(message(e, "加载失败"))
                handleBookError(getCode(e), message(e, "导入书籍打开失败"))
            }


        }

    }

    private fun initSetting() {

        //QMUI兼容全面屏适配，
        if (QMUINotchHelper.hasNotch(this)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Sets up the status bar once with light font. showSystemBar and hideSystemBar re-run
        // ImmersionBar later as the menus change.
        ImmersionBar.with(this)
            .statusBarDarkFont(false, 0f)
            .init()

        // 低版本使用软件绘制
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            read_pv_page!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // 锤子系统开启硬件加速
        if (RomUtils.isSmartisan()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }

        handleLayerType()
    }

    private fun initPageView() {

        // onCreate calls this before bookData exists, so the fallback token is passed; the book id
        // reaches the loader later through resetBookId.
        val token = bookData?.bookId?:""
        pageLoader = read_pv_page.getPageLoader(token)

        pageLoader?.onPageChangeListener = NewAdBookReaderPageListener(this)
        // Both callbacks negate hideReadMenu, so a touch that closed or opened an overlay reports
        // false to the page view. shouldIntercept passes push=true, which leaves an open drawer
        // untouched.
        read_pv_page.setTouchListener(object : PageView.TouchListener{
            override fun onTouch(): Boolean {
                return !hideReadMenu(false)
            }

            override fun shouldIntercept(): Boolean {
                return !hideReadMenu(true)
            }

            // A tap in the page centre toggles the top and bottom bars, hiding the system bars
            // when the bars close.
            override fun center() {
                toggleReadBar(true)
            }
        })

        // Passed as a lambda so commentInput's lazy getter runs only when the loader asks for it.
        pageLoader?.commentInput = { commentInput }

    }

    // 初始化
    private fun initView() {


        // Posted to the page view's queue so the system bars are hidden after onCreate has
        // finished rather than during it.
        this.read_pv_page?.post(object: Runnable{
            override fun run() {
                hideSystemBar()
            }
        })
        // Starts closed; initData reopens it for isOurBook books.
        this.countdown_view.open = false
        this.countdown_view?.activity = this
        this.countdown_view?.autoReadHelper = { autoReadHelper }
        initTopMenu() // 初始化顶部栏

        // Forwards each reading-time change to the countdown view.
        readTimeReport?.listener = object : ReadTimeReport.OnReadTimeChangeListener{
            override fun onChange(time: Long) {
                countdown_view?.onReadTimeChange(time)
            }
        }
        //自动阅读
        autoReadHelper!!.run {
            initWidget(this@NewAdBookReaderActivity.auto_read_book_menu)
        }

        // Reuses a fragment already restored under the tag, so recreating the activity does not
        // add a second copy. commitAllowingStateLoss lets the add go through even after state has
        // been saved.
        val fragment =  (supportFragmentManager.findFragmentByTag("BookReaderMenuFragment") as? BookReaderMenuFragment) ?: BookReaderMenuFragment()
        if (!fragment.isAdded) supportFragmentManager.beginTransaction()
                .add(R.id.drawer, fragment, "BookReaderMenuFragment")
                .commitAllowingStateLoss()

        //绑定目录栏
        drawer_layout?.isEnabled = false
        // Opening the drawer marks the menu fragment visible; closing it hides the reading bars
        // and marks the fragment hidden.
        drawer_layout?.addDrawerListener(
                object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerOpened(drawerView: View) {
                        fragment.userVisibleHint = true
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        hideReadBar(true)
                        fragment.userVisibleHint = false
                    }
                }
        )
        // Locked closed so swipes cannot open it. It opens only through the bottom bar's
        // openDrawer lambda, and it closes from skipToMark, skipToChapter, back or hideReadBar.
        drawer_layout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)


        // The bottom bar receives lambdas instead of values, so it always reads the activity's
        // current loader and helpers.
        llBookReadBottom!!.run{

            activity = this@NewAdBookReaderActivity

            openDrawer = { drawer_layout.openDrawer(Gravity.START) }

            screenOnHelper = { this@NewAdBookReaderActivity.screenOnHelper }
            pageLoader = { this@NewAdBookReaderActivity.pageLoader }

            onPageStyleChange = { this@NewAdBookReaderActivity.onPageStyleChange(it) }
            readHelper = { autoReadHelper }
            hideReadBar = { this@NewAdBookReaderActivity.hideReadBar(it) }

            // invisible, not gone, keeps the shield's layout space while hidden.
            eyeShieldSwitch = { isOpen ->
                if (isOpen) {
                    Displays.visible(eye_shield_layout)
                } else {
                    Displays.invisible(eye_shield_layout)
                }
            }
            // After the mask changes, processClickDayNight reapplies the current page style to the
            // loader, ads and side views.
            nightModeSwitch = { isNightMode ->
                if(isNightMode) {
                    Displays.visible(night_mode_mask)
                }else {
                    Displays.invisible(night_mode_mask)
                }
                processClickDayNight()
            }

            // Yields an empty list when no book is loaded.
            bookChapterList = { bookData?.chapterList ?: emptyList() }

        }

        ivBack_click.run{
            setOnClickListener {
                hideReadBar(true)

                // A null extra is skipped; parseBoolean is true only for "true" in any letter
                // case.
                val jump = intent.getStringExtra("jump_to_home")
                if(jump!=null && java.lang.Boolean.parseBoolean(jump) ){
                    val event = ShelfEvent(ShelfEvent.REFRESH_RECENT)

                    event.obj = bookData?.bookId
                    EventBus.getDefault().post(event)
                    finish()
                    return@setOnClickListener
                }

                val event = ShelfEvent(ShelfEvent.REFRESH_RECENT)
                event.obj = bookData?.bookId
                EventBus.getDefault().post(event)

                finish() }
        }

        vip_free_ad_click.run {

            setOnClickListener {
                startActivity(Intent(ApplicationContext.context(),UserVipChargeActivity::class.java))
            }
        }

        more_entry_click.run {
            setOnClickListener {
                // The panel is closed again by the back key, hideReadBar or hideReadMenu.
                Displays.visible(more_entry_function)
            }
        }

        initMoreMenu()
        initListenBook()

    }

    private fun initListenBook(){
        val exitClick =  exit_listen_book_click

        val mTimingView = timing_view
        mTimingView?.setOnCheckedChangeListener(NoOpCheckedChangeListener)

        val mToneView =tone_view

        mToneView.setOnCheckedChangeListener(NoOpCheckedChangeListener)

        val toneFemale = tone_female
        val toneMale = tone_female_view_second
        toneFemale.isChecked = true
        // Each tone toggle's listener is given the other toggle, and the female tone starts
        // checked.
        toneFemale.setOnCheckedChangeListener(ToneFemaleCheckedChangeListener(toneMale))
        toneMale.setOnCheckedChangeListener(ToneMaleCheckedChangeListener(toneFemale))
    }

    private fun initMoreMenu(){

        tvAddMarkClick.apply {
            setOnClickListener {
                // hideReadBar closes one layer per call and returns, so it is called twice. The
                // first call closes the topmost open layer, and the second closes the next one
                // and, with true, may hide the system bars.
                if (addBookMark(true)) {
                    hideReadBar(false)
                    hideReadBar(true)
                }
            }
        }

    }


    /*
    * 添加书签
    * */
    private fun addBookMark(needTip: Boolean): Boolean {

        bookData?.isOurBook()
        val book = bookData
        if (this.pageLoader != null && book != null) {
            val bookId = book.bookId

            // Any pageStatus other than 2 aborts with a toast and returns false.
            if (this.pageLoader!!.pageStatus != 2) {
                ToastUtil.showMessage("章节内容没有加载完成，不能添加书签")
                return false
            }

            val bookmark = BookMark()
            bookmark.time = System.currentTimeMillis()
            bookmark.chapter = pageLoader!!.chapterPos
            bookmark.position = pageLoader!!.pagePos
            bookmark.textSize = SettingManager.getInstance().readFontSize
            // Titles are looked up only for chapters 1..chapterCount. Chapter 0 goes straight to
            // the book title fallback, while chapter 3 of 10 tries the stored chapter title, then
            // the loader's current chapter title.
            if (bookmark.chapter in 1..book.chapterCount) {
                bookmark.title = SettingManager.getInstance().getCurBookChapterTitle(bookId, bookmark.chapter)
                if (TextUtils.isEmpty(bookmark.title)) {
                    bookmark.title = pageLoader!!.curChapterTitle
                }
            }
            if (TextUtils.isEmpty(bookmark.title)) {
                bookmark.title = book.bookTitle
            }
            // The page's headLine is stored as the mark's description.
            bookmark.desc = pageLoader!!.headLine

            // A false result from SettingManager.addBookMark is shown as the mark already
            // existing, and the method returns false.
            if (SettingManager.getInstance().addBookMark(bookId, bookmark)) {
                if (needTip) ToastUtil.showMessage("添加书签成功")
                return true
            }
            if (needTip) ToastUtil.showMessage("书签已存在")
            return false
        }
        return false
    }

    /**
     * Returns an empty string when no book is loaded.
     */
    override fun getBookId(): String{
        return bookData?.bookId ?:""
    }

    override fun skipToMark(mark: BookMark) {
        // Jumps, closes the drawer and hides the bars, in that order; skipToChapter below does the
        // same.
        this.pageLoader?.skipToMark(mark, true)
        drawer_layout?.closeDrawer(Gravity.START)
        hideReadBar(true)
    }


    override fun skipToChapter(bookChapter: Int) {

        this.pageLoader?.skipToChapter(bookChapter, true)
        drawer_layout?.closeDrawer(Gravity.START)
        hideReadBar(true)
    }
    override suspend fun getChapterList(): List<SimpleChapterBean> {
        // Returns an empty list when there is no book or the book yields null.
        val book = bookData?:return emptyList()
        return book.getChapterList() ?: emptyList()
    }



    private var taskBean: TaskBean? = null
        get() {
            // Built from the task_id and task_sign extras only when both are non-empty. Otherwise
            // the field stays null and the extras are read again on the next access.
            if (field == null) {
                val taskId = intent.getStringExtra("task_id")
                val taskSign = intent.getStringExtra("task_sign")
                if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(taskSign)) {
                    field = TaskBean()
                    field!!.task_id = taskId
                    field!!.task_sign = taskSign
                }
            }
            return field
        }



    /**
     * Synchronized on the activity, like hideReadBar and showReadBar. The choice between hiding
     * and showing follows the top menu's visibility.
     */
    @Synchronized
    fun toggleReadBar(needHideSystem: Boolean) {
        if (DisplayUtils.isVisible(read_abl_top_menu)) {
            hideReadBar(needHideSystem)
        } else
            showReadBar()
    }

    /**
     * Closes only the first open layer among the listen menu, the auto-read menu (resuming
     * auto-read), the more panel and the drawer, then returns. Only when none is open does it hide
     * the system bars (if asked) and the top and bottom bars.
     */
    @Synchronized
    fun hideReadBar(needHideSystem: Boolean) {

        if (DisplayUtils.isVisible(listen_book_menu)) {
            DisplayUtils.gone(listen_book_menu)
            animInOrOut(listen_book_menu, false)

            return
        }

        if (DisplayUtils.isVisible(auto_read_book_menu)) {
            DisplayUtils.gone(auto_read_book_menu)
            animInOrOut(auto_read_book_menu, false)
            autoReadHelper?.resume()
            return
        }

        if(DisplayUtils.isVisible(more_entry_function)){
            DisplayUtils.gone(more_entry_function)
            return
        }

        // 如果目录已经显示，那么就关闭
        if (drawer_layout?.isDrawerOpen(Gravity.START) == true) {
            drawer_layout.closeDrawer(Gravity.START)
            return
        }

        if(needHideSystem) {
            hideSystemBar()
        }


        // Nothing more to do if the top menu is already gone, though the system bars were still
        // hidden above when requested.
        if(DisplayUtils.isGone(read_abl_top_menu)){
            return
        }

        if(llBookReadBottom?.isShow() == true){
            llBookReadBottom.hide()
        }

        if (DisplayUtils.isVisible(read_abl_top_menu)) {
            DisplayUtils.gone(read_abl_top_menu)
            val animation = AnimationUtils.loadAnimation(
                llBookReadBottom!!.context,
                R.anim.push_top_out
            )
            read_abl_top_menu!!.startAnimation(animation)

        }

    }

    @Synchronized
    fun showReadBar() {

        // While auto-read is running, a show request pauses it and shows only the auto-read menu.
        // Otherwise the system bars, top menu and bottom bar appear together.
        if (autoReadHelper != null && autoReadHelper!!.isStarted()) {
            autoReadHelper?.pause()
            DisplayUtils.visible(auto_read_book_menu)
            val animation = AnimationUtils.loadAnimation(auto_read_book_menu!!.context, R.anim.push_bottom_in)
            auto_read_book_menu!!.startAnimation(animation)
        } else {
            showSystemBar()

            DisplayUtils.visible(read_abl_top_menu)
            llBookReadBottom!!.show()

            val animation = AnimationUtils.loadAnimation(llBookReadBottom!!.context, R.anim.push_top_in)
            read_abl_top_menu!!.startAnimation(animation)
        }

    }

    /**
     * Returns true when the touch closed or opened something. It returns false when nothing was
     * open, or when push is true and the drawer is open, in which case the drawer is left as it
     * is.
     */
    private fun hideReadMenu(push: Boolean): Boolean {

        if (DisplayUtils.isVisible(listen_book_menu)) {
            DisplayUtils.gone(listen_book_menu)
            animInOrOut(listen_book_menu, false)
            return true
        }

        if (DisplayUtils.isVisible(auto_read_book_menu)) {
            DisplayUtils.gone(auto_read_book_menu)
            animInOrOut(auto_read_book_menu, false)
            autoReadHelper?.resume()
            return true
        }


        // A tap during running auto-read opens its menu through showReadBar, which pauses
        // auto-read.
        if (autoReadHelper != null && autoReadHelper!!.isStarted()) {
            showReadBar()

            return true
        }

        if(DisplayUtils.isVisible(more_entry_function)){
            DisplayUtils.gone(more_entry_function)
            return true
        }else if(push && (drawer_layout?.isDrawerOpen(Gravity.START) == true) ){
            return false
        }

        if (drawer_layout?.isDrawerOpen(Gravity.START) == true) {
            drawer_layout?.closeDrawer(Gravity.START)
            return true
        }



        // Reached with no overlay open: the system bars are hidden, and a visible top menu is
        // toggled off.
        hideSystemBar()

        if (DisplayUtils.isVisible(read_abl_top_menu)) {
            toggleReadBar(true)
            return true
        } else
            return false
    }

    private fun closeAdBanner() {
        Displays.gone(wrap_ad_container, ad_banner_trans)
    }

    private fun register() {
        //注册广播
        val intentFilter = IntentFilter()
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registering.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        try {
            registerReceiver(batteryAndTimeReceiver,intentFilter)
        }catch(e: Exception){}

        // Guarded so a repeated call does not register the same subscriber twice, which EventBus
        // rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    private fun unregister() {
        try {
            unregisterReceiver(batteryAndTimeReceiver)
        }catch(e: Exception){}

        EventBus.getDefault().unregister(this)

    }

    /**
     * 登录状态变化后刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event: LoginEvent) {

        // The finish is posted through MainPool with a 10 ms delay instead of running inside the
        // event handler.
        if (loginExit) {
            loginExit = false
            MainPool.submit(Runnable { finish() }, 10L)
        } else {
            loadUserInfo()
        }
    }


    private fun loadUserInfo() {
    }


    /**
     * Returns true when the screen may close directly, and false when a dialog was shown whose
     * buttons decide. It covers failed init and isOurBook books, guests with earned beans, books
     * on the shelf, and books not on the shelf.
     */
    private fun processJoinShelf(): Boolean {
        // Books whose init did not succeed close without any prompt.
        if(bookData?.initBookSuccess?:false){

            if(bookData?.isOurBook() == true)return true

            val event = ShelfEvent(ShelfEvent.REFRESH_RECENT)
            event.obj = bookData?.bookId
            EventBus.getDefault().post(event)

            val reader = countdown_view
            // A guest whose countdown is open with beans above 0 gets the join-shelf dialog.
            if(!UserUtils.isLogin() && reader?.open == true && reader.beans>0){
                dialog(this, block = JoinShelfDialogSetup(this, reader))
                return false
            }else{

                // For a book already on the shelf, a logged-in user with isReadGoldBeanHint set
                // sees the bean dialog, where exit and add-to-shelf both finish. Everyone else may
                // exit directly.
                if(bookData?.isInBookShelf == true) {

                    if(!UserUtils.isLogin()){
                        return true
                    }

                    if (SettingManager.getInstance().isReadGoldBeanHint) {
                        if (countdown_view?.open != false) {

                            val wrapper = DialogWrapper(this).setContentView(R.layout.new_reader_book_exit_reader2_dialog)
                            wrapper.setText(R.id.num, countdown_view!!.beans.toString()).bindDismissBtn(R.id.closeBtn)
                                    .setClick(R.id.icon_hint,GoldBeanHintToggle)
                                    .setClick(R.id.firstClick,GoldBeanHintClicker)
                                    .setClick(R.id.exitBtn){v,d->
                                        if(!isFinishing) {
                                            d.dismiss()
                                            finish()
                                        }
                                    }.setClick(R.id.addToShelf){v,d->
                                        d.dismiss()
                                        finish()
                                    }.show()
                            return false
                        }
                    }

                    return true
                }else{

                    // For a book not on the shelf, the dialog shows the bean count; exit finishes,
                    // and add-to-shelf is handled by JoinShelfPermissionClick.
                    val wrapper = DialogWrapper(this).setContentView(R.layout.new_adbooke_reader_exit_reader_dialog)
                            .bindDismissBtn(R.id.closeBtn)
                    wrapper.setText(R.id.num, countdown_view!!.beans.toString())
                            .setClick(R.id.exitBtn){v,d->
                                if(!isFinishing) {
                                    d.dismiss()
                                    finish()
                                }
                            }
                            .setClick(R.id.addToShelf, JoinShelfPermissionClick(this))
                            .show()
                    return false
                }

            }
        }else{
            return true
        }
    }


    private fun initTopMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, the top menu is padded by the status bar height, and the more
            // panel by that height plus the px_168 dimension.
            read_abl_top_menu?.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0)

            more_entry_function?.setPadding(0, DisplayUtils.getStatusBarHeight(this) + resources.getDimensionPixelSize(R.dimen.px_168), 0, 0)
        }


   }

    //显示系统栏
    private fun showSystemBar(){
        // flagSystemBar is 1 when shown, -1 when hidden and 0 at start, so repeated calls skip
        // ImmersionBar and the first call of either method always applies.
        if(flagSystemBar != 1 ) {
            flagSystemBar = 1
            ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        }
    }

    private fun hideSystemBar() {

        if (flagSystemBar != -1) {
            flagSystemBar = -1
            ImmersionBar.with(this)
                .statusBarDarkFont(false, 0f)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init()
        }
    }

    // 添加 / 移除ActionBar 动画
    private fun animInOrOut(view: View?, type: Boolean) {
        // Skipped when RomUtils.isSmartisan() is true. type true plays tran_next_in and false
        // plays tran_next_out, and view must be non-null.
        if (RomUtils.isSmartisan()) {
            return
        }

        view!!.startAnimation(
            AnimationUtils.loadAnimation(
                view.context,
                if (type) R.anim.tran_next_in else R.anim.tran_next_out
            )
        )
    }

    private fun handleLayerType() {
        // Repeats the checks from initSetting and is run again from onResume.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            read_pv_page?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // 锤子系统开启硬件加速
        if (RomUtils.isSmartisan()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
    }

    //for banner ad
    private fun setAdBannerTheme() {
        // Does nothing until both ad views exist.
        if (wrap_ad_container == null || adContainer == null)
            return
        val style = PageStyles.getCurrentPageStyle()
        style.setBackgroundColor(banner_mask_bg)
        style.setBackgroundColor(adContainer)
        style.setBackgroundColor(wrap_ad_container)
        // The translucent overlay is shown only for a dark style, the same rule the ad-on callback
        // uses.
        if(style.isDarkTheme){
            Displays.visible(ad_banner_trans)
        }else {
            Displays.gone(ad_banner_trans)
        }
        //主题变化
        val obj = adContainer!!.getTag(R.id.ad_night_mode)
        if (obj != null && obj is INightModeCallback) {
            val mAdBannerNightMode: INightModeCallback = obj
            mAdBannerNightMode.refreshUi()
        }

        pageLoader?.adcaches?.refreshUi()
    }



    //onPageStyleChange event
    fun onPageStyleChange(style: PageStyle?) {
        // style must be non-null, or the !! throws.
        pageLoader?.setPageStyle(style!!)

        setAdBannerTheme()

        // An empty ad container gets the placeholder banner background after theming.
        if (adContainer != null) {
            if (adContainer.childCount <= 0)
                adContainer?.setBackgroundResource(R.mipmap.ic_reader_banner_bg)
        }

        errorLayout?.changeTheme()

        countdown_view?.refreshStyle()
        friends?.refreshStyle()


    }

    private fun processClickDayNight() {

        // Unlike onPageStyleChange, this reads the style from PageStyles rather than taking a
        // parameter, and sets no placeholder background.
        errorLayout?.changeTheme()

        val style = PageStyles.getCurrentPageStyle()
        pageLoader?.setPageStyle(style)

        setAdBannerTheme()

        countdown_view?.refreshStyle()
        friends?.refreshStyle()

    }

    /*****************错误处理*****************/
    var errorLayout: BookReadErrorLayout? = null
    internal fun handleBookError(code: Int, msg: String?) {
        // Code 0 hides the error layout. Any other code inflates it from the stub on first use and
        // reuses it afterwards.
        if (code == 0) {
            DisplayUtils.gone(errorLayout)
            return
        }

        if (errorLayout == null) {
            errorLayout = err_stub?.inflate()?.findViewById(R.id.err_handle_container)
        }
        errorLayout?.apply {
            // The callback is set again on every call. Retry reruns initData, whose success path
            // calls handleBookError(0, null) to hide the layout.
            setCallback(object : BookReadErrorLayout.ReadErrCallback {
                override fun onTouch() {
                    toggleReadBar(true)
                }

                override fun onRetry() {
                    initData()
                }

            })
            refreshByErrorCode(code, msg)
        }
    }

    override fun getUmengStatisticsPageName(): String? {
        // This name is assigned to mobclickStaticsParams.currentPage in onCreate.
        return "read_detail"
    }

}
