/*
 * Shows an audiobook's detail page and controls its playback through a bound AudioPlayerService.
 * onCreate wires the views, starts the detail request in initData and binds the service;
 * AudioBookConnection hands back the binder that every playback path checks first. initData fills
 * the header through refreshView, builds the two pager pages and copies the server's current
 * chapter into the MMKV play record. Play buttons post AudioBookPlayNextEvent. An
 * AudioBookPlayEvent with action 1 fetches that chapter's audio source and passes it to playAudio,
 * which checks the data, the flow hint, the timer and unlock rules before it starts the service.
 * The event handlers share the fields data, audioPlayerBinder, playChapter and prepareChapter, and
 * onDestroy undoes the EventBus registration and the service binding made in onCreate.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.JoinBookToShelfRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookBaseRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.BookDetailRequestBean
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.ShareRequestBean
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.persistence.AudioBookRecord
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EnableViewPager
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.State
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookChapterOrderChangeEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayNextEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerFlowHintDialogEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerMiniShowHideEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.AudioBookChapterListFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.AudioBookCommonListFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.PlayerFlowHintDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ShareDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.PrivateRecommendationActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.CreatMyAudioDataUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.UtilsKt.getBookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.UnlockChapterDialog
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.renmelio.ksgb.fastread.doudou.view.ItemBookDetailsYouSheng
import com.renmelio.ksgb.fastread.doudou.view.reader.ENDownloadView
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo
import com.renmelio.ksgb.fastread.model.reader.AudioBookDetailResponseBean
import com.renmelio.ksgb.fastread.model.reader.AudioBookSourceResponseBean
import com.renmelio.ksgb.fastread.model.share.ShareBean
import com.renmelio.ksgb.fastread.widget.BookDetailsBgView
import com.renmelio.ksgb.fastread.widget.CollapsedTextView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import layout.BookDetailsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class AudioBookActivity : ReaderBaseUiActivity(), BaseAdListener,EmptyLayout.OnEmptyBookListener {

    /**
     * Disposed and cleared in onDestroy if it is still active.
     */
    private var loadAdDisposable: Disposable? = null

    /**
     * Pager page indices. They match the order in which initData adds fragments: the common list
     * goes in at 0 and the chapter list at 1.
     */
    private var COMMENT_INDEX = 0
    private val CHAPTER_INDEX = 1

    /**
     * Lazy, so supportFragmentManager is only read on first use, which comes after the activity
     * exists.
     */
    private val adapter by lazy { Adapter(supportFragmentManager) }
    /**
     * Book detail built from the server response. It stays null until initData succeeds, and play,
     * playAudio, share and shelf actions refuse to act while it is null.
     */
    private var data: AudioBookInfo? = null
    /**
     * Set in onCreate from the "book_id" extra, or from a fixed default id when the extra is
     * missing. Share, shelf, detail requests and isCurrentPlayAudioBook all read it.
     */
    private lateinit var currentAudioBookId: String
    /**
     * Read from the "comment_id" extra.
     */
    private var commentId: String? = null
    private var mBookService: BookService? = null
    /**
     * Setting stored in seconds and converted to milliseconds, e.g. 30 becomes 30000L. It is read
     * once, when the activity object is constructed.
     */
    private val periodTime = MMKVDefaultManager.getInstance().readerBottomBannerAdSecond * 1000L
    /**
     * Valid speed indices are 0 to 3. Index 1 (1f) is the starting speed, because setPlaySpeed()
     * seeds the label's tag with 1.
     */
    internal val playSpeedArray = arrayOf(0.75f, 1f, 1.25f, 1.5f)

    /**
     * Filled in by the service connection. Every playback and speed action checks it for null
     * first and shows the "not ready" toast while it is missing.
     */
    internal var audioPlayerBinder: AudioPlayerService.AudioPlayerBinder? = null
    /**
     * Chapter that is playing now. It is sent with every AudioBookPlayNextEvent and only replaced
     * in playAudio after the unlock check lets a new chapter start.
     */
    internal var playChapter: AudioBookInfo.Chapter? = null
    /**
     * Last chapter source fetched by handleAudioBookPlayEvent. It is the fallback when an event
     * carries no chapter, and it is played again when the flow hint dialog closes with consent.
     */
    private var prepareChapter: AudioBookInfo.Chapter? = null

    /**
     * Saved progress for this book. It is only loaded in onCreate, and only when no audio id is
     * recorded as playing.
     */
    internal var record: AudioBookRecord? = null
    // The connection keeps the binder and moves the player views (seek bar, times, play button) with the service
    private val conn: ServiceConnection = AudioBookConnection(this)
    /**
     * Disposed at the start of every handleAudioBookPlayEvent call.
     */
    private var chapterDetails: Disposable? = null

    /**
     * Chapter list order. initOrder flips it and posts the new value, and the setter swaps the
     * order icon to match.
     */
    var ascending = true
        set(value) {
            field = value
            if (value) {
                // Uses a nullable lookup, so if the icon is not in the layout the value is still
                // stored and only the image update is skipped.
                findViewById<ImageView?>(R.id.book_chapter_order2)?.setImageResource(R.mipmap.reader_book_chapter_list_down)
            } else {
                findViewById<ImageView?>(R.id.book_chapter_order2)?.setImageResource(R.mipmap.reader_book_chapter_up)
            }
        }

    /**
     * setContentView must come before every findViewById below. bindService runs last, so until
     * the connection arrives, play and speed taps only show the "player not ready" toast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        setContentView(R.layout.readercore_audiobook_activity)
        this.goneTitlebar()
        mBookService = RetrofitHelper.getInstance().createService(BookService::class.java)
        commentId = intent.getStringExtra("comment_id")
        // The fallback id means currentAudioBookId is always set, so its lateinit read never
        // fails.
        currentAudioBookId = intent.getStringExtra("book_id") ?: "111000001"

        // 第一次通过上个界面的ID获取播放状态和信息
        if (MMKVDefaultManager.getInstance().playingAudioId.value == null){
            // When something is already playing, record stays null and the service's own state is
            // used instead.
            record = MMKVDefaultManager.getInstance().getAudioBookPlayProgress(currentAudioBookId)
        }
        // The header and tab setup come before the pager gets its adapter and before any data
        // arrives.
        setslideEffect()
        initHeaderBg()
        initSwitchIntroChapterList()

        // Swiping is turned off, so pages only change through the two tab labels.
        findViewById<EnableViewPager>(R.id.audio_book_viewpager).setScroll(false)
        findViewById<EnableViewPager>(R.id.audio_book_viewpager).setAdapter(adapter)
        // Both back buttons post ShelfEvent(7) before finishing. The second one sits in the top
        // bar that fades in as the header collapses.
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            EventBus.getDefault().post(ShelfEvent(7))
            finish()
        }
        findViewById<ImageView>(R.id.imageView_socialBackTop).setOnClickListener {
            EventBus.getDefault().post(ShelfEvent(7))
            finish()
        }
        // Sharing is only allowed once data has loaded and the book is not offline. Otherwise an
        // "audio offline" toast is shown.
        findViewById<ImageView>(R.id.share).setOnClickListener {
            val info = data
            if (info != null && !info.isOffline()) {
                shareRequest()
            } else
                ToastUtil.showMessage("音频已下线")
        }
        // Same rule as the share icon above, for the copy in the collapsed top bar.
        findViewById<ImageView>(R.id.imageView_share).setOnClickListener {
            val info = data
            if (info != null && !info.isOffline()) {
                shareRequest()
            } else
                ToastUtil.showMessage("音频已下线")
        }
        // Opens the shared sleep timer dialog. play() and playAudio read its selection.
        findViewById<TextView>(R.id.timer).setOnClickListener {
            AudioBookTimerUtil.INSTANCE.showDialog(supportFragmentManager)
        }

        setPlayProgress()
        setPlaySpeed()
        // Previous and next post relative steps of -1 and +1 from playChapter through play().
        findViewById<ImageView>(R.id.last).setOnClickListener {
            play(-1)
        }
        findViewById<ImageView>(R.id.next).setOnClickListener {
            play(1)
        }
        // When the service reports COMPLETED, it is given a null source first. play(0) then posts
        // a request for the current chapter with no step.
        findViewById<ImageView>(R.id.play_btn).setOnClickListener {

            if (audioPlayerBinder?.service?.isPlaying() == true) {

            }
            if (audioPlayerBinder?.service?.state == State.COMPLETED) {
                audioPlayerBinder?.service?.setDataSource(null as AudioPlayerService.AudioInfo?)
            }
            play(0)
        }
        // While the loading spinner covers the play button, tapping it counts as a play tap.
        findViewById<ENDownloadView>(R.id.loading).setOnClickListener {
            findViewById<ImageView>(R.id.play_btn).performClick()
        }
        // Only reacts once the detail and its id have loaded. The shelf icon is updated by
        // handleShelfEvent, not here.
        findViewById<ImageView>(R.id.add_shelf).setOnClickListener {
            data?.let {
                it.id?.let {
                    JoinBookShelf()
                }
            }
        }
        // Retry re-runs the full detail request with its default arguments.
        findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener(object : EmptyLayout.OnRetryListener{
            override fun onRetry() {
                initData()
            }
        })
        // Same steps as OnEmptyBookClick: close any open reader, recommendation or book detail
        // activity, then post EventBusBannerJumpBean(7, "").
        findViewById<EmptyLayout>(R.id.empty_layout).setOnEmptyBook({
            if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
                ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity::class.java)
            }
            if (ActivityMgr.getInstance().existActivity(PrivateRecommendationActivity::class.java)) {
                ActivityMgr.getInstance().finishOneActivity(PrivateRecommendationActivity::class.java)
            }
            if (ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity::class.java)) {
                ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity::class.java)
            }
            var ctListActivityBean: EventBusBannerJumpBean = EventBusBannerJumpBean(7, "")
            EventBus.getDefault().post(ctListActivityBean)
        })

        // initOrder runs before initData, so the order icon is wired before the chapter list
        // fragment exists.
        initOrder()
        initData()
        EventBus.getDefault().register(this)
        // BIND_AUTO_CREATE creates the service if it is not running. The binder arrives later
        // through conn.
        bindService(Intent(this, AudioPlayerService::class.java),  conn, Context.BIND_AUTO_CREATE)
        mobclickStaticsParams.setCurrentPage(umengStatisticsPageName)
    }

    /**
     * Asks the server for share content for this book with type 1. toInt throws
     * NumberFormatException if the id is not numeric.
     */
    private fun shareRequest() {
        val shareRequestBean = ShareRequestBean()
        shareRequestBean.setContentId(currentAudioBookId.toInt())
        shareRequestBean.setType(1)
        getBookService().getShareContent(shareRequestBean).compose(asyncRequest()).subscribe(object :
            Observer<String> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(result: String) {
                val gson = Gson()
                val jsonObject = JSONObject(result)
                // get returns Any, so this only matches when the JSON code is the integer 1. A
                // string "1" falls through to the message branch.
                if (jsonObject.get("code") == 1) {
                    val shareBean = gson.fromJson<ShareBean>(
                        jsonObject.getString("source"),
                        ShareBean::class.java
                    )
                    // The parsed ShareBean gets business type "4" before the dialog is shown.
                    shareBean.setBussiness_type("4")
                    showShare(shareBean)
                } else {
                    ToastUtil.showMessage(jsonObject.getString("message"))
                }
            }

            // Network or parse failures show a generic "share failed" toast.
            override fun onError(e: Throwable) {
                ToastUtil.showMessage("分享失败，请稍后重试")
            }
        })
    }

    /**
     * Created once and reused for later shares, with new data set each time.
     */
    private var shareDialogFragment: ShareDialogFragment? = null
    private fun showShare(shareBean: ShareBean) {
        if (shareDialogFragment == null) {
            shareDialogFragment = ShareDialogFragment()
        }
        shareDialogFragment?.run {
            setShareData(shareBean)
            show(supportFragmentManager, "tag")
        }
    }

    /**
     * Adds this book to the shelf with book_type 1. mBookService is set in onCreate, before any
     * click can reach here; only a failure gives feedback from this method.
     */
    private fun JoinBookShelf() {
        val joinBookToShelfRequestBean = JoinBookToShelfRequestBean()
        joinBookToShelfRequestBean.content_id = currentAudioBookId
        joinBookToShelfRequestBean.book_type = 1
        mBookService!!.joinBookShelf(joinBookToShelfRequestBean).compose(asyncRequest())
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showMessage("加入书架失败，请稍后重试")
                }
            })
    }

    /**
     * Fades the top bar in as the app bar collapses. offset is the collapse distance in pixels:
     * above 180 everything is opaque, at 0 everything is transparent, and in between alpha =
     * offset / 180, e.g. 90 gives 0.5. The status bar style only changes at the two ends.
     */
    private fun setslideEffect() {
        val myAppBarLayoutListener =
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = -verticalOffset
                if (offset > 180) {
                    findViewById<View>(R.id.view_socialTop).setAlpha(1f)
                    findViewById<ImageView>(R.id.imageView_socialBackTop).setAlpha(1f)
                    findViewById<ImageView>(R.id.imageView_share).setAlpha(1f)
                    findViewById<TextView>(R.id.textView_userNameSocialTop).setAlpha(1f)
                    StatusBarUtil.setStatusBar(this, false, false)
                } else if (offset == 0) {

                    findViewById<View>(R.id.view_socialTop).setAlpha(0f)
                    findViewById<ImageView>(R.id.imageView_socialBackTop).setAlpha(0f)
                    findViewById<ImageView>(R.id.imageView_share).setAlpha(0f)
                    findViewById<TextView>(R.id.textView_userNameSocialTop).setAlpha(0f)
                    StatusBarUtil.setStatusBar(this, false, true)
                } else {
                    val alpha = offset.toFloat() / 180
                    findViewById<View>(R.id.view_socialTop).setAlpha(alpha)
                    findViewById<ImageView>(R.id.imageView_socialBackTop).setAlpha(alpha)
                    findViewById<ImageView>(R.id.imageView_share).setAlpha(alpha)
                    findViewById<TextView>(R.id.textView_userNameSocialTop).setAlpha(alpha)
                }
            }
        findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(myAppBarLayoutListener)
    }

    /**
     * BookDetailsBgView calls back with a side drawable and two colors taken from the cover. They
     * restyle the second background, the title, the meta text and the divider lines, and then the
     * header_bg layer fades out.
     */
    private fun initHeaderBg() {
        findViewById<BookDetailsBgView>(R.id.header_bg_1).colorListener = { figureSideDrawable: Drawable, someColor: Int, neutralCoolColor: Int ->
            findViewById<View>(R.id.header_bg_2).setBackground(figureSideDrawable)
            findViewById<TextView>(R.id.book_title).setTextColor(someColor)
            findViewById<TextView>(R.id.label).setTextColor(neutralCoolColor)
            findViewById<TextView>(R.id.author).setTextColor(neutralCoolColor)
            findViewById<TextView>(R.id.chapter_count).setTextColor(neutralCoolColor)
            findViewById<View>(R.id.line6).setBackgroundColor(neutralCoolColor)
            findViewById<View>(R.id.line5).setBackgroundColor(neutralCoolColor)
            findViewById<FrameLayout>(R.id.header_bg).startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.fade_out
                )
            )
        }
    }

    /**
     * Tab switching. mu_lu shows the chapter page and jian_jie shows the common list page; the
     * selected label grows to px_56 in the theme color, and the other shrinks to px_48 in grey.
     */
    private fun initSwitchIntroChapterList() {
        findViewById<TextView>(R.id.mu_lu).setOnClickListener {
            findViewById<EnableViewPager>(R.id.audio_book_viewpager).setCurrentItem(
                CHAPTER_INDEX,
                false
            )
            findViewById<TextView>(R.id.mu_lu).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_56));
            findViewById<TextView>(R.id.mu_lu).setTextColor(resources.getColor(R.color.theme))
            findViewById<TextView>(R.id.jian_jie).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_48));
            findViewById<TextView>(R.id.jian_jie).setTextColor(Color.parseColor("#999999"))
            // A cloned ConstraintSet applies all the visibility changes to details_header in one
            // pass. Hiding line6 and the intro underline on this tab is reversed when the intro
            // tab is chosen.
            ConstraintSet().run {
                clone(findViewById<ConstraintLayout>(R.id.details_header))
                setVisibility(
                    R.id.line,
                    View.GONE
                )
                setVisibility(R.id.line6, View.GONE)
                setVisibility(R.id.jian_jie_line, View.GONE)
                setVisibility(R.id.mu_lu_line, View.VISIBLE)
                setVisibility(R.id.mu_lu, View.VISIBLE)
                setVisibility(R.id.jian_jie, View.VISIBLE)
                applyTo(findViewById<ConstraintLayout>(R.id.details_header))
            }
        }
        findViewById<TextView>(R.id.jian_jie).setOnClickListener {
            findViewById<EnableViewPager>(R.id.audio_book_viewpager).setCurrentItem(
                COMMENT_INDEX,
                false
            )
            findViewById<TextView>(R.id.jian_jie).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_56));
            findViewById<TextView>(R.id.jian_jie).setTextColor(resources.getColor(R.color.theme))
            findViewById<TextView>(R.id.mu_lu).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.px_48));
            findViewById<TextView>(R.id.mu_lu).setTextColor(Color.parseColor("#999999"))
            // The mirror of the chapter tab: the intro underline and the lines come back, and the
            // chapter underline is hidden.
            ConstraintSet().run {
                clone(findViewById<ConstraintLayout>(R.id.details_header))
                setVisibility(
                    R.id.line,
                    View.VISIBLE
                )
                setVisibility(R.id.line6, View.VISIBLE)
                setVisibility(R.id.jian_jie_line, View.VISIBLE)
                setVisibility(R.id.mu_lu_line, View.GONE)
                setVisibility(R.id.mu_lu, View.VISIBLE)
                setVisibility(R.id.jian_jie, View.VISIBLE)
                applyTo(findViewById<ConstraintLayout>(R.id.details_header))
            }
        }
    }

    /**
     * Posts a step request relative to playChapter: -1 for previous, 0 for the current chapter, 1
     * for next. It only posts once the binder exists and the data is loaded and online.
     */
    private fun play(action: Int = 1) {
        if (audioPlayerBinder == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        }

        if (data == null) {
            ToastUtil.showMessage("未获取到音频数据……")
            return
        } else if (data!!.isOffline()) {
            ToastUtil.showMessage("音频已下线")
            return
        }

        // 当计时器执行结果为-1时，重置计时器选择
        if (AudioBookTimerUtil.INSTANCE.getSelect().action == -1) {
            AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE)
        }
        // The third argument is true, so this request allows the flow hint check.
        EventBus.getDefault().post(
            AudioBookPlayNextEvent(
                playChapter,
                action,
                true
            )
        )
    }

    /**
     * Loads the book detail. The empty layout is set to status 1 before the request, 4 after a
     * successful parse and 5 on error.
     */
    @SuppressLint("CheckResult")
    private fun initData(chapterId: String? = "0") {
        val bookId = currentAudioBookId
        findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(1)
        val requestBean = BookDetailRequestBean()
        requestBean.setBook_id(bookId)
        requestBean.setType(1)
        mBookService?.run {
            getAudioBookDetail(requestBean)?.compose(asyncRequest())?.subscribe(object :
                Observer<String> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: String) {

                    var responseBean = Gson().fromJson(value, AudioBookDetailResponseBean::class.java)
                    // The converted info gets id and book_id set to the requested bookId, and
                    // ad_unlock_chapter_num set to the MMKV ad-free chapter count as a string.
                    data = CreatMyAudioDataUtil.getMyAudioBookInfo(responseBean)
                    data?.let {
                        it.id = bookId
                    }
                    data?.let {
                        it.ad_unlock_chapter_num = MMKVDefaultManager.getInstance()
                            .getAudioChapterAdFreeNum().toString()
                    }
                    if (data != null) {
                        data!!.book_id = bookId
                    }
                    refreshView(data)
                    findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(4)
                    // Arguments for the common list fragment, under the keys "book_Id" and
                    // "book_Title".
                    val listFragment = Bundle()
                    listFragment.putSerializable("book_Id", data?.book_id)
                    listFragment.putSerializable("book_Title", data?.book_title)
                    val audioBookCommonListFragment = AudioBookCommonListFragment()
                    audioBookCommonListFragment.setArguments(listFragment)
                    adapter.run {
                        data.add(audioBookCommonListFragment)
                        data.add(AudioBookChapterListFragment.newInstance(this@AudioBookActivity.data!!))
                        notifyDataSetChanged()
                    }
                    // 切换到目录页
                    findViewById<TextView>(R.id.mu_lu)?.performClick()
                    showAudioBannerAd()
                    // 把服务端返回的当前章节同步到本地播放记录
                    responseBean.getSource().current_chapter?.let {
                        MMKVDefaultManager.getInstance().getAudioBookPlayProgress(responseBean.getSource().book_info.getBook_id())?.let{ audioBookRecord ->
                            // 如果已有 record 直接设置当前 章节 id，chapterOrder
                            audioBookRecord.chapterId = responseBean.getSource().current_chapter.getChapter_id()
                            audioBookRecord.chapterOrder = responseBean.getSource().current_chapter.getSort()
                            MMKVDefaultManager.getInstance().setAudioBookPlayProgress(audioBookRecord)
                        } ?: run{
                            // 为空创建记录
                            MMKVDefaultManager.getInstance().setAudioBookPlayProgress(
                                AudioBookRecord(
                                    responseBean.getSource().current_chapter.getBook_id(),
                                    responseBean.getSource().current_chapter.getChapter_id(),
                                    responseBean.getSource().current_chapter.getSort(),
                                    0,
                                    false
                                )
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(5)
                }

            })
        }
    }

    /**
     * 根据会员状态和广告配置显示或隐藏音频横幅广告容器
     */
    private fun showAudioBannerAd() {
        // The banner container is only shown when the user is not a VIP and ADConfigs returns a
        // config for slot "4".
        if (!MMKVUserManager.getInstance().isVip && ADConfigs.showAD(4.toString()) != null) {
            DisplayUtils.visible(findViewById<View>(R.id.ad_container))
        } else {
            DisplayUtils.gone(findViewById<View>(R.id.ad_container))
        }
    }


    /**
     * Fills the header from data. Every read is null-safe, so a null data leaves empty texts; the
     * label falls back from category_1 to category_2 to "no category". Related books are added by
     * book_type: "0" uses BookDetailsHeader, "1" and "2" use ItemBookDetailsYouSheng, and null or
     * any other type is skipped.
     */
    private fun refreshView(data: AudioBookInfo?) {
        if (data?.isOffline() == true) {
            DisplayUtils.visible(findViewById<View>(R.id.mask_offline))
        } else {
            // INVISIBLE rather than GONE, so hiding the mask keeps the layout unchanged.
            DisplayUtils.invisible(findViewById<View>(R.id.mask_offline))
        }
        findViewById<TextView>(R.id.book_title).text = data?.getTitle()
        findViewById<TextView>(R.id.textView_userNameSocialTop).text = data?.getTitle()
        findViewById<TextView>(R.id.chapter_count).text = "共${data?.total_chapter_count}章节"
        findViewById<TextView>(R.id.label).text = data?.category?.category_1?.short_name ?: data?.category?.category_2?.short_name ?: "暂无分类"
        findViewById<TextView>(R.id.author).text = data?.author_name ?: ""
        GlideImageLoader.load(data?.cover_url, findViewById<ImageView>(R.id.cover))

        findViewById<BookDetailsBgView>(R.id.header_bg_1).setImageUrl(data?.cover_url ?: "")
        // With related books, the cover-driven background and the related section are shown and
        // the plain header_bg_2 is hidden. Without them it is the other way round.
        if (data?.other_book?.isNotEmpty() == true) {
            DisplayUtils.visible(
                findViewById<View>(R.id.header_bg_1),
                findViewById<View>(R.id.guan_lian_shu_ji)
            )
            DisplayUtils.gone(findViewById<View>(R.id.header_bg_2))
            data?.other_book?.run {
                forEach {
                    when (it.book_type) {
                        null -> {

                        }
                        "0" -> {
                            findViewById<ViewGroup>(R.id.other_book).run {
                                BookDetailsHeader(this@run, it, this@AudioBookActivity)
                            }
                        }
                        "2", "1" -> {
                            findViewById<ViewGroup>(R.id.other_book).run {
                                ItemBookDetailsYouSheng(this@run, it)
                            }
                        }
                    }
                }
            }
        } else {
            DisplayUtils.gone(
                findViewById<View>(R.id.header_bg_1),
                findViewById<View>(R.id.guan_lian_shu_ji)
            )
            DisplayUtils.visible(findViewById<View>(R.id.header_bg_2))
        }

        // Seek bar and times come from the chapter's durations in seconds. Any exception from the
        // conversions is swallowed, which leaves earlier values in place.
        try {
            findViewById<SeekBar>(R.id.seek_bar).max =
                data?.current_chapter?.total_duration?.toInt() ?: 0
            findViewById<SeekBar>(R.id.seek_bar).progress =
                data?.current_chapter?.play_duration?.toInt() ?: 0
            findViewById<TextView>(R.id.progress_time).text =
                toTime(data?.current_chapter?.play_duration, TimeUnit.SECONDS)
            findViewById<TextView>(R.id.total_time).text =
                toTime(data?.current_chapter?.total_duration, TimeUnit.SECONDS)
        } catch (e: Exception) {
        }
        findViewById<CollapsedTextView>(R.id.book_desc).text = data?.short_intro ?: ""
        // The shelf icon follows the server's join_bookcase value, where "1" means on the shelf.
        setAddShelfView(data?.join_bookcase)
    }

    /**
     * Starts, pauses or resumes playback. A chapter other than the service's current audio goes
     * through the flow hint, timer and unlock checks, and only then becomes playChapter and the
     * service's new source. For the current chapter the call toggles: it pauses if playing, or
     * resumes when the synchronous unlock check passes and the timer and flow hint do not block.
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
        } else if (data.isOffline()) {
            ToastUtil.showMessage("音频已下线")
            return
        }

        // 如果不是当前播放的章节
        if (audioPlayerBinder.service.bean?.audio_id != chapter.chapter_id) {
            // With showFlowHint false, the dialog is never tried. When it is shown, playback waits
            // for handlePlayerFlowHintDialogEvent, which calls here again with false.
            if ((!showFlowHint || !PlayerFlowHintDialogFragment.show(this)) && !AudioBookTimerUtil.INSTANCE.isStop()) {
                LogUtils.loge("检查权限")
                // The lambda runs only if the unlock dialog allows the chapter. Inside it the view
                // refresh comes before setDataSource and start.
                UnlockChapterDialog.check(this, data, chapter) {
                    LogUtils.loge("播放")
                    playChapter = chapter
                    refreshChapterView(chapter)
                    audioPlayerBinder.service.setDataSource(AudioPlayerService.AudioInfo(data, chapter))
                    audioPlayerBinder.service.start()
                }
            }
            LogUtils.loge("showFlowHint "+showFlowHint)
        } else {
            if (audioPlayerBinder.service.isPlaying()) {
                LogUtils.loge("暂停播放")
                audioPlayerBinder.service.pause()
            } else if (UnlockChapterDialog.check(data, chapter)&&!AudioBookTimerUtil.INSTANCE.isStop() &&
                !PlayerFlowHintDialogFragment.show(this)) {

                audioPlayerBinder.service.start()
            }
        }

    }

    /**
     * The service is only stopped, and the mini player hidden with event 2, when nothing is
     * playing, so audio that is playing carries on after the page closes.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (audioPlayerBinder?.service?.isPlaying() == false) {
            audioPlayerBinder?.service?.stop()
            EventBus.getDefault().post(
                PlayerMiniShowHideEvent(
                    2
                )
            )
        }

        loadAdDisposable?.run {
            if (!isDisposed) {
                dispose()
                loadAdDisposable = null
            }
        }

        AdUtils.destroyAd(findViewById<FrameLayout>(R.id.ad_container))

        // unbindService does not deliver onServiceDisconnected, so it is called by hand to let the
        // connection run its teardown before EventBus is released.
        activity.unbindService(conn)
        conn.onServiceDisconnected(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles only action 1. The chapter is taken from the event, else prepareChapter, else the
     * book's current chapter. Response code 0 opens the VIP dialog, code 1 plays the returned
     * source, and other codes do nothing.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioBookPlayEvent(event: AudioBookPlayEvent) {
        chapterDetails?.dispose()
        data?.run {
            if (event.action == 1) {
                val chapter = event.chapter ?: prepareChapter ?: current_chapter
                val requestBean = BookBaseRequestBean()
                requestBean.setBook_id(book_id)
                requestBean.setChapter_id(chapter.chapter_id)
                mBookService?.run {
                    getAudioSource(requestBean)?.compose(asyncRequest())?.subscribe(object :
                        Observer<String> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: String) {
                            var it = Gson().fromJson(t, AudioBookSourceResponseBean::class.java)
                            if (it.getCode() == 0) {
                                //处理用户开通vip
                                showOpenVipDialog()
                            } else if (it.getCode() == 1) {
                                // The source is stored as prepareChapter. It then gets book id,
                                // index, first and last flags and type copied from the requested
                                // chapter, so that refreshChapterView and the service see the same
                                // position.
                                it.getSource().run {
                                    prepareChapter = it.getSource()
                                    LogUtils.loge("播放指定章节：${event.chapter?.chapter_id} ${chapter.chapter_id}")

                                    book_id = data!!.book_id
                                    index = chapter.index
                                    isLast = chapter.isLast
                                    isFirst = chapter.isFirst
                                    type = chapter.type
                                    playAudio(this@run, event.showFlowHint)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            ToastUtil.showMessage("获取音频文件失败")
                        }

                    })
                }
            }
        }
    }

    /**
     * Runs when the flow hint dialog closes. It retries prepareChapter only if the user accepted
     * mobile data, and passes false so the dialog is not shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlayerFlowHintDialogEvent(event: PlayerFlowHintDialogEvent) {
        val chapter = prepareChapter
        LogUtils.loge("流量弹窗消失，播放：id:${chapter?.chapter_id} ${MMKVDefaultManager.getInstance().isAcceptPlayFlow}")
        if (MMKVDefaultManager.getInstance().isAcceptPlayFlow) {
            playAudio(prepareChapter, false)
        }
    }


    /**
     * Code 9 marks the book as joined only when the event's BookInfo id matches this book. Code 11
     * marks it removed without checking the id. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            9 -> {
                val book = event.obj
                if (book is BookInfo) {
                    if (book.book_id == data?.id) {
                        data?.join_bookcase = "1"
                        setAddShelfView("1")
                        ToastUtil.showMessage("已加入书架")
                    }
                }
            }
            11 -> {
                data?.join_bookcase = "0"
                setAddShelfView("0")
                ToastUtil.showMessage("已移出书架")
            }
            else -> {
            }
        }
    }

    /**
     * The activated state and the icon change together, and only "1" counts as joined.
     */
    private fun setAddShelfView(joinBookcase: String?) {
        if (joinBookcase == "1") {
            findViewById<ImageView>(R.id.add_shelf).setActivated(true);
            findViewById<ImageView>(R.id.add_shelf).setImageResource(R.mipmap.ic_details_add_shelf2)
        } else {
            findViewById<ImageView>(R.id.add_shelf).setImageResource(R.mipmap.ic_details_add_shelf)
            findViewById<ImageView>(R.id.add_shelf).setActivated(false);
        }
    }

    /**
     * Swaps the previous and next arrow icons when the chapter is first or last. It saves a play
     * record only if this book has none, with play_over == 1 stored as true. The progress text
     * then reads from the stored record through toTime with no unit argument, and the total uses
     * seconds.
     */
    internal fun refreshChapterView(it: AudioBookInfo.Chapter?) {
        it?.run {
            findViewById<ImageView>(R.id.last)
                .setImageResource(if (isFirst) R.mipmap.ic_audio_book_jiantou_left2 else R.mipmap.ic_audio_book_jiantou_left)
            findViewById<ImageView>(R.id.next)
                .setImageResource(if (isLast) R.mipmap.ic_audio_book_jiantou_right2 else R.mipmap.ic_audio_book_jiantou_right)
            try{
                // 本地没有这本书的播放记录时，保存当前章节的播放进度
                MMKVDefaultManager.getInstance().getAudioBookPlayProgress(book_id)?:run {
                    MMKVDefaultManager.getInstance().setAudioBookPlayProgress(
                        AudioBookRecord(
                            book_id,
                            chapter_id,
                            order,
                            play_duration.toLong(),
                            play_over==1
                        )
                    )
                }
            }catch (e:Exception){}
            findViewById<TextView>(R.id.progress_time).text = toTime(MMKVDefaultManager.getInstance().getAudioBookPlayProgress(book_id)?.playDuration)
            findViewById<TextView>(R.id.total_time).text = toTime(total_duration, TimeUnit.SECONDS)
        }
    }

    /**
     * A seek is only sent to the service when the drag ends. The bar starts disabled here.
     */
    private fun setPlayProgress() {
        findViewById<SeekBar>(R.id.seek_bar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    audioPlayerBinder?.run {
                        service.seekTo((seekBar?.progress ?: 0).toLong())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

            })
        findViewById<SeekBar>(R.id.seek_bar).setEnabled(false)
    }

    /**
     * Sets the speed by index. It only works while audio is playing, and out-of-range indices are
     * ignored. The tag keeps the index for the next cycling tap.
     */
    internal fun setPlaySpeed(index: Int) {
        val audioPlayerBinder = audioPlayerBinder
        val audioPlayerService = audioPlayerBinder?.service
        if (audioPlayerService == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        } else if (!audioPlayerService.isPlaying()) {
            ToastUtil.showMessage("请先播放")
            return
        }

        if (index < 0 || index >= playSpeedArray.size) {
            return
        }
        findViewById<TextView>(R.id.play_speed_text).setTag(index)
        findViewById<TextView>(R.id.play_speed_text).text = playSpeedArray[index].toString()
        audioPlayerService.setSpeed(playSpeedArray[index])
    }

    /**
     * Each tap moves to (tag + 1) % 4; for example tag 3 (1.5f) goes to 0 (0.75f). When
     * setPlaySpeed(index) refuses, the tag stays where it was, so the next tap tries the same step
     * again.
     */
    private fun setPlaySpeed() {
        findViewById<TextView>(R.id.play_speed_text).setTag(1)
        val click = View.OnClickListener {
            val index = (findViewById<TextView>(R.id.play_speed_text).getTag() as Int + 1) % 4
            setPlaySpeed(index)
        }
        findViewById<TextView>(R.id.play_speed).setOnClickListener(click);
        findViewById<ImageView>(R.id.play_speed_icon).setOnClickListener(click)
    }

    /**
     * True when the service has no prepared playback (a null binder counts too), or when its
     * prepared book is the book on this page.
     */
    internal fun isCurrentPlayAudioBook(): Boolean {
        return audioPlayerBinder?.service?.isPreparePlay() != true || currentAudioBookId == audioPlayerBinder?.service?.bean?.book_id
    }

    /**
     * The play button is made invisible rather than gone, so the spinner takes its place without
     * moving the layout.
     */
    internal fun showPlayLoading() {
        DisplayUtils.invisible(findViewById<View>(R.id.play_btn))
        DisplayUtils.visible(findViewById<View>(R.id.loading))
        findViewById<ENDownloadView>(R.id.loading).start()
    }

    /**
     * Releases the spinner animation before the play button is shown again.
     */
    internal fun hidePlayLoading() {
        findViewById<ENDownloadView>(R.id.loading).release()
        DisplayUtils.visible(findViewById<View>(R.id.play_btn))
        DisplayUtils.invisible(findViewById<View>(R.id.loading))
    }

    /**
     * Page name used by the statistics base class.
     */
    override fun getUmengStatisticsPageName(): String {
        return "yousheng_detail"
    }

    override fun uploadPageViewClick() {
    }

    override fun uploadPageReadTime() {
    }

    override fun uploadPageViewClickAgain() {
        uploadPageViewClick()
    }

    /**
     * Only rebuilt when no dialog is showing, so repeated code-0 responses do not stack dialogs.
     * Both buttons dismiss it, and confirm also opens VIP charging.
     */
    private var dialogWrapper: DialogWrapper? = null
    private fun showOpenVipDialog() {
        if (dialogWrapper == null || dialogWrapper?.isShow() != true) {
            dialogWrapper = DialogWrapper(activity)
                .setContentView(R.layout.dialog_audio_open_vip_layout)
                .setOnDismissListener { }
                .bindDismissBtn(R.id.dialog_sure, R.id.dialog_cancel)
                .setClick(R.id.dialog_sure) { _, _ ->
                    // 确认
                    startActivity(Intent(this, UserVipChargeActivity::class.java))
                    dialogWrapper?.dismiss()
                }
            dialogWrapper?.show()
        }
    }

    override fun onAdClicked() {
    }

    override fun onAdLoadFailed() {
    }

    /**
     * Closing the ad leads to the VIP charge page.
     */
    override fun onADClosed() {
        startActivity(Intent(this, UserVipChargeActivity::class.java))
    }

    /**
     * Closes the reader, recommendation and book detail activities if they are open, then posts a
     * banner jump with code 7.
     */
    override fun OnEmptyBookClick() {
        if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity::class.java)
        }
        if (ActivityMgr.getInstance().existActivity(PrivateRecommendationActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(PrivateRecommendationActivity::class.java)
        }
        if (ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity::class.java)
        }
        val bannerJumpBean = EventBusBannerJumpBean(7, "")
        EventBus.getDefault().post(bannerJumpBean)
    }

    override fun onAdLoadSucceeded(source: View?) {
    }

    override fun onBackAd(ad: Any) {
    }

    override fun onRealShow() {
    }

    /**
     * Pager adapter over a list that initData fills. manager!! throws if given null. Returning
     * POSITION_NONE makes notifyDataSetChanged re-query every page instead of keeping old
     * positions.
     */
    class Adapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {
        val data: MutableList<Fragment> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return data[position]
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    /**
     * Each tap on the order text or icon flips ascending, and the setter updates the icon. The new
     * value is posted as AudioBookChapterOrderChangeEvent.
     */
    private fun initOrder(){
        // 点击正序逆序触发改变排序状态
        val onOrderClick = View.OnClickListener {
            if (ascending) {
                ascending = false
                EventBus.getDefault().post(AudioBookChapterOrderChangeEvent(false))
            } else {
                ascending = true
                EventBus.getDefault().post(AudioBookChapterOrderChangeEvent(true))
            }
        }
        findViewById<TextView>(R.id.book_chapter_order_text).setOnClickListener(onOrderClick)
        findViewById<ImageView>(R.id.book_chapter_order2).setOnClickListener(onOrderClick);
    }

}
