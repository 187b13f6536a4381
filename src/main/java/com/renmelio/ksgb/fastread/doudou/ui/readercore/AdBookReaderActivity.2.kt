package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.google.gson.Gson
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.requestbean.GetBookDetailsRequestBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookCityService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ObtainAllSimpleChaptersHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReaderAdBanner
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.model.makemoney.TaskBean
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean
import com.renmelio.ksgb.fastread.model.reader.CategoryIdInfoBean
import com.renmelio.ksgb.fastread.model.reader.CpInfoBean
import org.greenrobot.eventbus.EventBus

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack , ReadContract.View{

    var mCurChapterIndex = 1

    internal var mCurChapterIndexFlag = 1
    private var mBookTitle: String? = null
    private var mFromType: String? = "0"

    internal var mBookId: String? = null
    internal var mCurChapterId: String? = null
    private var mIsJumpToHome = false
    private var mRecommendPostionId: String? = null

    var pageLoader: PageLoader? = null

    internal var currentPageIsHeadPage = false

    var taskBean: TaskBean? = null

    internal var mBookDetail: BookInfoBean? = null

    private var cpInfo: CpInfoBean? = null

    private var cateGoryId1 = ""
    private var cateGoryId2 = ""
    private var cateGoryName1 = ""
    private var cateGoryName2 = ""

    var joinShelfTv: ImageView? = null

    private var mAutoAiListen = false
    private var mAutoReadBook = false
    private var mAutoShareBook = false

    internal var mUmengReported = false

    internal var mStartRead = false

    var mScreenOnHelper: ScreenOnHelper? = null
    private var fromAiOrAudio = 0

    /**
     * Created on first read. The chapter-index callback reads pageLoader each time it runs, so it
     * reports 0 while no loader exists.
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

    @SuppressLint("CheckResult")
    private fun parseIntent() {
        // The previous id is kept before it is overwritten. An empty extra can then fall back to
        // it, and it is used below to tell whether the book changed.
        val oldBookId = mBookId
        mBookId = intent.getStringExtra("book_id")
        fromAiOrAudio = intent.getIntExtra("from_ai_or_audio", 0)
        getChapterCountFromServer()

        //是否是同一本书或没有传入书籍id
        val isSameBook = TextUtils.equals(oldBookId, mBookId) || TextUtils.isEmpty(mBookId)

        if (!isSameBook) {

            val isVolumeFlipEnable = SettingManager.getInstance().isVolumeFlipEnable
            val isScreenOnEnable = SettingManager.getInstance().screenOnParam
            val pageMode: PageMode? = SettingManager.getInstance().pageMode

        }

        // A missing or empty "book_id" reopens the previous book. If that is empty too, the id
        // becomes "" and the activity finishes, and nothing below runs.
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
        mScreenView?.setBookId(mBookId ?: "")

        mRecommendPostionId = intent.getStringExtra("recommend_postion_id")
        MMKVDefaultManager.getInstance().setBookRecommendPostionId(mBookId, mRecommendPostionId)
        getReadTimeReport()?.bookId = mBookId
        getReadTimeReport()?.bookType = "net"

        // This is a switch only when a previous id existed and differs. A first open (previous id
        // null) does not report a read end or reload content here.
        val isSwitchToAnotherBook = !TextUtils.isEmpty(oldBookId) && !TextUtils.equals(oldBookId, mBookId)

        SettingManager.getInstance().saveReadBook(mBookId, true)

        val orderStr = intent.getStringExtra("order")
        // An absent or empty "order" means chapter index 0.
        mCurChapterIndex = if (orderStr.isNullOrEmpty()) {
            0
        } else {
            Integer.parseInt(orderStr)
        }

        if (isSwitchToAnotherBook) { //非本书
            getReadTimeReport()?.reportReadEnd()

            if (SettingManager.getInstance().isDisplayedVipTip(mBookId) == 1) {
                SettingManager.getInstance().setDisplayedVipTip(mBookId, 0)
            }

            resetBookId(mCurChapterIndex)
            // Index 0 leaves the loader at the position resetBookId chose.
            if (mCurChapterIndex != 0) {
                //设置初始位置
                pageLoader?.setCurChapterPos(mCurChapterIndex)
            }
            mFirstPageViewClick = true
            mReadStartTime = 0
        }

        // A null or empty "content_id" becomes "".
        mCurChapterId = if (TextUtils.isEmpty(intent.getStringExtra("content_id"))) "" else intent.getStringExtra("content_id")

        LogUtils.logd("lyf@@@", "mCurChapterId:" + mCurChapterId)
        LogUtils.logd("lyf@@@", "mCurChapterIndex:$mCurChapterIndex")

        mCurChapterIndexFlag = mCurChapterIndex

        mBookTitle = intent.getStringExtra("book_title")

        mIsJumpToHome = intent.getBooleanExtra("jump_to_home", false)

        // Falls back to the stored title for this book and chapter index.
        if (TextUtils.isEmpty(mBookTitle)) {
            mBookTitle = SettingManager.getInstance().getBookTitle(mBookId, mCurChapterIndex)
        }

        val continueRead = intent.getStringExtra("continue_read")
        val taskId = intent.getStringExtra("task_id")
        val taskSign = intent.getStringExtra("task_sign")


        // The task is built only when both id and sign are present. Otherwise taskBean keeps its
        // earlier value.
        if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(taskSign)) {
            taskBean = TaskBean()
            taskBean!!.task_id = taskId
            taskBean!!.task_sign = taskSign
        }

        // Only a case-insensitive "true" turns chapter opening off.
        if (continueRead != null && java.lang.Boolean.parseBoolean(continueRead)) {
            pageLoader?.setChapterOpen(false)
        }

        mStartRead = false
        if (isSwitchToAnotherBook) {
            readContentByNetOrLocal()
        }
        ObtainAllSimpleChaptersHelper.getAllSimpleChaptersByForce(mBookId)

        mFromType = intent.getStringExtra("from_type")
        mAutoAiListen = intent.getBooleanExtra("auto_ai_listen", false)
        mAutoReadBook = intent.getBooleanExtra("auto_read_book", false)
        mAutoShareBook = intent.getBooleanExtra("auto_share_book", false)

        MMKVUserManager.getInstance().setReadToday()
        EventBus.getDefault().post(ShelfEvent(14))

        val bean = GetBookDetailsRequestBean()
        bean.setBook_id(mBookId)
        // With no network the details request is skipped. Shelf state, detail, cp info and
        // category fields keep their previous values. Request errors are ignored.
        if (NetUtils.isNetworkAvailable(this)) {
            RetrofitHelper.getInstance()
                .createService(BookCityService::class.java)
                .getBookDetails(bean)
                .compose(asyncRequest())
                .subscribe({
                    // Any value other than "0", including null, counts as being on the shelf.
                    val isInShelf = "0" != it.data().book_info.is_join_book_rack
                    SettingManager.getInstance().setInShelf(mBookId, isInShelf)
                    mBookDetail = it.data().book_info
                    cpInfo = it.data().cp_info
                    // Cache keys are the book id plus a suffix, so each book has its own entries.
                    DiskLruCacheUtils.put(mBookId + "@book_info", it.data().book_info, true)
                    DiskLruCacheUtils.put(
                        mBookId + "@book_hot_commnet",
                        it.data().book_hot_comment,
                        true
                    )
                    getCateGoryIdAndName()

                    // These reports depend on the details just loaded. They fire here only if the
                    // head page was already shown or the reader report already happened.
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
     * Each category field holds JSON. The id is replaced only when the parsed id is non-empty, but
     * the name is always replaced once the JSON is present.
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

    companion object {

        /**
         * On Smartisan ROMs no animation runs. Otherwise view must be non-null.
         */
        private fun animInOrOut(view: View?, show: Boolean) {
            if (RomUtils.isSmartisan()) {
                return
            }
            view!!.startAnimation(
                AnimationUtils.loadAnimation(
                    view.context,
                    if (show) R.anim.tran_next_in else R.anim.tran_next_out
                )
            )
        }
    }
}
