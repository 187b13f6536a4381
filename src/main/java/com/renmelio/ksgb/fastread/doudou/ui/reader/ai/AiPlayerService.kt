/*
 * Reads a book's chapters aloud through a text-to-speech engine, as a bound service. Binding
 * creates the engine and registers hsListener; when the engine reports it is ready, the current
 * chapter is read from the cache file or, if that is empty, fetched from the server, turned into
 * "&"-separated text and passed to the engine. Engine callbacks are posted to the main-thread
 * handler and forwarded to the UI listener, and a chapter end reports listening time and moves on
 * to the next chapter. The chapter list and index (set through bean), playStartTime/pauseTime and
 * paragraphCount are shared by these paths, and paragraphCount feeds the daily free-listening
 * quota that is checked before each chapter load.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.ai

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenAiExperienceOverDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenVipUnLockDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean
import com.renmelio.ksgb.fastread.model.reader.ListenAiChapterContentBean
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.model.reader.UploadAiBook
import com.cyvanex.huoshantts.SpeechCallback
import com.cyvanex.huoshantts.SpeechTtsManager
import java.io.BufferedReader
import java.io.FileReader
import java.util.regex.Pattern

/**
 * Callers get this instance through AiPlayerBinder, then set bean and the UI listener.
 */
class AiPlayerService : Service() {

    var sp: SpeechTtsManager? = null
    private var uiListener: UiSpeechListener? = null
    var uploadAiBook: UploadAiBook? = null
    private val CHAPTER_CONTROL_PREVIOUS = -1
    private val CHAPTER_CONTROL_CURRENT = 0
    private val CHAPTER_CONTROL_NEXT = 1
    var bookId: String? = null
    var bookImage: String? = null
    var mChapterList: List<SimpleChapterBean> = ArrayList()
    var mChapterIndex = 0
    var playStartTime = 0L
    var pauseTime = 0L
    /**
     * The getter loads the saved progress lazily on first access; if SettingManager returns null,
     * it tries again on the next access.
     */
    private var mBookRecord: BookRecordBean? = null
        get() {
            if (field == null) {
                field = SettingManager.getInstance().getCurReadProgress(bookId)
            }
            return field
        }

    /**
     * Engine callbacks are posted here so that UI listener calls and the counters run on the main
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Counts engine text updates in the current chapter. It is reset by updatePlayBean, and the
     * chapter counts toward today's quota when it reaches 5.
     */
    var paragraphCount = 0

    fun setUiListener(listener: UiSpeechListener?) {
        uiListener = listener
    }

    /**
     * chapterControl is an offset added to mChapterIndex (-1, 0 or +1). If the target is out of
     * range, the method returns without changing the index.
     */
    private fun getChapterContent(
        chapterControl: Int = CHAPTER_CONTROL_CURRENT,
        isLoading: Boolean = true
    ) {
        if (mChapterList == null) return
        if (isLoading) uiListener?.onLoading(true)
        var chapter = mChapterIndex + chapterControl
        if (mChapterList.size == 0) return
        if (chapter >= mChapterList.size) {
            return
        }
        if (chapter < 0) {
            return
        }
        mChapterIndex = chapter

        uiListener?.updateChapterTitle(mChapterList?.get(mChapterIndex)?.title)

        // Quota gate for non-VIP users. For example, with listenBookChapterNum 3, after three
        // chapters have each reached their fifth text update, the next load stops here and shows a
        // dialog instead.
        if (!MMKVUserManager.getInstance()
                .isVip && SettingManager.getInstance().todayExperienceListenAiCount >= MMKVDefaultManager.getInstance().listenBookChapterNum
        ) {
            // While fewer ad videos have been watched than listenBookAdNum, the experience-over
            // dialog offers a video unlock through callBack. Otherwise the VIP dialog is shown.
            if (SettingManager.getInstance().viewVideoListenBookCount < MMKVDefaultManager.getInstance().listenBookAdNum) {
                ListenAiExperienceOverDialogFragment.show(ActivityMgr.getInstance().currentActivity() as FragmentActivity)
                    .callback = callBack
            } else {
                ListenVipUnLockDialogFragment.show(ActivityMgr.getInstance().currentActivity() as FragmentActivity)
            }
            uiListener?.onLoading(false)
            return
        }
        // Resets paragraphCount and publishes the new position before the content is loaded.
        updatePlayBean()


        val content = getChapterContentFromFile()
        if (content.isNotEmpty()) {
            // Text is only handed to the engine when SpeechTtsManager.state is not -1. Playback
            // start time is recorded for reportChapterEnd.
            if (SpeechTtsManager.state != -1) {
                sp?.loadText(replaceContent(content), "&", getStartText())
                AudioBookTimerUtil.INSTANCE.getSelect()
                    .onStartPlayChapter(mChapterList[mChapterIndex].contentId)
                playStartTime = System.currentTimeMillis()
            }
        } else {
            getChapterContentFromServer()
        }

        // Progress is saved as soon as the chapter is chosen, before any server content arrives.
        saveRecord()
    }

    private fun saveRecord() {
        // Stored chapter numbers are 1-based, so index 0 is saved as chapter 1, and the page
        // position is reset.
        mBookRecord?.chapter = mChapterIndex + 1
        mBookRecord?.pagePos = 0
        SettingManager.getInstance().saveReadProgress(mBookRecord)
        ReadBookHttpClient.getInstance().addReadBookRecord(
            applicationContext,
            bookId,
            mChapterList[mChapterIndex].contentId,
            10L,
            "1"
        )
    }

    fun updateInitPageData() {
        uiListener?.updateTtsResultText(sp?.getCurrentText())
        uiListener?.updateChapterTitle(mChapterList?.get(mChapterIndex)?.title)
    }

    /**
     * Returns -1 at the first chapter, 1 at the last and 0 otherwise. The first branch wins for a
     * one-chapter list, so index 0 of size 1 gives -1.
     */
    internal fun detectChapterList(): Int {
        return when (mChapterIndex) {
            0 -> {
                -1
            }
            mChapterList.size - 1 -> {
                1
            }
            else -> {
                0
            }
        }
    }

    private fun getChapterContentFromFile(): String {
        // Cache files are numbered from 1, matching the chapter number used in saveRecord.
        val file = CacheManager.getInstance().getChapterFile(bookId, mChapterIndex + 1)
        if (file?.exists() == true) {
            val reader = BufferedReader(FileReader(file))
            val content: String = reader.use { it.readText() }
            // After trimming, any trailing run made of the characters inside the bracket class is
            // removed. An empty result makes getChapterContent fall back to the server.
            return content.trim().replace("[<br/>| ]+$".toRegex(), "")
        }
        return ""
    }


    private fun getChapterContentFromServer() {
        if (!NetUtils.isNetworkAvailable(this@AiPlayerService)) {
            ToastUtil.showMessage("net error")
            return
        }
        // The request is posted to the main looper, and its result arrives through subscriber.
        handler.post {
            ReadBookHttpClient.getInstance().getChapterContent(
                this@AiPlayerService,
                subscriber,
                bookId,
                mChapterList[mChapterIndex].contentId,
                1
            )
        }
    }

    private val subscriber: SubscriberListener =
        object : SubscriberListener {

            override fun onSuccessful(bean: Any?, code: Int, map: MutableMap<Any?, Any?>?) {
                // The cast assumes the chapter-content request always returns this bean type.
                val contentBean = bean as ListenAiChapterContentBean
                if (SpeechTtsManager.state != -1) {
                    sp?.loadText(
                        replaceContent(contentBean.content),
                        "&",
                        getStartText()
                    )
                    playStartTime = System.currentTimeMillis()
                }
            }

            override fun onFail(msg: String?, code: Int, map: MutableMap<Any?, Any?>?) {
                LogUtils.logd("章节内容获取失败")
                // Failure clears the loading state on the main thread and shows the server
                // message, or a generic one when the message is empty.
                handler.post {
                    uiListener?.onLoading(false)
                    ToastUtil.showMessage(if (msg.isNullOrEmpty()) "net error" else msg)
                }
            }

        }

    /**
     * The double line break is replaced first, so a blank line between paragraphs becomes one "&"
     * rather than two. For example, "a\r\n\r\nb\nc" becomes "a&b&c".
     */
    private fun replaceContent(s: String): String {
        var r = Pattern.compile("\r\n\r\n").matcher(s).replaceAll("&")
        r = Pattern.compile("\r\n").matcher(r).replaceAll("&")
        r = Pattern.compile("\n").matcher(r).replaceAll("&")
        return r
    }

    /**
     * Uses at most the first five characters of the saved current text. For example, "abcdefgh"
     * gives "abcde", and "abc" stays "abc".
     */
    private fun getStartText(): String {
        val currnetReadText = SettingManager.getInstance().aiCurrnetReadText
        val text = if (currnetReadText.length > 5) {
            currnetReadText.subSequence(0, 5).toString()
        } else {
            currnetReadText
        }
        return text.toString()
    }

    /**
     * A playStartTime of 0 means nothing is pending. Resetting it after the report keeps a second
     * call for the same chapter from reporting again.
     */
    internal fun reportChapterEnd() {
        if (mChapterIndex >= 0 && mChapterIndex < mChapterList.size) {
            if (playStartTime == 0L) return
            // The elapsed time excludes paused spans, because onPlayResume moves playStartTime
            // forward.
            val time = System.currentTimeMillis() - playStartTime
            ALiSLS.getInstance()?.bookReader(
                uploadAiBook?.book_id,
                uploadAiBook?.book_name,
                mChapterList[mChapterIndex].contentId.toString(),
                mChapterList[mChapterIndex].title,
                "1",
                uploadAiBook?.position.toString(),
                time.toString(),
                uploadAiBook?.category_id_1.toString(),
                uploadAiBook?.category_id_2.toString(),
                uploadAiBook?.sex.toString(),
                "0",
                uploadAiBook?.author_name.toString()
            )
            playStartTime = 0L
        }
    }

    fun playNextChapter(auto: Boolean = false) {
        mChapterList ?: return
        // At the last chapter, a toast is shown instead of letting getChapterContent return
        // silently.
        if (mChapterIndex >= mChapterList.size - 1) {
            ToastUtil.showMessage(R.string.no_next_chapter)
            return
        }
        getChapterContent(CHAPTER_CONTROL_NEXT)
    }

    fun playPreviousChapter() {
        mChapterList ?: return
        if (mChapterIndex <= 0) {
            ToastUtil.showMessage(R.string.no_previous_chapter)
            return
        }
        getChapterContent(CHAPTER_CONTROL_PREVIOUS)
    }

    /**
     * Moves within the loaded chapter through the engine, unlike the chapter-level methods above.
     */
    fun playPreviousIndex() {
        sp?.playPrevious()
    }

    fun playNextIndex() {
        sp?.playNext()
    }

    fun pause() {
        sp?.pause()
        uiListener?.onPlayPause()
    }

    fun resume() {
        sp?.resume()
        uiListener?.onPlayResume()
    }

    fun setTimber() {
        sp?.setVoice(MMKVDefaultManager.getInstance().currentSelectAiTim)
    }

    fun setSpeed(speed: Int) {
        sp?.setSpeed(speed)
    }

    /**
     * Setting bean to null also clears bookId, bookImage, index and list through its setter and
     * publishes null.
     */
    fun destoryPlay() {
        bean = null
        sp?.stop()
        uiListener = null
    }

    private val hsListener = object : SpeechCallback {

        // The first chapter load happens here, so bean must be set before the engine finishes
        // initialising.
        override fun onEngineInited() {
            setTimber()
            getChapterContent(CHAPTER_CONTROL_CURRENT)
        }

        override fun onPlayStart() {
            handler.post {
                uiListener?.updateChapterButtonState(detectChapterList())
                uiListener?.onLoading(false)
            }
        }

        override fun updateTtsResultText(ttsText: String?) {
            handler.post {
                paragraphCount++
                if (paragraphCount == 5) {
                    val settingManager = SettingManager.getInstance()
                    settingManager.todayExperienceListenAiCount = settingManager.todayExperienceListenAiCount + 1
                }
                uiListener?.updateTtsResultText(ttsText)
            }
        }

        // getNext comes from the engine. Every chapter end is reported, but it only advances when
        // getNext is true.
        override fun onChapterPlayEnd(getNext: Boolean) {   //章节播放完毕
            handler.post {
                reportChapterEnd()
                if (getNext) {
                    AudioBookTimerUtil.INSTANCE.getSelect().onPlayEndChapter()
                    playNextChapter()
                }
            }
        }

        override fun onError(code: Int) {
            handler.post {
                uiListener?.onLoading(false)
            }
        }

        override fun onPlayPause() {
            handler.post {
                uiListener?.onPlayPause()
                pauseTime = System.currentTimeMillis()
            }
        }

        // Shifts playStartTime by the paused span. For example, start 1000, pause at 4000 and
        // resume at 6000 give a start of 3000, so ending at 9000 reports 6000.
        override fun onPlayResume() {
            pauseTime = System.currentTimeMillis() - pauseTime
            playStartTime += pauseTime
            pauseTime = 0
        }
    }

    /**
     * A negative index keeps the current chapter. switchImmediately is passed as the loading flag.
     */
    fun playTheSpecifiedContentSection(index: Int = -1, switchImmediately: Boolean) {
        if (index >= 0) {
            mChapterIndex = index
        }
        getChapterContent(CHAPTER_CONTROL_CURRENT, switchImmediately)
    }

    override fun onBind(intent: Intent?): IBinder {
        // The engine is created and its callback attached on every bind. The callback's
        // onEngineInited starts the first chapter.
        sp = SpeechTtsManager.getInstance(
            applicationContext,
            application
        )
        sp?.setCallback(hsListener)
        return AiPlayerBinder(this)
    }

    class AiPlayerBinder(val service: AiPlayerService) : Binder()

    class AiPlayData(
        bookId: String,
        coverUrl: String,
        chapterList: List<SimpleChapterBean>,
        chapterIndex: Int
    ) {
        /**
         * Starts at 0, then the init block overwrites it with chapterIndex.
         */
        var mChapterIndex: Int? = 0
        var book_id: String? = bookId
        var cover_url: String? = coverUrl
        var mChapterList: List<SimpleChapterBean>? = chapterList

        init {
            mChapterIndex = chapterIndex
        }
    }

    fun updatePlayBean() {
        paragraphCount = 0
        SettingManager.getInstance()
            .aiSeverInfo.setValue(
                AiPlayData(
                    bookId ?: "",
                    bookImage ?: "",
                    mChapterList,
                    mChapterIndex
                )
            )
    }

    /**
     * The setter copies the play data into the service fields and publishes it. Missing values
     * become an empty string, index 0 or an empty list.
     */
    var bean: AiPlayData? = null
        set(value) {
            field = value
            SettingManager.getInstance().aiSeverInfo.value = value
            bookId = value?.book_id ?: ""
            bookImage = value?.cover_url ?: ""
            mChapterIndex = value?.mChapterIndex ?: 0
            mChapterList = value?.mChapterList ?: ArrayList()
        }

    private val callBack = object : ListenAiExperienceOverDialogFragment.CallBack {
        // After an ad video, the daily count is reset and the video count increased. The current
        // chapter is then reloaded without the loading indicator and resumed.
        override fun unLockAiPlay() {
            SettingManager.getInstance().todayExperienceListenAiCount = 0
            //查看视频次数
            SettingManager.getInstance().viewVideoListenBookCount =
                SettingManager.getInstance().viewVideoListenBookCount + 1
            getChapterContent(CHAPTER_CONTROL_CURRENT, false)
            resume()
        }

        // Playback is paused while the ad is shown.
        override fun beginPlayAd() {
            pause()
        }
    }
}
