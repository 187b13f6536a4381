/*
 * Plays a book aloud through ttsEngine one chapter at a time. A chapter's text comes from the
 * cache file or the server, is split into paragraphs in aIList, and the paragraphs are sent to the
 * engine one after another. The engine's callbacks in ttsListener update currentStatus and forward
 * events to the registered AiSpeechListener, mostly through the main-thread handler. When a
 * paragraph finishes during PLAY, toPlay starts the next one; after the last paragraph it calls
 * getNextChapter. Listening time builds up in oldTime and StartTime and is reported per chapter by
 * UploadAi, which callers run before mChapterIndex changes.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.ai

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.jdai.tts.c_2
import com.jdai.tts.g
import com.jdai.tts.h
import com.jdai.tts.i
import com.jdai.tts.j
import com.jdai.tts.k
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenAiExperienceOverDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenVipUnLockDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean
import com.renmelio.ksgb.fastread.model.reader.ListenAiChapterContentBean
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.model.reader.UploadAiBook
import com.renmelio.module_ai_speech.AiSpeechListener
import com.renmelio.module_ai_speech.SpeechParagraph

import java.io.BufferedReader
import java.io.FileReader
import java.util.regex.Pattern

/**
 * One shared instance comes from getInstance; the Context it was first built with is kept for
 * string resources and network checks.
 */
class SpeechAiUtils(private val context: Context) {
    /**
     * Built once with j.ONLINE; its parameters and listener are attached in init.
     */
    private val ttsEngine: g = g(context, j.ONLINE)
    /**
     * Keeps every key set so far; setSpeed and setTimbre add one key and pass the whole object to
     * the engine again, so earlier keys stay in effect.
     */
    private val ttsParam: k = k()
    /**
     * Most listener calls are posted here so the AiSpeechListener runs on the main thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds listened in the current chapter. pause and UploadAi add the span since
     * StartTime, and UploadAi resets it to 0 after reporting. For example, StartTime 10_000 and a
     * pause at 25_000 give oldTime 15_000.
     */
    var oldTime = 0L
    /**
     * Start of the current timing span; reset on resume, on a new chapter, on a new uploadAiBook
     * and after each report.
     */
    var StartTime = System.currentTimeMillis()
    private var mBookRecord: BookRecordBean? = null
    /**
     * Assigning a new list starts loading the chapter at mChapterIndex through
     * getNextChapter(true). mChapterIndex, bookId and activity should therefore be set first so
     * that load uses them.
     */
    var mChapterList = mutableListOf<SimpleChapterBean>()
        set(value) {
            field = value
            getNextChapter(true)
        }
    /**
     * Zero-based index into mChapterList; cache files and saved progress use this index + 1.
     */
    var mChapterIndex = 0
        set(value) {
            field = value
        }

    var bookId: String? = null
    var bookImage: String? = null
    /**
     * A new book restarts timing with oldTime 0 and StartTime now; UploadAi does nothing while
     * this is null.
     */
    var uploadAiBook: UploadAiBook? = null
        set(value) {
            field = value
            StartTime = System.currentTimeMillis()
            oldTime = 0L
        }

    /**
     * Paragraphs started in the current chapter; beginPlayChapter resets it, so the daily count in
     * toPlay rises once per chapter.
     */
    private var paragraphCount: Int = 0

    /**
     * Non-empty paragraphs of the current chapter, with all whitespace removed, in text order.
     */
    var aIList: MutableList<SpeechParagraph> = mutableListOf()
    /**
     * SEND once text is handed to the engine, PLAY on engine start or resume, PAUSE, SETTING when
     * speed or timbre changes while paused, and IDLE when stopped, ended or failed.
     */
    var currentStatus = State.IDLE
        private set
    var activity: FragmentActivity? = null
    var currentPlayPosition = 0

    /**
     * Step toPlay applies from the paragraph marked playing: 1 forward, -1 back, 0 keeps
     * currentPlayPosition. toPlay resets it to 1 after each start. In a new chapter no item is
     * marked playing, so the step has no effect.
     */
    private var next = 0

    companion object {
        @Volatile
        private var instance: SpeechAiUtils? = null

        fun getInstance(context: Context): SpeechAiUtils {
            return instance ?: synchronized(this) {
                instance ?: SpeechAiUtils(context).also { instance = it }
            }
        }
    }

    private var listener: AiSpeechListener? = null

    /**
     * unLockAiPlay resets today's chapter count to 0, increments viewVideoListenBookCount and
     * reloads the chapter at mChapterIndex. beginPlayAd pauses playback.
     */
    private val callBack = object : ListenAiExperienceOverDialogFragment.CallBack {
        override fun unLockAiPlay() {
            SettingManager.getInstance().setTodayExperienceListenAiCount(0)
            SettingManager.getInstance()
                .setViewVideoListenBookCount(SettingManager.getInstance().viewVideoListenBookCount + 1)
            getNextChapter(true, false)
        }

        override fun beginPlayAd() {
            pause()
        }
    }

    private val ttsListener = object : TTSListener() {
        // Callbacks may arrive off the main thread, so listener calls are posted while
        // currentStatus is set directly.
        override fun onPlayStart(utteranceId: String?) {
            currentStatus = State.PLAY
            handler.post {
                listener?.onPlayStart()
            }
        }

        override fun onPlayPause(utteranceId: String?) {
            currentStatus = State.PAUSE
            handler.post {
                listener?.onPlayPause()
            }
        }

        override fun onPlayResume(utteranceId: String?) {
            currentStatus = State.PLAY
            handler.post {
                listener?.onPlayResume()
            }
            StartTime = System.currentTimeMillis()
        }

        override fun onPlayProgressChanged(utteranceId: String?, progress: Double) {
            handler.post {
                listener?.onPlayProgressChanged(progress)
            }
        }

        // During PLAY, a finished paragraph moves on through toPlay. stop() without end also
        // leaves PLAY, so a finish reported after it continues the same way; in other states
        // nothing happens.
        override fun onPlayFinish(utteranceId: String?) {
            if (currentStatus == State.PLAY) {
                toPlay()
            } else if (currentStatus == State.IDLE) {

            }
        }

        override fun onError(utteranceId: String?, ttsError: i?) {
            handler.post {
                // These two errors count as the end of the text. The state passes through PLAY,
                // firing onPlayStart if playback had not started, and then goes to IDLE with
                // onPlayEnd.
                if (ttsError == i.ERR_TEXTEMPTY_NO || ttsError == i.ERR_NO_Data_Recv) {
                    if (currentStatus != State.PLAY) {
                        currentStatus = State.PLAY
                        handler.post {
                            listener?.onPlayStart()
                        }
                    }
                    currentStatus = State.IDLE
                    handler.post {
                        listener?.onPlayEnd()
                    }
                } else {
                    currentStatus = State.IDLE
                    // Other errors report the error's a() value, or -2 when ttsError is null.
                    val code = ttsError?.a() ?: -2
                    listener?.onError(code, ttsError?.toString())
                }
            }
        }
    }

    enum class State {
        IDLE, SEND, PLAY, PAUSE, SETTING
    }

    /**
     * Fills ttsParam from string resources and fixed values, then registers both the parameters
     * and ttsListener with the engine.
     */
    init {
        c_2.a(false, 6)
        ttsParam.a("appKey", context.getString(R.string.jd_ai_app_key))
        ttsParam.a("appSecret", context.getString(R.string.jd_ai_secret_key))
        ttsParam.a("serverURL", context.getString(R.string.jd_ai_service_url))
        ttsParam.a("CustomerType", "0")
        ttsParam.a("tte", "1")
        ttsParam.a("aue", "1")
        ttsParam.a("sr", "16000")
        ttsParam.a("streamMode", "1")
        ttsParam.a("vol", "2")
        ttsParam.a("tt", "0")
        //设置缓存预下载次数
        ttsParam.a("playCacheNum", "3")
        ttsParam.a("httpProtocols", "http1")
        ttsEngine.a(ttsParam)
        ttsEngine.a(ttsListener)
    }


    /**
     * Empty overrides of every h callback, so ttsListener overrides only the ones it needs;
     * onBufValid always returns 0.
     */
    open class TTSListener : h {
        override fun onTry(utteranceId: String?, ttsError: i?) {}
        override fun onSynthesizeStart(utteranceId: String?) {}
        override fun onSynthesizeDataArrived(
            utteranceId: String?,
            data: ByteArray?,
            length: Int,
            progress: Double,
            extra: String?
        ) {
        }

        override fun onSynthesizeFinish(utteranceId: String?) {}
        override fun onSynthesizeFirstPackage(utteranceId: String?) {}
        override fun onPlayStart(utteranceId: String?) {}
        override fun onPlayPause(utteranceId: String?) {}
        override fun onPlayResume(utteranceId: String?) {}
        override fun onPlayProgressChanged(utteranceId: String?, progress: Double) {}
        override fun onPlayFinish(utteranceId: String?) {}
        fun onBufValid(): Int {
            return 0
        }

        override fun onError(utteranceId: String?, ttsError: i?) {}
    }

    /**
     * During playback, a newly registered listener at once receives the current paragraph's text;
     * this call is not posted to the handler.
     */
    fun setListener(mlistener: AiSpeechListener) {
        listener = mlistener
        if (currentStatus == State.PLAY && aIList.size > 0) {
            listener?.onChangeContent(aIList[currentPlayPosition].content)
        }
    }

    /**
     * Registers ttsListener with the engine again.
     */
    fun create() {
        ttsEngine.a(ttsListener)
    }

    fun destroy() {
        // Adds the span since StartTime only in SEND or PLAY; when paused, pause has already added
        // it.
        if (currentStatus == State.SEND || currentStatus == State.PLAY) {
            UploadAi()
        } else {
            UploadAi(false)
        }
        currentPlayPosition = 0
        paragraphCount = 0
        aIList.clear()
        // clear() changes the list in place, so the mChapterList setter does not run and no
        // chapter is loaded.
        mChapterList.clear()
        bookId = ""
        bookImage = ""
        mBookRecord = null
        // end = true leaves the state IDLE, so no later finish callback advances playback.
        stop(true)
        LogUtils.logd("ALiSLSdestroy")
    }

    /**
     * 开始
     *
     * @param text
     */
    fun start(text: String) {
        // Without a network connection it reports error -9999 and sets IDLE on the main thread,
        // and the engine is not called.
        if (!NetUtils.isNetworkAvailable(context)) {
            handler.post { currentStatus = State.IDLE
                listener?.onError(-9999, "网络连接异常")}
            return
        }
        ttsEngine.a(text)
        currentStatus = State.SEND
    }

    /**
     * 设置语速
     *
     * @param speed
     */
    fun setSpeed(speed: String) {
        // A pause turns into SETTING, which resume does not act on, since resume accepts only
        // PAUSE, PLAY and SEND.
        if (currentStatus == State.PAUSE) {
            currentStatus = State.SETTING
        }
        ttsParam.a("sp", speed)
        ttsEngine.a(ttsParam)
    }

    /**
     * 设置音色
     *
     * @param tim
     */
    fun setTimbre(tim: String) {
        if (currentStatus == State.PAUSE) {
            currentStatus = State.SETTING
        }
        ttsParam.a("tim", tim)
        ttsEngine.a(ttsParam)
    }

    /**
     * 暂停
     */
    fun pause() {
        try {
            // Does nothing when IDLE. An exception from the engine leaves the state IDLE.
            if (currentStatus != State.IDLE) {
                currentStatus = State.PAUSE
                ttsEngine.a()
                oldTime = oldTime + (System.currentTimeMillis() - StartTime)
            }
        } catch (e: Exception) {
            currentStatus = State.IDLE
        }
    }

    /**
     * 恢复
     */
    fun resume() {
        try {
            // Any engine exception resets the state to IDLE.
            if (currentStatus == State.PAUSE || currentStatus == State.PLAY || currentStatus == State.SEND) {
                currentStatus = State.PLAY
                ttsEngine.b()
            }
        } catch (e: Exception) {
            currentStatus = State.IDLE
        }
    }

    /**
     * 停止
     */
    fun stop(end: Boolean = false) {
        try {
            // end = false sets PLAY before calling the engine, so the onPlayFinish that follows
            // runs toPlay; playIndex and beginPlayChapter switch paragraphs this way.
            currentStatus = if (end) {
                State.IDLE
            } else {
                State.PLAY
            }
            ttsEngine.c()
        } catch (e: Exception) {
            currentStatus = State.IDLE
        }
    }


    /**
     * 上报当前章节的听书数据
     *
     * @param upload 是否先累加本次播放时长
     */
    fun UploadAi(upload: Boolean = true) {
        if (uploadAiBook == null) return
        // The report names the chapter at mChapterIndex, so callers run this before changing the
        // index.
        if (mChapterList.isEmpty() || mChapterIndex >= mChapterList.size) return
        // Example: oldTime 15_000 and 5_000 ms since StartTime report "20000"; oldTime then
        // returns to 0.
        if (upload) {
            oldTime = oldTime + (System.currentTimeMillis() - StartTime)
        }
        val instance = ALiSLS.getInstance()
        instance?.bookReader(
            uploadAiBook?.getBook_id(),
            uploadAiBook?.getBook_name(),
            mChapterList[mChapterIndex].getContentId().toString(),
            mChapterList[mChapterIndex].title,
            "1",
            uploadAiBook?.getPosition().toString(),
            oldTime.toString(),
            uploadAiBook?.getCategory_id_1().toString(),
            uploadAiBook?.getCategory_id_2().toString(),
            uploadAiBook?.getSex().toString(),
            "0",
            uploadAiBook?.getAuthor_name().toString()
        )
        oldTime = 0L
        StartTime = System.currentTimeMillis()
    }

    /**
     * next is the chapter-change source (1, -1, 2 for user actions and 0 for automatic) and is
     * reported below; it is separate from the paragraph-step field.
     */
    private fun beginPlayChapter(mContent: String?, paragraph: Boolean = false, next: Int = 0) {
        StartTime = System.currentTimeMillis()
        aIList.clear()
        currentPlayPosition = 0
        var CurReadText: CharSequence? = null
        // Resume by text: the first five characters of the saved text, or all but its last
        // character when it is five or shorter, become the search key.
        if (paragraph) {
            CurReadText = SettingManager.getInstance().aiCurrnetReadText
            if (CurReadText != null && CurReadText.isNotEmpty()) {
                CurReadText = if (CurReadText.length > 5) {
                    CurReadText.substring(0, 5)
                } else {
                    CurReadText.substring(0, CurReadText.length - 1)
                }
            }
        }
        //先把各种换行全部换成&，再按&分段
        val temp = Pattern.compile("\r\n\r\n").matcher(mContent).replaceAll("&")
        val temp2 = Pattern.compile("\r\n").matcher(temp).replaceAll("&")
        val sContent = Pattern.compile("\n").matcher(temp2).replaceAll("&")
        // A chapter of only whitespace ends playback without any paragraphs.
        if (sContent.isBlank()) {
            currentStatus = State.IDLE
            handler.post {
                listener?.onPlayEnd()
            }
            return
        }
        val split = sContent.split("&")
        for ((i, value) in split.withIndex()) {
            // Inner spaces are removed too. setIndex keeps the split position, so indexes skip
            // empty pieces: ["a", " ", "b"] gives items with index 0 and 2.
            val replace = value.replace("\\s".toRegex(), "")
            if (replace.isNotEmpty()) {
                val item = SpeechParagraph().also {
                    it.content = replace
                    it.isPlaying = false
                    it.setIndex(i)
                }
                aIList.add(item)

                if (paragraph) {
                    if (CurReadText != null && CurReadText.isNotEmpty()) {
                        // Checked against the unstripped piece, ignoring case; a later match
                        // overwrites an earlier one, so the last matching paragraph is used.
                        if (value.contains(CurReadText, true)) {
                            currentPlayPosition = aIList.size - 1
                        }
                    }
                }
            }
        }
        paragraphCount = 0
        handler.post {
            if (mChapterList.size > 0 && mChapterIndex < mChapterList.size) {
                listener?.onChangeChapter(
                    mChapterList[mChapterIndex].title,
                    mChapterIndex == 0,
                    mChapterIndex == mChapterList.size - 1
                )
            }
        }

        // While playing, stop() keeps PLAY and the finish callback starts the new list; otherwise
        // playback starts directly.
        if (currentStatus == State.PLAY) {
            stop()
        } else {
            toPlay()
        }

        //ai发送埋点
        if (next == 1 || next == -1 || next == 2) {
            ListenReportedData()
        }

    }

    /**
     * When PAUSE, SEND or SETTING, the step is only stored and used by the next toPlay. Example:
     * next = -1 while paragraph 3 plays moves to 2.
     */
    fun playIndex(next: Int = 1) {
        this.next = next
        if (currentStatus == State.PLAY) {
            stop()
        } else if (currentStatus == State.IDLE) {
            toPlay()
        }
    }

    fun toPlay() {
        if (aIList.isNotEmpty()) {

            if (next != 0) {
                // Only the item marked playing sets the new position, and its mark is cleared.
                for ((index, element) in aIList.withIndex()) {
                    if (element.isPlaying) {
                        element.isPlaying = false
                        currentPlayPosition = index + next
                    }
                }
            }

            // Running past the last paragraph ends the chapter and loads the following one
            // automatically.
            if (currentPlayPosition > aIList.size - 1) {
                currentStatus = State.IDLE
                handler.post {
                    listener?.onPlayEnd()
                }
                getNextChapter()
                return
            }
            // Stepping back from paragraph 0 gives -1, which is clamped so paragraph 0 plays
            // again.
            if (currentPlayPosition < 0) {
                currentPlayPosition = 0
            }
            start(aIList[currentPlayPosition].content)
            //恢复默认
            next = 1
            aIList[currentPlayPosition].isPlaying = true
            handler.post {
                if (aIList.size > 0 && currentPlayPosition < aIList.size) {
                    listener?.onChangeContent(aIList[currentPlayPosition].content)
                }
            }

            paragraphCount++
            if (paragraphCount == 5) {
                SettingManager.getInstance()
                    .setTodayExperienceListenAiCount(SettingManager.getInstance().todayExperienceListenAiCount + 1)
            }
        } else {
            currentStatus = State.IDLE
            handler.post {
                listener?.onPlayEnd()
            }
        }
    }

    /**
     * 播放下一章
     *
     * @param isFirst true:第一次进入播放第一章 false:点击下一章按钮,或者播放完成自动下一章
     */
    fun getNextChapter(isFirst: Boolean = false, isClickNext: Boolean = false) {
        // isFirst loads the current index; otherwise a following chapter must exist. Example: with
        // size 10 and index 9, 9 + 1 < 10 fails, so playback ends with a toast.
        if (mChapterIndex < mChapterList.size && (isFirst || mChapterIndex + 1 < mChapterList.size)) {
            if (!isFirst) {
                UploadAi()
                mChapterIndex += 1
            } else {
                // Loading the first chapter while already playing only announces the chapter again
                // and does not restart playback.
                if (currentStatus == State.PLAY) {
                    handler.post {
                        listener?.onChangeChapter(
                            mChapterList[mChapterIndex].title,
                            mChapterIndex == 0,
                            mChapterIndex == mChapterList.size - 1
                        )
                    }
                    return
                }
            }
            // Passes 1 for the first load or a click and 0 for an automatic advance, which sets
            // whether a click is reported.
            if (isClickNext || isFirst) {
                getChapterContent(
                    bookId,
                    mChapterIndex,
                    mChapterList[mChapterIndex].getContentId(),
                    false,
                    1
                )
            } else {
                getChapterContent(
                    bookId,
                    mChapterIndex,
                    mChapterList[mChapterIndex].getContentId(),
                    false,
                    0
                )
            }
        } else {
            currentStatus = State.IDLE
            handler.post {
                listener?.onPlayEnd()
            }

            ToastUtil.showMessage("没有下一章了")
        }

    }

    /**
     * 播放上一章
     *
     */
    fun getPreviousChapter() {
        // Does nothing on an empty list; at index 0 playback ends with a toast.
        if (mChapterList.size > 0) {
            if (mChapterIndex > 0 && mChapterIndex < mChapterList.size) {
                UploadAi()
                mChapterIndex -= 1
                getChapterContent(
                    bookId,
                    mChapterIndex,
                    mChapterList[mChapterIndex].getContentId(),
                    false,
                    -1
                )
            } else {
                currentStatus = State.IDLE
                handler.post {
                    listener?.onPlayEnd()
                }
                ToastUtil.showMessage("没有上一章了")
            }
        }
    }

    /**
     * 播放指定章节   输入的chapterIndex从0开始
     *
     * @param chapterindex
     */
    fun getSpecifyChapter(chapterindex: Int, paragraph: Boolean = false) {
        // Reports the current chapter first, then loads the new one with source 2; paragraph turns
        // on resume-by-text.
        if (chapterindex > -1 && chapterindex < mChapterList.size) {
            UploadAi()
            mChapterIndex = chapterindex
            getChapterContent(
                bookId,
                mChapterIndex,
                mChapterList[mChapterIndex].getContentId(),
                paragraph,
                2
            )
        } else {
            ToastUtil.showMessage("章节不符")
        }
    }

    /**
     * @param chapterIndex 章节索引
     * @param chapterId 章节ID
     */
    fun getChapterContent(
        bookId: String?,
        chapterIndex: Int = 1,
        chapterId: String,
        paragraph: Boolean = false,
        clickNext: Int = 0
    ) {
        if (!NetUtils.isNetworkAvailable(context)) {
            handler.post { currentStatus = State.IDLE
                listener?.onError(-9999, "网络连接异常")}
            return
        }
        //判断 非vip 且 次数已用尽 的情况 获得当天听书章节次数
        if (!MMKVUserManager.getInstance().isVip) {
            if (SettingManager.getInstance().todayExperienceListenAiCount >= MMKVDefaultManager.getInstance().listenBookChapterNum) {
                //获得当天看视频的次数
                if (SettingManager.getInstance().viewVideoListenBookCount < MMKVDefaultManager.getInstance().listenBookAdNum) {
                    activity?.let {
                        ListenAiExperienceOverDialogFragment.show(it).callback = callBack
                    }
                } else {
                    activity?.let {
                        ListenVipUnLockDialogFragment.show(it)
                    }
                }
                return
            }
        }
        // The cache is keyed by the one-based chapter number. Server results always play without
        // resume-by-text, because the subscriber does not pass paragraph.
        if (!TextUtils.isEmpty(getChapterContentFromFile(bookId, chapterIndex + 1))) {
            beginPlayChapter(getChapterContentFromFile(bookId, chapterIndex + 1), paragraph, clickNext)
        } else {
            handler.post { getChapterContentFromServer(bookId, chapterId, clickNext) }
        }

        // Progress is saved as chapter start, page position 0, whichever source supplies the text.
        getMBookRecord()?.setChapter(chapterIndex + 1)
        getMBookRecord()?.setPagePos(0)
        SettingManager.getInstance().saveReadProgress(getMBookRecord())
        handler.post { ReadBookHttpClient.getInstance().addReadBookRecord(context, bookId, chapterId, 10L, "1") }
    }

    /**
     * Loaded lazily from saved progress and kept until destroy clears it.
     */
    private fun getMBookRecord(): BookRecordBean? {
        if (mBookRecord != null) return mBookRecord
        mBookRecord = SettingManager.getInstance().getCurReadProgress(bookId)
        return mBookRecord
    }

    /**
     *  点击听AI上传埋点数据
     */
    private fun ListenReportedData() {
        // A sex value of "1" reports "man"; any other value, null included, reports "woman".
        UmengBuriedPointUtils.instance
            ?.ListenNovelClick(
                uploadAiBook?.getBook_name(),
                uploadAiBook?.getBook_id(),
                "",
                uploadAiBook?.getAuthor_id(),
                uploadAiBook?.getAuthor_name(),
                "ai",
                if (uploadAiBook?.getSex().equals("1")) "man" else "woman",
                uploadAiBook?.getCategory_id_1_name(),
                uploadAiBook?.getCategory_id_1_name()
            )
    }

    /**
     * 从文件中获取章节内容
     */
    private fun getChapterContentFromFile(bookId: String?, chapterIndex: Int): String {
        // Returns "" when no cache file exists. Otherwise the text is trimmed and a trailing run
        // of "<br/>" or spaces is removed, so "abc<br/> <br/>" gives "abc".
        val chapterFile = CacheManager.getInstance().getChapterFile(bookId, chapterIndex)
        if (chapterFile != null && chapterFile.exists()) {
            return BufferedReader(FileReader(chapterFile)).use { it.readText() }.trim().replace(
                "(<br/>| )+\$".toRegex(),
                ""
            )
        }
        return ""
    }

    /**
     * 从服务器获取章节
     *
     * @param bookId
     * @param chapterId
     */
    private fun getChapterContentFromServer(
        bookId: String?,
        chapterId: String,
        clickNext: Int = 0
    ) {

        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtil.showMessage("网络连接失败")
            return
        }
        // The result arrives in subscriber, keyed to this request by its parameter map.
        ReadBookHttpClient.getInstance().getChapterContent(context, subscriber, bookId, chapterId, clickNext)
    }

    private val subscriber = object : SubscriberListener {
        override fun onSuccessful(result: Any?, requestCode: Int, parm: MutableMap<Any?, Any?>?) {
            val t = result as ListenAiChapterContentBean?
            LogUtils.logd("dev@@@", "反回状态" + requestCode)
            // The source comes back as a String in the parameter map and is parsed. With no result
            // or no value, nothing plays and the state stays as it was.
            val clickNext = parm?.get("clickNext") as String?;
            if (t != null && clickNext != null) {
                beginPlayChapter(t.getContent(), next = Integer.parseInt(clickNext))
            }
        }

        override fun onFail(errorMessage: String?, requestCode: Int, parm: MutableMap<Any?, Any?>?) {
            LogUtils.logd("dev@@@", "失败反回状态" + requestCode)
            // A failed request sets IDLE and reports error -2 with the server message.
            handler.post {
                currentStatus = State.IDLE
                listener?.onError(-2, errorMessage)
            }
        }

    }
}
