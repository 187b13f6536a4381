/*
 * Shows a recommendation page for one book, whose id comes in the intent: a ViewPager of
 * recommended book cards, plus one audio-book page when the server returns audio books, and below
 * it a preview of the selected book's first chapter. onCreate wires the buttons and the header
 * fade. initBookList then loads both recommendation lists together, fills the Adapter's data and
 * selects page 0 by hand. Each page selection goes through onPageSelect, which records
 * currentBook, updates the header and starts getChapterContent; only the latest chapter request is
 * kept alive through chapterDisposable. Shelf state is read and written in SettingManager by book
 * id, and ShelfEvent posts on the EventBus refresh the shelf icons. The read button hands over to
 * AdBookReaderActivity and opens the next chapter when the page is scrolled to the bottom.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReadMikeRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreChapterContentRequest
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.DeleteBookItem
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReadPhoneStateDialogUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.PrivateRecommendationAudioView
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.model.view.SuperTextView
import com.renmelio.ksgb.fastread.doudou.R
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PrivateRecommendationActivity : ReaderBaseUiActivity() {

    /**
     * Built when the activity is constructed so that its callbacks can call back into it. The
     * first callback opens the detail page and finishes this activity. The second answers shelf
     * membership through inShelf.
     */
    private val adapter = Adapter(this,
                {
                    toBookDetailActivity(it)
                },
                {
                    inShelf(it)
                }
        )
    private var bookId: String? = null
    /**
     * Holds the chapter request in flight. getChapterContent swaps it, so a late reply for a book
     * the user has paged past cannot overwrite the chapter shown for the newer one.
     */
    private val chapterDisposable = AtomicReference<Disposable>()
    /**
     * Set in onPause, so onResume runs its branch only after the page has been paused, never on
     * the first resume after onCreate.
     */
    private var report: Boolean = false

    /**
     * The same page name is passed to mobclickStaticsParams at the end of onCreate.
     */
    override fun getUmengStatisticsPageName(): String {
        return "srtj_ym"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_private_recommendation)
        goneTitlebar()
        bookId = intent.getStringExtra(BOOK_ID)
        // Without a book id there is nothing to request recommendations for, so the page closes
        // before any view is wired or the EventBus is registered.
        if (bookId == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.book_city_more).let {
            // LinkMovementMethod is what delivers taps to the ClickableSpan below. Copying the
            // current text color into linkColor keeps the span from taking the default link color.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.paint.linkColor = it.currentTextColor

            // The span covers the whole text, from 0 to length, so a tap anywhere on it counts.
            SpannableStringBuilder("去书城发现更多热门好书").let { span ->
                span.setSpan(object : ClickableSpan() {
                    // Closes any open reader and detail screens, then this page, leaving whatever
                    // screen lies beneath them.
                    override fun onClick(widget: View) {
                        backToHomeActivity()
                        finish()
                    }
                }, 0, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                it.text = span
            }
        }

        // The stored attribute is a "#"-separated string, and only its first field is read. "1"
        // selects the finished-book heading and any other value selects the to-be-continued one.
        // An empty or null value leaves the layout's default text.
        MMKVDefaultManager.getInstance().getBookAttribute(bookId).let {
            if (!TextUtils.isEmpty(it)) {
                if (TextUtils.equals(it!!.split("#")[0], "1")) {
                    findViewById<TextView>(R.id.title_h)?.let {
                        it.text = "全书完"
                    }
                } else {
                    findViewById<TextView>(R.id.title_h)?.let {
                        it.text = "未完待续"
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.back_recommend).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<SuperTextView>(R.id.other_book).setOnClickListener {
            // Before the list has loaded there is nothing to cycle, and this check also keeps the
            // modulo below from dividing by zero.
            if (adapter.count <= 0) {
                return@setOnClickListener
            }
            // Scrolls back to the top so the next book's card and chapter preview start in view.
            findViewById<NestedScrollView>(R.id.nested_scroll).scrollTo(0, 0)
            findViewById<ViewPager>(R.id.viewpager).let {
                // Advances one page and wraps around. With 6 pages, item 5 goes back to item 0.
                it.currentItem = (it.currentItem + 1) % adapter.count
            }
        }

        findViewById<ImageView>(R.id.add_book_shelf).setOnClickListener {
            // Acts on the book shown in the header, not on a pager card, and a null book_id ends
            // the click. Adding goes through the phone-state permission dialog, whose callback
            // joins the shelf and switches the header icon. A book already on the shelf is only
            // logged, not removed.
            currentBook?.let { book ->
                val bookId = book.book_id ?: return@setOnClickListener
                if (!inShelf(bookId)) {
                    LogUtils.logd("未加入 添加书籍到")

                    ReadPhoneStateDialogUtil(this, addToShelf = {
                        BookPresenter(null).apply { joinBookShelf(bookId) }
                        findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
                    }).checkReadPhoneStatePermission()


                } else {
                    LogUtils.logd("已加入 删除书籍")
                }

            }
        }

        // Pixel sizes for the header fade, computed once instead of on every scroll callback.
        val dp357 = DisplayUtils.dpToPx(357f)
        val dp110 = DisplayUtils.dpToPx(110f)
        findViewById<NestedScrollView>(R.id.nested_scroll).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            findViewById<ConstraintLayout>(R.id.book_info).alpha = max(abs(scrollY) - (dp357 - dp110), 0).toFloat() / dp110
            // The bar is clickable only once it is more than half visible, past about 302 dp, so
            // the faint bar does not take taps meant for the content under it.
            findViewById<ConstraintLayout>(R.id.book_info).isClickable = findViewById<ConstraintLayout>(R.id.book_info).alpha > 0.5f
        }
        findViewById<SuperTextView>(R.id.read_book).setOnClickListener {
            currentBook?.let {
                // Finishes any open reader and detail screens first, so the reader started here is
                // not stacked on top of older copies of them.
                if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
                    ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity::class.java)
                }
                if (ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity::class.java)) {
                    ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity::class.java)
                }
                val intent = Intent(this, AdBookReaderActivity::class.java).putExtra(BOOK_ID, it.book_id)
                // canScrollVertically(1) is false when the page is scrolled to the end of the
                // chapter preview. In that case the reader gets order "2" and the content id of
                // the next chapter, which getChapterContent stored in slot 2. Otherwise only the
                // book id is passed.
                if (!findViewById<NestedScrollView>(R.id.nested_scroll).canScrollVertically(1)) {
                    intent.putExtra("order", "2")
                    val simpleChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(it.book_id, 2)
                    intent.putExtra("content_id", simpleChapterInfo?.contentId)
                    SettingManager.getInstance().getSimpleChapterInfo(it.book_id, 2)
                    LogUtils.logd("dev@@@", SettingManager.getInstance().getSimpleChapterInfo(it.book_id, 2)?.contentId)
                }
                startActivity(intent)
                finish()
            }
        }

        findViewById<ConstraintLayout>(R.id.book_info).setOnClickListener {
            currentBook?.let {
                startActivity(Intent(this, ReadBookDetailsActivity::class.java).putExtra("BookId", it.book_id).putExtra("from_type",
                    "16"))
            }
        }
        // Starts unclickable because it starts fully transparent. The scroll listener above turns
        // clicks on once the bar fades in.
        findViewById<ConstraintLayout>(R.id.book_info).isClickable = false

        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // Page changes drive the header, the shelf icon and the chapter preview through
        // onPageSelect.
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageSelect(position)
            }
        })

        // Runs after the adapter and the listener are attached, because its success path fills the
        // adapter and calls onPageSelect.
        initBookList()
        // Paired with the unregister call in onDestroy, so shelf events reach this page only while
        // it exists.
        EventBus.getDefault().register(this)
        // Text colors and the background follow the reader's current page style, so this page
        // matches the book the user just read.
        val pageStyle = PageStyles.getCurrentPageStyle()
        findViewById<TextView>(R.id.title_h).setTextColor(pageStyle.contentTextColor)
        findViewById<TextView>(R.id.book_city_more).setTextColor(pageStyle.contentTextColor)
        findViewById<TextView>(R.id.recommend_title).setTextColor(pageStyle.contentTextColor)
        findViewById<TextView>(R.id.chapter_title).setTextColor(pageStyle.contentTextColor)
        findViewById<TextView>(R.id.chapter_content).setTextColor(pageStyle.contentTextColor)
        pageStyle.setBackground(findViewById<FrameLayout>(R.id.recommend_bg))
        // Only dark styles switch the status bar to light icons. Light styles keep whatever the
        // base activity set up.
        if (pageStyle.isDarkTheme) {
            ImmersionBar.with(this)
                .statusBarDarkFont(false).init()
        }
        mobclickStaticsParams.setCurrentPage(getUmengStatisticsPageName())
    }

    /**
     * Finishes only the reader and detail activities, and only if they exist. The span click
     * finishes this page itself right afterwards.
     */
    private fun backToHomeActivity() {
        if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity::class.java)
        }
        if (ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity::class.java)
        }
    }

    /**
     * With report set, the branch runs once per return from onPause and clears the flag again.
     */
    override fun onResume() {
        super.onResume()
        if (report) {
            report = false
            adapter.data.getOrNull(findViewById<ViewPager>(R.id.viewpager).currentItem).let { t ->
                if (t == "ITEM_TYPE_AUDIO") {
                    adapter.dataAudioList.forEachIndexed { i, t2 ->

                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        report = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var lastPos = -1
    /**
     * Each entry in data is either a BookInfo or the "ITEM_TYPE_AUDIO" marker string. An
     * out-of-range position yields null and changes nothing.
     */
    private fun onPageSelect(position: Int) {
        adapter.data.getOrNull(position)?.let { type ->
            when (type) {
                is BookInfo -> {
                    // A book page shows the header bar and the chapter area, then fills them from
                    // that book and fetches its chapter.
                    DisplayUtils.visible(findViewById<ConstraintLayout>(R.id.book_info))
                    DisplayUtils.visible(findViewById<TextView>(R.id.chapter_title),
                        findViewById<TextView>(R.id.chapter_content),
                        findViewById<SuperTextView>(R.id.read_book))
                    type.let { currentBook ->
                        this.currentBook = currentBook
                        // lastPos records the last selected page. The audio branch compares
                        // against it, so selecting the same audio page again skips its block.
                        if (position != lastPos) {
                            lastPos = position
                        }
                        findViewById<TextView>(R.id.book_title_1).text = currentBook.book_title
                        GlideImageLoader.load(currentBook.cover_url, findViewById<ImageView>(R.id.book_cover_1))
                        // The header icon is recomputed on every selection from the cached shelf
                        // flag, because the previous page's book may differ.
                        if (inShelf(currentBook.book_id)) {
                            findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
                        } else {
                            findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_add_shelf)
                        }
                        // Every selection of a book page starts a new chapter request, even when
                        // the same page is selected again. Only the newest request is kept.
                        getChapterContent(currentBook.book_id)
                    }
                }

                "ITEM_TYPE_AUDIO" -> {
                    // invisible rather than gone keeps the header's space in the layout. The
                    // chapter views are removed entirely because the audio page has no chapter to
                    // preview.
                    DisplayUtils.invisible(findViewById<ConstraintLayout>(R.id.book_info))
                    DisplayUtils.gone(
                        findViewById<TextView>(R.id.chapter_title),
                        findViewById<TextView>(R.id.chapter_content),
                        findViewById<SuperTextView>(R.id.read_book)
                    )

                    if (position != lastPos) {
                        lastPos = position
                        adapter.dataAudioList.forEachIndexed { i, t2 ->

                        }
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initBookList() {
        // The loading indicator is dismissed on both the success path and the error path.
        showLoading("")
//        加载完全书推荐
        val readMikeRequestbean = ReadMikeRequestBean()
        readMikeRequestbean.setBook_id(bookId)
        // Asks the server for up to 5 book recommendations for the book just read.
        readMikeRequestbean.setPageSize("5")

        val fullbook: Observable<BaseResult<List<BookInfo>>> = RetrofitHelper.getInstance().createService(BookService::class.java).getLastChapterBookRecommend(readMikeRequestbean)
        val bookRequestbean: BaseRequestParams = BaseRequestParams()
        val lastChapterAudioBookRecommend: Observable<BaseResult<List<AudioBookInfo>>> = RetrofitHelper.getInstance().createService(BookService::class.java).getLastChapterAudioBookRecommend(
            bookRequestbean)
        // zip waits for one result from each request and pairs them. If either request fails, the
        // error consumer below runs and the pager stays empty.
        Observable.zip(fullbook, lastChapterAudioBookRecommend, BiFunction { result: BaseResult<List<BookInfo>>, result1: BaseResult<List<AudioBookInfo>> ->
            result to result1
        })
            .compose(asyncRequest()).subscribe(Consumer { pair ->
                pair.first.data().let { data ->
                    data.forEach {
                        // Seeds the shelf cache from the server's is_join_book_rack flag, where
                        // "1" means on the shelf. This makes the card and header icons correct
                        // before any ShelfEvent arrives.
                        SettingManager.getInstance().setInShelf(it.book_id, it.is_join_book_rack == "1")
                    }
                    // Replaces the book entries wholesale. The audio list is only appended to,
                    // which works because initBookList is called once, from onCreate.
                    adapter.data.clear()
                    adapter.data.addAll(data)
                    try {
                        adapter.dataAudioList.addAll(pair.second.data())
                    } catch (e: InvalidDataException) {
                        // Code 10405 is treated as "no audio books configured" and leaves the
                        // audio list empty. Any other failure refreshes the pager with the books
                        // already added and then rethrows. RxJava routes that exception from this
                        // consumer to the error consumer, which shows the toast and hides the
                        // loading indicator.
                        if (e.code == 10405) {
                            // 后台没有配置有声书
                        } else {
                            adapter.notifyDataSetChanged()
                            throw e
                        }
                    }
                    if (adapter.dataAudioList.isNotEmpty()) {
                        // The single audio page is inserted right after the first book. With 5
                        // books the order becomes book, audio, book, book, book, book; with no
                        // books the audio page is the only one.
                        adapter.data.add(min(1, data.size), "ITEM_TYPE_AUDIO")
                    } else {
                        LogUtils.loge("后台没配置有声书籍")
                    }
                    adapter.notifyDataSetChanged()
                    // Called by hand because the page-change listener only fires when the
                    // selection changes. Without this call, the first page's header and chapter
                    // would stay empty.
                    onPageSelect(0)
                    dismissLoading()
                }
            }) {
                LogUtils.loge("推荐书籍加载失败, $it", it)
                ToastUtil.showMessage(message(it, "推荐书籍加载失败"))
                dismissLoading()
            }
    }

    @SuppressLint("CheckResult")
    private fun getChapterContent(bookId: String) {
        val baseRequestParams = ReaderCoreChapterContentRequest()
        baseRequestParams.setBook_id(bookId)
        // asyncRequest is applied before subscribing, and the success consumer updates views
        // directly.
        val disposable = RetrofitHelper.getInstance()
            .createService(BookService::class.java)
            .getChapterContent(baseRequestParams)
            .compose(asyncRequest())
            .subscribe(Consumer { result ->
                val chapterBean = result.data()
                // Slot 1 stores the returned chapter bean itself. Slot 2 stores a
                // SimpleChapterBean for the following chapter, which the read button passes to the
                // reader with order "2".
                SettingManager.getInstance().saveSimpleChapterInfo(chapterBean.book_id, 1, chapterBean)
                SimpleChapterBean().apply {
                    this.bookId = chapterBean.book_id
                    order = "2"
                    bookTitle = chapterBean.book_info?.book_title
                    title = chapterBean.next_chapter?.title
                    // When book_info or its chapter_count is null, toString on the nullable value
                    // stores the text "null".
                    chapterCount = chapterBean.book_info?.chapter_count.toString()
                    contentId = chapterBean.next_chapter?.content_id
                    SettingManager.getInstance().saveSimpleChapterInfo(chapterBean.book_id, 2, this)
                }


                // The raw chapter text is also cached as chapter 1 of this book.
                CacheManager.getInstance().saveChapterFile(chapterBean.book_id, 1, chapterBean.content)


                chapterBean.content?.let {
                    // Raw newlines are turned into <br/> first, because HTML parsing collapses
                    // plain line breaks. fromHtml then turns the breaks back into newline
                    // characters while applying any markup.
                    val spanned = Html.fromHtml(it.replace("\n", "<br/>"))
                    val value = SpannableStringBuilder(spanned)
                    val paragraph = arrayListOf<CharSequence>()
                    val pattern = Pattern.compile("\n+")
                    val matcher = pattern.matcher(value)
                    var start = 0
                    while (matcher.find()) {
                        value.subSequence(start, matcher.start()).also {
                            it.trim().also { p ->
                                if (p.isNotBlank()) {
                                    paragraph.add("　　$p")
                                }
                            }
                        }

                        start = matcher.end()
                    }
                    // The text after the last newline run is never emitted by the loop, so it is
                    // added here when it is not blank.
                    if (start < value.length) {
                        value.subSequence(start, value.length).trim().also { p ->
                            if (p.isNotBlank()) {
                                paragraph.add("　　${p}")
                            }
                        }
                    }
                    // value is reused as the output: it is cleared, then refilled with the
                    // paragraphs joined by single line breaks, so the empty lines between
                    // paragraphs disappear.
                    value.clear()
                    paragraph.forEach { text ->
                        if (value.isNotEmpty()) {
                            value.appendln()
                        }
                        value.append(text)
                    }
                    findViewById<TextView>(R.id.chapter_title).let {
                        it.text = chapterBean.title
                    }
                    findViewById<TextView>(R.id.chapter_content).let {
                        it.setText(value, TextView.BufferType.NORMAL)
                    }
                }
            }, Consumer {
                // On failure the previous chapter title and text stay on screen, and only a log
                // entry and a toast are produced.
                LogUtils.loge("章节内容加载失败", it)
                ToastUtil.showMessage(message(it, "章节内容加载失败"))
            })

        // disposes the previous chapter request before keeping the new one
        DisposableHelper.set(chapterDisposable, disposable)
    }

    private var currentBook: BookInfo? = null
    /**
     * A null id counts as not on the shelf. Otherwise the flag cached in SettingManager decides.
     * The adapter uses the same check through its callback.
     */
    fun inShelf(bookId: String?) = SettingManager.getInstance().run { bookId?.let { isInShelf(it) } ?: false }

    /**
     * Each entry in data becomes either a BookInfo card or the single audio page. dataAudioList
     * supplies the books shown on that audio page.
     */
    class Adapter(
        val activity: PrivateRecommendationActivity,
        private val toBookDetail: (bookId: String) -> Unit,
        private val inShelf: (bookId: String?) -> Boolean
    ) : PagerAdapter() {
        val data = mutableListOf<Any>()
        val dataAudioList = mutableListOf<AudioBookInfo>()
        override fun getCount(): Int {
            return data.size
        }

        /**
         * Created lazily the first time the audio page is needed, then reused for every later
         * instantiation and refreshed with the current list each time.
         */
        private var privateRecommendationAudioView: PrivateRecommendationAudioView? = null
        /**
         * Pages are keyed by their own View (see isViewFromObject), so every branch must attach
         * its view to the container and return it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return data[position].let {

                when (it) {
                    is BookInfo -> {
                        LayoutInflater.from(container.context).inflate(R.layout.layout_book_reader_private_recommended_b, container, false).also { view ->
                            container.addView(view)

                            // Dark styles swap the card background and turn all card texts white.
                            // Light styles keep the layout's colors.
                            if (PageStyles.getCurrentPageStyle().isDarkTheme) {
                                view.findViewById<ConstraintLayout>(R.id.child_root).setBackgroundResource(R.drawable.shape_reader_private_recommended_dark)
                                view.findViewById<TextView>(R.id.book_title).setTextColor(0xffffffff.toInt())
                                view.findViewById<TextView>(R.id.book_desc).setTextColor(0xffffffff.toInt())
                                view.findViewById<TextView>(R.id.book_author).setTextColor(0xffffffff.toInt())
                                view.findViewById<SuperTextView>(R.id.book_class).setTextColor(0xffffffff.toInt())
                                view.findViewById<SuperTextView>(R.id.writing_process).setTextColor(0xffffffff.toInt())
                            }

                            val bookInfo = it
                            // Tapping a card opens the book details through toBookDetail, which
                            // also finishes this page.
                            view.setOnClickListener {
                                toBookDetail(bookInfo.book_id)
                            }
                            view.findViewById<TextView>(R.id.book_title).text = it.book_title
                            view.findViewById<TextView>(R.id.book_desc).text = Html.fromHtml(it.book_intro)
                            view.findViewById<TextView>(R.id.book_author).text = "${it.author_name} 著"
                            GlideImageLoader.load(it.cover_url, view.findViewById<ImageView>(R.id.book_cover))
                            // "0" picks the 连载 label; any other value, including null, picks 完结.
                            view.findViewById<SuperTextView>(R.id.writing_process).text = if (it.writing_process == "0") "连载" else "完结"
                            // The first badge shows category_id_1's name, or category_id_2's name
                            // when category_id_1 is null. A blank result hides the badge.
                            var strClass = it.category_id_1?.run {
                                name
                            } ?: it.category_id_2?.name
                            it.category_id_1?.short_name
                            view.findViewById<SuperTextView>(R.id.book_class).let {
                                it.text = strClass
                                if (strClass.isNullOrBlank()) {
                                    DisplayUtils.gone(it)
                                } else {
                                    DisplayUtils.visible(it)
                                }
                            }
                            // The second badge reuses strClass for category_id_2's short_name and
                            // is hidden when that is null, so both badges can show at once.
                            it.category_id_2?.short_name.let {
                                strClass = if (it == null) {
                                    ""
                                } else {
                                    "$it"
                                }
                                view.findViewById<SuperTextView>(R.id.book_class2).let {
                                    it.text = strClass
                                    if (strClass.isNullOrEmpty()) {
                                        DisplayUtils.gone(it)
                                    } else {
                                        DisplayUtils.visible(it)
                                    }
                                }
                            }

                            // Only the added state is set here. Otherwise the freshly inflated
                            // view keeps the layout's default icon.
                            if (inShelf(it.book_id)) {
                                view.findViewById<ImageView>(R.id.add_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
                            }

                            // Works like the header button, but also marks the shared BookInfo as
                            // joined. The card icon is not changed here; it is redrawn when the
                            // pages are rebuilt by notifyDataSetChanged.
                            view.findViewById<ImageView>(R.id.add_shelf).setOnClickListener {
                                val book = bookInfo
                                if (!inShelf(book.book_id)) {
                                    LogUtils.logd("未加入 添加书籍到")
                                    ReadPhoneStateDialogUtil(activity, addToShelf = {
                                        BookPresenter(null).apply { joinBookShelf(book.book_id) }
                                        book.is_join_book_rack = "1"
                                    }).checkReadPhoneStatePermission()
                                } else {
                                    LogUtils.logd("已加入 删除书籍")
                                }
                            }
                        }
                    }
                    "ITEM_TYPE_AUDIO" -> {
                        // A View can have only one parent, so the reused audio view is detached
                        // before it is added again. removeView does nothing when the view is not a
                        // child.
                        val view = this.privateRecommendationAudioView
                            ?: PrivateRecommendationAudioView(activity).also {
                                privateRecommendationAudioView = it
                            }
                        view.refresh(dataAudioList)
                        container.removeView(view)
                        container.addView(view)
                        view
                    }
                    else -> {
                        // data is only ever filled with BookInfo entries and the audio marker, so
                        // any other entry is a programming error.
                        throw IllegalStateException()
                    }
                }
            }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages. This is
         * how shelf changes reach the card icons and how the audio page gets refreshed.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            ShelfEvent.ADD_TO_SHELF_SUCCESS -> {
                // A payload that is not a BookInfo is ignored.
                val book = event.obj as? BookInfo ?: return
                SettingManager.getInstance().setInShelf(book.book_id, true)
                // The header icon is recomputed for the book currently shown, which may differ
                // from the book that was added.
                if (inShelf(currentBook?.book_id)) {
                    findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
                } else {
                    findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_add_shelf)
                }
                adapter.notifyDataSetChanged()
            }

            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> {
                // The payload is cast to a list of DeleteBookItem. For each entry, the shelf flag
                // is cleared, the book is removed from the stored shelf list, and that list is
                // saved back. When the stored list is empty, the SD copy is used instead.
                val books = event.obj as? MutableList<DeleteBookItem>
                if (!Utils.isEmptyList(books) && null != books) {
                    for (i in books.indices) {
                        SettingManager.getInstance().setInShelf(books[i].book_id, false)
                        var bookInfos = SettingManager.getInstance().shelfInfos
                        if (Utils.isEmptyList(bookInfos)) {
                            bookInfos = SettingManager.getInstance().shelfInfosFromSd
                        }
                        if (null != bookInfos) {
                            bookInfos.removeAll { book -> book.book_id == books[i].book_id }
                            SettingManager.getInstance().saveShelfInfos(bookInfos)
                        }
                        // The pager refresh, the toast and the header icon update run once per
                        // deleted book.
                        adapter.notifyDataSetChanged()
                        ToastUtil.showStaticMessage("已移出书架")
                        if (inShelf(currentBook?.book_id)) {
                            findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
                        } else {
                            findViewById<ImageView>(R.id.add_book_shelf).setImageResource(R.mipmap.ic_recommended_add_shelf)
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for card taps. It opens the same detail page with from_type "16" as the header bar
     * does, but also finishes this page.
     */
    private fun toBookDetailActivity(bookId: String) {
        activity.startActivity(Intent(activity, ReadBookDetailsActivity::class.java).putExtra("BookId", bookId).putExtra("from_type",
            "16"))
        activity.finish()
    }

    companion object {
        /**
         * Intent extra key read in onCreate, and also used to pass the book id to
         * AdBookReaderActivity.
         */
        const val BOOK_ID = "book_id"
    }
}
