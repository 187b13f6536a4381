/*
 * Shows one audiobook's detail page and controls its playback through a bound AudioPlayerService.
 * initView registers with EventBus, binds the service and starts banner ads. initData requests the
 * book detail; that response (code 60004) builds `data`, fills the page and pager, then requests
 * the chapter list (60008). The chapter list is tagged free, ad-locked or VIP-locked, and playback
 * either resumes from the saved record or highlights the chapter already playing. Every play
 * request goes getAudioSource, then checkPlayAuthority, then a source request (60007), then
 * toPlay. The shared state is chapterList, currentPlayPosition, detailBean, data and
 * audioPlayerBinder, and listening time collected in startTime/uploadTime is sent when playback is
 * paused or the page is left.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.persistence.AudioBookRecord
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.State
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerMiniShowHideEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.CheckListenWifeDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenAdUnLockDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookChapterListFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookDetialFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookNestFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookSpeedSelectFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenTimbreSelectDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenVipUnLockDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ShareDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.CreatMyAudioDataUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.renmelio.ksgb.fastread.model.reader.AudioBookDetailResponseBean
import com.renmelio.ksgb.fastread.model.reader.AudioPlaySpeedBean
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean
import com.renmelio.ksgb.fastread.model.reader.ListenBookDetailResponseBean
import com.renmelio.ksgb.fastread.model.reader.TimbreSelectBean
import com.renmelio.ksgb.fastread.model.share.ShareBean

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.listen_book_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements six dialog and fragment callback interfaces, so those fragments can read the chapter
 * and speed lists from this activity and ask it to play, unlock, change speed or switch modes.
 */
class ListenBookActivity : BaseActivity(),
        CheckListenWifeDialogFragment.CallBack,
        ListenAdUnLockDialogFragment.CallBack,
        ListenBookChapterListFragment.CallBack,
        ListenBookNestFragment.CallBack,
        ListenBookSpeedSelectFragment.CallBack,
        ListenTimbreSelectDialogFragment.CallBack {

    override fun setListenTimbre() {

    }

    companion object {
        /**
         * Intent extra read in initView into mBookId; callers must put the book id as a String.
         */
        const val KEY_BOOK_ID = "key_book_id"
    }

    /**
     * Created in setViewPager; until the detail response arrives it is null, so tapping
     * to_comment_tv does nothing.
     */
    private var nestFragment: ListenBookNestFragment? = null
    private var detailFragment: ListenBookDetialFragment? = null
    private val fragmentList = mutableListOf<BaseFragment>()
    /**
     * Built from the detail response and passed into AudioInfo in toPlay; if it is still null,
     * toPlay hands the service a null data source.
     */
    private var data: AudioBookInfo? = null
    private var detailBean: ListenBookDetailResponseBean? = null
    private var shareDialogFragment: ShareDialogFragment? = null
    private var timer: Disposable? = null
    /**
     * Filled once by the 60008 response; its indices are the positions used by
     * currentPlayPosition, getAudioSource and the unlock ranges, and getChapterList hands out this
     * same list object.
     */
    private var chapterList = mutableListOf<AudioBookInfo.Chapter>()
    /**
     * Five entries in the order 1, 0.5, 0.75, 1.25, 1.5, with 1 selected first; the index given to
     * setPlaySpeed(index) follows this order, not ascending speed.
     */
    private var playSpeedList = mutableListOf<AudioPlaySpeedBean>()

    private var loadAdDisposable: Disposable? = null
    /**
     * Ad refresh period in milliseconds, read once when the activity is constructed; for example,
     * a stored value of 30 seconds gives 30000.
     */
    private val periodTime = MMKVDefaultManager.getInstance().readerBottomBannerAdSecond * 1000L

    override fun getLayoutId() = R.layout.listen_book_activity

    /**
     * -1 means no chapter is highlighted; only setChapterTitle changes it, so pressing next from
     * -1 requests index 0.
     */
    internal var currentPlayPosition = -1

    /**
     * startTime marks the start of the current timing segment, and uploadTime holds the
     * milliseconds not yet reported by uploadListenterBook.
     */
    internal var startTime = System.currentTimeMillis()
    internal var uploadTime: Long = 0

    override fun showToolBar() = false

    /**
     * The wait dialog shown here is dismissed by setPageData or onFail. The binder arrives
     * asynchronously through conn after bindService, so player calls made before then find
     * audioPlayerBinder null.
     */
    override fun initView() {
        super.initView()
        showWaitDialog()
        EventBus.getDefault().register(this)
        // Is null when the extra is missing; the detail, source, share and shelf requests all use
        // this value.
        mBookId = intent.getStringExtra(KEY_BOOK_ID)
        setStatusbarHeight()
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0f)
                .init()
        initListener()
        // BIND_AUTO_CREATE creates the service if it is not already running, so a player exists
        // while this screen is bound.
        bindService(Intent(this, AudioPlayerService::class.java), conn, Context.BIND_AUTO_CREATE)
        showAudioBannerAd()
    }

    /**
     * setPlayProgress runs first, so the seek bar listener is installed and the bar starts
     * disabled.
     */
    private fun initListener() {
        setPlayProgress()
        back_iv.setOnClickListener {
            // 取消听书想法处理
            cancleListen()
            finish()
        }
        share_iv.setOnClickListener {
            // Sharing needs loaded, online book data; the share content comes back as code 90001,
            // and Integer.valueOf needs a numeric book id.
            if (data != null && !data!!.isOffline()) {
                UserHttpClient.getInstance().getShareContent(this, getComp(), this, 1, Integer.valueOf(mBookId))
            } else {
                ToastUtil.showMessage("音频已下线")
            }
        }
        play_btn.setOnClickListener {
            // When the service already holds this book: if it is playing it pauses, if it is
            // paused it resumes and reports, and in any other state it refetches the current
            // chapter. When it holds another book or nothing, playRecord resumes from the saved
            // record.
            if (audioPlayerBinder?.getService()?.bean?.getBook_id() == mBookId) {
                if (audioPlayerBinder?.getService()?.isPlaying == true) {
                    audioPlayerBinder?.service?.pause()
                    UmengBuriedPointUtils.instance?.ModularClick("stop", "yousheng", "yousheng_detail", "", "")
                }else{
                    if (audioPlayerBinder?.service?.state == State.PAUSED) {
                        audioPlayerBinder?.service?.start()
                        ListenReportedData(detailBean?.book_info)
                        UmengBuriedPointUtils.instance?.ModularClick("play", "yousheng", "yousheng_detail", "", "")
                    } else {
                        getAudioSource(currentPlayPosition)
                    }
                }
            } else {
                playRecord()
            }
        }
        play_next_btn.setOnClickListener {
            // Bounds are enforced in checkPlayAuthority. With 10 chapters and currentPlayPosition
            // 9, next asks for index 10 and only shows the no-next-chapter toast.
            getAudioSource(currentPlayPosition + 1)
        }
        play_previous_btn.setOnClickListener {
            getAudioSource(currentPlayPosition - 1)
        }
        play_back_btn.setOnClickListener {
            // Skips back 15000 ms; backCurrentAudio does not use the passed value.
            backCurrentAudio(15000)
        }
        play_advancing_btn.setOnClickListener {
            advancingCurrentAudio(15000)
        }
        timing_layout.setOnClickListener {
            AudioBookTimerUtil.INSTANCE.showDialog(supportFragmentManager)
        }
        join_shelf_layout.setOnClickListener {
            BookShelfHttpClient.getInstance().joinBookRack(mContext, getComp(), this, mBookId, 1)
        }
        list_layout.setOnClickListener {
            ListenBookChapterListFragment().show(supportFragmentManager, "ListenBookChapterListFragment")
        }
        to_comment_tv.setOnClickListener {
            nestFragment?.sendMyComment()
        }
        speaking_rate_tv.setOnClickListener {
            ListenBookSpeedSelectFragment().show(supportFragmentManager, "ListenBookSpeedSelectFragment")
        }
        to_read_book_tv.setOnClickListener {
            if (detailBean?.book_info?.getRelevancy_book() != null) {
                startActivity(Intent(this, AdBookReaderActivity::class.java).putExtra("book_id", detailBean?.book_info?.getRelevancy_book()?.book_id)
                        .putExtra("from_ai_or_audio", 2))
            }
        }
        select_tone_tv.setOnClickListener {
            ListenTimbreSelectDialogFragment().show(supportFragmentManager, "ListenTimbreSelectDialogFragment")
        }
    }

    /**
     * Requests from the timbre dialog get fromType 1 and, when present, the id of the linked text
     * book.
     */
    override fun getBookDetail(): TimbreSelectBean {
        return TimbreSelectBean().apply {
            this.fromType = 1
            if (detailBean?.book_info?.relevancy_book != null) {
                this.bookId = detailBean?.book_info?.relevancy_book?.book_id
            }
        }
    }

    /**
     * Stops the shared player before handing the book id to ListenAiActivity, so two activities do
     * not drive the same playback.
     */
    override fun switchAiOrListen(mode: Int, bookId: String) {
        audioPlayerBinder?.getService()?.stop()
        startActivity(Intent(this, ListenAiActivity::class.java).putExtra("book_id", bookId))
        finish()
    }

    /**
     * Needs a bound service with a player, because the non-null assertions throw otherwise. Jumps
     * 15 s forward, clamped to the duration: at position 20000 it goes to 35000, and at 50000 of
     * 60000 it goes to 60000. The target is written to the seek bar first, and the seek uses the
     * bar's progress, so the bar's max also clamps it. start() means a skip also resumes playback.
     */
    private fun advancingCurrentAudio(i: Int) {
        val position = audioPlayerBinder?.getService()?.player?.currentPosition?.toInt()!!
        val duration = audioPlayerBinder?.getService()?.player?.duration?.toInt()!!
        if (position < duration - 15000) {
            seek_bar?.setProgress(position + 15000)
        } else {
            seek_bar?.setProgress(duration)
        }
        audioPlayerBinder?.getService()?.let {
            it.seekTo((seek_bar?.progress ?: 0).toLong())
        }
        audioPlayerBinder?.getService()?.start()
    }


    /**
     * Same flow as advancingCurrentAudio, but backward and clamped at 0: position 40000 goes to
     * 25000 and 10000 goes to 0.
     */
    private fun backCurrentAudio(i: Long) {
        val position = audioPlayerBinder?.getService()?.player?.currentPosition?.toInt()!!
        if (position > 15000) {
            seek_bar?.setProgress(position - 15000)
        } else {
            seek_bar?.setProgress(0)
        }
        audioPlayerBinder?.getService()?.let {
            it.seekTo((seek_bar?.progress ?: 0).toLong())
        }
        audioPlayerBinder?.getService()?.start()
    }

    /**
     * Sizes the placeholder view to the real status bar height, so the content sits below the
     * transparent bar set up by ImmersionBar.
     */
    private fun setStatusbarHeight() {
        val layoutParams: ViewGroup.LayoutParams = status_bar.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext)
        status_bar.layoutParams = layoutParams
    }

    /**
     * The detail result arrives in onSuccessful as code 60004.
     */
    override fun initData() {
        ReadBookHttpClient.getInstance().getListenBookDetail(mContext, getComp(), this, mBookId)
        addPlaySpeedList()
    }

    private fun addPlaySpeedList() {
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 1f
            speedName = "1"
            isSelect = true
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 0.5f
            speedName = "0.5"
            isSelect = false
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 0.75f
            speedName = "0.75"
            isSelect = false
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 1.25f
            isSelect = false
            speedName = "1.25"
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 1.5f
            isSelect = false
            speedName = "1.5"
        })
    }

    /**
     * Applies the selected entry's speed, or 1f if none is selected. When the player is bound but
     * not playing, the selection stays in playSpeedList and is not sent to the player here.
     */
    private fun setPlaySpeed() {
        if (audioPlayerBinder?.getService() == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        } else {
            //是否播放状态
            if (audioPlayerBinder?.service?.isPlaying == false) {
                ToastUtil.showMessage("请先播放")
            } else {
                var speed = 1f
                playSpeedList.forEach {
                    if (it.isSelect) {
                        speed = it.speed
                    }
                }
                audioPlayerBinder?.service?.setSpeed(speed)
            }
        }
    }

    /**
     * Dispatches network results by request code. The 60004 branch itself requests the chapter
     * list, so 60008 is handled after detailBean and data are set.
     */
    override fun onSuccessful(response: Any?, code: Int, map: MutableMap<Any, Any>?) {
        when (code) {
            60004 -> {
                detailBean = response as ListenBookDetailResponseBean
                data = CreatMyAudioDataUtil.getMyNewAudioBookInfo(detailBean)
                data?.id = mBookId
                // Stored as a string on data; the value comes from the locally configured ad-free
                // chapter count.
                data?.ad_unlock_chapter_num = MMKVDefaultManager.getInstance().audioChapterAdFreeNum.toString()//广告解锁章节数
                data?.book_id = mBookId
                setPageData()
                setViewPager()
                ReadBookHttpClient.getInstance().getBookAudioDetailChapter(mContext, getComp(), this, mBookId)
                reportedData(detailBean?.book_info)
            }
            60008 -> {
                // addAll appends, so every chapter list response adds to the existing entries.
                chapterList.addAll(response as MutableList<AudioBookInfo.Chapter>)
                AddChapterListState()
                // A player service that is not bound yet counts as not playing.
                val isPlaying = audioPlayerBinder?.getService()?.isPlaying == true
                if (!isPlaying) {
                    // Starts playback automatically from the saved record; this still runs all
                    // checks in checkPlayAuthority, including the Wi-Fi and unlock dialogs.
                    playRecord()
                } else {
                    // The service is already playing, so only the highlight is synced; if the
                    // playing chapter belongs to another book, no id matches and nothing is
                    // highlighted.
                    val chapter = audioPlayerBinder?.getService()?.bean?.chapter
                    chapter?.chapter_id?.let {
                        setChapterTitle(it)
                    }
                }
            }
            60007 -> {
                // The source for one chapter. The category ids and site are copied from the detail
                // onto it before playing, and site!! requires book_info whenever detailBean is
                // present.
                val chapterMedia = response as AudioBookInfo.Chapter
                if (detailBean != null) {
                    chapterMedia.category_id_1 = detailBean?.book_info?.category_id_1.toString()
                    chapterMedia.category_id_2 = detailBean?.book_info?.category_id_2.toString()
                    chapterMedia.site = detailBean?.book_info?.site!!
                    ListenReportedData(detailBean?.book_info)
                }
                toPlay(chapterMedia)
            }
            40001 -> {
                // Posts ShelfEvent(7) for other screens, then shows the add state when join_type
                // is "0" and the remove state otherwise.
                EventBus.getDefault().post(ShelfEvent(7))
                if ((response as JoinBookResponseBean.SourceBean).join_type.equals("0")) {
                    join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelf)
                    join_shelf_tv.text = "加入书架"
                } else {
                    join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelfed)
                    join_shelf_tv.text = "取消书架"
                }
            }
            90001 -> {
                val bean = response as ShareBean
                // One dialog instance is reused across taps, and each tap refreshes its data
                // before showing it.
                if (shareDialogFragment == null) {
                    shareDialogFragment = ShareDialogFragment()
                }
                shareDialogFragment?.setShareData(bean)
                shareDialogFragment?.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Picks the chapter that matches the record, or index 0 if none matches; with duplicate ids
     * the last match wins. The source request is asynchronous, so the state read afterwards is
     * still the state before the new chapter starts. record is kept only while that state is
     * STOPPED, and a kept record whose chapterOrder is not 0 blocks uploadListenterBook.
     */
    private fun playRecord() {
        record = getLocalListenRecord()
        var position = 0
        chapterList.forEachIndexed { index, t ->
            if (record?.chapterId == t.chapter_id) {
                position = index
            }
        }

        getAudioSource(position)

        val state = audioPlayerBinder?.getService()?.state
        if (state != State.STOPPED) {
            record = null
        }
    }

    /**
     * Every failure dismisses the wait dialog; a failed detail request closes the screen because
     * nothing can be shown.
     */
    override fun onFail(Msg: String?, code: Int, map: MutableMap<Any?, Any?>?) {
        super.onFail(Msg, code, map)
        dismissWaitDialog()
        if (code == 60004) {
            ToastUtil.showMessage("有声资源不存在")
            finish()
        }
    }

    /**
     * Returns the live list, so changes made by the caller also change this activity's chapters.
     */
    override fun getChapterList(): MutableList<AudioBookInfo.Chapter> {
        return chapterList
    }

    override fun getSpeedList(): MutableList<AudioPlaySpeedBean> {
        return playSpeedList
    }

    /**
     * Tapping the chapter that is already current toggles it: PAUSED resumes, and any other state,
     * including stopped, calls pause. Other rows go through the normal authority checks.
     */
    override fun toPlayChapterItem(chapter: AudioBookInfo.Chapter, position: Int) {
        if (position == currentPlayPosition) {
            val state = audioPlayerBinder?.service?.state
            if (state == State.PAUSED) {
                audioPlayerBinder?.service?.start()
            } else {
                audioPlayerBinder?.service?.pause()
            }
        } else {
            getAudioSource(position)
        }
    }

    /**
     * Requires a bound service; the non-null assertion throws otherwise.
     */
    override fun getCurrentPlayState(): Boolean {
        return audioPlayerBinder?.service?.isPlaying!!
    }

    /**
     * Retries only when skipWifiCheck is true, with the Wi-Fi prompt bypassed so it is not shown
     * again; false does nothing.
     */
    override fun flowPlay(skipWifiCheck: Boolean, position: Int) {
        if (skipWifiCheck) {
            getAudioSource(position, skipWifiCheck)
        }
    }

    /**
     * Marks the chapters free first, so the retry below passes the ad-lock check in
     * checkPlayAuthority.
     */
    override fun unLockAdPlay(num: String, position: Int) {
        //解锁x章节
        unLockChapterList(num, position)
        getAudioSource(position)
    }

    /**
     * Keeps exactly one entry selected; an index outside 0..4 throws.
     */
    override fun setPlaySpeed(index: Int) {
        playSpeedList.forEach {
            it.isSelect = false
        }
        playSpeedList[index].isSelect = true
        setPlaySpeed()
    }

    /**
     * When there are comments, shows the count and switches the pager to its second page.
     */
    override fun setTotalCount(count: Int) {
        if (count > 0) {
            total_comment_tv.text = count.toString()
            total_comment_tv.visibility = View.VISIBLE
            view_pager.currentItem = 1
        } else {
            total_comment_tv.visibility = View.GONE
        }
    }

    /**
     * Play analytics event; site 1 maps to "man" and any other value, including null, to "woman".
     */
    private fun ListenReportedData(bookInfoBean: AudioBookDetailResponseBean.SourceBean.BookInfoBean?) {
        UmengBuriedPointUtils.instance?.let {
            it.ListenNovelClick(bookInfoBean?.book_title, mBookId, bookInfoBean?.associated_book_id.toString(), "",
                    bookInfoBean?.author_name, "yousheng", if (bookInfoBean?.site == 1) "man" else "woman",
                    bookInfoBean?.category_id_1_info?.name, bookInfoBean?.category_id_2_info?.name)
        }
    }

    /**
     * Marks num chapters free starting at position; for example, num "3" at position 5 sets
     * indices 5, 6 and 7 to type "0". A non-numeric num throws from toInt. The updated list is
     * then pushed to AudioBookPlayUtils.
     */
    private fun unLockChapterList(num: String, position: Int) {
        chapterList.forEachIndexed { index, chapter ->
            if (index >= position && index - position < num.toInt()) {
                //免广告
                chapter.type = "0"
            }
        }
        AudioBookPlayUtils.setChapterList(chapterList)
    }

    /**
     * Numbers each chapter and assigns its lock type from two stored thresholds, then pushes the
     * list to AudioBookPlayUtils. With a free count of 5 and an unlock count of 20, indices 0 to 3
     * get "0", 4 to 18 get "1" and 19 onward get "2". If the unlock count is not above the free
     * count, the "1" band is empty.
     */
    private fun AddChapterListState() {
        chapterList.forEachIndexed { index, t ->
            t.index = index
            if (index < MMKVDefaultManager.getInstance().audioFreeAdNum - 1) {
                //免费，不加锁
                t.type = "0"
            } else if (index >= MMKVDefaultManager.getInstance().audioFreeAdNum - 1 &&
                    index < MMKVDefaultManager.getInstance().audioChapterUnlockNum - 1) {
                //广告
                t.type = "1"
            } else if (index >= MMKVDefaultManager.getInstance().audioChapterUnlockNum - 1) {
                //会员加锁
                t.type = "2"
            }
        }
        AudioBookPlayUtils.setChapterList(chapterList)
    }

    /**
     * Clears every isPlaying flag and marks the matching chapter; if no id matches,
     * currentPlayPosition keeps its old value. The activated flags mark the first and last
     * chapters on the previous and next buttons.
     */
    private fun setChapterTitle(chapterId: String) {
        if (chapterList.size > 0) {
            chapterList.forEachIndexed { index, chapter ->
                chapter.isPlaying = false
                if (chapter.chapter_id == chapterId) {
                    chapter_name_tv.text = chapter.title
                    chapter.isPlaying = true
                    currentPlayPosition = index
                }
            }
            play_previous_btn.isActivated = currentPlayPosition == 0
            play_next_btn.isActivated = currentPlayPosition == chapterList.size - 1
        }
    }

    /**
     * Sends the listening time for the chapter at currentPlayPosition, but only when every guard
     * passes. Amounts under 500 ms are held back rather than sent. For example, with uploadTime 0
     * and 42 s since startTime, 42000 is sent, and then both values are reset.
     */
    private fun uploadListenterBook() {
        if (data == null) return
        if (detailBean == null) return
        if (detailBean?.book_info == null) return
        if (audioPlayerBinder?.getService()?.bean?.getBook_id() != mBookId) return
        // Skips while a resume record is kept and its chapter order is not 0.
        if (record != null && record?.chapterOrder?.toInt() != 0) return
        if (chapterList.size == 0) return
        if (currentPlayPosition < 0 || currentPlayPosition > chapterList.size - 1) return
        uploadTime += (System.currentTimeMillis() - startTime)
        //上传播放记录
        if (uploadTime < 500) {
            return
        } else {
            val chapter = chapterList[currentPlayPosition]
            ALiSLS.getInstance()?.bookReader(chapter.book_id, data!!.book_title, chapter.chapter_id, chapter.title, "3",
                    "0", uploadTime.toString(),
                    detailBean?.book_info?.category_id_1.toString(), detailBean?.book_info?.category_id_2.toString(),
                    detailBean!!.book_info!!.site.toString(), "0", detailBean!!.book_info!!.author_name)
            uploadTime = 0
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Needs the binder, otherwise it only shows a toast. uploadListenterBook runs before
     * setChapterTitle, so the elapsed time is charged to the chapter that was current before this
     * one.
     */
    private fun toPlay(chapterMedia: AudioBookInfo.Chapter) {
        if (audioPlayerBinder == null) {
            ToastUtil.showMessage("播放器未准备好，请稍后")
            return
        } else {
            audioPlayerBinder?.service?.setDataSource(data?.let {
                AudioPlayerService.AudioInfo(it, chapterMedia)
            })
            audioPlayerBinder?.service?.start()
            uploadListenterBook()
            setChapterTitle(chapterMedia.chapter_id)
        }
    }

    /**
     * Detail-page view event; the site is mapped the same way as in ListenReportedData.
     */
    fun reportedData(bookInfoBean: AudioBookDetailResponseBean.SourceBean.BookInfoBean?) {
        UmengBuriedPointUtils.instance?.let {
            it.YoushengDetailClick(bookInfoBean?.book_title, mBookId, "", bookInfoBean?.author_name,
                    "yousheng_detail", if (bookInfoBean?.site == 1) "man" else "woman",
                    bookInfoBean?.category_id_1_info?.name, bookInfoBean?.category_id_2_info?.name)
        }
    }

    /**
     * Null until the service connection supplies it; most player calls use safe calls, so they do
     * nothing while it is null.
     */
    internal var audioPlayerBinder: AudioPlayerService.AudioPlayerBinder? = null
    /**
     * The same connection object is used for both binding and unbinding.
     */
    private val conn = AudioConnection(this)

    /**
     * Shows the loading view and emits ticks 0 to 4, one per second starting at once. At tick 4,
     * about four seconds in, it hides the view, shows a network toast and deactivates the play
     * button. onDestroy disposes the subscription.
     */
    internal fun startPlayLoading() {
        play_loading.visibility = View.VISIBLE
        timer = Observable.interval(0, 1, TimeUnit.SECONDS).take(5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        if (timer == null) return
                        if (t != null && t == (5 - 1).toLong()) {
                            play_loading.visibility = View.GONE
                            ToastUtil.showMessage("网络连接异常，请稍后再试")
                            play_btn.isActivated = false
                        }
                    }
                })
    }

    /**
     * A granted request comes back as code 60007; indexing chapterList here is safe only because
     * checkPlayAuthority has already checked the bounds.
     */
    internal fun getAudioSource(index: Int, skipWifiCheck: Boolean = false) {
        if (checkPlayAuthority(skipWifiCheck, index)) {
            ReadBookHttpClient.getInstance().getListenBookSource(mContext, getComp(), this, mBookId, chapterList[index].chapter_id)
        }
    }

    /**
     * The order of checks matters. Network comes first, then an empty list, then both bounds
     * before chapterList[index] is read, then the Wi-Fi prompt, and last the lock types, which
     * apply only to non-VIP users. VIP users and chapters of type "0" pass the lock checks.
     */
    private fun checkPlayAuthority(skipWifiCheck: Boolean, index: Int): Boolean {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showMessage("网络连接异常，请稍后再试")
            startPlayLoading()
            return false
        } else if (chapterList.size == 0) {
            ToastUtil.showMessage("章节列表获取失败")
            return false
        } else if (index < 0) {
            ToastUtil.showMessage("没有上一章了")
            return false
        } else if (index > chapterList.size - 1) {
            ToastUtil.showMessage("没有下一章了")
            return false
        } else if (!skipWifiCheck && CheckListenWifeDialogFragment.show(this, index)) {
            // 检测网络
            return false
        } else if (!MMKVUserManager.getInstance().isVip && chapterList[index].type == "1") {
            //检测解锁情况
            ListenAdUnLockDialogFragment.show(this, index)
            return false
        } else if (!MMKVUserManager.getInstance().isVip && chapterList[index].type == "2") {
            //检测解锁情况
            ListenVipUnLockDialogFragment.show(this)
            return false
        }
        return true
    }

    /**
     * Page 0 gets the serialized book data and page 1 gets the book id and title. getCount is
     * fixed at 2, matching the two fragments added here.
     */
    private fun setViewPager() {
        var bundle = Bundle()
        bundle.putSerializable("book_detail", data)
        detailFragment = ListenBookDetialFragment()
        detailFragment?.arguments = bundle
        fragmentList.add(detailFragment!!)
        bundle = Bundle()
        bundle.putSerializable("book_Id", data?.book_id)
        bundle.putSerializable("book_Title", data?.book_title)
        nestFragment = ListenBookNestFragment()
        nestFragment?.arguments = bundle
        fragmentList.add(nestFragment!!)
        val adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) "书籍详情" else "豆豆书窝"
            }

            override fun getCount(): Int {
                return 2
            }
        }
        view_pager.adapter = adapter
        // Bound after the adapter is set, so the indicator reads the finished pager.
        dynamic_pager_indicator.viewPager = view_pager
    }

    /**
     * Fills the header from the detail. The read-book entry uses INVISIBLE so it keeps its layout
     * space. The wait dialog is dismissed only when detailBean is present.
     */
    private fun setPageData() {
        if (detailBean != null) {
            GlideImageLoader.load(detailBean?.book_info?.cover_url, book_cover_riv)
            audio_book_masking.setImageUrl(detailBean?.book_info?.cover_url.toString())
            GlideImageLoader.loadTransform(mContext, detailBean?.book_info?.cover_url, audio_book_bg, 25)
            title_tv.text = detailBean?.book_info?.book_title
            if (detailBean?.book_info?.is_join_rack == 0) {
                join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelf)
                join_shelf_tv.text = "加入书架"
            } else {
                join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelfed)
                join_shelf_tv.text = "取消书架"
            }
            if (detailBean?.book_info?.relevancy_book != null) {
                to_read_book_tv.visibility = View.VISIBLE
            } else {
                to_read_book_tv.visibility = View.INVISIBLE
            }

            dismissWaitDialog()
        }
    }

    /**
     * The record that playback resumed from; playRecord clears it unless the service reports
     * STOPPED.
     */
    internal var record: AudioBookRecord? = null
    internal var mBookId: String? = null

    /**
     * Compares the server's current chapter with the locally stored progress. The stored record is
     * kept when the chapter ids match; otherwise it is replaced by a new record for the server
     * chapter, with the last two fields set to 0 and false. The result is always read back from
     * storage, so it can be null when there is no book id or server chapter and nothing is stored.
     */
    private fun getLocalListenRecord(): AudioBookRecord? {
        val record = detailBean?.current_chapter
        if (!TextUtils.isEmpty(mBookId) && record != null) {
            val localRecord = MMKVDefaultManager.getInstance().getAudioBookPlayProgress(mBookId)
            if (localRecord != null) {
                if (record.chapter_id == localRecord.chapterId) {
                    return localRecord
                }
            }
            val newRecord = AudioBookRecord(
                    record.book_id.toString(),
                    record.chapter_id.toString(),
                    record.sort.toString(),
                    0, false
            )
            MMKVDefaultManager.getInstance().setAudioBookPlayProgress(newRecord)
        }
        return MMKVDefaultManager.getInstance().getAudioBookPlayProgress(mBookId)
    }

    /**
     * Only the end of a drag does anything: it seeks to the dragged position and resumes playback.
     */
    private fun setPlayProgress() {
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                audioPlayerBinder?.let {
                    audioPlayerBinder?.service?.let {
                        it.seekTo((seekBar?.progress ?: 0).toLong())
                    }
                }
                audioPlayerBinder?.let {
                    audioPlayerBinder?.service?.let {
                        it.start()
                    }
                }
            }
        })
        seek_bar.setEnabled(false)
    }

    /**
     * Runs on the main thread; PAUSE and AudioSTOP act only while the player is playing, and other
     * actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun handleAudioBookPlayEvent(event: AudioBookPlayEvent) {
        when (event.action) {
            AudioBookPlayEvent.PAUSE -> if (audioPlayerBinder?.service?.isPlaying == true) {
                audioPlayerBinder?.service?.pause()
            }
            AudioBookPlayEvent.AudioSTOP -> if (audioPlayerBinder?.service?.isPlaying == true) {
                audioPlayerBinder?.service?.stop()//控制音乐停止
            }
        }
    }

    /**
     * For non-VIP users, when config exists for ad slot 4, it shows the containers and schedules a
     * repeating fetch on the main thread, first at once and then every periodTime. The null check
     * keeps it to one schedule. Otherwise it cancels the schedule, destroys the ad and hides the
     * views.
     */
    private fun showAudioBannerAd() {
        if (!MMKVUserManager.getInstance().isVip && ADConfigs.showAD(4.toString()) != null) {
            DisplayUtils.visible(ad_layout)
            DisplayUtils.visible(ad_container)
            if (loadAdDisposable == null) {
                loadAdDisposable = ThreadPool
                        .submit(
                                AndroidSchedulers.mainThread(),
                                Runnable {
                                    // 定时刷新底部横幅广告
                                    AdUtils.fetchBannerAd(this, ad_container)
                                },
                                0,
                                periodTime
                        )
            }
        } else {
            if (loadAdDisposable != null && !loadAdDisposable?.isDisposed!!) {
                loadAdDisposable?.dispose()
                loadAdDisposable = null
            }
            AdUtils.destroyAd(ad_container)
            DisplayUtils.gone(ad_layout)
            DisplayUtils.gone(ad_container)
        }
    }

    /**
     * Disposes both Rx subscriptions, unregisters, destroys the ad and unbinds. A normal unbind
     * does not deliver onServiceDisconnected, so it is called directly to run the connection's
     * disconnect handling.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (loadAdDisposable != null && !loadAdDisposable?.isDisposed!!) {
            loadAdDisposable?.dispose()
            loadAdDisposable = null
        }
        if (timer != null && !timer?.isDisposed!!) {
            timer?.dispose()
            timer = null
        }
        EventBus.getDefault().unregister(this)
        AdUtils.destroyAd(ad_container)
        unbindService(conn)
        conn.onServiceDisconnected(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * The back key runs the same cleanup as the back icon; returning super still lets the default
     * back handling finish the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.getAction() == KeyEvent.ACTION_DOWN) {
            cancleListen()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Acts only when the service is bound and not playing: it sends pending time, stops the player
     * and posts PlayerMiniShowHideEvent(2). Playback that is running is left as it is.
     */
    private fun cancleListen() {
        if (!chapterList.isEmpty() && audioPlayerBinder?.getService()?.isPlaying == false) {
            uploadListenterBook()
        }
        if (audioPlayerBinder?.getService()?.isPlaying == false) {
            audioPlayerBinder?.getService()?.stop()
            EventBus.getDefault().post(PlayerMiniShowHideEvent(2))
        }
    }

    /**
     * Sends pending listening time when leaving the foreground while not playing, so time from a
     * paused session is not held until the next send.
     */
    override fun onPause() {
        super.onPause()
        if (!chapterList.isEmpty() && audioPlayerBinder?.getService()?.isPlaying == false) {
            uploadListenterBook()
        }
    }

}
