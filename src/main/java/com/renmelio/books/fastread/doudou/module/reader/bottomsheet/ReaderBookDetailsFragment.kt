/*
 * Shows a recommended book as a bottom sheet over the reader. It requests the book's first chapter
 * and fills in the title, author, category, status and chapter text, and it lets the user open
 * details, toggle shelf membership, continue reading or close. Data goes from initChapterContent
 * through a ReadPresenter that calls back showContent or showError. showContent also caches
 * chapter 1 and a pointer to chapter 2, so the read button can start the reader at order 2. Shelf
 * state lives in mJoinBookCase and changes only through EventBus shelf events, and mPreState
 * drives both the background and the analytics position tag.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.appcompat.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookJoinShelf
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil
import com.renmelio.books.fastread.doudou.module.reader.presenter.ReadContract
import com.renmelio.books.fastread.doudou.module.reader.presenter.ReadPresenter
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the ReadContract.View for the ReadPresenter it creates, and as the click listener for
 * every button wired in setupDialog.
 */
class ReaderBookDetailsFragment : AAH_FabulousFragment(), View.OnClickListener, ReadContract.View {

    private var mAuthor: TextView? = null
    private var mBookInfoContainer: View? = null
    private var mBookTitle: TextView? = null
    private var mCategoryName: TextView? = null
    private var mChapterContent: TextView? = null
    private var mChapterTitle: TextView? = null
    private var mClose: View? = null
    private var mDetails: View? = null
    private var mEmptyLayout: EmptyLayout? = null
    private var mJoinShelf: SuperTextView? = null
    private var mLoadStatus: TextView? = null
    private var mReadBook: View? = null
    private var mRlContent: RelativeLayout? = null
    /**
     * Last settled sheet state. Only the COLLAPSED and EXPANDED branches of
     * onBottomSheetStateChanged overwrite it, so DRAGGING and HIDDEN keep the earlier value, which
     * the click handlers turn into a position tag.
     */
    private var mPreState = 4
    /**
     * Set once in onCreate from the "book_id" argument. It stays empty if the argument is missing,
     * and the chapter request is then sent with an empty id.
     */
    private var mBookId = ""
    /**
     * Handed to every ReadPresenter built in initChapterContent, and emits 1 from onDestroy.
     */
    internal var mLifeCyclerSubject: Subject<Int> = PublishSubject.create()

    /*当前mJoinBookCase的值，0代表未加入书架,1代表已经加入书架*/
    private var mJoinBookCase = -1

    /**
     * Analytics source parameters, filled in onCreate and later passed to the book detail page and
     * the reader.
     */
    val mobclickStaticsParams = MobclickStaticsBaseParams()

    companion object {

        var sClickTime = 0L

        // The "book_id" key here must match the key read back in parseArugments.
        @JvmStatic
        fun newInstance(bookId: String): ReaderBookDetailsFragment {
            val args = Bundle()
            args.putString("book_id", bookId)
            val fragment = ReaderBookDetailsFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun showReaderRecommendBook(context: AppCompatActivity, bookId: String) {
            // Committing a fragment after the manager has saved its state throws
            // IllegalStateException, so the sheet is silently skipped in that window. showNow
            // commits synchronously.
            if (!context.supportFragmentManager.isStateSaved) {
                val bottomSheetDialogFragment = ReaderBookDetailsFragment.newInstance(bookId)
                bottomSheetDialogFragment.showNow(context.supportFragmentManager, "reader_book_fragment")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so shelf events reach the sheet for its
        // whole lifetime.
        EventBus.getDefault().register(this)
        parseArugments()
        // The parent fragment's parameters take priority and the host activity's are the fallback.
        // Arguments are applied after that and can override both, and currentPage is forced last.
        val fragment = parentFragment
        if (fragment is BaseFragment) {
            mobclickStaticsParams.copy((fragment as BaseFragment).mobclickStaticsParams)
        } else {
            if (context is BaseUiActivity) {
                mobclickStaticsParams.copy((context as BaseUiActivity).mobclickStaticsParams)
            }
        }
        mobclickStaticsParams.parseArguments(arguments)
        mobclickStaticsParams.currentPage = "essayfc"
    }


    /**
     * Every view is looked up before initChapterContent runs, because the presenter's callbacks
     * write straight into these fields. super.setupDialog is called last, after the main content
     * has been handed to the base class.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        val contentView = View.inflate(context, R.layout.reader_book_details_layout, null)
        mRlContent = contentView.findViewById<View>(R.id.rl_content) as RelativeLayout
        val contentStatic = contentView.findViewById<View>(R.id.ll_buttons) as LinearLayout
        mBookTitle = contentView.findViewById(R.id.title)
        mJoinShelf = contentView.findViewById(R.id.join_shelf)
        mAuthor = contentView.findViewById(R.id.author)
        mCategoryName = contentView.findViewById(R.id.category)
        mLoadStatus = contentView.findViewById(R.id.status)
        mEmptyLayout = contentView.findViewById(R.id.empty_layout)
        mChapterTitle = contentView.findViewById(R.id.chapter_title)
        mChapterContent = contentView.findViewById(R.id.chapter_content)
        mBookInfoContainer = contentView.findViewById(R.id.book_info_container)
        mDetails = contentView.findViewById(R.id.details)
        mReadBook = contentView.findViewById(R.id.read_book)
        mClose = contentView.findViewById(R.id.close)
        setAnimationDuration(600)
        setPeekHeight(497)
        setViewgroupStatic(contentStatic)
        setViewMain(mRlContent)
        setMainContentView(contentView)
        // These six ids all route to onClick. Any other view in the layout is not clickable
        // through this fragment.
        DisplayUtils.setOnClickListener(this, contentView, R.id.title, R.id.details, R.id.join_shelf,
                R.id.book_info_container, R.id.read_book, R.id.close)
        initChapterContent()
        // A retry builds a fresh presenter and repeats the same request. The previous presenter is
        // not reused.
        mEmptyLayout?.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                initChapterContent()
            }
        })
        super.setupDialog(dialog, style)
    }

    override fun onBottomSheetStateChanged(bottomSheet: View?, newState: Int) {
        super.onBottomSheetStateChanged(bottomSheet, newState)
        // COLLAPSED and EXPANDED swap the background and the book info block and record the state.
        // DRAGGING out of EXPANDED shows the collapsed look early, but it does not update
        // mPreState.
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                mRlContent?.setBackgroundResource(R.drawable.reader_recommend_book_details_collapsed_bg)
                DisplayUtils.visible(mBookInfoContainer)
                mPreState = newState
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                mRlContent?.setBackgroundResource(R.drawable.reader_recommend_book_details_expanded_bg)
                DisplayUtils.gone(mBookInfoContainer)
                mPreState = newState
            }
            BottomSheetBehavior.STATE_DRAGGING -> {
                if (mPreState == BottomSheetBehavior.STATE_EXPANDED) {
                    mRlContent?.setBackgroundResource(R.drawable.reader_recommend_book_details_collapsed_bg)
                    DisplayUtils.visible(mBookInfoContainer)
                }
            }
            // Hides the action buttons and info block so they do not flash while the sheet leaves
            // the screen.
            BottomSheetBehavior.STATE_HIDDEN -> DisplayUtils.gone(mDetails, mJoinShelf, mBookInfoContainer, mReadBook, mClose)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logd("wcy", "onResume dialog fragment")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.logd("wcy", "onPause dialog fragment")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.logd("wcy", "onSaveInstanceState dialog fragment")
    }

    private fun initChapterContent() {
        // The empty first argument and the empty content_id leave the chapter choice to the
        // request. With is_cache set to CACHED, the response is expected to carry the opening
        // chapter plus next_chapter.
        val presenter = ReadPresenter("", mLifeCyclerSubject)
        presenter.attachView(this)
        val requestParams = ChapterRequestParams()
        requestParams.book_id = mBookId
        requestParams.content_id = ""
        requestParams.is_cache = ChapterRequestParams.CACHED
        presenter.getChapterContent(requestParams)
    }

    /**
     * Success needs a non-null result whose status code is 0. A null result, a null status or any
     * other code all show the same no-data tip, and tapping it retries.
     */
    override fun showContent(baseResult: BaseResult<ChapterBean>?) {
        val statusBaseResultBean = baseResult?.result
        if (statusBaseResultBean != null) {
            val status = statusBaseResultBean.status
            if (status != null && status.code == 0) { //成功
                val chapterBean = statusBaseResultBean.data
                DisplayUtils.visible(mDetails, mJoinShelf, mBookInfoContainer, mReadBook, mClose)
                mEmptyLayout?.hide()
                mBookTitle?.text = chapterBean?.book_info?.book_title
                mAuthor?.text = chapterBean?.book_info?.author_name
                mCategoryName?.text = chapterBean?.book_info?.category_name_1
                // writing_process "0" gets the first label. Any other value, including null, gets
                // the second.
                mLoadStatus?.text = if (TextUtils.equals(chapterBean?.book_info?.writing_process, "0")) "连载" else "完结"
                // Only an exact "0" counts as not on the shelf. A null join_bookcase marks the
                // book as already added, because TextUtils.equals(null, "0") is false.
                if (TextUtils.equals(chapterBean?.book_info?.join_bookcase, "0")) { //未加入书架
                    mJoinBookCase = 0
                    mJoinShelf?.setBackgroundResource(R.mipmap.ic_recommended_add_shelf)
                } else { //已经加入书架
                    mJoinBookCase = 1
                    mJoinShelf?.setBackgroundResource(R.mipmap.ic_recommended_added_shelf)
                }
                // Chapter 1 is stored under index 1. Index 2 below holds only metadata for the
                // next chapter, and that is what the read_book click looks up.
                SettingManager.getInstance().saveSimpleChapterInfo(mBookId, 1, chapterBean)
                mChapterTitle?.text = chapterBean?.title //第一章标题
                val content = chapterBean?.content?.toString()
                mChapterContent?.text = Html.fromHtml("<font color='#6F6F6F'>" + content + "</font>") //第一章内容
                LogUtil.logd("wcy", "content:" + content)
                //缓存下一章
                val simpleChapterBean = SimpleChapterBean()
                simpleChapterBean.book_id = mBookId
                simpleChapterBean.order = "2"
                simpleChapterBean.book_title = chapterBean?.book_info?.book_title
                simpleChapterBean.title = chapterBean?.next_chapter?.title
                simpleChapterBean.chapter_count = chapterBean?.book_info?.chapter_count
                simpleChapterBean.content_id = chapterBean?.next_chapter?.content_id
                SettingManager.getInstance().saveSimpleChapterInfo(mBookId, 2, simpleChapterBean)
                // Chapter 1's body is written to the chapter file cache under index 1, next to the
                // SettingManager entry.
                CacheManager.getInstance().saveChapterFile(mBookId, 1, chapterBean?.content)
                if (chapterBean?.cp_info != null) { //保存cp_info信息
                    // Stored under the book id plus "@cp_info". Nothing is written when cp_info is
                    // absent.
                    DiskLruCacheUtils.put(mBookId + "@cp_info", chapterBean.cp_info, true)
                }
            } else { //请求失败
                mEmptyLayout?.setNoDataTip("暂无数据，点击刷新试一试")
                mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
            }
        } else { //请求失败
            mEmptyLayout?.setNoDataTip("暂无数据，点击刷新试一试")
            mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
        }
    }

    /**
     * The message and code are ignored. The status depends only on the current connectivity: no
     * network shows the no-net state, and otherwise the no-data state is shown.
     */
    override fun showError(errorMsg: String?, code: Int, tag: String?) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
        } else {
            mEmptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
        }
    }

    override fun onClick(v: View?) {
        // A null view maps to 0, which matches no branch, so the click is dropped.
        when (v?.id ?: 0) {
            R.id.title, R.id.details, R.id.book_info_container -> {
                // The current analytics parameters are copied into a source map and book_id is
                // added before the detail page opens.
                BookDetailActivity.actionStart(mobclickStaticsParams.getCurrentParamsToSourceMap().apply { put("book_id", mBookId) })
                // The position tag is "half_top" only when the last settled state is COLLAPSED.
                // EXPANDED and every other value report "full_top". The same mapping is repeated
                // in each branch below.
                AdPresenter.touTiaoEvent("recread_bookinfo", *arrayOf("act", "click", "where", "recread_detail", "pos", when (mPreState) {
                    BottomSheetBehavior.STATE_EXPANDED -> "full_top"
                    BottomSheetBehavior.STATE_COLLAPSED -> "half_top"
                    else -> "full_top"
                }))
            }
            R.id.join_shelf -> {
                // Shelf add and remove go through this presenter. The button image changes only
                // when handleShelfEvent receives the matching success event.
                val presenter = BookPresenter(null)
                if (mJoinBookCase == 0) { //未加入书架
                    // The add request runs inside the callback, so it starts only after the
                    // phone-state permission check calls back. The analytics calls below fire
                    // right away, whether or not the add goes through.
                    val readPhoneStateDialogUtil = ReadPhoneStateDialogUtil(activity!!, {
                        presenter.joinBookShelf(mBookId, "0", true)
                    })
                    readPhoneStateDialogUtil.checkReadPhoneStatePermission()
                    mobclickReportBookJoinShelf(mBookId)
                    AdPresenter.touTiaoEvent("addsjsc", *arrayOf("act", "click", "where", "recread_detail", "pos", when (mPreState) {
                        BottomSheetBehavior.STATE_EXPANDED -> "full_top"
                        BottomSheetBehavior.STATE_COLLAPSED -> "half_top"
                        else -> "full_top"
                    }))
                } else if (mJoinBookCase == 1) { //已经加入书架
                    // Removal is sent straight away, with no permission check.
                    presenter.delFromBookShelf(mBookId, "0", true)
                    AdPresenter.touTiaoEvent("delsjsc", *arrayOf("act", "click", "where", "recread_detail", "pos", when (mPreState) {
                        BottomSheetBehavior.STATE_EXPANDED -> "full_top"
                        BottomSheetBehavior.STATE_COLLAPSED -> "half_top"
                        else -> "full_top"
                    }))
                }
            }
            R.id.read_book -> {
                val readerInputParams = ReaderInputParams()
                readerInputParams.book_id = mBookId
                readerInputParams.order = "2"
                // This reads the index-2 entry saved by showContent. If the content never loaded,
                // the safe call leaves content_id null.
                val nextSimpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(mBookId, 2)
                readerInputParams.content_id = nextSimpleChapterInfo?.content_id
                readerInputParams.source = mobclickStaticsParams
                // navigation can return null when no service is registered. The safe call then
                // skips starting the reader, but the analytics event below still fires.
                ARouter.getInstance().navigation(BookBussinessService::class.java)?.startReaderActivity(activity, readerInputParams)
                //阅读全本
                AdPresenter.touTiaoEvent("recread_readall", *arrayOf("where", "recread_detail", "pos", "full_bottom", "act", "click"))
            }
            R.id.close -> {
                //关闭
                AdPresenter.touTiaoEvent("recread_close", *arrayOf("act", "click", "where", "recread_detail", "pos", when (mPreState) {
                    BottomSheetBehavior.STATE_EXPANDED -> "full_top"
                    BottomSheetBehavior.STATE_COLLAPSED -> "half_top"
                    else -> "full_top"
                }))
                // The close event is sent before dismiss, so it carries the state from before the
                // sheet goes away.
                dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The event goes out after unregistering, so any presenter listening on the subject can
        // act on the destroy signal.
        mLifeCyclerSubject.onNext(1)
    }


    private fun parseArugments() {
        // Called from onCreate before the analytics parameters parse the same arguments.
        mBookId = arguments?.getString("book_id") ?: ""
    }


    /**
     * Delivered on the main thread because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            ShelfEvent.ADD_TO_SHELF_SUCCESS -> {
                val bookInfo = event.obj as BookInfo
                // The event must match both this book's id and book_type "0" before the shelf
                // image flips to added.
                if (TextUtils.equals(mBookId, bookInfo.book_id) && TextUtils.equals(bookInfo.book_type, "0")) {
                    mJoinBookCase = 1
                    mJoinShelf?.setBackgroundResource(R.mipmap.ic_recommended_added_shelf)
                }
            }
            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> {
                // The payload is cast to a list of deleted items. Each entry matching this book
                // and type "0" resets the button and shows a toast.
                val deleteBookItems = event.obj as MutableList<DeleteBookItem>
                if (!Utils.isEmptyList(deleteBookItems)) {
                    for (i in deleteBookItems) {
                        if (TextUtils.equals(mBookId, i.book_id) && TextUtils.equals(i.book_type, "0")) {
                            mJoinBookCase = 0
                            mJoinShelf?.setBackgroundResource(R.mipmap.ic_recommended_add_shelf)
                            ToastUtil.showMessage("已移出书架")
                        }
                    }
                }
            }
            // Any event with this code closes the sheet, no matter which book it concerns.
            14 -> {
                dismiss()
            }
        }
    }

}
