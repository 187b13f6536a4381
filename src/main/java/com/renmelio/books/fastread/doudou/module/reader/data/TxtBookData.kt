/*
 * Supplies the reader with a locally imported txt book: it checks the file, splits its text into
 * chapters, caches each chapter's text and the chapter list, and serves chapters back by character
 * offsets. initBookInfo drives the work: it reuses the stored TxtBookInfo and cached list when the
 * file is unchanged, calls readTextBookInfo when the file's size or modification time differs, and
 * calls cacheChapterList when no chapter cache is marked as created. requestChapter rebuilds a
 * missing chapter file by re-reading the source between the startPos and endPos that
 * cacheChapterList recorded, so both must count characters the same way. Bookshelf state is a set
 * of imported paths, filled from the import service and extended by addImport. Reading progress is
 * reported by a hash of the file path, and the object's coroutine scope is cancelled when the
 * activity reaches ON_DESTROY.
 */
package com.renmelio.books.fastread.doudou.module.reader.data

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.common.fastread.doudou.common.coroutine.suspendResponseBodyUntilResult
import com.renmelio.common.fastread.doudou.common.coroutine.suspendUntilResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddLocalBookReadCountBean
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager as ChapterCacheManager
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MD5Util
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.BookData
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.TxtBookInfo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.TxtChapterInfo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.CharsetDetector
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.UtilsKt.getBookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine.withIo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils.CoroutineErrorHandlerKt.coroutineErrorHandler
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils.suspendUntilResult
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import sjj.alog.Log

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.util.regex.Pattern

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The scope uses a SupervisorJob, so one failed child coroutine does not cancel the others, and
 * uncaught errors go to coroutineErrorHandler; work starts on the main dispatcher and file work is
 * moved off it through withIo.
 */
class TxtBookData(val bookReaderActivity: BaseActivity) : LifecycleObserver, BookData,
    CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main + coroutineErrorHandler) {

    init {
        // Registering here lets onDestroy run on the activity's ON_DESTROY without the caller
        // having to call destroy.
        bookReaderActivity.lifecycle.addObserver(this)
    }

    /**
     * Set only by parseIntent; initBookInfo rejects a null or blank value.
     */
    internal var bookPath: String? = null
    override var bookType = "txt"
    override var continueRead = true
    override var bookTitle = ""
    override var initBookSuccess = false

    /**
     * Holds the stored info first and is replaced by readTextBookInfo when the file changed;
     * bookId, the charset used for reading and every cache key come from it, so it must be set
     * before cacheChapterList runs.
     */
    internal var txtBookInfo: TxtBookInfo? = null
    override var isInBookShelf: Boolean = false
        get() = bookPath != null && allImportTxtPath.contains(bookPath)
    /**
     * Stays -1 unless the intent gives a numeric "order" or initBookInfo derives it from
     * readSpend.
     */
    override var targetChapterIndex = -1
    /**
     * A percentage as text, such as "25"; initBookInfo turns it into a chapter index.
     */
    internal var readSpend: String? = null
    override var chapterList = listOf<SimpleChapterBean>()
    private var autoAddShelf: Boolean = false
    private val importService by lazy { RetrofitHelper.getInstance().createService(BookService::class.java) }


    /**
     * Index of the last chapter reported with success; -1 lets the first report always go out.
     */
    private var lastReportChapter = -1

    /**
     * match tries these in list order and the first hit decides; none has a capturing group, so a
     * hit returns the trimmed line itself as the chapter name. For example, a line like "第12章 ..."
     * matches the first pattern, and a line of digits, a space and text matches the third.
     */
    private val chapterNamePattern = listOf(
            "^.*[序第]{1} ?[0-9[一二三四五六七八九零十百千万]]+ ?[篇章节回]{1}.*$",
            "^ *[0-9[一二三四五六七八九零十百千万]]+ ?[篇章节回]{1}.+$",
            "^ *[0-9[一二三四五六七八九零十百千万]]+ .+$",
            "^ *序章 *$"
    ).map { Pattern.compile(it) }

    /**
     * Every extra is read as a String; continue_read is true only for the text "true" in any
     * letter case, and a missing or non-numeric "order" keeps the current targetChapterIndex.
     */
    override fun parseIntent(intent: Intent) {
        bookPath = intent.getStringExtra("book_path")
        bookTitle = intent.getStringExtra("book_title") ?: bookTitle
        continueRead = intent.getStringExtra("continue_read")?.toBoolean()
                ?: false
        targetChapterIndex = intent.getStringExtra("order")?.toIntOrNull()
                ?: targetChapterIndex
        readSpend = intent.getStringExtra("book_read_spend") ?: readSpend
        autoAddShelf = intent.getStringExtra("auto_add_shelf") == "1"
    }

    /**
     * "未知" is returned until txtBookInfo is set, so cache keys built from bookId before then use
     * that text.
     */
    override val bookId: String
        get() = txtBookInfo?.bookId ?: "未知"

    /**
     * 获取书籍章节数量
     */
    override val chapterCount: Int
        get() = chapterList.size

    /**
     * 初始化书籍章节数据
     */
    override suspend fun initBookInfo() {
        withIo {
            LogUtils.logi("解析导入书籍数据")
            if (bookPath.isNullOrBlank()) throw InvalidDataException(10, "txt文件路径不能为空")
            val bookFile = File(bookPath)
            // The stored info is keyed by the file path, so the same file opened under another
            // path starts with no stored info.
            val localTxtChapterInfo = SettingManager.getInstance()
                    .getTxtBookInfo(bookPath)

            txtBookInfo = localTxtChapterInfo
            // The chapter cache counts as usable only if both the cached chapter list and the file
            // for chapter 1 exist; otherwise chapterCreated is cleared so the list is rebuilt
            // below.
            if (localTxtChapterInfo?.chapterCreated == true) {
                val localSimpleChapters = DiskLruCacheUtils.getArray("all_simple_chapters@$bookId", TxtChapterInfo::class.java)
                if (localSimpleChapters.isNullOrEmpty()) {
                    localTxtChapterInfo.chapterCreated = false
                } else {
                    val chapterFile = ChapterCacheManager.getInstance().getChapterFile(bookId, 1)
                    if (chapterFile == null || !chapterFile.isFile) {
                        localTxtChapterInfo.chapterCreated = false
                    } else {
                        chapterList = localSimpleChapters
                    }
                }
            }
            LogUtils.logi("exists:${bookFile.exists()} isFile:${bookFile.isFile} chapterCreated:${localTxtChapterInfo?.chapterCreated}")

            // A missing or non-regular source file is tolerated only while a usable chapter cache
            // exists, so a book that was already split still opens after its file is gone.
            if (!bookFile.exists() && localTxtChapterInfo?.chapterCreated != true) {
                throw InvalidDataException(10, "文件不存在，请重新导入")
            } else if (!bookFile.isFile && localTxtChapterInfo?.chapterCreated != true) {
                throw InvalidDataException(10, "文件路径：${bookPath} 是一个目录，无法打开")
            }

            if (bookFile.exists() && bookFile.isFile) {
                LogUtils.logi("文件是否修改过:${localTxtChapterInfo == null || bookFile.lastModified() != localTxtChapterInfo.fileEditTime} 文件大小是否不相等:${localTxtChapterInfo == null || bookFile.length() != localTxtChapterInfo.fileLength}")
                // No stored info, or a changed modification time or length, means the file is read
                // again; readTextBookInfo keeps chapterCreated only if the content hash yields the
                // same bookId.
                if (localTxtChapterInfo == null || bookFile.lastModified() != localTxtChapterInfo.fileEditTime
                        || bookFile.length() != localTxtChapterInfo.fileLength) {
                    readTextBookInfo(bookFile, localTxtChapterInfo)
                }
            }

            // chapterCreated is set and saved only after cacheChapterList returns, so a failed
            // split leaves it false and the next open tries again.
            if (txtBookInfo?.chapterCreated != true) {
                cacheChapterList(bookFile)
                txtBookInfo?.chapterCreated = true
                SettingManager.getInstance()
                        .setTxtBookInfo(txtBookInfo?.path, txtBookInfo)
            }

            // Example: with 40 chapters and readSpend "25" the target is 40 × 0.25 = 10, which
            // overrides any "order" from the intent; a non-numeric readSpend changes nothing.
            readSpend?.toFloatOrNull()?.let {
                targetChapterIndex = (chapterCount * (it / 100)).roundToInt()
            }

            // after the book info is read, so that a book to be added has its id, name and path
            launch {
                handleBookshelfInfo()
            }
            LogUtils.logi("导入书籍数据解析完成")
            // Set last, so it stays false if any step above throws.
            initBookSuccess = true
        }
    }

    override suspend fun getChapterList(): List<SimpleChapterBean> {
        return this.chapterList
    }

    /**
     * Makes sure the cached text file for one chapter exists; it does not return the text. The
     * list entry is looked up at chapterIndex - 1 because chapter orders start at 1, and the entry
     * stored in SettingManager is used when the list has no such position.
     */
    override suspend fun requestChapter(chapterIndex: Int, pageIndex: Int) {
        if (chapterIndex >= chapterList.size) throw InvalidDataException(10, "章节索引超出最大章节数 chapterIndex:$chapterIndex chapterCount:$chapterCount")
        val chapterBean = chapterList.getOrNull(chapterIndex - 1)
        val cachedChapterInfo = SettingManager.getInstance().getSimpleChapterInfo(bookId, chapterIndex, TxtChapterInfo::class.java)
        val simpleChapterInfo = chapterBean
                ?: cachedChapterInfo
        ?: throw InvalidDataException(10, "未获取到章节信息")
        // The entry is written back only when SettingManager had none for this index.
        if (cachedChapterInfo == null) {
            SettingManager.getInstance().saveSimpleChapterInfo(bookId, chapterIndex, simpleChapterInfo)
        }
        if (simpleChapterInfo !is TxtChapterInfo) throw InvalidDataException(10, "章节信息类型错误 class:${simpleChapterInfo::class.java.simpleName}")

        Log.e("解析章节内容文件 $simpleChapterInfo")
        val bookFile = File(bookPath)
        if (!bookFile.isFile) throw InvalidDataException(10, "小说书籍格式错误")
        if (!bookFile.exists()) throw InvalidDataException(10, "书籍不存在")
        // Both offsets at 0 mark an entry without positions, so the whole book is split again
        // instead of one chapter being cut out.
        if (simpleChapterInfo.startPos == 0L && simpleChapterInfo.endPos == 0L) {
            Log.e("缓存整本书章节列表")
            cacheChapterList(bookFile)
        } else {
            val chapterFile = ChapterCacheManager.getInstance().getChapterFile(bookId, chapterIndex)
            Log.e("解析特定章节内容 exists:${chapterFile?.exists()} isFile:${chapterFile?.isFile} ")
            // The chapter file is rebuilt only when it is missing; an existing file is left
            // untouched.
            if (chapterFile == null || !chapterFile.exists() || !chapterFile.isFile) {
                var inputStream: FileInputStream? = null
                try {
                    inputStream = FileInputStream(bookFile)
                    // Uses the charset that readTextBookInfo detected, with UTF-8 when none is
                    // stored.
                    val reader = BufferedReader(InputStreamReader(inputStream, txtBookInfo?.charset
                            ?: "utf-8"))
                    var skipped = 0L
                    // Skips whole lines until their summed length reaches startPos;
                    // cacheChapterList always sets startPos right after a line, so this lands on
                    // the chapter's first line. The loop also stops at end of file.
                    while (skipped < simpleChapterInfo.startPos) skipped += reader.readLine()?.length ?: break

                    var line = reader.readLine()
                    val contentStr = StringBuilder()
                    var startPos = simpleChapterInfo.startPos
                    while (line != null) {
                        // The count uses line lengths without line terminators, the same measure
                        // cacheChapterList uses, so startPos and endPos stay comparable here. A
                        // line that goes past endPos is left out.
                        startPos += line.length
                        if (startPos > simpleChapterInfo.endPos) break
                        // Blank lines are counted in startPos above but not copied, matching how
                        // cacheChapterList builds chapter text.
                        if (line.isBlank()) {
                            line = reader.readLine()
                            continue
                        }
                        if (contentStr.isNotEmpty()) {
                            contentStr.appendln()
                        }
                        contentStr.append(line)
                        line = reader.readLine()
                    }
                    // Nothing is saved when the range held only blank lines.
                    if (contentStr.isNotBlank()) {
                        LogUtils.logi("保存一章节文件 words:$contentStr")
                        ChapterCacheManager.getInstance().saveChapterFile(bookId, chapterIndex, contentStr.toString())
                    }
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                        throw InvalidDataException(10, "章节内容解析失败")
                    }
                }
            } else {
                Log.e("解析章节内容文件")
            }
        }
    }

    /**
     * 检查章节索引是否越界
     */
    override suspend fun checkChapterCache(chapterIndex: Int) {
        // Only an index above chapterCount is rejected; the cache itself is not looked at.
        if (chapterIndex > chapterCount) throw InvalidDataException(10, "章节索引超出 chapterIndex:$chapterIndex chapterCount:$chapterCount")
    }

    /**
     * 加入书架
     */
    override suspend fun addBookShelf() {
        // Errors from addImport are caught and shown as a toast, so callers never see them.
        try {
            this.addImport(txtBookInfo)
            ToastUtil.showMessage("加入书架成功")
        } catch (e: Exception) {
            ToastUtil.showMessage(e)
        }
    }

    /**
     * 上报阅读进度
     */
    override suspend fun reportReadProgress(chapterIndex: Int) {
        withIo {
            // The same chapter is not reported twice in a row; lastReportChapter changes only
            // after a successful call, so a failed report is sent again for the same chapter.
            if (lastReportChapter == chapterIndex) return@withIo
            try {
                // Example: chapter 3 of 7 gives 42.857…, which the "0.##" format turns into
                // "42.86".
                val progress = chapterIndex.toFloat() * 100 / chapterCount

                val path = txtBookInfo?.path ?: return@withIo

                // The same path hash that addImport sends as hash_key for this book.
                val md5 = MD5Util.md5(path)
                val df = DecimalFormat("0.##")
                val spend = df.format(progress)
                val bean = AddLocalBookReadCountBean()
                bean.hash_key = md5
                bean.spend = spend.toDouble()
                getBookService().addLocalBookReadCount(bean).suspendUntilResult()
                lastReportChapter = chapterIndex
            } catch (e: Exception) {
                // Errors are only logged, so progress reporting never fails the reader.
                LogUtils.logi("阅读记录上报失败", e)
            }
        }
    }

    override fun destroy() {
        bookReaderActivity.lifecycle.removeObserver(this)
        // Cancels the scope's job, stopping coroutines started from it; later launches in this
        // scope are cancelled at once.
        cancel()
    }

    /**
     * Reached through the lifecycle registration made in init.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroy()
    }

    /**
     * 获取文件相关信息
     */
    internal suspend fun readTextBookInfo(bookFile: File, localTxtChapterInfo: TxtBookInfo?) {
        //获取书名
        if (bookTitle.isBlank()) {
            // Without a title from the intent, the title is the file name up to its first dot:
            // "abc.part1.txt" gives "abc", while ".txt" keeps the whole name because its dot is at
            // index 0.
            val fileName: String = bookFile.name
            bookTitle = if (fileName.indexOf(".") > 0) fileName.substring(0, fileName.indexOf("."))
            else {
                bookFile.name
            }
        }

        // Records the file's current size and modification time, which initBookInfo compares on
        // the next open.
        val txtBookInfo = TxtBookInfo().apply {
            bookTitle = this@TxtBookData.bookTitle
            localFileName = bookFile.name
            path = bookFile.path
            fileLength = bookFile.length()
            fileEditTime = bookFile.lastModified()

            // bookId depends on the file's bytes, not its path, so a file saved again with the
            // same content keeps its id and its chapter cache; if hashing fails the id ends in
            // "null".
            bookId = "txtFileBookId_${getFileMD5(bookFile)}"
        }

        txtBookInfo.charset = withIo { CharsetDetector.detectCharset(bookFile) }

        val localBookId = localTxtChapterInfo?.bookId
        // The stored chapterCreated flag is carried over only for the same id; otherwise the new
        // info keeps the value a fresh TxtBookInfo starts with.
        if (txtBookInfo.bookId == localBookId) txtBookInfo.chapterCreated = localTxtChapterInfo?.chapterCreated == true
        // This runs while this.txtBookInfo still holds the stored info, so bookId here is the old
        // id and both the old chapter files and the old cached list are removed.
        if (!txtBookInfo.chapterCreated && localBookId != null) {
            ChapterCacheManager.getInstance().deleteBookChapterFile(localBookId)
            DiskLruCacheUtils.remove("all_simple_chapters@$bookId")
        }

        // Saved under the path, replacing the entry that initBookInfo read.
        SettingManager.getInstance().setTxtBookInfo(txtBookInfo.path, txtBookInfo)
        this.txtBookInfo = txtBookInfo
    }

    /**
     * 获取文件md5值
     */
    internal suspend fun getFileMD5(file: File): String? {
        // A non-file gives null, as does any read or digest error, which is logged.
        if (!file.isFile) return null
        val digest: MessageDigest
        var inputStream: FileInputStream? = null
        var len: Int
        // Reads the file in 1024-byte pieces so it never has to be held in memory whole.
        val buffer = ByteArray(1024)
        try {
            digest = MessageDigest.getInstance("MD5")
            inputStream = withIo { FileInputStream(file) }
            len = withIo { inputStream.read(buffer) }
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = withIo { inputStream.read(buffer) }
            }
            return bytesToHexString(digest.digest())
        } catch (e: Exception) {
            LogUtils.logi("获取文件MD5失败", e)
            return null
        } finally {
            // The stream is closed on every path, including after an error.
            withIo {
                inputStream?.close()
            }
        }
    }

    private fun bytesToHexString(bytes: ByteArray?): String? {
        if (bytes == null || bytes.isEmpty()) return null
        // BigInteger reads the digest as a signed number, so the text has no leading zeros and may
        // start with "-"; it is still the same for the same bytes, which is what bookId
        // comparisons need.
        val bigInt = BigInteger(bytes)
        return bigInt.toString(16)
    }

    /**
     * 解析章节列表
     */
    internal suspend fun cacheChapterList(bookFile: File) {

        withIo {
            LogUtils.logi("创建章节列表")
            var reader: BufferedReader? = null
            try {
                // Worked example: lines "第1章 A" (5 characters), "abc" (3), "第2章 B" (5) and "de"
                // (2) give chapter 1 "第1章 A" with startPos 5 and endPos 8, and chapter 2 "第2章 B"
                // with startPos 13 and endPos 15; title lines fall outside both ranges and are not
                // part of the saved text.
                val chapterList = mutableListOf<TxtChapterInfo>()
                val chars = txtBookInfo?.charset ?: "utf-8"
                reader = BufferedReader(InputStreamReader(FileInputStream(bookFile), chars))
                var line = reader.readLine()
                var chapterName: String? = null
                var sameNameIndex = 0
                val contentStr = StringBuilder()
                // Positions are running sums of line lengths without line terminators, so they
                // count characters, not bytes.
                var contentStartPos = 0L
                var contentEndPos = 0L
                while (line != null) {
                    // Added before the blank check, so blank lines still advance the position the
                    // same way requestChapter counts it.
                    contentEndPos += line.length
                    if (line.isBlank()) {
                        line = reader.readLine()
                        continue
                    }
                    var lineChapterName = match(line, chapterNamePattern)
                    // A chapter closes when a title line follows some buffered text, or when the
                    // buffer passes 20000 characters.
                    if (contentStr.isNotEmpty() && ((lineChapterName != null && lineChapterName.isNotBlank()) || contentStr.length > 20000)) {
                        // 当前章节结束的位置：遇到新章节名时不包含该行
                        val chapterEndPos: Long
                        // A new title closes the current chapter just before the title line and
                        // resets the overflow counter.
                        if (lineChapterName != null && lineChapterName.isNotBlank()) {
                            chapterEndPos = contentEndPos - line.length
                            sameNameIndex = 0
                        } else {
                            // On overflow without a title, the current line goes into the closing
                            // chapter and the next piece takes the current name with a running
                            // suffix: "第3章" is followed by "第3章(1)", then "第3章(2)", because the
                            // old "(1)" is removed before "(2)" is added. With no current name,
                            // the next piece also has none and gets a numbered title.
                            lineChapterName = if (!chapterName.isNullOrBlank())
                                "${if (sameNameIndex > 0) chapterName.orEmpty().removeSuffix("($sameNameIndex)") else chapterName}(${++sameNameIndex})"
                            else
                                chapterName
                            if (contentStr.isNotEmpty()) contentStr.appendln()
                            contentStr.append(line)
                            chapterEndPos = contentEndPos
                        }
                        val content = contentStr.toString()
                        // The chapter is added before its file is saved, so chapterList.size is
                        // its 1-based order and the file index matches the index requestChapter
                        // uses.
                        addSimpleChapterBean(chapterList, chapterName, content, contentStartPos, chapterEndPos)
                        LogUtils.logi("保存一章节文件 chapterName:$chapterName words:${contentStr.length} startPos:$contentEndPos contentEndPos:$chapterEndPos contentStr:$content")
                        ChapterCacheManager.getInstance().saveChapterFile(bookId, chapterList.size, content)
                        contentStr.clear()
                        // The next chapter starts after the title line, whose length contentEndPos
                        // already includes.
                        contentStartPos = contentEndPos
                        chapterName = lineChapterName
                    } else if (lineChapterName != null && lineChapterName.isNotBlank()) {
                        // A title line before any text names the first chapter.
                        chapterName = lineChapterName
                        contentStartPos = contentEndPos
                    } else {
                        if (contentStr.isNotEmpty()) contentStr.appendln()
                        contentStr.append(line)
                    }
                    line = reader.readLine()
                }
                // Trailing text becomes the last chapter unless it is blank; a book with no
                // non-blank text ends with an empty list.
                if (contentStr.isNotBlank()) {
                    val content = contentStr.toString()
                    addSimpleChapterBean(chapterList, chapterName, content, contentStartPos, contentEndPos)
                    contentStr.clear()
                    ChapterCacheManager.getInstance().saveChapterFile(bookId, chapterList.size, content)
                }
                // chapterCount can be filled in only now that the total is known; each entry is
                // stored under its order for requestChapter's fallback lookup.
                chapterList.forEach {
                    it.chapterCount = chapterList.size.toString()
                    val simpleChapterInfo = it
                    SettingManager.getInstance().saveSimpleChapterInfo(bookId, it.order.toInt(), simpleChapterInfo)
                }
                // This list, together with chapter file 1, is what initBookInfo checks before
                // reusing the split on the next open.
                DiskLruCacheUtils.put("all_simple_chapters@$bookId", chapterList, false)
                this@TxtBookData.chapterList = chapterList
                LogUtils.logi("章节列表创建成功")
            } finally {
                // Closing the reader also closes the file stream beneath it.
                reader?.close()
            }
        }
    }

    private fun addSimpleChapterBean(chapterList: MutableList<TxtChapterInfo>, chapterName: String?, words: String,
                                     startPos: Long, endPos: Long): TxtChapterInfo {
        // A chapter without a name gets "第N章" from its position plus up to five characters of its
        // trimmed text, for example "第4章 从前有座山".
        val chapterName = if (chapterName.isNullOrBlank()) {
            val numberedTitle = "第${chapterList.size + 1}章"
            if (words.isBlank()) {
                numberedTitle
            } else {
                val opening = words.trim().let { it.subSequence(0, min(5, it.length)) }
                "$numberedTitle $opening"
            }
        } else {
            chapterName
        }

        val simpleChapterInfo = TxtChapterInfo()
        simpleChapterInfo.bookId = txtBookInfo?.bookId
        simpleChapterInfo.bookTitle = txtBookInfo?.bookTitle
        // contentId and order both hold the 1-based position in the list.
        simpleChapterInfo.contentId = "${chapterList.size + 1}"
        simpleChapterInfo.title = chapterName
        simpleChapterInfo.order = "${chapterList.size + 1}"
        simpleChapterInfo.startPos = startPos
        simpleChapterInfo.endPos = endPos

        // Links the new entry and the previous one both ways; the first entry has null previous
        // values and the last has no next values set here.
        val lastChapter = chapterList.lastOrNull()
        simpleChapterInfo.last_content_id = lastChapter?.contentId
        simpleChapterInfo.last_order = lastChapter?.order
        lastChapter?.nextContentId = simpleChapterInfo.contentId
        lastChapter?.nextOrder = simpleChapterInfo.order
        chapterList.add(simpleChapterInfo)

        return simpleChapterInfo
    }

    /**
     * 对语句进行正则匹配
     */
    private fun match(line: String?, patternList: List<Pattern>): String? {
        // Null or blank lines never name a chapter.
        if (line.isNullOrBlank()) {
            return null
        }
        for (pattern in patternList) {
            val matcher = pattern.matcher(line)
            if (matcher.find()) {
                // With no capturing group, as in chapterNamePattern, the whole trimmed line is
                // returned; with one, its trimmed text is returned, or the untrimmed line if that
                // group took no part in the match.
                return if (matcher.groupCount() < 1) line.trim()
                else matcher.group(1)?.trim() ?: line
            }
        }
        return null
    }

    /**
     * Paths reported by the import service plus paths added by addImport while this object lives;
     * nothing removes entries.
     */
    private var allImportTxtPath = mutableSetOf<String>()
    internal suspend fun handleBookshelfInfo() {
        // Sends an empty query map; a null address list adds nothing.
        allImportTxtPath.addAll(importService.querySimpleImportInfos(mapOf()).suspendUntilResult().address ?: emptyList())
        // A file opened with the app (auto_add_shelf 1) joins the shelf unless it is there already.
        if (autoAddShelf && !isInBookShelf) addBookShelf()
    }

    internal suspend fun addImport(txtBookInfo: TxtBookInfo?) {
        txtBookInfo?.let {
            // A one-element JSON array describing this file by path hash, file name, path and type
            // "txt".
            val txtBookList = JSONArray()
                    .put(JSONObject().put("hash_key", MD5Util.md5(it.path))
                            .put("local_name", it.localFileName)
                            .put("address", it.path)
                            .put("file_type", "txt"))
                    .toString()
            importService.addImport(mapOf("localBookList" to txtBookList)).suspendResponseBodyUntilResult()
            // Recorded only after the request returns without throwing, so isInBookShelf turns
            // true only on success; for a null info nothing is sent.
            allImportTxtPath.add(it.path)
        }
    }

}
