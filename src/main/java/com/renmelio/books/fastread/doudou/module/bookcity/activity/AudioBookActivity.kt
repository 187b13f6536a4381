/*
 * Drives the audiobook detail screen: it loads one book's details, fills the header and two pager
 * pages, and relays play, skip, seek, speed and sort taps to a bound AudioPlayerService and to
 * EventBus listeners. onCreate wires the views, starts the detail request and binds the service;
 * play taps are only accepted once both `data` and `audioPlayerBinder` are set. A play tap is
 * posted as an AudioBookPlayNextEvent, a chapter request comes back as an AudioBookPlayEvent,
 * handleAudioBookPlayEvent fetches that chapter's details, and playAudio then starts, pauses or
 * resumes the service. `playChapter` and `prepareChapter` carry the chapter being played and the
 * one most recently fetched, so the flow-hint and shelf events can act on them later.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.books.fastread.doudou.module.book.view.ItemBookDetailsDZS
import com.renmelio.books.fastread.doudou.module.book.view.ItemBookDetailsYouSheng
import com.renmelio.books.fastread.doudou.module.book.view.ItemBookDetailsZhuBo
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookChapterOrderChangeEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookCommentEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookPlayEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookPlayNextEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerFlowHintDialogEvent
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioBookChapterListFragment
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioBookCommentFragment
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.PlayerFlowHintDialogFragment
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioPlayerMobclickReport
import com.renmelio.books.fastread.doudou.module.bookcity.utils.UnlockChapterDialog
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.commonbean.AudioBookRecord
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.event.PlayerMiniShowHideEvent
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_audio_book.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.alog.Log

/**
 * Registered as an ARouter route; the caller supplies "book_id" and optionally "comment_id" as
 * intent extras, read in onCreate.
 */
@Route(path = "/book/book_audio_activity")
class AudioBookActivity : BaseActivity() {

    /**
     * Set once in onCreate from the intent. It is the id used for the detail request and for the
     * isCurrentPlayAudioBook comparison.
     */
    private lateinit var currentAudioBookId: String
    /**
     * Book details from the last successful initData. It stays null until then, and play and
     * playAudio refuse to run while it is null.
     */
    var data: AudioBookInfo? = null
    /**
     * Chapter that playAudio last handed to the service, set inside the unlock callback.
     * handleAudioBookPlayEvent compares against it to skip a refetch, and play sends it as the
     * reference chapter for relative skips.
     */
    internal var playChapter: AudioBookInfo.Chapter? = null
    /**
     * Most recently fetched chapter. It is the fallback chapter for a play event with no chapter,
     * and handlePlayerFlowHintDialogEvent plays it once the flow hint is dismissed.
     */
    var prepareChapter: AudioBookInfo.Chapter? = null
    /**
     * Pending chapter-detail request. It is disposed at the start of each play event, so only the
     * latest request reaches playAudio.
     */
    private var chapterDetails: Disposable? = null
    var audioPlayerBinder: AudioPlayerService.AudioPlayerBinder? = null
    /**
     * Saved progress for this book. It is loaded in onCreate only when no audio id is currently
     * marked as playing.
     */
    internal var record: AudioBookRecord? = null
    private var commentId: String? = null

    /**
     * Lazy, so the fragment manager is read only when the pager first needs the adapter.
     */
    private val adapter by lazy { Adapter(supportFragmentManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets light status-bar icons over this screen's header.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        setContentView(R.layout.activity_audio_book)

        goneTitlebar()

        commentId = intent.getStringExtra("comment_id")
        // With no "book_id" extra, a fixed id is used instead.
        currentAudioBookId = intent.getStringExtra("book_id") ?: "111000001"
        // Saved progress is read only when nothing is playing. Otherwise `record` stays null and
        // the running playback takes precedence.
        if (MMKVDefaultManager.getInstance().playingAudioId.value == null) {
            record = MMKVDefaultManager.getInstance().getAudioBookPlayProgress(currentAudioBookId)
        }

        initHeaderBg()
        initSwitchIntroChapterList()

        // Swiping is turned off, so pages change only through the mu_lu and jian_jie handlers in
        // initSwitchIntroChapterList.
        audio_book_viewpager.setScroll(false)
        audio_book_viewpager.adapter = adapter

        back_btn.setOnClickListener { finish() }
        share.setOnClickListener(ShareClickListener(this))
        timer.setOnClickListener {
            AudioBookTimerUtil.INSTANCE.showDialog(supportFragmentManager)
        }

        // Both setup calls run after setContentView, because they touch synthetic views.
        // setPlaySpeed() also seeds the speed index tag that the speed click reads.
        setPlayProgress()
        setPlaySpeed()

        // The offsets are relative to playChapter: -1 previous, +1 next, and 0 (the play button)
        // the current chapter.
        last.setOnClickListener {
            play(-1)
        }

        next.setOnClickListener {
            play(+1)
        }

        // Analytics record the action the tap performs: "stop" if the service is playing now,
        // otherwise "play".
        play_btn.setOnClickListener {
            if (audioPlayerBinder?.getService()?.isPlaying == true) {
                AdPresenter.touTiaoEvent("yousheng_stop", "where", "yousheng_detail", "act", "click")
                AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "stop", "UM_Key_SourcePage", "yousheng_detail")
            } else {
                AdPresenter.touTiaoEvent("yousheng_play", "where", "yousheng_detail", "act", "click")
                AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "play", "UM_Key_SourcePage", "yousheng_detail")
            }

            // If the player has completed, its data source is cleared before the play request is
            // posted.
            if (audioPlayerBinder?.getService()?.state == State.COMPLETED) {
                audioPlayerBinder?.getService()?.setDataSource(null as AudioPlayerService.AudioInfo?)
            }
            play(0)
        }

        // The loading spinner covers the play button while it runs, so a tap on it is forwarded as
        // a play tap.
        loading.setOnClickListener {
            play_btn.performClick()
        }

        add_shelf.setOnClickListener(AddToShelfClickListener(this))

        empty_layout.setRetryListener {
            initData()
        }

        initOrder()
        // initData returns at once; its result lands later on the main thread through
        // asyncRequest().
        initData()

        EventBus.getDefault().register(this)
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives asynchronously
        // through conn, and until then play() only shows a toast.
        bindService(Intent(this, AudioPlayerService::class.java), conn, Context.BIND_AUTO_CREATE)

        AudioPlayerMobclickReport.INSTANCE.setParams(mobclickStaticsParams)
        AdPresenter.touTiaoEvent("yousheng_detail", "where", "yousheng_detail", "act", "show")
        mobclickStaticsParams.setCurrentPage(umengStatisticsPageName)
    }

    private fun initHeaderBg() {
        // Invoked with colors taken from the header image. The title gets the strong color, the
        // meta texts and divider lines get the weak one, and the plain header fades out.
        header_bg_1.colorListener = { background: Drawable?, foreground: Int, weakForeground: Int ->
            header_bg_2.background = background
            book_title.setTextColor(foreground)

            label.setTextColor(weakForeground)
            author.setTextColor(weakForeground)
            chapter_count.setTextColor(weakForeground)

            line6.setBackgroundColor(weakForeground)
            line5.setBackgroundColor(weakForeground)

            header_bg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out))
        }
    }

    /**
     * The two tabs are mirror images: each selects its pager page, enlarges and darkens its own
     * label while shrinking and greying the other, and swaps the header parts through one
     * ConstraintSet applied to details_header.
     */
    private fun initSwitchIntroChapterList() {
        mu_lu.setOnClickListener {
            // CHAPTER_INDEX is 1, which matches the chapter list fragment added second in
            // initData.
            audio_book_viewpager.setCurrentItem(CHAPTER_INDEX, false)
            mu_lu.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_56).toFloat())
            mu_lu.setTextColor(Color.parseColor("#333333"))
            jian_jie.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_48).toFloat())
            jian_jie.setTextColor(Color.parseColor("#999999"))

            ConstraintSet().apply {
                clone(details_header)
                setVisibility(R.id.line, View.GONE)
                setVisibility(R.id.book_desc, View.GONE)
                setVisibility(R.id.jian_jie_line, View.GONE)
                setVisibility(R.id.mu_lu_line, View.VISIBLE)
                setVisibility(R.id.book_chapter_order2, View.VISIBLE)
                setVisibility(R.id.book_chapter_order_text, View.VISIBLE)
                applyTo(details_header)
            }
        }

        jian_jie.setOnClickListener {
            audio_book_viewpager.setCurrentItem(COMMENT_INDEX, false)
            jian_jie.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_56).toFloat())
            jian_jie.setTextColor(Color.parseColor("#333333"))
            mu_lu.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_48).toFloat())
            mu_lu.setTextColor(Color.parseColor("#999999"))

            ConstraintSet().apply {
                clone(details_header)
                setVisibility(R.id.line, View.VISIBLE)
                setVisibility(R.id.book_desc, View.VISIBLE)
                setVisibility(R.id.jian_jie_line, View.VISIBLE)
                setVisibility(R.id.mu_lu_line, View.GONE)
                // The order controls are set to INVISIBLE rather than GONE, so they keep their
                // space in the constraint layout.
                setVisibility(R.id.book_chapter_order2, View.INVISIBLE)
                setVisibility(R.id.book_chapter_order_text, View.INVISIBLE)
                applyTo(details_header)
            }

            AdPresenter.touTiaoEvent("yousheng_comment", "where", "yousheng_detail", "act", "show")
            AdPresenter.touTiaoEvent("yousheng_intro", "where", "yousheng_detail", "act", "show")
        }
    }

    /**
     * Does not play anything itself. After its checks it posts an AudioBookPlayNextEvent with
     * playChapter and the offset; playback then comes back through handleAudioBookPlayEvent and
     * playAudio.
     */
    private fun play(next: Int = 1) {
        if (audioPlayerBinder == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        }

        val data = data
        if (data == null) {
            ToastUtil.showMessage("未获取到音频数据……")
            return
        }

        if (data.isOffline()) {
            ToastUtil.showMessage("音频已下线")
            return
        }

        // A timer selection whose action is -1 is replaced by CLOSE before playback is requested.
        if (AudioBookTimerUtil.INSTANCE.select.action == -1) {
            AudioBookTimerUtil.INSTANCE.select = AudioBookTimerUtil.AudioBookTimerModel.CLOSE
        }

        EventBus.getDefault().post(AudioBookPlayNextEvent(playChapter, next, true))
    }

    @SuppressLint("CheckResult")
    private fun initData(sort: String = "0") {
        // The id is captured here, so the success callback stamps the same id it requested.
        val bookId = currentAudioBookId
        empty_layout.setEmptyStatus(EmptyLayout.STATUS_LOADING)

        BookCityServices.get()
                .getAudioBookDetails(bookId, null, sort)
                .compose(asyncRequest())
                .subscribe({ result: BaseResult<AudioBookInfo> ->
                    val bookInfo = result.data()
                    // `data` is assigned before the views refresh, so a play tap after this point
                    // passes the null check.
                    data = bookInfo

                    // The requested id overwrites both id fields; handleShelfEvent matches on `id`
                    // and the chapter request uses `book_id`.
                    bookInfo?.id = bookId
                    bookInfo?.book_id = bookId

                    refreshView(bookInfo)

                    empty_layout.setEmptyStatus(EmptyLayout.STATUS_HIDE)

                    // The order here sets the page indices: comment fragment at 0 (COMMENT_INDEX)
                    // and chapter list at 1 (CHAPTER_INDEX).
                    adapter.data.add(AudioBookCommentFragment.newInstance(bookInfo, commentId))
                    adapter.data.add(AudioBookChapterListFragment.newInstance(bookInfo))
                    // Because getItemPosition returns POSITION_NONE, this rebuilds the pages from
                    // the list.
                    adapter.notifyDataSetChanged()

                    // With a non-empty comment id the header collapses and the comment page opens.
                    // Otherwise the chapter tab is clicked, which runs its whole view switch.
                    if(commentId?.isNotEmpty() == true) {
                        app_bar_layout.setExpanded(false,false)
                        audio_book_viewpager.setCurrentItem(COMMENT_INDEX, false)
                    } else {
                        mu_lu?.performClick()
                    }

                    // The ad container is shown and filled only when the ad config returns an
                    // entry for slot 106; otherwise it is removed from layout.
                    val show = ADConfigs.showAD(106.toString()) != null
                    if (show) {
                        DisplayUtils.visible(ad_container)
                        AdUtils.fetchAdUtil(activity, ad_container, null, 106, 1, 0, null)
                    } else {
                        DisplayUtils.gone(ad_container)
                    }
                }, { e: Throwable ->
                    Log.e("有声书籍信息加载失败 $e", e)
                    ToastUtil.showMessage(e.message("网络不给力"))

                    // InvalidDataException shows the no-data state and any other error shows the
                    // no-network state; both offer the retry that calls initData again.
                    if (e is InvalidDataException) {
                        empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                    } else {
                        empty_layout.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
                    }
                })
    }

    /**
     * Every field is read through safe calls with fallbacks, so a null bookInfo still gives a
     * usable header.
     */
    private fun refreshView(bookInfo: AudioBookInfo?) {

        if (bookInfo?.isOffline() == true) {
            DisplayUtils.visible(mask_offline)
        } else {
            DisplayUtils.invisible(mask_offline)
        }

        book_title.text = bookInfo?.title
        chapter_count.text = "共${bookInfo?.total_chapter_count}章节"

        val label_1 = bookInfo?.category?.category_1?.short_name
        val label_2 = bookInfo?.category?.category_2?.short_name
        // category_1's short name wins, then category_2's, then a fixed placeholder.
        label.text = label_1 ?: label_2 ?: "暂无分类"

        author.text = bookInfo?.author_name ?: "有和录制"

        GlideImageLoader.load(bookInfo?.cover_url, cover)
        header_bg_1.imageUrl = bookInfo?.cover_url ?: ""

        // With related books, the image header and related section are shown; without them, only
        // the plain header_bg_2 is shown.
        if (!bookInfo?.other_book.isNullOrEmpty()) {
            DisplayUtils.visible(header_bg_1, guan_lian_shu_ji)
            DisplayUtils.gone(header_bg_2)

            // Items with a null book_type are skipped. Types "1", "2" and "3" each build their own
            // item view into other_book, and other types add nothing.
            bookInfo?.other_book?.forEach { item ->
                when (item.book_type ?: return@forEach) {
                    "1" -> ItemBookDetailsDZS(other_book, item)
                    "2" -> ItemBookDetailsZhuBo(other_book, item)
                    "3" -> ItemBookDetailsYouSheng(other_book, item)
                }
            }

        } else {
            DisplayUtils.gone(header_bg_1, guan_lian_shu_ji)
            DisplayUtils.visible(header_bg_2)
        }
        try {
            // The duration is a string of seconds, for example "1800" gives a seek bar max of
            // 1800. A parse failure is swallowed, leaving the previous max and total time.
            seek_bar.max = Integer.parseInt(bookInfo?.current_chapter?.total_duration ?: "0")
            total_time.text = toTime(bookInfo?.current_chapter?.total_duration, TimeUnit.SECONDS)
        } catch (e: Exception) {
        }
        book_desc.text = bookInfo?.short_intro ?: ""
        // The shelf button reflects join_bookcase, where "1" means the book is on the shelf.
        setAddShelfView(bookInfo?.join_bookcase)
    }

    /**
     * The chapter is compared with the service's current bean by audio id. A different chapter
     * goes through the gated unlock-and-start path; the same chapter toggles between pause and
     * resume.
     */
    private fun playAudio(chapter: AudioBookInfo.Chapter?, showFlowHint: Boolean) {
        val audioPlayerBinder = audioPlayerBinder
        if (audioPlayerBinder == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        }

        val data = data
        if (data == null || chapter == null) {
            ToastUtil.showMessage("未获取到音频数据……")
            return
        }

        if (data.isOffline()) {
            ToastUtil.showMessage("音频已下线")
            return
        }

        val bean = audioPlayerBinder.getService().getBean()
        if (bean?.getAudio_id() != chapter.chapter_id) {
            // a new chapter: unless the flow hint dialog or the sleep timer holds it back, unlock and play it
            if ((!showFlowHint || !PlayerFlowHintDialogFragment.show(this)) && !AudioBookTimerUtil.INSTANCE.isStop) {
                Log.e("检查权限")
                // The unlock callback sets playChapter, updates the arrows and times, then sets
                // the data source and starts, in that order. With showFlowHint false, as from
                // handlePlayerFlowHintDialogEvent, the dialog is skipped.
                UnlockChapterDialog.check(this, data, chapter) {
                    Log.e("播放")
                    playChapter = chapter
                    refreshChapterView(chapter)
                    audioPlayerBinder.getService().setDataSource(AudioPlayerService.AudioInfo(data, chapter))
                    audioPlayerBinder.getService().start()
                }
            }

            Log.e("showFlowHint $showFlowHint")

        } else {
            if (audioPlayerBinder.getService().isPlaying) {
                Log.e("暂停播放")
                audioPlayerBinder.getService().pause()
            } else {
                // && binds tighter than ||, so start runs when the unlock check passes and the
                // timer is not stopped. Otherwise it runs when PlayerFlowHintDialogFragment.show
                // returns false, which is only called in that case.
                if (UnlockChapterDialog.check(data, chapter) && !AudioBookTimerUtil.INSTANCE.isStop || !PlayerFlowHintDialogFragment.show(this)) {
                    audioPlayerBinder.getService().start()
                }
            }
        }
    }

    /**
     * Playback that is running keeps going after the screen closes. An idle player is stopped, and
     * a PlayerMiniShowHideEvent(2) is posted.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (audioPlayerBinder?.getService()?.isPlaying == false) {
            audioPlayerBinder?.getService()?.stop()
            EventBus.getDefault().post(PlayerMiniShowHideEvent(2))
        }

        activity.unbindService(conn)

        // Android does not call onServiceDisconnected for a normal unbind, so it is called
        // directly to run the connection's disconnect handling.
        conn.onServiceDisconnected(null)

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioBookCommentEvent(event: AudioBookCommentEvent) {
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioBookPlayEvent(event: AudioBookPlayEvent) {

        // The previous chapter request is dropped first, even when this event turns out to be
        // ignored.
        chapterDetails?.dispose()

        val bookInfo = data ?: return

        // Only action 1 triggers playback; other actions are ignored here.
        if (event.action == 1) {
            // Chapter choice: the event's chapter, else prepareChapter, else the book's
            // current_chapter.
            var chapter = event.chapter ?: prepareChapter ?: bookInfo.current_chapter

            // If the chosen chapter is already playChapter, it is reused without a network call;
            // otherwise its details are fetched and mapped by ChapterDetailsMapper.
            val observable = if (playChapter?.chapter_id == chapter.chapter_id) {
                Observable.just(playChapter)

            } else {
                BookCityServices.get().getAudioBookChapterDetails(bookInfo.book_id, chapter.chapter_id)
                        .map(ChapterDetailsMapper)
            }

            chapterDetails = observable.compose(asyncRequest()).subscribe({ it: AudioBookInfo.Chapter? ->
                prepareChapter = it
                Log.e("播放指定章节：${event.chapter?.chapter_id} ${chapter?.chapter_id}")
                // The book id and the index, isFirst and isLast flags are copied from the
                // requested chapter onto the fetched one, since refreshChapterView and skips
                // depend on them.
                it?.book_id = bookInfo.book_id
                it?.index = chapter.index
                it?.isLast = chapter.isLast
                it?.isFirst = chapter.isFirst
                playAudio(it, event.showFlowHint)
            }, PlayEventErrorHandler)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlayerFlowHintDialogEvent(event: PlayerFlowHintDialogEvent) {
        // Uses the last fetched chapter, which is the one playAudio was asked to play when the
        // hint was raised.
        val chapter = prepareChapter
        Log.e("流量弹窗消失，播放：id:${chapter?.chapter_id} ${MMKVDefaultManager.getInstance().isAcceptPlayFlow()}")
        // Playback goes ahead only if the user accepted playing over the data network;
        // showFlowHint is false so the hint is not shown again.
        if (MMKVDefaultManager.getInstance().isAcceptPlayFlow()) {
            playAudio(chapter, false)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            ShelfEvent.ADD_TO_SHELF_SUCCESS -> {
                // Only events for this book (obj.book_id equal to data.id) change the flag and the
                // button.
                if (event.obj is BookInfo && (event.obj as BookInfo).book_id == data?.id) {
                    data?.join_bookcase = "1"
                    setAddShelfView("1")
                }
            }

            // A delete event carries a list. Each matching DeleteBookItem clears the flag and
            // shows the toast, so duplicate matches toast more than once.
            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> if (event.obj is List<*>) {

                (event.obj as List<*>).forEach {

                    if (it is DeleteBookItem && it.book_id == data?.id) {
                        data?.join_bookcase = "0"
                        setAddShelfView("0")
                        ToastUtil.showMessage("已移出书架")
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Any value other than "1", including null, shows the not-on-shelf state.
     */
    private fun setAddShelfView(join_bookcase: String?) {
        if (join_bookcase == "1") {
            add_shelf.isActivated = true
            add_shelf.setImageResource(R.mipmap.ic_details_add_shelf2)
        } else {
            add_shelf.setImageResource(R.mipmap.ic_details_add_shelf)
            add_shelf.isActivated = false
        }
    }

    override fun getUmengStatisticsPageName(): String {
        return "yousheng_detail"
    }

    /**
     * Called from the unlock callback before playback starts. It updates the arrow images for the
     * first and last chapters, then the time labels.
     */
    internal fun refreshChapterView(chapter: AudioBookInfo.Chapter?) {
        chapter?.let {
            if (it.isFirst) {
                last.setImageResource(R.mipmap.ic_audio_book_jiantou_left2)
            } else {
                last.setImageResource(R.mipmap.ic_audio_book_jiantou_left)
            }

            if (it.isLast) {
                next.setImageResource(R.mipmap.ic_audio_book_jiantou_right2)
            } else {
                next.setImageResource(R.mipmap.ic_audio_book_jiantou_right)
            }

            try {
                // A progress record is written only when none exists for the book. If
                // play_duration cannot be parsed as a long, nothing is saved.
                if (MMKVDefaultManager.getInstance().getAudioBookPlayProgress(it.book_id) == null) {
                    MMKVDefaultManager.getInstance().setAudioBookPlayProgress(AudioBookRecord(it.book_id, it.chapter_id, it.order, java.lang.Long.parseLong(it.play_duration), it.play_over == 1))
                }
            } catch (e: Exception) {
            }

            // Progress time comes from the stored record, so it shows a saved position, not this
            // chapter's fields.
            progress_time.text = toTime(MMKVDefaultManager.getInstance().getAudioBookPlayProgress(it.book_id)?.getPlayDuration())

            total_time.text = toTime(it.total_duration, TimeUnit.SECONDS)
        }
    }

    /**
     * These must match the order fragments are added in initData: comment at 0, chapter list at 1.
     */
    private val CHAPTER_INDEX = 1
    private val COMMENT_INDEX = 0

    /**
     * A plain fragment list. initData fills it and the pager reads it by position.
     */
    class Adapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        val data = mutableListOf<Fragment>()

        override fun getItem(position: Int): Fragment {
            return data[position]
        }

        override fun getCount(): Int {
            return data.size
        }

        // makes the pager rebuild its pages on notifyDataSetChanged
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun finish() {
        // Runs before super.finish(), so the home-jump decision happens while the activity is
        // still active.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.currentParamsToSourceMap)
        super.finish()
    }

    /**
     * The play button and spinner occupy the same spot; only one of them is visible at a time.
     */
    internal fun showPlayLoading() {
        DisplayUtils.invisible(play_btn)
        DisplayUtils.visible(loading)
        loading?.start()
    }

    internal fun hidePlayLoading() {
        loading?.release()
        DisplayUtils.visible(play_btn)
        DisplayUtils.invisible(loading)
    }

    /**
     * False only when the service is preparing or playing a different book than this screen's id.
     * It is true when no binder is present or nothing is being prepared.
     */
    internal val isCurrentPlayAudioBook: Boolean
        get() {
            if (audioPlayerBinder?.getService()?.isPreparePlay() == true) {
                if (currentAudioBookId != audioPlayerBinder?.getService()?.getBean()?.getBook_id()) {
                    return false
                }
            }
            return true
        }

    /**
     * The tag on play_speed_text holds the index into this array; 1 is 1.0f.
     */
    internal val playSpeedArray = arrayOf(0.75f, 1.0f, 1.25f, 1.5f)

    fun setPlaySpeed(index: Int) {

        val service = audioPlayerBinder?.getService()
        if (service == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        }

        // Speed can be changed only while playing; otherwise the tag and label stay unchanged.
        if (!service.isPlaying) {
            ToastUtil.showMessage("请先播放")
            return
        }

        // An out-of-range index is ignored without a message.
        if (index < 0 || index >= playSpeedArray.size) {
            return
        }

        // The tag is updated only after all checks pass, so the next click steps from the speed
        // actually applied.
        play_speed_text.tag = index

        play_speed_text.text = playSpeedArray[index].toString()
        service.setSpeed(playSpeedArray[index])
    }

    private fun setPlayProgress() {

        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeking happens once, when the drag ends, using the bar's progress in the same
                // units as its max.
                audioPlayerBinder?.getService()?.seekTo(seekBar?.progress ?: 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })

        // The bar starts disabled, so no seek is sent before it is enabled.
        seek_bar.isEnabled = false
    }

    private fun setPlaySpeed() {

        // Starts at index 1, which is 1.0f.
        play_speed_text.tag = 1

        val onClickListener = View.OnClickListener {
            // The index wraps around: from 1 it goes to 2 (1.25f), and from 3 it goes to (3+1)%4 =
            // 0 (0.75f).
            val index = ((play_speed_text.tag as Int) + 1) % playSpeedArray.size
            setPlaySpeed(index)

            // The event reports the speed at the computed index, even when setPlaySpeed rejected
            // it.
            AdPresenter.touTiaoEvent("yousheng_beisu", "where", "yousheng_detail", "type", playSpeedArray[index].toString(), "act", "click")
            AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "speed", "UM_Key_SourcePage", "yousheng_detail")
        }

        play_speed.setOnClickListener(onClickListener)
        play_speed_icon.setOnClickListener(onClickListener)
    }

    override fun uploadPageReadTime() {
        // Time on the page is whole seconds since mReadStartTime; for example 90500 ms gives "90".
        val durationSecond = (System.currentTimeMillis() - mReadStartTime) / 1000
        AdPresenter.mobclickUserStatics(
                "UM_Event_BookDetail",
                *mobclickStaticsParams.getSourceParamsArray(
                        "UM_Key_Duration", "$durationSecond",
                        "UM_Key_PageCategory", "yousheng_detail"
                )
        )
    }

    override fun uploadPageViewClick() {
        AdPresenter.mobclickUserStatics(
                "UM_Event_BookDetailClick",
                *mobclickStaticsParams.getSourceParamsArray(
                        "UM_Key_PageCategory", "yousheng_detail"
                )
        )
    }

    /**
     * A repeat view click reports the same event as the first one.
     */
    override fun uploadPageViewClickAgain() {
        uploadPageViewClick()
    }

    // the screen's connection: keeps the binder and follows the player's state and progress
    private val conn = AudioServiceConnection(this)

    /**
     * Both order controls share one listener. Each tap flips `ascending`, updates the controls and
     * posts the new order for the chapter list.
     */
    private fun initOrder() {
        val listener = View.OnClickListener {
            if (getAscending()) {
                setAscending(false)
                EventBus.getDefault().post(AudioBookChapterOrderChangeEvent(false))
            } else {
                setAscending(true)
                EventBus.getDefault().post(AudioBookChapterOrderChangeEvent(true))
            }
        }

        book_chapter_order_text.setOnClickListener(listener)
        book_chapter_order2.setOnClickListener(listener)
    }

    /**
     * Starts true, but the icon and label are changed only by setAscending, so until the first tap
     * they show the layout's defaults.
     */
    private var ascending = true

    fun getAscending(): Boolean {
        return ascending
    }

    /**
     * Safe calls keep it usable if the order views are missing.
     */
    fun setAscending(ascending: Boolean) {
        this.ascending = ascending
        if (ascending) {
            book_chapter_order2?.setImageResource(R.mipmap.ic_book_chapter_list_down2)
            book_chapter_order_text?.setText("倒序")

        } else {
            book_chapter_order2?.setImageResource(R.mipmap.ic_book_chapter_list_up2)
            book_chapter_order_text?.setText("正序")
        }
    }
}
