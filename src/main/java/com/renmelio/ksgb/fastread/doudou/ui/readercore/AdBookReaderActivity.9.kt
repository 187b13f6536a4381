package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.DeleteBookItem
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.ksgb.fastread.model.reader.ChapterBean
import com.renmelio.ksgb.fastread.model.reader.CpInfoBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View {
    private var mAblTopMenu: AppBarLayout? = null
    private var mMoreEntryFunction: LinearLayout? = null
    private var pageLoader: PageLoader? = null
    private var drawerLayout: DrawerLayout? = null
    private var timer: RadioGroup? = null

    var mBookDetail: BookInfoBean? = null
    private var mCurChapterIndex = 1
    var mCurChapterIndexFlag = 1
    var mCurChapterId: String? = null
    var mCurChapterName: String? = null

    var mBookId: String? = null
    var mStartRead = false

    // 1: 显示状态栏, -1: 隐藏状态栏
    private var flagSystemBar: Int = 0
    private var mFromType = "0"//从什么位置跳转到阅读器
    private var cateGoryId1 = ""
    private var cateGoryId2 = ""

    private var joinShelfTv: ImageView? = null
    private var autoReadBookMenu: View? = null
    private var listenBookMenu: View? = null

    private var translateAniShow: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
    private var translateAniHide: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)

    private var mBookTitle: String? = null

    private var cpInfo: CpInfoBean? = null
    /** 上报阅读数据 */
    fun reportedData(fromType:String,readTimeMillis:Long,isFinish:Boolean){
        // Nothing is reported without a current chapter id or book detail.
        if (TextUtils.isEmpty(mCurChapterId)) {
            return
        }
        if (mBookDetail == null) {
            return
        }
        // Empty or literal "null" values are replaced by "0" in the fields themselves, so later
        // reports reuse "0".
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

    override fun initClick() {
        super.initClick()
        handlePageChange()
        timer = findViewById(R.id.rg_time)
        // Only the two listed ids change the interval. Any other checked id leaves the setting as
        // is.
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

        val rbAutoReadBlack = findViewById<RadioButton>(R.id.rb_auto_read_black)
        val rbAutoReadColor = findViewById<RadioButton>(R.id.rb_auto_read_color)
        // Set before the per-button listeners below are attached, so those listeners don't run for
        // this default.
        rbAutoReadBlack.isChecked = true
        // The two listeners clear each other, so at most one of the two background buttons stays
        // checked.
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
     * Closes one layer per call in priority order. It returns true when something was closed or
     * shown, and false when nothing consumed the action.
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
        // While auto read runs and no sub-menu is open, this shows the read bar instead of hiding
        // anything.
        if (getAutoReadHelper()?.isStarted() == true) {
            showReadBar()
            return true
        }
        if (DisplayUtils.isVisible(mMoreEntryFunction)) {
            DisplayUtils.gone(mMoreEntryFunction)
            return true
        }
        // With auto read, an open left drawer is reported as not handled and stays open. Otherwise
        // the check below closes it.
        if (isAutoRead) {
            if (drawerLayout!!.isDrawerOpen(Gravity.LEFT)) {
                return false
            }
        }
        if (drawerLayout!!.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout!!.closeDrawer(Gravity.LEFT)
            return true
        }
        // Runs before the top-menu check, so the status bar is hidden even when this method
        // returns false.
        hideSystemBar()
        if (DisplayUtils.isVisible(mAblTopMenu)) {
            toggleReadBar(true)
            return true
        }
        return false
    }

    private fun hideOrShowJoinBtn(visibility: Int) {
        // Any value other than View.VISIBLE is treated as hide.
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

    private fun showSystemBar() {
        // The flag skips repeat calls. It starts at 0, so the first call to either method always
        // applies.
        if (flagSystemBar != 1) {
            flagSystemBar = 1
            ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
    }

    private fun hideSystemBar() {
        if (flagSystemBar != -1) {
            flagSystemBar = -1
            ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        }
    }

    override fun processLogic() {
        super.processLogic()
        processRead()
        // When ADConfigs.showAD returns null for "5", the user is marked through
        // setWatchAdToRemoveAd.
        if (ADConfigs.showAD(5.toString()) == null) {
            MMKVUserManager.getInstance().setWatchAdToRemoveAd()
        }
    }

    override fun showContent(chapterBean: BaseResult<ChapterBean>) {
        LogUtils.logd("showContent PageStatus：" + pageLoader!!.pageStatus + " chapterBean:" + chapterBean)
        if (BaseResult.isNotNull(chapterBean) && chapterBean.result.status != null) {
            var code = chapterBean.result.status.code
            val data = chapterBean.result.data as ChapterBean?
            if (data == null) {
                if (!TextUtils.isEmpty(chapterBean.result.status.msg)) {
                    ToastUtil.showMessage(chapterBean.result.status.msg)
                }
                // The offline path returns even when pageStatus is not 1, so the generic
                // chapterError branch below never runs for this code.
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
            if (TextUtils.isEmpty(data.sort)) {
                LogUtils.logd("order isEmpty")
                return
            }
            var pageIndex = Integer.parseInt(data.sort)
            // local_chapter_index falls back to sort when empty. Both go through parseInt, which
            // throws NumberFormatException on non-numeric text.
            val finish = if (TextUtils.isEmpty(data.local_chapter_index)) {
                pageIndex
            } else {
                Integer.parseInt(data.local_chapter_index)
            }
            LogUtils.logi("http pageIndex:(parse)$pageIndex")
            if (data.book_info != null) {
                SettingManager.getInstance().setWritingProcess(data.book_id, "0" == data.book_info.writing_process)
                mBookTitle = data.book_info.book_title
                pageLoader!!.setBookTitle(mBookTitle)
                // Book info is cached under mBookId + "simple" only until reading has started.
                if (!mStartRead) {
                    DiskLruCacheUtils.put( mBookId+"simple", data.book_info, true)
                }
                MMKVDefaultManager.getInstance().setBookAttribute(data.book_info.book_id, data.book_info.writing_process, "data.book_info.category_id_1")
            }
            var chapterCount = data.book_info?.chapter_count?.toIntOrNull() ?: 0

            val chapterCountInSetting = SettingManager.getInstance().getChapterCount(mBookId)
            // A stored count that is nonzero overrides the server's count; 0 means nothing is
            // stored. Example: server 120, stored 125 gives 125; stored 0 keeps 120.
            if (chapterCount != chapterCountInSetting && chapterCountInSetting != 0) {
                chapterCount = chapterCountInSetting
            }
            pageLoader!!.setChapterCount(chapterCount)
            // Clamps the server order to the chapter count, so order 130 with 125 chapters is
            // saved and shown as chapter 125.
            if (pageIndex > pageLoader!!.getChapterCount()) {
                pageIndex = pageLoader!!.getChapterCount()
            }
            SettingManager.getInstance().saveSimpleChapterInfo(mBookId, pageIndex, data)
            if (code == 0) {
                if (!TextUtils.isEmpty(data.content)) {
                    if (finish == mCurChapterIndex) {
                        pageLoader?.setCurChapterTitle(data.title)
                    }
                    LogUtils.logd("展示章节内容")
                    showChapterContent(data.content, pageIndex, finish)
                } else if (pageLoader!!.getPageStatus() == 1 && finish == mCurChapterIndexFlag
                ) {
                    pageLoader!!.chapterEmpty()
                }
            } else if (code == 70100 || code == 91000||code == 70102) {
                // For a chapter other than the current one, only the balance toast is shown. The
                // current chapter goes on to downloadSimpleChapter.
                if (finish != mCurChapterIndex) {
                    LogUtils.logi("http pageIndex:" + pageIndex + ",mCurChapterIndex" + mCurChapterIndex + " localChapterIndex:" + finish)
                    ToastUtil.showMessage("余额不足")
                    return
                }
                downloadSimpleChapter(pageIndex)
            } else {
                ToastUtil.showMessage(chapterBean.result.status.msg)
            }
        }
    }

    override fun showError(contentId: String, code: Int, desc: String) {
        LogUtils.logd("showError")
        // Only an error for the current chapter id, while pageStatus is 1, replaces the page with
        // the error state.
        if (pageLoader!!.pageStatus == 1 && TextUtils.equals(contentId, mCurChapterId)
        ) {
            LogUtils.logd("显示错误信息")
            pageLoader!!.chapterError()
            handleBookError(-1)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            9 -> {
                var bookInfo = event.obj as BookInfo
                if (TextUtils.equals(bookInfo.book_id, mBookId)) {
                    SettingManager.getInstance().setInShelf(mBookId, true)
                }
            }
            11 -> {
                // Unchecked cast: event.obj must really be a list of DeleteBookItem for code 11,
                // or forEach fails at the first element.
                var deleteBookIds: List<DeleteBookItem> = event.obj as List<DeleteBookItem>
                deleteBookIds.forEach {
                    if (TextUtils.equals(it.book_id, mBookId)) {
                        SettingManager.getInstance().setInShelf(mBookId, false)
                        var shelfInfos = SettingManager.getInstance().getShelfInfos()
                        // An empty in-memory shelf list falls back to the copy from
                        // getShelfInfosFromSd before filtering and saving.
                        if (Utils.isEmptyList(shelfInfos)) {
                            shelfInfos = SettingManager.getInstance().getShelfInfosFromSd()
                        }
                        shelfInfos?.let {
                            var index = it.size - 1
                            // Walks backwards so removeAt only shifts entries already visited.
                            // Every entry with this book id is removed, not just the first.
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
}
