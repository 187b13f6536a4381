package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdRefreshEvent
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayMini
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookListPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReadPhoneStateDialogUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReaderShareDialog
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ReaderFinishEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.RxTimerUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.VirtualKeyLayout
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.renmelio.ksgb.fastread.model.makemoney.TaskBean
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.ksgb.fastread.model.reader.BookMark
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack,
    ReadContract.View {

    private var mHandler: SafeHandler? = null
    private var mListPresenter: BookListPresenter? = null
    private var drawerLayout: DrawerLayout? = null
    private var mAblTopMenu: AppBarLayout? = null
    private var mWrapAdContainer: VirtualKeyLayout? = null
    private var mAdBannerTrans: View? = null
    private var pageLoader: PageLoader? = null
    private var mAdContainer: FrameLayout? = null
    private var mScreenOnHelper: ScreenOnHelper? = null
    private var autoReadBookMenu: View? = null
    private var listenBookMenu: View? = null
    private var joinShelfTv: ImageView? = null
    private var listenPlayMini: ListenPlayMini? = null
    var mMoreEntryFunction: LinearLayout? = null

    private var taskBean: TaskBean? = null

    private var mBookId: String? = null
    private var mBookTitle: String? = null
    private var mFromType: String? = "0"


    /**
     * Holds the context only through a WeakReference, so a message still queued on this handler
     * does not keep the activity reachable; onDestroy also clears its pending callbacks and
     * messages.
     */
    private class SafeHandler(context: Context) : Handler() {
        private val reference: WeakReference<Context>

        init {
            this.reference = WeakReference(context)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdRefreshEvent(event: AdRefreshEvent) {
        // position 5 is the reader banner ad
        val adPositionConfig = ADConfigs.showAD(5.toString())
        // pageLoader must already be set when an event arrives, since it is dereferenced with !!
        // in both branches.
        if (adPositionConfig == null) {
            closeAdBanner()
            mBookReaderAdBanner?.stop(4)
            // The font size itself is unchanged; it is re-applied only when isShowAd actually
            // flips, so repeated events in the same state do no further work.
            if (pageLoader!!.isShowAd) {
                pageLoader!!.isShowAd = false
                pageLoader!!.setTextSize(SettingManager.getInstance().readFontSize)
            }
        } else {
            mBookReaderAdBanner?.start(4)
            DisplayUtils.visible(mWrapAdContainer)
            // The translucent banner overlay is only made visible in a dark theme; this branch
            // never hides it.
            if (PageStyles.getCurrentPageStyle().isDarkTheme)
                Displays.visible(mAdBannerTrans)
            if (!pageLoader!!.isShowAd) {
                pageLoader!!.isShowAd = true
                pageLoader!!.setTextSize(SettingManager.getInstance().readFontSize)
            }
        }
    }

    /**
     * Each branch closes only the top-most open layer and consumes the press, so one press closes
     * one layer. The screen is left only when nothing is open.
     */
    override fun onBackPressed() {
        // This must run before the flag below is read, because it refreshes
        // fiveChapterShowTimeEnd. Until that time ends, back presses are ignored completely.
        pageLoader!!.checkFiveChapterShowTimeEnd()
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
        // The reader closes only when processJoinShelf returns true; otherwise the press is
        // consumed and the reader stays open.
        if (processJoinShelf()) {
            // tell the shelf to refresh before leaving
            EventBus.getDefault().post(ShelfEvent(7))
            super.onBackPressed()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // The menu key toggles the read bar and is consumed here.
            KeyEvent.KEYCODE_MENU -> {
                toggleReadBar(true)
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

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
        uploadReadTime(true, "0")
        EventBus.getDefault().post(ReaderFinishEvent())
        // Sent only when a task was attached to this reader.
        if (taskBean != null) {
            EventBus.getDefault().post(RefreshEvent.REFRESH_UPDATETASK)
        }
        Utils.fixInputMethodManagerLeak(this)
        Utils.fixHwChangeWindowCtrlLeak()
        AdUtils.destroyAd(mAdContainer)

        joinShelfTv?.clearAnimation()


        refreshShelfData()
        // A session that is still playing survives the reader closing; only an idle mini player is
        // hidden and stopped.
        if (listenPlayMini != null && !listenPlayMini!!.isPlaying()) {
            DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
            listenPlayMini!!.stop()
        }

        SettingManager.getInstance().saveAiCurrnetReadText("")
        // Reported only for a logged-in user with a positive gold-bean count.
        if (UserUtils.isLogin() && findViewById<ReadTime>(R.id.countdown_view).getGoldenBeans() > 0) {
            UmengBuriedPointUtils.getInstance()?.Welfare("goldbean", "read", "", findViewById<ReadTime>(R.id.countdown_view).getGoldenBeans().toString())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Volume keys turn pages only when volume flipping is enabled and an autoReadHelper
            // exists but has not started. In every other case they fall through to normal volume
            // handling.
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
     * Returns true only when a new mark was stored. It returns false when there is no loader, when
     * the chapter is not loaded, or when the mark already exists.
     */
    fun addBookMark(showToast: Boolean): Boolean {
        if (pageLoader == null) {
            return false
        }

        // status 2: the chapter has finished loading
        if (pageLoader!!.pageStatus != 2) {
            ToastUtil.showMessage("章节内容没有加载完成，不能添加书签")
            return false
        }

        val curMark = BookMark()
        curMark.time = System.currentTimeMillis()
        curMark.chapter = pageLoader!!.chapterPos
        curMark.position = pageLoader!!.pagePos
        curMark.textSize = SettingManager.getInstance().readFontSize
        // Only chapters in 1..chapterCount (inclusive) look up the stored title. Others go
        // straight to the book-title fallback below.
        if (curMark.chapter >= 1 && curMark.chapter <= SettingManager.getInstance().getChapterCount(mBookId)) {
            curMark.title = SettingManager.getInstance().getCurBookChapterTitle(this@AdBookReaderActivity.mBookId, curMark.chapter)
            if (TextUtils.isEmpty(curMark.title)) {
                curMark.title = pageLoader!!.curChapterTitle
            }
        }

        if (TextUtils.isEmpty(curMark.title)) {
            curMark.title = mBookTitle
            if (TextUtils.isEmpty(curMark.title)) {
                // The cache key is the book id with "simple" appended; for example, id "123" gives
                // "123simple". This is the last fallback and is reached only when there is no
                // chapter title and no book title.
                val simpleInfo = DiskLruCacheUtils.get(this@AdBookReaderActivity.mBookId + "simple", BookInfoBean::class.java)
                if (simpleInfo != null) {
                    curMark.title = simpleInfo.getBook_title()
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


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_search -> {
                hideReadBar(true)
                // Finishes only when processJoinShelf returns true, just as the back press does.
                if (processJoinShelf()) {
                    finish()
                }
            }

            R.id.share_click -> {
                drawerLayout!!.closeDrawer(Gravity.LEFT)
                ReaderShareDialog.show(this, mBookId, taskBean)
            }

            R.id.function_entry -> Displays.visible(mMoreEntryFunction)
            R.id.more_function_tv_vip -> startActivity(Intent(this, UserVipChargeActivity::class.java))
            R.id.book_details_click -> {
                val intent = Intent(this@AdBookReaderActivity, ReadBookDetailsActivity::class.java)
                intent.putExtra("BookId", mBookId)
                // mFromType defaults to "0" when nothing else sets it.
                intent.putExtra(KEY_FROM_TYPE, mFromType)
                startActivity(intent)
                Displays.gone(mMoreEntryFunction)
                hideReadBar(true)

            }
            R.id.read_operation_addbook -> {
                if (addBookMark(true)) {
                    hideReadBar()
                    hideReadBar(true)
                }
            }
            R.id.add_shelf -> {
                // Hiding the menus and joining the shelf happen inside the callback passed to the
                // phone-state permission check, not immediately on click.
                ReadPhoneStateDialogUtil(this as FragmentActivity,{
                    Displays.gone(mMoreEntryFunction)
                    hideOrShowJoinBtn(View.GONE)
                    hideReadBar(true)
                    val presenter = BookPresenter(null)
                    presenter.joinBookShelf(mBookId)
                }).checkReadPhoneStatePermission()

            }
        }
    }


    companion object {

        var REQUEST_CODE_AUTHOR_HOME = 0x313
        var REQUEST_CODE_BOOK_REPLY = 0x314
        const val KEY_FROM_TYPE = "from_type"
        const val AD_JSON = "AD_JSON"

        /**
         * Only the animation for the requested direction is loaded, and the end listener is
         * attached only to the out animation.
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

            // Visibility is set before the in-animation starts, so the view is drawn while it
            // slides in.
            if (show) {
                if (showOrHidden != null) DisplayUtils.visible(showOrHidden)
                showOrHidden?.startAnimation(topInAnim)
            } else {
                // Hiding leaves the final GONE to the listener's onAnimationEnd.
                showOrHidden?.startAnimation(topOutAnim)
            }
        }


    }
}
