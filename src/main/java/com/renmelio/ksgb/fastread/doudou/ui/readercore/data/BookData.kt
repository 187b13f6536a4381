/*
 * Defines what a book source in the reader must provide: parsing the launch Intent, loading book
 * info, the chapter list and chapter content, checking the cache, reporting progress, adding to
 * the shelf and teardown. As a CoroutineScope it is the scope that the tagged launch helper runs
 * jobs in, and createBookData calls parseIntent on each new instance before returning it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.data

import android.content.Intent
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import kotlinx.coroutines.CoroutineScope

interface BookData : CoroutineScope {

    var bookTitle: String
    /**
     * Compared with "net" by isOurBook; createBookData picks the implementation from the Intent
     * extra book_type, not from this field.
     */
    var bookType: String

    val bookId: String
    val chapterCount: Int
    /**
     * 是否初始化了图书
     */
    var initBookSuccess: Boolean

    /**
     * 是否处于书架中
     */
    var isInBookShelf: Boolean

    /**
     * 目标章节索引
     */
    var targetChapterIndex: Int

    /**
     * 图书章节列表
     */
    var chapterList: List<SimpleChapterBean>

    /**
     * 解析Intent
     */
    fun parseIntent(intent: Intent)

    /**
     * 初始化书籍信息
     */
    suspend fun initBookInfo()

    /**
     * 获取章节列表
     */
    suspend fun getChapterList(): List<SimpleChapterBean>?

    /**
     * 获取章节内容
     * @param chapterIndex 章节索引
     */
    suspend fun requestChapter(chapterIndex: Int, verticalPageSize: Int = 0)

    /**
     * 检查章节缓存
     * @param chapterIndex 检查的章节
     */
    suspend fun checkChapterCache(chapterIndex: Int)

    /**
     * 继续阅读
     */
    var continueRead: Boolean

    /**
     * 上报阅读进度
     * @param chapterIndex 当前章节
     */
    suspend fun reportReadProgress(chapterIndex: Int)

    /**
     * 添加到书架
     */
    suspend fun addBookShelf()

    /**
     * 销毁
     */
    fun destroy()
}
