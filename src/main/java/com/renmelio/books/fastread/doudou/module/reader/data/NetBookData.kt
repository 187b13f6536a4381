/*
 * Holds the reader's state for an online book and acts as a coroutine scope tied to the host
 * activity's lifecycle. parseIntent reads the book id, target chapter, title, resume flag and
 * recommend position from string extras. The properties prefer the loaded book details when they
 * exist, and fall back to the intent values, SettingManager or the chapter list. Coroutines
 * started on this object run in a private scope, which is cancelled when the activity is
 * destroyed.
 */
package com.renmelio.books.fastread.doudou.module.reader.data

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookDetailsBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.BookData
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine.withIo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils.CoroutineErrorHandlerKt.coroutineErrorHandler
import com.renmelio.ksgb.fastread.model.reader.ChapterBean
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 网络书籍
 */
class NetBookData(val bookReaderActivity: BaseActivity) : LifecycleObserver, BookData, CoroutineScope {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and uncaught
     * failures go to coroutineErrorHandler.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + coroutineErrorHandler)

    init {
        // Registering here means the activity's ON_DESTROY reaches onDestroy without any call from
        // the owner.
        bookReaderActivity.lifecycle.addObserver(this)
    }

    private var bookInfo: BookDetailsBean? = null
    private var extraBookId: String? = null
    override var initBookSuccess: Boolean = false

    override var bookType: String = "net"

    /**
     * With no details loaded, the intent's book_id is used, and an empty string if that is missing
     * too.
     */
    override val bookId: String
        get() = bookInfo?.book_info?.book_id ?: extraBookId ?: ""

    // 读取时优先使用书籍详情中的标题，写入的值不参与读取
    override var bookTitle: String = SettingManager.getInstance().getBookTitle(bookId, 1)
        get() = bookInfo?.book_info?.book_title
            ?: SettingManager.getInstance().getBookTitle(bookId, 1)

    /**
     * A non-numeric chapter_count, such as "", makes toIntOrNull return null, so the loaded list
     * size is used instead.
     */
    override val chapterCount: Int
        get() = bookInfo?.book_info?.chapter_count?.toIntOrNull() ?: chapterList.size

    // 是否是断点续读
    override var continueRead: Boolean = true

    // 读取时以书籍详情中的书架状态为准
    override var isInBookShelf: Boolean = false
        get() = bookInfo?.book_info?.is_join_book_rack == "1"

    /**
     * -1 means the intent named no target chapter.
     */
    override var targetChapterIndex: Int = -1

    override var chapterList: List<SimpleChapterBean> = emptyList()

    private var recommendPositionId: String = ""

    private val chapterLoadMap = ConcurrentHashMap<Int, Deferred<Unit>>()

    private val simpleChapterInfoSet = ConcurrentHashMap<Int, Int>()
    private val simpleChapterInfoLoadMap = ConcurrentHashMap<Int, Deferred<SimpleChapterBean>>()

    // 章节缓存
    private val chapterContentLoadMap = ConcurrentHashMap<Int, Deferred<ChapterBean>>()

    override fun parseIntent(intent: Intent) {
        extraBookId = intent.getStringExtra("book_id")
        // An order of "12" gives 12, while a missing or non-numeric value such as "abc" keeps the
        // current value.
        targetChapterIndex = intent.getStringExtra("order")?.toIntOrNull() ?: targetChapterIndex
        bookTitle = intent.getStringExtra("book_title") ?: bookTitle
        // Unlike the other extras, a missing value resets this to false, and toBoolean is true
        // only for "true" in any case.
        continueRead = intent.getStringExtra("continue_read")?.toBoolean() ?: false
        recommendPositionId = intent.getStringExtra("recommend_postion_id") ?: recommendPositionId
    }

    override suspend fun initBookInfo() {
        withIo {
            initBookSuccess = true
        }
    }


    override suspend fun getChapterList(): List<SimpleChapterBean>? {
        return chapterList
    }



    override suspend fun requestChapter(chapterIndex: Int, loadType: Int) {
        withIo {

        }
    }


    override suspend fun checkChapterCache(chapterIndex: Int) {

    }


    override suspend fun addBookShelf() {

    }


    override suspend fun reportReadProgress(currentChapterOrder: Int) {

    }



    override fun destroy() {
        bookReaderActivity.lifecycle.removeObserver(this)
        // Cancelling here also cancels every coroutine launched through this object, because
        // coroutineContext delegates to this scope.
        scope.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroy()
    }

    /**
     * A launch on this object therefore runs on the main dispatcher, with the supervisor job and
     * the error handler.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
