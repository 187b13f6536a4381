/*
 * Shows an end-of-book recommendation screen for the book whose id arrives in the launch intent: a
 * ViewPager of recommended books, with an audio-book page inserted when the server returns any,
 * above a header and a chapter preview for the selected book. initBookList fetches both lists
 * together, fills Adapter, and calls onPageSelect(0), which updates the header and starts
 * getChapterContent for the chosen book. Shelf state is read through SettingManager, and
 * handleShelfEvent refreshes the pages and header icon when EventBus reports a shelf change. The
 * adapter's data list is shared state, read by position in onPageSelect, onResume and the event
 * handler.
 */
package com.renmelio.books.fastread.doudou.module.book.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.core.widget.NestedScrollView
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.LastChapterBookRecommendParams
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookExposure
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookJoinShelf
import com.renmelio.books.fastread.doudou.module.book.view.PrivateRecommendationAudioView
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_private_recommendation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

@Route(path = "/book/private_recommendation")
class PrivateRecommendationActivity : BaseActivity() {

    companion object {
        const val BOOK_ID = "book_id"
    }

    /**
     * Set in onPause and cleared in onResume, so exposure is reported again only when the screen
     * comes back after a pause, not on its first resume.
     */
    private var report = false

    /**
     * Source book from the intent; onCreate finishes the activity when it is absent, so later code
     * unwraps it with !!.
     */
    private var bookId: String? = null
    /**
     * Pages get the shelf lookup as a callback, so the adapter never reads SettingManager
     * directly.
     */
    private val adapter = Adapter(this) {
        inShelf(it)
    }
    /**
     * Holds the in-flight chapter request; DisposableHelper.set disposes the previous request when
     * a new one is stored, so quickly changing pages leaves only the latest request running.
     */
    private val chapterDisposable = AtomicReference<Disposable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_recommendation)
        goneTitlebar()

        bookId = intent.getStringExtra(BOOK_ID)
        if (bookId == null) {
            finish()
            return
        }
        // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the link colour
        // is set to the text colour so the span does not show in the default link colour.
        book_city_more.movementMethod = LinkMovementMethod.getInstance()
        val paint = book_city_more.paint
        paint.linkColor = book_city_more.currentTextColor
        SpannableStringBuilder("去书城发现更多热门好书").apply {
            // The span covers the whole text, from 0 to length, so a tap anywhere on it clears the
            // channel, section and location statistics fields, asks the home page for tab_index
            // "2", and closes this screen.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AdPresenter.touTiaoEvent(
                        "shucheng_guide",
                        "where", "read_detail", "act", "click"
                    )
                    val params = mobclickStaticsParams.setCurrentChannel("")
                        .setCurrentSection("")
                        .setCurrentLocation("")
                        .currentParamsToSourceMap
                    params["tab_index"] = "2"
                    ARouterUtils.toActivity("/home/page", params)
                    finish()
                }
            }, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let {
            book_city_more.text = it
        }

        // The stored attribute is a "#"-separated string; a first field of "1" picks the first
        // heading and anything else picks the second, while an empty or missing value leaves the
        // layout's default heading.
        val bookPay = MMKVDefaultManager.getInstance().getBookAttribute(bookId)
        if (!TextUtils.isEmpty(bookPay)) {
            if (TextUtils.equals(bookPay!!.split("#").first(), "1")) {
                title_h?.text = "全书完"
            } else {
                title_h?.text = "未完待续"
            }
        }

        back_recommend.setOnClickListener {
            finish()
        }

        back_btn.setOnClickListener {
            finish()
        }

        other_book.setOnClickListener {
            // With no pages the modulo below would divide by zero, so the tap is ignored.
            if (adapter.count <= 0) return@setOnClickListener
            AdPresenter.touTiaoEvent(
                "sirentuijian_other",
                "where", "book_end", "act", "click"
            )
            // Scrolls back to the top first, then advances one page and wraps at the end; with 4
            // pages, item 3 goes to (3+1)%4 = 0.
            nested_scroll.scrollTo(0, 0)
            viewpager.currentItem = (viewpager.currentItem + 1) % adapter.count
        }

        add_book_shelf.setOnClickListener {
            // Acts as a toggle: a book not yet on the shelf is added only after the permission
            // dialog helper runs its callback, while a shelved one is removed at once. In both
            // cases the icon is updated later by handleShelfEvent, not here.
            currentBook?.book_id?.let { book_id ->
                if (!inShelf(book_id)) {
                    AdPresenter.touTiaoEvent("addsjsc", "where", "book_end", "act", "click")
                    Log.d("未加入 添加书籍到")
                    ReadPhoneStateDialogUtil(
                        this@PrivateRecommendationActivity as FragmentActivity,
                        {
                            BookPresenter(null).joinBookShelf(book_id)
                        }
                    ).checkReadPhoneStatePermission()
                    mobclickReportBookJoinShelf(book_id)
                } else {
                    AdPresenter.touTiaoEvent("delsjsc", "where", "book_end", "act", "click")
                    Log.d("已加入 删除书籍")
                    BookPresenter(null).delFromBookShelf(book_id, "0")
                }
            }
        }

        //设置透明度
        val allDistance = DisplayUtils.dpToPx(357f)
        // The header fades in over the last 110dp of a 357dp scroll range; at density 1, scrollY
        // 300 gives (300-247)/110 ≈ 0.48, which is not clickable, and scrollY 357 gives 1.
        val showTitleDistance = DisplayUtils.dpToPx(110f)
        nested_scroll.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            book_info.alpha =
                max((abs(scrollY) - (allDistance - showTitleDistance)).toFloat(), 0f) / showTitleDistance
            // Below half opacity the header ignores taps, so an almost invisible card cannot open
            // the detail page.
            book_info.isClickable = book_info.alpha > 0.5f
        }
        read_book.setOnClickListener {
            currentBook?.let { bean ->
                ARouter.getInstance().navigation(BookBussinessService::class.java)?.let {
                    AdPresenter.touTiaoEvent("readall", "where", "book_end", "act", "click")
                    it.startReaderActivity(
                        this, ReaderInputParams().apply {
                            book_id = bean.book_id
                            source = mobclickStaticsParams.setCurrentSection("novel_card")
                                .setCurrentLocation("${viewpager.currentItem + 1}")
                            // Only when the scroll view cannot move further down does the reader
                            // open at order "2", using the content id that getChapterContent saved
                            // in slot 2 for this book. Otherwise no order or content id is set.
                            if (!nested_scroll.canScrollVertically(1)) {
                                //已滑动到最底部
                                order = "2"
                                content_id =
                                    SettingManager.getInstance().getSimpleChapterInfo(bean.book_id, 2)?.content_id
                            }
                        })
                    // Finishes only when the router returns a service; if navigation yields null,
                    // the tap does nothing.
                    finish()
                }
            }
        }
        book_info.setOnClickListener {
            currentBook?.let { bean ->
                val params = mutableMapOf<String, String>()
                params["book_id"] = bean.book_id
                params["UM_Key_SourcePage"] = "read_detail"
                BookDetailActivity.actionStart(book_info.context, params)
                AdPresenter.touTiaoEvent(
                    "sirentuijian_card", "where", "book_end", "type",
                    "book", "pos", "${viewpager.currentItem + 1}", "ext", "${bean.book_id}", "act", "click"
                )
            }
        }
        // Starts unclickable to match the header's initial zero opacity, which the scroll listener
        // then updates.
        book_info.isClickable = false
        viewpager.adapter = adapter
        viewpager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                Log.e("onPageSelected :${position}")
                onPageSelect(position)
            }
        })
        initBookList()
        // Registered before any shelf change can happen on this screen, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this)
        // Colours the static texts from the reader's current page style, and on a dark style
        // switches the status bar to light icons.
        PageStyles.getCurrentPageStyle().apply {
            title_h.setTextColor(contentTextColor)
            book_city_more.setTextColor(contentTextColor)
            recommend_title.setTextColor(contentTextColor)
            chapter_title.setTextColor(contentTextColor)
            chapter_content.setTextColor(contentTextColor)
            setBackground(recommend_bg)
            if (isDarkTheme) {
                ImmersionBar.with(this@PrivateRecommendationActivity)
                    .statusBarDarkFont(false)
                    .init()
            }
        }
        mobclickStaticsParams.setCurrentPage(umengStatisticsPageName)
    }

    override fun onResume() {
        super.onResume()
        if (report) {
            report = false
            // Reports the page that is visible now: one book exposure for a book page, or one
            // event per audio book for the audio page; a position past the list end yields null
            // and reports nothing.
            when (val bean = adapter.data.getOrNull(viewpager.currentItem)) {
                is BookInfo -> {
                    mobclickReportBookExposure(
                        bean.book_id, "UM_Key_ExposurePage", "srtj_ym",
                        "UM_Key_ExposureSection", "novel_card", "UM_Key_ExposureLocation",
                        "${viewpager.currentItem + 1}"
                    )
                }
                "ITEM_TYPE_AUDIO" -> {
                    adapter.dataAudioList.forEach {
                        AdPresenter.mobclickUserStatics(
                            "UM_Event_NovelExposure",
                            "UM_Key_NovelName", it.title,
                            "UM_Key_NovelID", it.book_id,
                            "UM_Key_AuthorName", it.author_name,
                            "UM_Key_ExposurePage", "srtj_ym",
                            "UM_Key_ExposureSection",
                            "yousheng_card",
                            "UM_Key_ExposureLocation",
                            "${viewpager.currentItem + 1}"
                        )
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


    private var lastPos: Int = -1
    private var currentBook: BookInfo? = null
    /**
     * Called from the page listener and once after loading; it updates the header, chapter views
     * and shelf icon every time, but reports the exposure only when the position differs from
     * lastPos, so the same page is not counted twice in a row.
     */
    private fun onPageSelect(position: Int) {
        when (val pageItem = adapter.data.getOrNull(position)) {
            // No item at this position, for example before the list has loaded, leaves the screen
            // unchanged.
            null -> {
            }
            is BookInfo -> {
                DisplayUtils.visible(book_info)
                DisplayUtils.visible(
                    chapter_title,
                    chapter_content,
                    read_book
                )
                currentBook = pageItem
                if (position != lastPos) {
                    lastPos = position
                    AdPresenter.touTiaoEvent(
                        "book_end",
                        "where", "read_detail", "pos", "${position + 1}", "type",
                        "book", "ext", pageItem.book_id, "act", "show"
                    )
                    mobclickReportBookExposure(
                        pageItem.book_id, "UM_Key_ExposurePage",
                        "srtj_ym",
                        "UM_Key_ExposureSection", "novel_card",
                        "UM_Key_ExposureLocation", "${position + 1}"
                    )
                }
                book_title_1.text = pageItem.book_title
                GlideImageLoader.load(pageItem.cover_url, book_cover_1)
                if (inShelf(pageItem.book_id)) {
                    add_book_shelf.setImageResource(R.mipmap.ic_recommended_added_shelf)
                } else {
                    add_book_shelf.setImageResource(R.mipmap.ic_recommended_add_shelf)
                }
                // Each book selection starts a new chapter request, and it replaces any request
                // still pending.
                getChapterContent(pageItem.book_id)
            }
            "ITEM_TYPE_AUDIO" -> {
                // The header is made invisible so it keeps its space, while the chapter views and
                // read button are removed from layout.
                DisplayUtils.invisible(book_info)
                DisplayUtils.gone(
                    chapter_title,
                    chapter_content,
                    read_book
                )
                if (position != lastPos) {
                    lastPos = position
                    // The audio ids are joined with commas for one combined event; reduce would
                    // throw on an empty list, but this page is only inserted when dataAudioList is
                    // not empty.
                    AdPresenter.touTiaoEvent(
                        "book_end",
                        "where", "read_detail", "pos", "${position + 1}", "type",
                        "yousheng", "ext", adapter.dataAudioList.map { it.book_id }
                            .reduce { acc, s -> "$acc,$s" }, "act", "show"
                    )
                    adapter.dataAudioList.forEach {
                        AdPresenter.mobclickUserStatics(
                            "UM_Event_NovelExposure",
                            "UM_Key_NovelName", it.title,
                            "UM_Key_NovelID", it.book_id,
                            "UM_Key_AuthorName", it.author_name,
                            "UM_Key_ExposurePage", "srtj_ym",
                            "UM_Key_ExposureSection",
                            "yousheng_card",
                            "UM_Key_ExposureLocation",
                            "${position + 1}"
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initBookList() {
        // Observable.zip emits only after both requests succeed, so the book list and the audio
        // list are applied together in one pass.
        showLoading("")
        val service = RetrofitHelper.getInstance().createService(BookService::class.java)
        val bookReq = service.getLastChapterBookRecommend(
            LastChapterBookRecommendParams(bookId!!, 5)
        )
        BookCityServices.get().getAudioBookPrivateRecommend()
            .let { bookAudioReq: Observable<BaseResult<List<AudioBookInfo>>> ->
                Observable.zip(
                    bookReq, bookAudioReq,
                    BiFunction<BaseResult<List<BookInfo>>, BaseResult<List<AudioBookInfo>>,
                            Pair<BaseResult<List<BookInfo>>, BaseResult<List<AudioBookInfo>>>> { books, audios ->
                        Pair(books, audios)
                    }
                ).compose(asyncRequest())
                    .subscribe({ pair ->
                        pair.first.data().also { allLists ->
                            allLists.forEach {
                                // Each recommended book is first recorded as not on the shelf, and
                                // the list is stored as report info for later.
                                SettingManager.getInstance().setInShelf(it.book_id, false)
                            }
                        }.let { allLists ->
                            adapter.data.clear()
                            adapter.data.addAll(allLists)
                            SettingManager.getInstance().setBookReportInfo(allLists)
                        }
                        // Error code 10405 from the audio list is skipped, leaving no audio page.
                        // Any other code refreshes the pager and is rethrown; RxJava sends an
                        // exception thrown in the success callback to the error callback below.
                        try {
                            adapter.dataAudioList.addAll(pair.second.data())
                        } catch (e: InvalidDataException) {
                            when (e.code) {
                                10405 -> {
                                }
                                else -> {
                                    adapter.notifyDataSetChanged()
                                    throw (e)
                                }
                            }
                        }
                        //把有声插入到第二页
                        if (adapter.dataAudioList.isNotEmpty())
                            // The audio page goes at index 1, the second page, or at 0 when there
                            // are no books; with 5 books the list becomes [b0, audio, b1, b2, b3,
                            // b4].
                            adapter.data.add(
                                min(
                                    1,
                                    pair.first.data().size
                                ), "ITEM_TYPE_AUDIO"
                            )
                        else {
                            Log.e("后台没配置有声书籍")
                        }
                        adapter.notifyDataSetChanged()
                        // The page listener does not fire for the initial page, so the first
                        // selection is applied by hand.
                        onPageSelect(0)
                        dismissLoading()
                    }, {
                        Log.e("推荐书籍加载失败, $it", it)
                        ToastUtil.showMessage(it.message("推荐书籍加载失败"))
                        dismissLoading()
                    })
            }

    }

    @SuppressLint("CheckResult")
    private fun getChapterContent(book_id: String) {
        val params = ChapterRequestParams()
        params.is_cache = ChapterRequestParams.CACHED
        params.book_id = book_id
        RetrofitHelper.getInstance().createService(BookService::class.java)
            .getChapterContent(params)
            .compose(asyncRequest())
            .subscribe({ result ->
                val bean = result.data()
                // Slot 1 keeps the full chapter, and slot 2 keeps a small record pointing at the
                // next chapter with order "2", which the read button uses when the preview is
                // scrolled to the bottom.
                SettingManager.getInstance().saveSimpleChapterInfo(bean.book_id, 1, bean)
                val chapterProgress = SimpleChapterBean().apply {
                    this.book_id = bean.book_id
                    order = "2"
                    book_title = bean.book_info?.book_title
                    title = bean.next_chapter?.title
                    chapter_count = bean.book_info?.chapter_count
                    content_id = bean.next_chapter?.content_id
                }
                SettingManager.getInstance().saveSimpleChapterInfo(bean.book_id, 2, chapterProgress)

                CacheManager.getInstance().saveChapterFile(bean.book_id, 1, bean.content)
                if (bean.cp_info != null) {
                    // The cp_info is cached on disk under the key book id + "@cp_info", and only
                    // when the response has one.
                    DiskLruCacheUtils.put(bean.book_id + "@cp_info", bean.cp_info, true)
                }
                if (bean.content != null) {
                    val chapterPages = bean.content.run {
                        //过滤 html 标签
                        val spanned = Html.fromHtml(this.replace("\n", "<br/>"))
                        SpannableStringBuilder(spanned)
                    }.let { spanText: SpannableStringBuilder ->
                        //按段落群拆分
                        val paragraphs = mutableListOf<CharSequence>()
                        var nextParagraphStartPos = 0
                        // Runs of newlines split the text; each piece is trimmed, blanks are
                        // dropped, and the rest are indented with two full-width spaces. For
                        // "A\n\n B\nC" this gives three paragraphs, A, B and C.
                        Pattern.compile("\n+").matcher(spanText).run {
                            while (find()) {
                                val trim = spanText.subSequence(nextParagraphStartPos, start()).trim()
                                if (trim.isNotBlank()) {
                                    paragraphs.add("　　$trim")
                                }
                                nextParagraphStartPos = end()
                            }
                            if (nextParagraphStartPos < spanText.length) {
                                val trim = spanText.subSequence(nextParagraphStartPos, spanText.length).trim()
                                if (trim.isNotBlank()) {
                                    paragraphs.add("　　$trim")
                                }
                            }
                        }
                        //合并段落群
                        spanText.clear()
                        paragraphs.forEach {
                            if (spanText.isNotEmpty()) spanText.appendln()
                            spanText.append(it)
                        }
                        spanText
                    }
                    chapter_title.text = bean.title
                    chapter_content.setText(chapterPages, TextView.BufferType.NORMAL)
                }
            }, {
                it.printStackTrace()
            }).let {
                // Storing the new subscription disposes whichever chapter request was stored
                // before.
                DisposableHelper.set(chapterDisposable, it)
            }
    }

    /**
     * Builds one page per entry in data: a card for a BookInfo, or a single audio view for the
     * "ITEM_TYPE_AUDIO" marker. Any other entry makes instantiateItem throw.
     */
    class Adapter(
        val activity: PrivateRecommendationActivity,
        private val inShelf: (bookId: String) -> Boolean
    ) : PagerAdapter() {
        /**
         * Mixed list of BookInfo items and the "ITEM_TYPE_AUDIO" string marker, filled and ordered
         * by initBookList.
         */
        val data = mutableListOf<Any>()
        val dataAudioList = mutableListOf<AudioBookInfo>()

        override fun getCount(): Int {
            return data.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself, so a page matches its key only by
            // identity.
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which is how shelf
            // changes reach the card icons.
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            when (val bean = data.get(position)) {
                is BookInfo -> {
                    val view =
                        LayoutInflater.from(container.context).inflate(
                            R.layout.layout_book_reader_private_recommended,
                            container,
                            false
                        )
                    container.addView(view)
                    if (PageStyles.getCurrentPageStyle().isDarkTheme) {
                        view.findViewById<ConstraintLayout>(R.id.child_root)
                            .setBackgroundResource(R.drawable.shape_reader_private_recommended_dark)
                        view.findViewById<TextView>(R.id.book_title).setTextColor(Color.WHITE)
                        view.findViewById<TextView>(R.id.book_desc).setTextColor(Color.WHITE)
                        view.findViewById<TextView>(R.id.book_author).setTextColor(Color.WHITE)
                        view.findViewById<SuperTextView>(R.id.book_class).setTextColor(Color.WHITE)
                        view.findViewById<SuperTextView>(R.id.writing_process)
                            .setTextColor(Color.WHITE)
                    }
                    // The click handler changes the activity's shared statistics params, so the
                    // section and location set here stay in place for later reports.
                    view.setOnClickListener {
                        AdPresenter.touTiaoEvent(
                            "sirentuijian_card",
                            "where",
                            "book_end",
                            "type",
                            "book",
                            "pos",
                            "${position + 1}",
                            "ext",
                            "${bean.book_id}",
                            "act",
                            "click"
                        )
                        val param = activity.mobclickStaticsParams.apply {
                            setCurrentLocation("${position + 1}")
                            setCurrentSection("novel_card")
                        }.currentParamsToSourceMap
                        param["book_id"] = bean.book_id

                        BookDetailActivity.actionStart(param)
                    }
                    view.findViewById<TextView>(R.id.book_title).text = bean.book_title
                    view.findViewById<TextView>(R.id.book_desc).text =
                        Html.fromHtml(bean.book_intro)
                    view.findViewById<TextView>(R.id.book_author).text = bean.author_name + " 著"
                    GlideImageLoader.load(bean.cover_url, view.findViewById(R.id.book_cover))
                    view.findViewById<SuperTextView>(R.id.writing_process).text =
                        if (bean.writing_process == "0") "连载" else "完结"
                    (bean.category_id_1?.name ?: bean.category_id_2?.name).let {
                        view.findViewById<SuperTextView>(R.id.book_class).text = it
                        if (it.isNullOrBlank()) {
                            DisplayUtils.gone(view.findViewById<SuperTextView>(R.id.book_class))
                        } else DisplayUtils.visible(view.findViewById<SuperTextView>(R.id.book_class))
                    }
                    // Only the added state is drawn here; the default icon comes from the layout,
                    // and after a shelf change the rebuilt page picks up the new state.
                    if (inShelf(bean.book_id)) {
                        view.findViewById<ImageView>(R.id.add_shelf)
                            .setImageResource(R.mipmap.ic_recommended_added_shelf)
                    }
                    // The card icon only adds books; once a book is on the shelf, tapping it does
                    // nothing.
                    view.findViewById<ImageView>(R.id.add_shelf).setOnClickListener {
                        if (!inShelf(bean.book_id)) {
                            ReadPhoneStateDialogUtil(activity, {
                                BookPresenter(null).joinBookShelf(bean.book_id)
                            }).checkReadPhoneStatePermission()
                        }
                    }

                    return view
                }
                "ITEM_TYPE_AUDIO" -> {
                    // A single audio view is created lazily and reused; it is detached before
                    // being added again because a view can have only one parent.
                    if (privateRecommendationAudioView == null) privateRecommendationAudioView =
                        PrivateRecommendationAudioView(activity)
                    val view = privateRecommendationAudioView!!
                    view.refresh(dataAudioList)
                    container.removeView(view)
                    container.addView(view)
                    return view
                }
                else -> throw IllegalStateException()
            }
        }

        /**
         * Kept across instantiateItem calls so the audio page is never inflated twice.
         */
        private var privateRecommendationAudioView: PrivateRecommendationAudioView? = null

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }
    }

    private fun inShelf(bookId: String?): Boolean {
        // A null id returns false without asking SettingManager.
        return SettingManager.getInstance().isInShelf(bookId ?: return false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            // 加入书架
            ShelfEvent.ADD_TO_SHELF_SUCCESS -> {
                // Marks the book as shelved, then appends it to the saved shelf list if it is
                // missing there. The in-memory list is used, with the SD copy as fallback when it
                // is empty. Only a BookInfo found in this adapter can be appended.
                val bookInfo = (event.obj as? BookInfo) ?: return
                SettingManager.getInstance().setInShelf(bookInfo.book_id, true)
                // 设置书架信息
                var shelfInfos = SettingManager.getInstance().shelfInfos
                if (Utils.isEmptyList(shelfInfos)) {
                    shelfInfos = SettingManager.getInstance().shelfInfosFromSd
                }
                val inShelfBook = shelfInfos?.find { it.book_id == bookInfo.book_id }
                if (inShelfBook == null && shelfInfos != null) {
                    val field = adapter.data.find { it is BookInfo && it.book_id == bookInfo.book_id }
                    if (field is BookInfo) {
                        shelfInfos.add(field)
                        SettingManager.getInstance().saveShelfInfos(shelfInfos)
                    }
                }
                Log.e("加入书架成功")
                adapter.notifyDataSetChanged()
                if (inShelf(currentBook?.book_id)) {
                    add_book_shelf.setImageResource(R.mipmap.ic_recommended_added_shelf)
                } else {
                    add_book_shelf.setImageResource(R.mipmap.ic_recommended_add_shelf)
                }
            }
            // 移出书架
            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> {
                // Each deleted id is marked unshelved and removed from the saved shelf list, with
                // the same in-memory then SD fallback. The pages, toast and header icon are
                // refreshed for every item in the list.
                val deleteItemList = event.obj as? MutableList<DeleteBookItem>
                if (Utils.isEmptyList(deleteItemList)) return
                deleteItemList?.forEach {
                    SettingManager.getInstance().setInShelf(it.book_id, false)
                    var shelfInfos = SettingManager.getInstance().shelfInfos
                    if (Utils.isEmptyList(shelfInfos)) {
                        shelfInfos = SettingManager.getInstance().shelfInfosFromSd
                    }
                    if (shelfInfos != null) {
                        shelfInfos.removeAll { book ->
                            book.book_id == it.book_id
                        }
                        SettingManager.getInstance().saveShelfInfos(shelfInfos)
                    }
                    adapter.notifyDataSetChanged()
                    ToastUtil.showStaticMessage("已移出书架")
                    if (inShelf(currentBook?.book_id)) {
                        add_book_shelf.setImageResource(R.mipmap.ic_recommended_added_shelf)
                    } else {
                        add_book_shelf.setImageResource(R.mipmap.ic_recommended_add_shelf)
                    }
                }
            }
        }
    }

    override fun getUmengStatisticsPageName(): String {
        // Page name reported for this screen; onCreate stores it as the current page in the
        // statistics params.
        return "srtj_ym"
    }

}
