package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ValidReadTimeTipsDialog
import com.renmelio.ksgb.fastread.doudou.ui.readercore.helper.ReaderGuideHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.VirtualKeyLayout
import com.renmelio.ksgb.fastread.model.makemoney.TaskBean
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View {

    var mBookId: String? = null
    var mStartRead: Boolean = false

    private var taskBean: TaskBean? = null
    private var mGuideHelper: ReaderGuideHelper? = null

    private var pageLoader: PageLoader? = null

    private var mAdContainer: FrameLayout? = null
    var mWrapAdContainer: VirtualKeyLayout? = null
    private var mErrorLayout: BookReadErrorLayout? = null

    private lateinit var watchVideoFreeAds: WatchVideoFreeAds

    private var mCurChapterIndex = 1
    private val chapterListFragment: BookReaderMenuFragment = BookReaderMenuFragment()


    /**
     * Each guide fires only the first time its task sign is seen, and is marked done so it never
     * repeats. Signs that match no first-time guide fall through to the reader guide or to
     * processAutoLogic.
     */
    private fun checkTaksGuide() {
        if ("day_task_read_effective" == taskBean!!.task_sign
                && MMKVUserManager.getInstance().getFirstDoTask("day_task_read_effective")) {
            val mReadDialog = ValidReadTimeTipsDialog.show(this, null)
            // The reader guide waits until the tips dialog is dismissed, so the two are never
            // shown at once.
            mReadDialog?.setOnDismissListener {
                if (SettingManager.getInstance().isReaderGuide) {
                    showReaderGuide()
                }
            }
            // Marked done right away, not on dismiss, so closing the app with the dialog open
            // still counts as seen.
            MMKVUserManager.getInstance().setFirstDoTask("day_task_read_effective")
        } else if (("day_task_listen_book" == taskBean!!.task_sign
                        && MMKVUserManager.getInstance().getFirstDoTask("day_task_listen_book"))
                || ("task_ai_listen_book" == taskBean!!.task_sign
                        && MMKVUserManager.getInstance().getFirstDoTask("task_ai_listen_book"))) {
            toggleReadBar(true)
            // The 200 ms delay on the main thread gives the read bar shown just above time to lay
            // out before its views are used.
            AndroidSchedulers.mainThread().scheduleDirect({
                val helper = getMGuideHelper()
                if (helper != null) {
                    val listenBottom = findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!.listenBottom
                    helper.showTaskListenGuide(listenBottom)
                }
            }, 200, TimeUnit.MILLISECONDS)
            // Both listen signs are marked together, so seeing the guide through either task
            // suppresses it for the other.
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
            // The view's on-screen top is read only after the delay; an unlaid view would give an
            // empty rect and a top of 0.
            AndroidSchedulers.mainThread().scheduleDirect({
                val view = findViewById<View>(2131298375)
                val r = Rect()
                view.getGlobalVisibleRect(r)
                helper?.showTaskShareGuide(r.top)
            }, 200, TimeUnit.MILLISECONDS)
            // Both share signs are marked together, so one shown guide covers both tasks.
            MMKVUserManager.getInstance().setFirstDoTask("day_task_share")
            MMKVUserManager.getInstance().setFirstDoTask("task_share_2_friends")
        } else if ("task_auto_read" == taskBean!!.task_sign
                && MMKVUserManager.getInstance().getFirstDoTask("task_auto_read")) {
            toggleReadBar(true)
            // Returns before the task is marked done, so this guide is tried again on the next
            // call.
            if (findViewById<BookReadBottomLayout>(R.id.llBookReadBottom) == null) return
            showSetting()
            AndroidSchedulers.mainThread().scheduleDirect({
                val view = findViewById<View>(2131298375)
                val r = Rect()
                view.getGlobalVisibleRect(r)
                getMGuideHelper()?.showTaskAutoReadGuide(r.top)
            }, 200, TimeUnit.MILLISECONDS)
            MMKVUserManager.getInstance().setFirstDoTask("task_auto_read")
        } else {
            if (SettingManager.getInstance().isReaderGuide) {
                showReaderGuide()
            } else {
                processAutoLogic()
            }
        }
    }

    private fun showReaderGuide() {
        // The flag is cleared before showing, so the new-user guide appears once even if showing
        // fails.
        SettingManager.getInstance().saveReaderGuide(false)
        val helper = getMGuideHelper()
        helper?.showNewUserGuide()
    }

    fun setMGuideHelper(mGuideHelper: ReaderGuideHelper?) {
        this.mGuideHelper = mGuideHelper
    }

    /**
     * Created lazily. The listen-bottom lookup runs each time it is asked for, so it returns null
     * if the bottom layout is absent.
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

    fun getBottomHeight(): Int {
        // Returns 0 until the container has been laid out.
        return mWrapAdContainer!!.height
    }

    /**
     * Defaults to chapter 0, unlike the field's initial 1. The new id reaches both ad helpers
     * before super.processLogic runs.
     */
    private fun resetBookId(mCurChapterIndex: Int = 0) {
        watchVideoFreeAds.setBookId(mBookId)
        getAutoReadHelper()?.watchVideoAutoRead?.setBookId(mBookId)
        this.mStartRead = false
        this.mCurChapterIndex = mCurChapterIndex
        super.processLogic()
        // pageLoader keeps its old book when the id is null or empty.
        if (!TextUtils.isEmpty(mBookId)) {
            pageLoader?.resetBookId(mBookId!!)
        }
    }

    override fun bindPresenter(): ReadContract.Presenter {
        return ReadPresenter("1", mLifeCyclerSubject)
    }

    fun onPageStyleChange(pageStyle: PageStyle?) {
        pageLoader!!.setPageStyle(pageStyle!!)

        //设置 Adcontainer 的背景色
        setAdBannerTheme()
        // The placeholder banner background is set only while no ad view is attached.
        if (mAdContainer!!.childCount <= 0) {
            mAdContainer!!.setBackgroundResource(R.mipmap.ic_reader_banner_bg)
        }

        mErrorLayout?.changeTheme()

        chapterListFragment.refreshStyle()

        setPageStyle(pageStyle)

        findViewById<ReadTime>(R.id.countdown_view)?.refreshStyle()

    }


    companion object {


        private fun animInOrOut(mAnimWhiteBg: View?, anim_in: Boolean) {
            // On Smartisan ROMs the view is left without any animation.
            if (RomUtils.isSmartisan()) {
                return
            }
            val anim = AnimationUtils.loadAnimation(mAnimWhiteBg!!.context, if (anim_in) R.anim.tran_next_in else R.anim.tran_next_out)
            mAnimWhiteBg.startAnimation(anim)
        }
    }
}
