/*
 * Shows the details page for one book: the book id comes from the launch intent, and book details
 * and a threaded comment list load in parallel into a header layout and a multi-type adapter.
 * initData zips the details request with a comment stream that expands each top-level comment into
 * a reply request. On success it replaces the adapter's comment and recommended-book lists and
 * sets the shelf button. It runs again on retry and after a comment is added or deleted. EventBus
 * shelf and follow events patch the button and comment rows in place; registration happens in init
 * and ends in onDestroy. Bottom-bar clicks join or leave the shelf, open downloads or start the
 * reader, and page analytics are sent on resume, pause and the first successful load.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.adapter.BookDetailsAdapter
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.books.fastread.doudou.module.book.bean.SelectedBookInfo
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.AddBookCommentParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentListParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentPraiseParams
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentFillingData
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.books.fastread.doudou.module.book.utils.ExpandCommentListener
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBook
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookComment
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookExposure
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookJoinShelf
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil
import com.renmelio.books.fastread.doudou.module.book.view.AdBookDetailsHeaderLayout
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService
import com.renmelio.books.fastread.doudou.module.bookcity.view.DeleteBookCommentBtn
import com.renmelio.books.fastread.doudou.module.reader.utils.ObtainAllSimpleChaptersHelper
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.books.fastread.doudou.module.reader.view.BookReadErrorLayout
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.NotifyBean
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.CleanLeakUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.novel.view.scroller.FastScrollRecyclerView

/**
 * Registered under the "/book/detail" route. Every path into this screen must supply a "book_id"
 * extra: the first actionStart puts it there, and the map variants copy whatever keys they are
 * given.
 */
@Route(path = "/book/detail")
class BookDetailActivity : BaseActivity(), View.OnClickListener {
    private fun setStatusBarDarkFont(darkFont: Boolean) {
    }

    var mRecylerView: FastScrollRecyclerView?=null
    var mJoinShelf: TextView?=null
    var joinShelfImg: ImageView? =null
    var mEmptyLayout: EmptyLayout?=null
    var mBottomContainer: FrameLayout?=null


    var startRead: TextView?=null
    /**
     * Key for every request, SettingManager lookup and analytics call on this page; set in
     * parseIntent and replaced by parseVipJpush when a notification carries a book id.
     */
    private var mBookId: String? = null
    private var mBookTitle: String? = null
    /**
     * Passed unchanged to the adapter, the details request, the header refresh and the reader
     * launch.
     */
    private var mRecommendPostionId: String? = null

    var mHeaderLayout: AdBookDetailsHeaderLayout? = null
    /**
     * Inflated once on the first successful load and reused, so later reloads only rewrite its
     * text and visibility.
     */
    var mBookDetailsFooter: View?=null
    var mAdapter: BookDetailsAdapter? = null
    /**
     * 现在使用的详情数据
     */
    var mDetailsBean: BookDetailsBean? = null
    /**
     * Stays null until handleBookError first inflates it from the ViewStub.
     */
    private var mErrorLayout: BookReadErrorLayout? = null
    /**
     * Popup for deleting a comment; the comment shown in the bindings of
     * bookCommentShowDeleteListener is the one its callback deletes.
     */
    var commentBtn: DeleteBookCommentBtn? =null
    /**
     * parseIntent must run before init, because init reads mBookId for the button label, the
     * adapter and the first initData request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_details_layout)
        goneTitlebar()
        mHeaderLayout =   findViewById<AdBookDetailsHeaderLayout>(R.id.header_layout)
        mRecylerView =   findViewById<FastScrollRecyclerView>(R.id.recyler_view)
        mEmptyLayout =   findViewById<EmptyLayout>(R.id.empty_layout)
        mJoinShelf =   findViewById<TextView>(R.id.join_shelf)
        joinShelfImg= findViewById<ImageView>(R.id.join_shelf_img)
        mBottomContainer=   findViewById<FrameLayout>(R.id.bottom_container)
        startRead=  findViewById<TextView>(R.id.start_read)
        mHeaderLayout?.setActivity(this)
        mRecylerView?.setFastScrollEnabled(false)
        mRecylerView?.setNestedScrollingEnabled(true)

        // One listener serves the three bottom-bar views; onClick tells them apart by view id.
        DisplayUtils.setOnClickListener(this, this, R.id.join_shelf, R.id.download_bookinfo, R.id.start_read)
        parseIntent()
        parseVipJpushChannel()
        init()
        setActivityTag()
        // Deletes by the id of the comment the button was shown for, then reloads the whole page
        // through initData instead of removing the row locally.
        commentBtn =
            DeleteBookCommentBtn(this) { bookCommentBean ->
                showLoading("")
                RetrofitHelper.getInstance().createService(BookService::class.java)
                    .deleteBookComment(bookCommentBean.id).compose(asyncRequest<BaseResult<Any?>>())
                    .subscribe(Consumer<BaseResult<Any?>> { data ->
                        val dataDetail =
                            data.data()
                        dismissLoading()
                        ToastUtil.showMessage("评论删除成功")
                        initData()
                    }, Consumer<Throwable> { error ->
                        dismissLoading()
                        ToastUtil.showMessage(message(error, "评论删除失败"))
                    })
            }
        // Page name comes from getUmengStatisticsPageName, so it is always "book_detail".
        mobclickStaticsParams.currentPage= getUmengStatisticsPageName()
    }

    @SuppressLint("CheckResult")
    private fun init() {
        // The label depends on whether SettingManager has a read record for this book;
        // jumpReaderActivity switches it to the continue label after launching the reader.
        startRead!!.text =
            if (SettingManager.getInstance().isReadBook(mBookId)) "继续阅读" else "免费阅读"
        mAdapter = BookDetailsAdapter(
            this@BookDetailActivity,
            mobclickStaticsParams,
            mBookId,
            mRecommendPostionId
        )
        RecyclerViewHelper.initRecyclerViewV(
            this, mRecylerView, mAdapter                                                                                  //适配器
        )

        // Registered here and unregistered in onDestroy; both handlers run on the main thread, so
        // they can touch views directly.
        EventBus.getDefault().register(this)

        // Retry from the empty layout repeats the full load: chapters, details and comments.
        mEmptyLayout!!.setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {
                initData()
            }
        })
        AdPresenter.pvuvStatics("book_detail",mBookId);
        initData()
        DisplayUtils.getStatusBarHeight(this)

        setStatusBarDarkFont(false)
        var sendMinHeight = resources.getDimension(R.dimen.px_355)
        // One input popup is shared by every comment; each show passes the target comment inside
        // Pop.Data, and the send callback reads it back from bean.ext.
        val commentSliderInput: Pop<BookCommentBean> =
            Pop<BookCommentBean>(this, this)

        commentSliderInput.setSendClickListener(object : Pop.SendClickListener<BookCommentBean> {

            override fun onClick(
                commentInput: Pop<BookCommentBean>,
                bean: Pop.Data<BookCommentBean>,
                comment: String
            ) {
                AdPresenter.touTiaoEvent("comment_send", arrayOf("where", "book_detail", "act","click"));//toutiao sdk 评论发送埋点
                showLoading("")
                // The comment being replied to supplies both the book id and, through parent_id,
                // the thread the new comment joins.
                var bookCommentBean: BookCommentBean = bean.ext!!
                var params: AddBookCommentParams = AddBookCommentParams(bookCommentBean.book_id, "2", comment)

                params.parent_id = bean.ext!!.id

                RetrofitHelper.getInstance().createService(BookService::class.java)
                    .addBookComment(params).compose(asyncRequest<BaseResult<BookCommentBean?>>())
                    .subscribe(Consumer<BaseResult<BookCommentBean?>> { data ->
                        val dataDetail = data.data()
                        // On success the input is cleared and closed before the page reloads. On
                        // failure the popup stays open with its text, so the user can send again.
                        commentInput.cleanInputText()
                        commentInput.dismiss()
                        ToastUtil.showMessage("评论发布成功")
                        dismissLoading()
                        initData()
                    }, Consumer<Throwable> { error ->
                        dismissLoading()
                        ToastUtil.showMessage(
                            message(
                                error,
                                "网络不给力"
                            )
                        )
                    })

                // Reported as soon as the request is subscribed, whatever its outcome.
                mobclickReportBookComment(bean.ext!!.book_id)
            }
        })
        // Tapping a comment opens the shared input aimed at that comment's id and nickname.
        mAdapter!!.listener = OpenCommentInputListener { data -> commentSliderInput.show(Pop.Data(data.id, data.nickname, data)) }
        mAdapter!!.praiseListener =
            object : BookCommentPraiseListener {
                override fun onClick(bean: BookCommentBean) {
                    // The like is shown locally before the request is sent. A count that does not
                    // parse as an integer becomes "1"; for example, "7" becomes "8". If the request
                    // fails, the previous like state and count are restored.
                    val oldIsLike = bean.is_like
                    val oldTotalLikeNum = bean.total_like_num
                    try {
                        bean.is_like = "1"
                        val likeNum = bean.total_like_num
                        val i = likeNum.toInt() + 1
                        var total_like_num = i.toString()
                        bean.total_like_num = total_like_num
                    } catch (e: NumberFormatException) {
                        bean.total_like_num = "1"
                    }
                    // The whole list is rebound so the row shows the optimistic like before the
                    // server answers.
                    mAdapter!!.notifyDataSetChanged()
                    val request: BookCommentPraiseParams = BookCommentPraiseParams(bean.id)
                    RetrofitHelper.getInstance().createService(BookService::class.java)
                        .addBookCommentPraise(request)
                        .compose(asyncRequest())
                        .subscribe(
                            Consumer<Any> { bean.is_like = "1" },
                            Consumer<Throwable> { error ->
                                bean.is_like = oldIsLike
                                bean.total_like_num = oldTotalLikeNum
                                mAdapter!!.notifyDataSetChanged()
                                ToastUtil.showMessage(message(error, "网络不给力"))
                            }
                        )
                }
            }
        mAdapter!!.expandCommentListener =
            object : ExpandCommentListener {
                override fun open(bean: BookCommentBean) {
                    expandMoreComment(bean)
                }
            }
        mAdapter!!.bookCommentShowDeleteListener =
            object : BookCommentShowDeleteListener {

                // Highlights the pressed row while the delete popup is up. The dismiss callback is
                // replaced on every show, so only the most recent row is reset.
                override fun show(bean: BookCommentBean?, view: View) {
                    view.setBackgroundColor(Color.parseColor("#EBEDEF"))
                    // restore the item background once the delete button is dismissed
                    commentBtn!!.setOnDismiss {
                        view.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // The delete callback in onCreate reads the comment id from this item.
                    commentBtn!!.item = bean!!
                    commentBtn!!.show(view)
                }
            }
    }

    /**
     * Prefers the parsed id; falls back to the raw extra when this is asked before parseIntent has
     * stored it.
     */
    override fun getSpecifyTag(): String? {
        return if (null != mBookId) {
            mBookId
        } else intent.getStringExtra("book_id")
    }

    /**
     * With an empty id the loading state is dismissed and the recommend position is not stored,
     * but onCreate still goes on to init with that empty id.
     */
    private fun parseIntent() {
        mBookId = intent.getStringExtra("book_id")
        mRecommendPostionId = intent.getStringExtra("recommend_postion_id")
        if (TextUtils.isEmpty(mBookId)) {
            dismissLoading()
            return
        }
        // Stores the recommend position under this book's id.
        MMKVDefaultManager.getInstance()
            .setBookRecommendPostionId(mBookId, mRecommendPostionId)
    }

    /**
     * continue_read is set only when the book already has a read record; the analytics source
     * parameters travel with the reader request.
     */
    fun jumpReaderActivity() {
        val params = ReaderInputParams()
        params.book_id = mBookId
        params.recommend_postion_id = mRecommendPostionId
        if (SettingManager.getInstance().isReadBook(mBookId)) {
            params.continue_read = true
        }
        params.source = mobclickStaticsParams
        ReaderJumpConfig.startReaderActivity(activity, params)
        startRead!!.text = "继续阅读"
    }

    /**
     * A notification's book id replaces the one from the intent extra.
     */
    override fun parseVipJpush(bean: NotifyBean) {
        mBookId = bean.notify_book_id
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        // Code 9 carries a BookInfo and marks the book joined only if its id matches and its
        // book_type is "0". Code 11 carries a list of removed items, and any item with this book's
        // id marks it not joined. Both branches update the label, the icon and the cached
        // join_bookcase flag, which onClick reads.
        when (event.code) {
            9 -> {
                run {
                    var mBookInfo: BookInfo=event.obj as BookInfo

                    if (mBookInfo != null && TextUtils.equals(
                            mBookInfo!!.book_id,
                            mBookId
                        ) && TextUtils.equals(mBookInfo!!.book_type, "0")
                    ) {
                        mJoinShelf!!.setText("已加入书架")
                        joinShelfImg!!.setImageResource(R.mipmap.ic_added_shelf)
                        mDetailsBean!!.book_info.join_bookcase = "1"
                    }
                }
            }
            11 -> {
                run {
                    // The payload is cast unchecked; it must be a list of DeleteBookItem.
                    var beanList: List<DeleteBookItem> =event.obj as List<DeleteBookItem>
                    for (item in beanList) {
                        val bookId=item.book_id
                        if(TextUtils.equals(bookId,mDetailsBean!!.book_info.book_id)){
                            mJoinShelf!!.setText("加入书架")
                            mDetailsBean!!.book_info.join_bookcase = "0"
                            joinShelfImg!!.setImageResource(R.mipmap.ic_detail_join_shelf)
                        }
                    }}
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFollowEvent(event: FollowEvent) {

        var flag: Boolean = false
        // Returns early when the adapter has no comment list.
        var commentList: MutableList<BookCommentBean>? = mAdapter!!.commentBeanList
        if (commentList == null) {
            return
        }

        // Only comments by the followed user whose status differs are updated; flag skips the full
        // redraw when nothing changed.
        for (bean in commentList) {
            if (TextUtils.equals(
                    event.followUserId,
                    bean.user_id
                ) && bean.is_follow != event.followStatus
            ) {
                bean.is_follow = event.followStatus
                flag = true
            }
        }
        if (flag) {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Runs on every return to the page, for example coming back from the reader.
     */
    override fun onResume() {
        super.onResume()
        Log.e("BookDetail","book_detail");
        AdPresenter.touTiaoEvent("book_detail", arrayOf("where", "book_detail", "act","show"));
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(javaClass.simpleName)
        // The current chapter is compared as a string, so a progress at chapter 5 gives "5" and
        // the adapter redraws only when that differs from its stored value.
        val progress = SettingManager.getInstance().getCurReadProgress(mBookId)
        val chapter = progress.chapter.toString()
        if (!TextUtils.equals(mAdapter!!.readChapter, chapter)) {
            mAdapter!!.readChapter = chapter
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // The input-method cleanup runs before super.onDestroy; the header and EventBus are
        // released afterwards.
        CleanLeakUtils.fixInputMethodManagerLeak(this)  //修复 InputMethodManager 内存泄漏
        super.onDestroy()
        if (mHeaderLayout != null) {
            mHeaderLayout!!.recycle()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun finish() {
        // Called before super.finish, with the current source parameters, so it can act while this
        // activity is still finishing.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.currentParamsToSourceMap)
        super.finish()
    }

    @SuppressLint("CheckResult")
    private fun expandMoreComment(bean: BookCommentBean) {
        showLoading("")
        val params: BookCommentListParams =BookCommentListParams(bean.book_id, bean.first_parent_id, bean.next_redis_pos)
        RetrofitHelper.getInstance().createService(BookService::class.java)
            .getBookCommentList(params).compose(asyncRequest<BaseResult<MutableList<BookCommentBean>>>())
            .subscribe(Consumer<BaseResult<MutableList<BookCommentBean>>> { result ->
                BookCommentFillingData.fillingData((result)!!, 128)
                val dataDetail = result.data()
                if (dataDetail.isEmpty()) {
                    bean.viewType = 133
                } else {
                    // The index must be looked up before insertion, since addAll at that position
                    // shifts the bean itself.
                    val pos = mAdapter!!.commentBeanList.indexOf(bean)
                    mAdapter!!.commentBeanList.addAll(pos, dataDetail)
                    if ("0" == result.result.next_redis_pos || bean.remaining_num == dataDetail.size) {
                        bean.viewType = 133
                    } else {
                        bean.next_redis_pos = result.result.next_redis_pos
                        bean.remaining_num = (bean.remaining_num - dataDetail.size)
                    }
                }
                // Redraw and loading dismissal happen only after the list and cursor are both
                // updated.
                mAdapter!!.notifyDataSetChanged()
                dismissLoading()
            }, Consumer<Throwable> { error ->
                (ToastUtil.showMessage(
                    message(
                        error,
                        "评论获取失败"
                    )
                ))
                dismissLoading()
            })
    }

    @SuppressLint("CheckResult")
    private fun initData() {
        initChapterList()
        val bookCityService =
            RetrofitHelper.getInstance().createService(BookCityService::class.java)
        val bookService = RetrofitHelper.getInstance().createService(BookService::class.java)
        val commentParams = BookCommentListParams(mBookId)
        // Only the first two top-level comments are requested here; more replies come later
        // through expandMoreComment.
        commentParams.num = "2"
        val commentObservable: Observable<List<BookCommentBean>> =
            bookService.getBookCommentList(commentParams)
                .flatMap(object : Function<BaseResult<List<BookCommentBean>>, Observable<List<BookCommentBean>>> {

                    override fun apply(listBaseResult: BaseResult<List<BookCommentBean>>): Observable<List<BookCommentBean>> {
                        // The top-level result goes through BookCommentFillingData with value 127
                        // before its list is read.
                        BookCommentFillingData.fillingData(listBaseResult!!, 127)
                        var list: List<BookCommentBean> = listBaseResult.data()
                        // With no comments the list is three fixed beans with view types 123, 124
                        // and 126, and total_num is "0".
                        if (list.isEmpty()) {
                            val headerBean = BookCommentBean(mBookId, 123)
                            headerBean.total_num = 0.toString()
                            val midBean = BookCommentBean(mBookId, 124)
                            val lastBean = BookCommentBean(mBookId, 126)
                            return Observable.just(Arrays.asList(headerBean, midBean, lastBean))
                        } else {
                            // Otherwise the first stream emits a single type-123 bean carrying the
                            // server's total_num. Each parent then gets a reply request whose
                            // result is mapped to the parent followed by its replies.
                            val observableArrayList: MutableList<Observable<List<BookCommentBean>>> =
                                ArrayList(list.size)
                            val headerBean = BookCommentBean(mBookId, 123)
                            headerBean.total_num = listBaseResult.result.total_num
                            val header: Observable<List<BookCommentBean>> = Observable.just(Arrays.asList(headerBean))
                            observableArrayList.add(header)
                            var i =0
                            while (i<list.size){
                                var parentBean: BookCommentBean = list[i]
                                // each parent comment followed by its replies
                                val childObservable: Observable<List<BookCommentBean>> = bookService.getBookCommentList(
                                    BookCommentListParams(
                                        mBookId,
                                        parentBean.id, "0", "2"
                                    )).map(Function<BaseResult<List<BookCommentBean>>, List<BookCommentBean>> { childResult ->
                                        val childList: MutableList<BookCommentBean> = ArrayList()
                                        childList.add(parentBean)
                                        childList.addAll(childResult.data())
                                        childList
                                    })
                                observableArrayList.add(childObservable)
                                i++
                            }
                            // zip waits for all requests and passes results in the order they were
                            // added: the header group first, then each thread in parent order. A
                            // type-125 bean goes between consecutive groups, and types 131 and 126
                            // are appended. For example, parents p1 with reply r1 and p2 with none
                            // give 123, 125, p1, r1, 125, p2, 131, 126.
                            return Observable.zip(
                                observableArrayList, object : Function<Array<Any>, List<BookCommentBean>> {

                                    override fun apply(objs: Array<Any>): List<BookCommentBean> {
                                        val set: MutableList<BookCommentBean> =ArrayList()
                                        var i =0
                                        while (i<objs.size){
                                            var collection: Collection<BookCommentBean>? =null
                                            collection =  objs.get(i) as Collection<BookCommentBean>?

                                            set.addAll(collection!!)
                                            if (i < objs.size - 1) {
                                                val middle = BookCommentBean(mBookId, 125)
                                                set.add(middle)
                                            }
                                            i++
                                        }
                                        set.add(BookCommentBean(mBookId, 131))
                                        set.add(BookCommentBean(mBookId, 126))

                                        return set
                                    }
                                }
                            )
                        }
                    }

                })
        Observable.zip(bookCityService.getBookDetails(mBookId!!, mRecommendPostionId),
            commentObservable,
            BiFunction<BaseResult<BookDetailsBean>, List<BookCommentBean>, Pair<BaseResult<BookDetailsBean>, List<BookCommentBean>>> { detail, comments ->
                Pair(detail, comments)
            })
            .compose(asyncRequest<Pair<BaseResult<BookDetailsBean>,List<BookCommentBean>>>())
            .subscribe(Consumer<Pair<BaseResult<BookDetailsBean>, List<BookCommentBean>>> { zipResult ->
                val result = zipResult.first!!
                val bean = result.data()
                mBookTitle = bean.book_info.book_title
                // Must precede uploadPageViewClick, which returns early unless this book's report
                // info is stored.
                SettingManager.getInstance().setBookReportInfo(bean.book_info)
                // The chapter count is saved only when it is non-empty and digits only: "120" is
                // stored as 120, and "12a" is skipped.
                if (!TextUtils.isEmpty(bean.book_info.chapter_count) && TextUtils.isDigitsOnly(
                        bean.book_info
                            .chapter_count
                    )
                ) {
                    MMKVDefaultManager.getInstance()
                        .saveChapterCount(bean.book_info.book_id, bean.book_info.chapter_count.toInt())
                }
                uploadPageViewClick()
                dismissLoading()
                // Footer added only the first time; later loads find it non-null and reuse it.
                if (mBookDetailsFooter == null) {
                    mBookDetailsFooter = LayoutInflater.from(this@BookDetailActivity)
                        .inflate(
                            R.layout.item_book_details_cpinfo_footer, null
                        )
                    mAdapter!!.addFooterView(mBookDetailsFooter)
                }
                val book_info = result.data().book_info
                if (book_info != null)
                {
                    // Stores true exactly when writing_process is "0".
                    SettingManager.getInstance()
                        .setWritingProcess(
                            book_info.book_id,
                            "0" == book_info?.writing_process
                        )
                }
                // The publisher footer is shown only when cp_info has an origin_company. Otherwise
                // the info text is gone and its title invisible, so the title still keeps its
                // space.
                if ((result.result.data as BookDetailsBean).cp_info != null && !TextUtils.isEmpty(
                        (result.result.data as BookDetailsBean).cp_info.origin_company
                    )
                ) {

                    DisplayUtils.visible(mBookDetailsFooter!!.findViewById<TextView>(R.id.cp_info),
                        mBookDetailsFooter!!.findViewById<View>(R.id.cp_info_title))

                    val bookDetailsCp =
                        (result.result.data as BookDetailsBean).cp_info
                    val originCompany =bookDetailsCp.origin_company
                    val targetCompany = bookDetailsCp.target_company
                    val time = bookDetailsCp.shelves_time
                    // The footer text is formatted from shelves time, origin company and target
                    // company, in that order.
                    val cpHome = getString(
                        R.string.book_details_cp,
                        time, originCompany, targetCompany
                    )

                    mBookDetailsFooter!!.findViewById<TextView>(R.id.cp_info).setText(cpHome)

                } else {
                     DisplayUtils.gone(mBookDetailsFooter!!.findViewById<TextView>(R.id.cp_info))
                    DisplayUtils.invisible(mBookDetailsFooter!!.findViewById<View>(R.id.cp_info_title))
                   }

                mHeaderLayout!!.refreshByBookInfo((result.result.data as BookDetailsBean).book_info, mRecommendPostionId)
                mHeaderLayout!!.setAscending(true)
                // The comment list is replaced wholesale, so rows expanded through
                // expandMoreComment collapse back to the first page on each reload.
                mAdapter!!.commentBeanList.clear()
                mAdapter!!.commentBeanList.addAll(zipResult.second)
                // Recommended sections are rebuilt before the single notify so that one redraw
                // covers both lists.
                wrapBookList(result.result.data as BookDetailsBean)
                mAdapter!!.notifyDataSetChanged()
                // Cached only after the adapter refresh. onClick and the shelf event handlers read
                // join_bookcase from here.
                mDetailsBean = result.result.data as BookDetailsBean
                if (mDetailsBean != null && mDetailsBean!!.book_info != null) {
                    DisplayUtils.visible(mBottomContainer, startRead)
                    // "0" shows the add-to-shelf label and icon; any other value shows the joined
                    // state.
                    if ("0" == mDetailsBean!!.book_info.join_bookcase) {
                        mJoinShelf!!.text = "加入书架"
                        joinShelfImg!!.setImageResource(R.mipmap.ic_detail_join_shelf)
                    } else {
                        mJoinShelf!!.text = "已加入书架"
                        joinShelfImg!!.setImageResource(R.mipmap.ic_added_shelf)
                    }

                }
            }, Consumer<Throwable> { error ->
                sjj.alog.Log.e("error " + error, error)
                dismissLoading()
                // A data error sets empty status 3, and code 21021 additionally swaps in the error
                // layout, which hides the empty layout. Any other error sets status 2, and every
                // error shows a toast.
                if (error is InvalidDataException) {
                    mEmptyLayout!!.setEmptyStatus(3);
                    if (((error as? InvalidDataException)?.code)  == 21021) handleBookError(
                        (error as? InvalidDataException)?.code!!
                    )
                } else {
                    mEmptyLayout!!.setEmptyStatus(2);
                }
                ToastUtil.showStaticMessage(
                    message(                       error,
                                getString(R.string.standard_net_tip)
                            )
                    )
            })
    }

    /**
     * Fills the adapter's chapter list, treating a null response as empty; it redraws only while
     * the chapter list is being shown. Errors are ignored, so the previous list stays.
     */
    private fun initChapterList() {
        ObtainAllSimpleChaptersHelper.getAllSimpleChapters(
            mBookId,
            object : INetCommCallback<List<SimpleChapterBean>> {
                override fun onResponse(list: List<SimpleChapterBean>?) {
                    mAdapter!!.chapterBeanList.clear()
                    mAdapter!!.chapterBeanList.addAll(list ?: emptyList())
                    if (mAdapter!!.showChapterList) {
                        mAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onError(errCode: Int, errDesc: String) {}
            })
    }

    /**
     * The stub is inflated once. After inflation it is no longer in the hierarchy, so a later
     * lookup would return null, which is why the layout reference is cached. If neither exists,
     * nothing changes.
     */
    private fun handleBookError(code: Int) {
        if (mErrorLayout == null) {
            val mStub = findViewById<ViewStub>(R.id.err_stub) ?: return
            val root = mStub.inflate()
            mErrorLayout = root.findViewById(R.id.err_handle_container)
        }
        if (mErrorLayout != null) {
            mErrorLayout!!.refreshByErrorCode(code)
            mEmptyLayout?.hide();
        }
    }

    /**
     * Rebuilds the recommended sections in a fixed order: type 1 from like_book, which is also
     * stored for reporting and sent as an exposure event, then type 2 from like_shudan. Empty
     * lists add no section.
     */
    private fun wrapBookList(bean: BookDetailsBean) {
        mAdapter!!.selectedBookInfos.clear()
        if (!Utils.isEmptyList(bean.like_book)) {
            val bookInfo = SelectedBookInfo()
            bookInfo.type = 1
            bookInfo.list = bean.like_book
            mAdapter!!.selectedBookInfos.add(bookInfo)
            SettingManager.getInstance().setBookReportInfo(bookInfo.list)
            mobclickReportBookExposure(
                bookInfo.list, "UM_Key_ExposurePage", "book_detail",
                "UM_Key_ExposureSection", "kgzbsdhzk_card"
            )
        }
        if (!Utils.isEmptyList(bean.like_shudan)) {
            val bookInfo = SelectedBookInfo()
            bookInfo.type = 2
            bookInfo.list = bean.like_shudan
            mAdapter!!.selectedBookInfos.add(bookInfo)
        }
    }

    /**
     * Every dismissal also hides the empty layout. This is why the error path calls dismissLoading
     * before setting an empty status, and not after.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        mEmptyLayout?.hide()
    }

    /**
     * Shelf toggling depends on the cached join_bookcase and does nothing before details load.
     * This handler never changes the button itself; handleShelfEvent does that when the matching
     * event arrives.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.join_shelf -> {
                if (null != mDetailsBean && null != mDetailsBean?.book_info) {
                    val mainPresenter = BookPresenter(lifeCyclerSubject)
                    if ("0" == mDetailsBean?.book_info?.join_bookcase) {
                        Log.e("BookDetail", "addsjsc")
                        AdPresenter.touTiaoEvent("addsjsc", arrayOf("where", "book_detail", "act","click"));//toutiao sdk 加入书架

                        // The join request runs only after the read-phone-state permission check.
                        // The join analytics event below is sent right away, whatever that check
                        // decides.
                        ReadPhoneStateDialogUtil(this, {
                            mainPresenter.joinBookShelf(mBookId)
                        }).checkReadPhoneStatePermission()
                        //加入书架
                        mobclickReportBookJoinShelf(mBookId)
                    } else {
                        Log.e("BookDetail", "delsjsc")
                        AdPresenter.touTiaoEvent("delsjsc", arrayOf("where", "book_detail", "act","click"));//toutiao sdk 移出书架

                        //从书架移除
                        mainPresenter.delFromBookShelf(mBookId, "0")
                    }
                }
            }
            R.id.download_bookinfo -> {
                Log.e("BookDetail", "download")
                AdPresenter.touTiaoEvent("download", arrayOf("where", "book_detail", "act","click"));//toutiao sdk 下载
                // Download requires the permission check and then a logged-in user; without login
                // it routes to the login page. mBookTitle is null until the first successful load.
                ReadPhoneStateDialogUtil(this, {
                    if (!MMKVUserManager.getInstance().isUserLogin) {
                        ARouterUtils.toActivity("/personal/personal_login_flash", "phone", "")
                    } else {
                        val map: MutableMap<String, String?> =
                            HashMap()
                        map["book_id"] = mBookId
                        map["book_title"] = mBookTitle
                        ARouterUtils.toActivity(
                            "/download/download_chapter",
                            map
                        )
                    }
                }, null, "您未授权设备信息，无法下载。如需下载，请开启手机设备权限").checkReadPhoneStatePermission()
            }
            R.id.start_read -> {
                Log.e("BookDetail", "read")
                AdPresenter.touTiaoEvent("read", arrayOf("where", "book_detail", "act","click"));

                jumpReaderActivity()
            }
        }
    }

    /**
     * Reports time on the page in whole seconds since mReadStartTime; for example, 90,500 ms gives
     * "90". Nothing is sent when this book has no stored report info.
     */
    override fun uploadPageReadTime() {
        if (null == SettingManager.getInstance()
                .getBookReportInfo(mBookId)
        ) {
            return
        }
        val usedTime = (System.currentTimeMillis() - mReadStartTime) / 1000
        val timeStr = usedTime.toString()
        val args = mobclickStaticsParams.getSourceParamsArray(
            "UM_Key_PageCategory", "book_detail", "UM_Key_Duration",
            timeStr
        )
        mobclickReportBook("UM_Event_BookDetail", mBookId, *args)
    }

    /**
     * Sends the view event at most once per activity instance. It is called from each successful
     * initData, and firstReport makes reloads after comment changes skip it.
     */
    override fun uploadPageViewClick() {
        if (null == SettingManager.getInstance()
                .getBookReportInfo(mBookId) || !firstReport
        ) {
            return
        }
        firstReport = false
        val bookId = mBookId
        val args =
            mobclickStaticsParams.getSourceParamsArray("UM_Key_PageCategory", "book_detail")
        mobclickReportBook("UM_Event_BookDetailClick", bookId, *args)
    }

    /**
     * Sends the same event as uploadPageViewClick but without the once-only or report-info checks.
     */
    override fun uploadPageViewClickAgain() {
        val bookId = mBookId
        val args =
            mobclickStaticsParams.getSourceParamsArray("UM_Key_PageCategory", "book_detail")
        mobclickReportBook("UM_Event_BookDetailClick", bookId, *args)
    }

    override fun getUmengStatisticsPageName(): String {
        return "book_detail"
    }

    /**
     * Cleared by the first successful uploadPageViewClick.
     */
    private var firstReport = true

    companion object {
        @JvmStatic
        fun actionStart(context: Context?, bookId: String?) {
            val contextInner: Context = context ?: Xutils.getContext()
            val intent = Intent(contextInner, BookDetailActivity::class.java)
            intent.putExtra("book_id", bookId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            contextInner.startActivity(intent)
        }

        @JvmStatic
        fun actionStart(context: Context, map: Map<out String, String>) {
            val intent = Intent(context, BookDetailActivity::class.java)
            for (pair in map.entries) {
                intent.putExtra(pair.key, pair.value)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        @JvmStatic
        fun actionStart(map: Map<out String, String>) {
            val context = Xutils.getContext()
            val intent = Intent(context, BookDetailActivity::class.java)
            for (pair in map.entries) {
                intent.putExtra(pair.key, pair.value)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
