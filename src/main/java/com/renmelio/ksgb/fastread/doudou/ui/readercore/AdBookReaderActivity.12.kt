package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderFindParagraphRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderParagraphHighestListRequestBean
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ChapterCountBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookChapterCountRequestBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ObtainAllSimpleChaptersHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.model.reader.BookMark
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener,
        BookReaderMenuFragment.CallBack, ReadContract.View {
    private var mBookId: String? = null
    private var drawerLayout: DrawerLayout? = null

    private var mBannerMask: View? = null
    private var mBannerMaskBg: View? = null
    /**
     * 阅读器配置对象
     */
    var pageLoader: PageLoader? = null

    private var readTimeReport: ReadTimeReport? = null

    private var autoReadHelper: BookReaderAutoReadHelper? = null



    /**
     * Holds the context only through a WeakReference, so the handler does not keep it from being
     * collected.
     */
    private class SafeHandler(context: Context) : Handler() {
        private val reference: WeakReference<Context> = WeakReference<Context>(context)
    }

    /**
     * 从服务器获取本书的总章节数量，同步到本地配置文件，不处理失败情况
     */
    private fun getChapterCountFromServer() {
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
                        // The stored count only grows. A smaller or missing server value leaves it
                        // unchanged, and errors are ignored.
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
     * Maps contentId to the time of the last fetch in milliseconds. It lives as long as this
     * activity.
     */
    private val commentLoadTime = mutableMapOf<String, Long>()

    /**
     * Loads comments for the previous, current and next chapters. Blank ids, such as having no
     * previous chapter, are skipped in getChapterComment.
     */
    fun getChapterCommentData(order: Int) {
        val chapterBean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, order)
        if (chapterBean != null) {
            getChapterComment(chapterBean.last_content_id, chapterBean.last_order)
            getChapterComment(chapterBean.contentId, chapterBean.sort)
            getChapterComment(chapterBean.nextContentId, chapterBean.nextOrder)
        }
    }

    @SuppressLint("CheckResult")
    private fun getChapterComment(contentId: String?, order: String?) {
        if (contentId.isNullOrBlank()) return
        // Throttles each contentId to one fetch per 5 minutes (5 * 60 * 1000 = 300000 ms). The
        // timestamp is stored before the request goes out, so a failed request still blocks
        // retries for the rest of the window.
        commentLoadTime[contentId]?.let {
            //大于5分钟再次查询
            if (System.currentTimeMillis() - it < (5 * 60 * 1000)) {
                return
            }
        }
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
        // Asks for page 1 with a size of 999, so one call returns the whole list.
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
        // zip emits only when both requests succeed. If either fails, the error handler just
        // prints the trace and nothing is cached or refreshed.
        Observable.zip(chapterCommentPraiseHighest, chapterParagraphCommentSimple, chapterCommentCombiner)
                .compose(asyncRequest())
                .subscribe({
                    val commentBean = it.first
                    val commentList = it.second
                    var shouldRefresh = false
                    if (commentBean != null) {
                        // The cached value is read before it is overwritten on the next line, so
                        // the comparison sees the old data.
                        val localComment = SettingManager.getInstance().getChapterEndComment(commentBean.book_id, commentBean.content_id)
                        SettingManager.getInstance().setChapterEndComment(commentBean.book_id, commentBean.content_id, commentBean)
                        //说明段最高评数据有更新
                        shouldRefresh = !commentBean.eq(localComment)
                    }
                    if (commentList != null) {
                        val localChapterComment = SettingManager.getInstance().getBookChapterComment(chapterCommentRequestBean.getBook_id(), chapterCommentRequestBean.getContent_id())
                        SettingManager.getInstance().setBookChapterComment(chapterCommentRequestBean.getBook_id(), chapterCommentRequestBean.getContent_id(), commentList)

                        // With equal sizes, each remote entry is matched by paragraph_index
                        // against the not-yet-matched local copies. A refresh is flagged as soon
                        // as a matched pair differs in total_num.
                        if (localChapterComment != null && commentList.size == localChapterComment.size) {
                            val list = ArrayList(localChapterComment)
                            for (i in commentList.indices) {
                                val remoteComment = commentList[i]
                                var j = 0
                                while (j < list.size) {
                                    val localComment = list[j]
                                    if (TextUtils.equals(localComment.paragraph_index, remoteComment.paragraph_index)) {
                                        // The matched local entry is removed so it cannot match
                                        // twice. j-- cancels the j++ below, keeping the index on
                                        // the element that shifted into slot j.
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
                    if (shouldRefresh) {
                        // With no order, the current chapter is identified by contentId. Otherwise
                        // the order string is compared with the chapter position.
                        if (order == null) {
                            val simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(chapterCommentRequestBean.getBook_id(), pageLoader!!.getChapterPos())
                            //如果是当前章节有数据改变，则更新
                            if (TextUtils.equals(simpleChapterBean!!.contentId, contentId)) {
                                // Only the chapter on screen is updated by re-applying the saved
                                // font size. Data for the other chapters stays cached until they
                                // are shown.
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
     * Created lazily with this activity and reused until replaced through setReadTimeReport.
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


    companion object {

        private fun animInOrOut(view: View?, `in`: Boolean) {
            // Smartisan ROMs get no animation. On other ROMs view must be non-null.
            if (RomUtils.isSmartisan()) return
            view!!.startAnimation(AnimationUtils.loadAnimation(view.context,
                    if (`in`) R.anim.tran_next_in else R.anim.tran_next_out))
        }
    }

    /**
     * Throws if mBookId has not been set yet.
     */
    override fun getBookId(): String = mBookId!!

    override fun skipToMark(mark: BookMark) {
        // If pageLoader is null nothing happens, and the drawer and read bar stay as they are.
        pageLoader?.run {
            skipToMark(mark, true)
            // drawerLayout must already be set here, or this throws.
            drawerLayout!!.closeDrawer(GravityCompat.START)
            hideReadBar(true)
        }
    }

    override fun skipToChapter(chapter: Int) {
        pageLoader?.run {
            skipToChapter(chapter, true)
            // Jumping to a chapter also reports read time with type "0".
            uploadReadTime(true, "0")
            drawerLayout!!.closeDrawer(GravityCompat.START)
            hideReadBar(true)
        }
    }

    /**
     * Errors resume with an empty list, so callers see a failure the same as a book with no
     * chapters.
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
     * Created lazily on first use and reused until replaced through setAutoReadHelper.
     */
    fun getAutoReadHelper(): BookReaderAutoReadHelper? {
        if (autoReadHelper == null) {
            // The first callback runs on auto close. It hides the ad container, shows the banner
            // masks and stops the banner with 8. The second callback reverses each step, and the
            // third reports read time with type "2".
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
                // These are lambdas, so the helper reads pageLoader and mScreenOnHelper when it
                // calls them, not when it is created. A loader assigned later is still seen.
                setPageLoader { pageLoader }
                setScreenOnHelper { mScreenOnHelper }
                setHideReadBar { hideReadBar(it) }
            }
        }
        return autoReadHelper
    }

    fun setAutoReadHelper(autoReadHelper: BookReaderAutoReadHelper?) {
        this.autoReadHelper = autoReadHelper
    }

}
