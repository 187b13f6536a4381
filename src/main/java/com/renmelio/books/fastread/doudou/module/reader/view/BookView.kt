/*
 * Shows a recommended-book card at the end of a chapter in the reader. It fetches a BookInfo for
 * bookId and chapterPos, fills the inflated layout with it, and offers two actions: a shelf toggle
 * and a tap that opens the book's details sheet. Loading starts either from the bookId setter
 * while the view is attached, or from onAttachedToWindow when nothing is loaded yet. The fetched
 * result reaches refresh on the main thread. Shelf state is read through getInShelf, which uses
 * SettingManager's flag and cached shelf list. handleShelfEvent, which EventBus delivers only
 * between attach and detach, keeps the card and that cache in step.
 */
package com.renmelio.books.fastread.doudou.module.reader.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookExposure
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookJoinShelf
import com.renmelio.books.fastread.doudou.module.book.utils.ReadPhoneStateDialogUtil
import com.renmelio.books.fastread.doudou.module.reader.bottomsheet.ReaderBookDetailsFragment
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

class BookView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last fetched recommendation. A null value tells onAttachedToWindow that a fetch is still
     * needed.
     */
    private var bookInfo: BookInfo? = null
    /**
     * A changed, non-empty id clears the old data and fetches at once if attached. While detached,
     * the id is only stored. Repeating the same id does nothing.
     */
    var bookId: String = ""
        set(value) {
            if (value != field) {
                field = value
                if (isAttached && value.isNotEmpty()) {
                    bookInfo = null
                    getBookInfo()
                }
            }
        }
    /**
     * Sent as a string with the request. Only the bookId setter starts a fetch, so set this before
     * bookId for the new value to be used.
     */
    var chapterPos: Int = 1
    private var isAttached = false
    /**
     * Holds the current request. DisposableHelper.set disposes any previous one, so a fast change
     * of bookId cancels the older pending fetch.
     */
    private val bookInfoDisposable = AtomicReference<Disposable>()

    init {
        // Inflates into this FrameLayout. It stays INVISIBLE, keeping its layout space without
        // showing empty fields, until refresh makes it VISIBLE.
        LayoutInflater.from(context).inflate(R.layout.layout_book_reader_recommended, this, true)
        visibility = View.INVISIBLE
    }

    /**
     * Answers true as soon as SettingManager's per-book flag is set. Otherwise it scans the cached
     * shelf list.
     */
    private fun getInShelf(): Boolean {
        if (SettingManager.getInstance().isInShelf(bookInfo?.book_id)) {
            return true
        }
        var shelfInfos = SettingManager.getInstance().shelfInfos
        // When the in-memory shelf list is empty, the list read from storage is scanned instead.
        if (Utils.isEmptyList(shelfInfos)) {
            shelfInfos = SettingManager.getInstance().shelfInfosFromSd
        }
        shelfInfos?.forEach {
            if (it.book_id == bookInfo?.book_id) {
                return true
            }
        }
        return false
    }

    private fun getBookInfo() {
        // The request runs on an io thread and delivers on the main thread, so refresh may touch
        // views.
        val disposable = RetrofitHelper.getInstance().createService(BookService::class.java).getBookReaderRecommended(bookId, chapterPos.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer<BaseResult<BookInfo>> {
                    // Only successful responses update the card. Errors are logged and leave the
                    // previous content and visibility as they were.
                    bookInfo = it.data()
                    refresh(bookInfo)
                }, Consumer<Throwable> {
                    Log.e("getBookReaderRecommended error " + it.message, it)
                })
        DisposableHelper.set(bookInfoDisposable, disposable)
    }

    /**
     * Fills every view from bookInfo. Statistics events are sent only while attached, but the
     * views are updated either way.
     */
    @SuppressLint("SetTextI18n")
    private fun refresh(bookInfo: BookInfo?) {
        if (isAttached) {
            AdPresenter.touTiaoEvent("chapter_rec", arrayOf("where", "read_detail", "act", "show", "pos", "chapter_rec_end"))
            SettingManager.getInstance().setBookReportInfo(bookInfo)
            mobclickReportBookExposure(bookInfo?.book_id, "UM_Key_ExposurePage", "read_detail", "UM_Key_ExposureSection", "chapter_card")
        }
        Log.i("isAttached：$isAttached bookId:${bookInfo?.book_id} book_title:${bookInfo?.book_title} bookInfo :$bookInfo ")
        findViewById<TextView>(R.id.book_title).text = bookInfo?.book_title ?: ""
        GlideImageLoader.load(bookInfo?.cover_url, findViewById<ImageView>(R.id.book_cover))
        findViewById<TextView>(R.id.book_author).text = "${bookInfo?.author_name} 著"
        // A null or empty intro becomes an empty string. Otherwise the intro is parsed as HTML.
        findViewById<TextView>(R.id.book_desc).text = if (bookInfo?.book_intro.isNullOrEmpty()) "" else Html.fromHtml(bookInfo?.book_intro)
        val className = bookInfo?.category_id_1?.short_name ?: ""
        findViewById<SuperTextView>(R.id.book_class).text = className
        // Each category label is hidden when its short name is missing, so no empty tag is shown.
        // The second category follows the same rule.
        if (className.isEmpty()) {
            DisplayUtils.gone(findViewById<SuperTextView>(R.id.book_class))
        } else {
            DisplayUtils.visible(findViewById<SuperTextView>(R.id.book_class))
        }
        val className2 = bookInfo?.category_id_2?.short_name ?: ""
        findViewById<SuperTextView>(R.id.book_class2).text = className2
        if (className2.isEmpty()) {
            DisplayUtils.gone(findViewById<SuperTextView>(R.id.book_class2))
        } else {
            DisplayUtils.visible(findViewById<SuperTextView>(R.id.book_class2))
        }
        // This only switches the icon to the added state. The icon is set back to the add state in
        // handleShelfEvent when a matching removal arrives.
        if (getInShelf()) {
            findViewById<ImageView>(R.id.add_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
        }
        // The listener does nothing when bookInfo is null. The icon is not changed here; it
        // changes when the matching ShelfEvent arrives.
        findViewById<ImageView>(R.id.add_shelf).setOnClickListener {
            if (bookInfo != null) {
                if (getInShelf().not()) {
                    Log.d("未加入 添加书籍到")
                    // Casts context to FragmentActivity, so the view must be hosted in one. The
                    // join call runs as the callback of the permission check.
                    ReadPhoneStateDialogUtil(context as FragmentActivity, { BookPresenter(null).joinBookShelf(bookInfo.book_id) }).checkReadPhoneStatePermission()
                    mobclickReportBookJoinShelf(bookInfo.book_id)
                    AdPresenter.touTiaoEvent("addsjsc", arrayOf("where", "read_detail", "act", "click", "pos", "chapter_rec_end"))
                } else {
                    Log.d("已加入 删除书籍")
                    // Removal is requested directly, with no permission check.
                    BookPresenter(null).delFromBookShelf(bookInfo.book_id, "0")
                    AdPresenter.touTiaoEvent("delsjsc", arrayOf("where", "read_detail", "act", "click", "pos", "chapter_rec_end"))
                }
            }
        }
        visibility = View.VISIBLE
        // Tapping anywhere on the card opens the details sheet. This casts context to
        // AppCompatActivity, so the host must be one.
        setOnClickListener {
            Log.i("点击章节末尾推荐书籍 bookId:${bookInfo?.book_id} book_title:${bookInfo?.book_title} content_id:${bookInfo?.content_id} c_order:${bookInfo?.c_order}")
            AdPresenter.touTiaoEvent("chapter_rec", arrayOf("where", "read_detail", "act", "click", "pos", "chapter_rec_end"))
            if (bookInfo != null) ReaderBookDetailsFragment.showReaderRecommendBook(context as AppCompatActivity, bookInfo.book_id)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        // Covers the case where bookId was set while detached. Already loaded data is reused, and
        // the show event is sent again on each re-attach.
        if (null == bookInfo && bookId.isNotEmpty()) {
            getBookInfo()
        }
        if (bookInfo != null) {
            AdPresenter.touTiaoEvent("chapter_rec", arrayOf("where", "read_detail", "act", "show", "pos", "chapter_rec_end"))
        }
        // Registration is paired with the unregister in onDetachedFromWindow, so shelf events only
        // reach attached cards.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        // Once detached, later shelf changes are not reflected until refresh runs again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(shelfEvent: ShelfEvent) {
        when (shelfEvent.code) {
            // a book was added to the shelf
            ShelfEvent.ADD_TO_SHELF_SUCCESS -> {
                // Ignores events whose object is not a BookInfo, and events for any book other
                // than the one shown.
                var info = shelfEvent.obj as? BookInfo ?: return
                if (info.book_id == bookInfo?.book_id) {
                    SettingManager.getInstance().setInShelf(bookInfo?.book_id, true)
                    findViewById<ImageView>(R.id.add_shelf).setImageResource(R.mipmap.ic_recommended_added_shelf)
                    var shelfInfos = SettingManager.getInstance().getShelfInfos()
                    if (Utils.isEmptyList(shelfInfos)) {
                        shelfInfos = SettingManager.getInstance().getShelfInfosFromSd()
                    }
                    // The loop leaves exist non-null if any cached entry has this id. The current
                    // bookInfo is appended and saved only when none does and a list was found.
                    var exist: BookInfo? = null
                    shelfInfos?.forEach {
                        if (it.book_id == bookInfo?.book_id) {
                            exist = it
                            return@forEach
                        }
                    }
                    if (null == exist && shelfInfos != null) {
                        shelfInfos.add(bookInfo)
                        SettingManager.getInstance().saveShelfInfos(shelfInfos)
                    }
                }
            }
            // books were removed from the shelf
            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> {
                // Each deleted item is checked against the shown book. Only items with book_type
                // "0" reset the icon, clear the flag, drop the book from the cached list and show
                // a toast.
                val bookList = shelfEvent.obj as? List<DeleteBookItem>
                if (!Utils.isEmptyList(bookList)) {
                    bookList?.forEach {
                        if (TextUtils.equals(bookInfo?.book_id, it.book_id)) {
                            if (TextUtils.equals(it.book_type, "0")) {
                                findViewById<ImageView>(R.id.add_shelf)?.setImageResource(R.mipmap.ic_recommended_add_shelf)
                                SettingManager.getInstance().setInShelf(bookInfo?.book_id, false)
                                var shelfInfos: MutableList<BookInfo>? = SettingManager.getInstance().getShelfInfos()
                                if (Utils.isEmptyList(shelfInfos)) {
                                    shelfInfos = SettingManager.getInstance().getShelfInfosFromSd()
                                }
                                val bookFind = shelfInfos?.find {
                                    it.book_id == bookInfo?.book_id
                                }
                                // The list is saved only when an entry was actually removed.
                                if (bookFind != null) {
                                    shelfInfos?.remove(bookFind)
                                    SettingManager.getInstance().saveShelfInfos(shelfInfos)
                                }
                                ToastUtil.showStaticMessage("已移出书架")
                            }
                        }
                    }
                }
            }
        }
    }
}
