package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.renmelio.ksgb.fastread.commonlib.persistence.ChapterCacheManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.FullScreenVideoFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.ksgb.fastread.model.reader.ChapterRequestParams
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.cyvanex.huoshantts.SpeechTtsManager
import java.io.File
import java.util.regex.Pattern

/**
 * 广告书籍阅读核心模块
 **/
class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener,
    BookReaderMenuFragment.CallBack, ReadContract.View {


    private var cateGoryName1 = ""
    private var cateGoryName2 = ""

    private var aiPlayBinder: AiPlayerService.AiPlayerBinder? = null
    var mBookDetail: BookInfoBean? = null

    var mUmengReported = false
    var mStartRead = false
    private var mCurChapterIndex = 1
    var mCurChapterIndexFlag = 1
    var mCurrentChapterCount = 0
    private var mOldTime = System.currentTimeMillis()

    private var mPvPage: PageView? = null
    private var mErrorLayout: BookReadErrorLayout? = null

    private fun readCurrentChapter() {
        // An index of 1 or more means a position is already known and is pushed into the loader.
        // Otherwise the loader's position is adopted, and the flag is synced so the matching
        // response passes the check in showChapterContent.
        if (mCurChapterIndex >= 1) {
            // 已有记录
            if (pageLoader != null) {
                LogUtils.logd("设置章节索引 $mCurChapterIndex")
                pageLoader!!.setCurChapterPos(mCurChapterIndex)
            }
        } else {
            // 设置当前章节
            mCurChapterIndex = pageLoader!!.chapterPos
            mCurChapterIndexFlag = mCurChapterIndex
            LogUtils.logd("mCurChapterIndexFlag:" + mCurChapterIndexFlag)
            // 设置章节的总数量
            if (pageLoader!!.chapterCount == 0) {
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

    private fun getChapterContent(mCurChapterId: String?, isCache: Int, localChapterIndex: Int) {
        // 去加载对应章节的内容
        val requestParams =
            ChapterRequestParams().also {
                it.book_id = mBookId
                it.content_id = mCurChapterId
                it.is_cache = isCache
                // showChapterContent compares this index with mCurChapterIndexFlag before it shows
                // the content.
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
        if (!TextUtils.isEmpty(content)) {
            // 保存到本地文件缓存
            LogUtils.logd("缓存书籍信息")
            ChapterCacheManager.getInstance()
                .saveChapterFile(mBookId, chapterIndex, content)
        }

        // The chapter is cached before this check, so a response for a chapter that is no longer
        // current is still kept on disk but never shown. Only a response whose localChapterIndex
        // equals mCurChapterIndexFlag goes on to jump the page.
        if (mCurChapterIndexFlag != localChapterIndex) {
            LogUtils.logd("章节数不符 mCurChapterIndexFlag:" + mCurChapterIndexFlag + " chapterIndex:" + chapterIndex +" localChapterIndex:" + localChapterIndex)
            return
        }

        val chapterFile: File? =
            ChapterCacheManager.getInstance()
                .getChapterFile(mBookId, chapterIndex)
        LogUtils.logd("mStartRead $mStartRead chapterFile is null:" + (chapterFile == null))
        // mStartRead makes the jump happen only once. After the first shown chapter, later
        // responses only fill the file cache, and an empty content with no cached file shows
        // nothing.
        if (!mStartRead && chapterFile != null) {
            Displays.gone(mErrorLayout)
            mStartRead = true
            if (pageLoader!!.chapterCount == 0) {
                // 初始化书籍的章节总数
                LogUtils.logd(
                    "设置章节总数：" + SettingManager.getInstance().getChapterCount(mBookId)
                )
                pageLoader!!.chapterCount = SettingManager.getInstance().getChapterCount(mBookId)
            }
            mCurChapterIndex = chapterIndex
            LogUtils.logd("跳转章节 chapterIndex $chapterIndex")
            // fromUserFlipPage is passed to the first jump and then cleared, so it affects only
            // that one skip.
            pageLoader!!.skipToChapter(chapterIndex, fromUserFlipPage)
            // 重置状态记录
            fromUserFlipPage = false
        }
    }


    //初始化顶部菜单
    private var mAblTopMenu: AppBarLayout? = null
    private var mMoreEntryFunction: LinearLayout? = null


    private fun initTopMenu() {
        // On API 19 and above the top menu is padded by the status bar height. The more-entry row
        // is padded by that height plus px_168, so it sits below the menu.
        if (Build.VERSION.SDK_INT >= 19) {
            mAblTopMenu!!.setPadding(
                0, DisplayUtils.getStatusBarHeight(this), 0, 0
            )
            mMoreEntryFunction!!.setPadding(
                0, DisplayUtils.getStatusBarHeight(this) + resources.getDimensionPixelSize(R.dimen.px_168), 0, 0
            )

        }
    }

    var mCurChapterId: String? = null
    var mBookId: String? = null
    private var pageLoader: PageLoader? = null

    fun downloadSimpleChapter(
        chapter: Int,
        callback: INetCommCallback<SimpleChapterBean>? = null
    ) {
        mPresenter!!.getSimpleChapterInfo(mBookId, "" + chapter, object : INetCommCallback<SimpleChapterBean> {
            override fun onError(code: Int, errDesc: String) {
                callback?.onError(code, errDesc)
            }

            override fun onResponse(bean: SimpleChapterBean?) {
                // The simple chapter info is saved even when bean is null. The count is stored
                // only when it is non-empty, all digits and not zero.
                SettingManager.getInstance().saveSimpleChapterInfo(mBookId, chapter, bean)
                val chapterCount: String? = bean?.chapterCount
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


    private var fromUserFlipPage = false

    /**
     * 监听翻页
     */
    private fun handlePageChange() {
        if (pageLoader == null) return
        pageLoader!!.setOnPageChangeListener(PageChangeListener(this))
        mPvPage!!.setTouchListener(object : PageView.TouchListener {
            override fun shouldIntercept(): Boolean {
                // The result of hideReadMenu is inverted for both the intercept and the touch
                // decision.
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
        UmengBuriedPointUtils.getInstance()?.NovelReadClick(
            mBookDetail?.book_title /*名称*/,
            mBookId /*书名id*/,
            mBookDetail?.author_id /*作者id*/,
            mBookDetail?.author_name /*作者名*/,
            if (mBookDetail?.site== 1) "man" else "woman" /*频道*/,
            cateGoryName1 /*分类*/,
            cateGoryName2 /*标签*/
        )
        // After a read report this flag is set, and the head-page report clears it.
        mUmengReported = true
    }

    /**
     * 友盟上报  开始读
     */
    fun UmengHeadPage() {
        UmengBuriedPointUtils.getInstance()?.BookDetailClick(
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


    private var forceIntervalAdCount: Int = 0

    fun setForceIntervalAd() {
        if (MMKVUserManager.getInstance().isVip) return
        if (MMKVDefaultManager.getInstance().readPageFullScreenAdForceIntervalChapter <= 0) return
        // Pre-increment counts this call. With an interval of 3 the ad shows on the 3rd, 6th, 9th
        // call, and the counter restarts at 0. VIP users and an interval of zero or less return
        // early, so the counter does not advance for them.
        if (++forceIntervalAdCount >= MMKVDefaultManager.getInstance().readPageFullScreenAdForceIntervalChapter) {
            // 重置
            forceIntervalAdCount = 0
            if (fullScreenVideoFragment == null) {
                fullScreenVideoFragment = FullScreenVideoFragment()
            }
            fullScreenVideoFragment?.let {
                // A fragment that is still added is removed first, so show() is always called on a
                // detached instance that is reused across ads.
                if (it.isAdded) {
                    this.supportFragmentManager.beginTransaction()
                        .remove(fullScreenVideoFragment as Fragment).commitAllowingStateLoss()
                }
            }
            fullScreenVideoFragment?.setPageStype(PageStyles.getCurrentPageStyle())
            fullScreenVideoFragment?.show(supportFragmentManager, "FullScreenVideoFragment")
        }
    }

    private var fullScreenVideoFragment: FullScreenVideoFragment? = null

    /**
     * 保存AI朗读当前章节的文本
     */
    fun saveAiCurrentReadText(page: TxtPage?) {
        var bookIdInService: String? = null
        aiPlayBinder?.let {
            bookIdInService = it.service?.bookId
        }
        if (mBookId == bookIdInService) {
            DisplayUtils.visible(findViewById<TextView>(R.id.play_ai_from_current_page_tv))

            // The play button is already shown for the book in the service, even when no text is
            // saved. Only a page with exactly one text entry saves anything.
            if (page == null || page.textList == null || page.textList.size == 0) {
                return
            }
            if (page.textList.size == 1) {
                val pageText = page.textList[0].toString().trim()
                // Blank lines become '&' and only the first block is saved. For example,
                // "Title\n\nBody" becomes "Title&Body", and "Title" is saved. A '&' already in the
                // text also acts as a break.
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
        var curentReadTime = currentRecordTime
        // A record time of 0 or type "0" means the duration is worked out here. Timer calls use
        // the time since mOldTime. Other calls use a fixed 10.
        if (currentRecordTime == 0L || type == "0") {
            if (fromTimer) {
                curentReadTime = System.currentTimeMillis() - mOldTime
                // Under 500 ms nothing is reported and mOldTime is kept, so the short span carries
                // into the next tick.
                if (curentReadTime < 500) return
                LogUtils.logd("dev@@@", "上报的阅读时长$curentReadTime")
                // Timer calls report twice: once through reportedData and once through
                // upLoadUserReadaction below.
                reportedData("0", curentReadTime, forceSynchronized)
            } else {
                curentReadTime = 10
            }
        }
        mPresenter!!.upLoadUserReadaction(mBookId, mCurChapterId, mCurrentChapterCount, curentReadTime, "0")
        // This resets the baseline, so the next timer call measures only the time after this
        // upload.
        mOldTime = System.currentTimeMillis()
    }




}
