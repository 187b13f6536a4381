/*
 * Runs a screen that reads a book aloud through text-to-speech, using a bound AiPlayerService for
 * playback and its own views for controls, book details and a banner ad. Loading starts in
 * initData, which fills the speed list and asks the server for the book detail; when that detail
 * arrives the page is filled, the pager is built and the service is bound. Once the service is
 * connected, or right away if it already is, the chapter list is fetched and handed to the
 * service, which starts playing. The service reports back through a UiSpeechListener, whose
 * callbacks switch to the UI thread before touching views. Fragments and dialogs read chapters,
 * speeds and timbre through the CallBack methods, which forward to the same binder.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPoolUtil
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.UiSpeechListener
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenAIDetialFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenAiChapterListFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookNestFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenBookSpeedSelectFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ListenTimbreSelectDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.ShareDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ObtainAllSimpleChaptersHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.renmelio.ksgb.fastread.model.reader.AudioPlaySpeedBean
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean
import com.renmelio.ksgb.fastread.model.reader.JoinBookResponseBean
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.model.reader.TimbreSelectBean
import com.renmelio.ksgb.fastread.model.reader.UploadAiBook
import com.renmelio.ksgb.fastread.model.share.ShareBean

import com.cyvanex.huoshantts.SpeechTtsManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.listen_ai_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListenAiActivity : BaseActivity(), ListenAIDetialFragment.CallBack,
    ListenAiChapterListFragment.CallBack, ListenBookNestFragment.CallBack,
    ListenBookSpeedSelectFragment.CallBack, ListenTimbreSelectDialogFragment.CallBack {
    /**
     * Book detail from the latest detail response; null until the first one arrives, and onDestroy
     * uses it to tell whether the service was ever bound.
     */
    private var mDetail: ReadBookDetailBean? = null
    private var mBookId: String? = null
    /**
     * Cached local reading progress for mBookId, filled lazily by getMBookRecord and cleared by
     * newBook.
     */
    private var mBookRecord: BookRecordBean? = null
    /**
     * The "0" default is replaced in initView by the intent extra, which may be null;
     * setAiListenterBookInfo turns null or the text "null" back into "0".
     */
    private var mFrom_type: String? = "0"
    /**
     * Requested chapter as given by the caller; 0 means none was passed, and getBookInfo then
     * picks one. The service is later asked for initChapterIndex - 1.
     */
    private var initChapterIndex = 0
    private var detailFragment: ListenAIDetialFragment? = null
    private var nestFragment: ListenBookNestFragment? = null
    private var loadAdDisposable: Disposable? = null
    /**
     * Stored setting in seconds turned into milliseconds, e.g. 30 becomes 30000, and passed to
     * ThreadPool.submit with the ad task.
     */
    private var periodTime = MMKVDefaultManager.getInstance().readerBottomBannerAdSecond * 1000L

    /**
     * Filled on a worker thread by addPlaySpeedList and read by the speed dialog through
     * getSpeedList and setPlaySpeed.
     */
    private val playSpeedList: MutableList<AudioPlaySpeedBean> = ArrayList()
    private val fragmentList: MutableList<BaseFragment> = ArrayList()
    private var playBinder: AiPlayerService.AiPlayerBinder? = null
    /**
     * Set once the service has connected; onSuccessful uses it to decide whether it must fetch the
     * chapter list itself or leave that to onServiceConnected.
     */
    private var playSeverRegistered = false
    private var shareDialogFragment: ShareDialogFragment? = null

    /**
     * Links the screen to AiPlayerService: on connect it attaches the UI listener, then fetches
     * chapters, which hands book data to the service.
     */
    private val conn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            playBinder = null
            playSeverRegistered = false
        }

        // The cast assumes the service returns an AiPlayerBinder; the listener is attached before
        // the chapter fetch so the first playback callbacks reach this screen.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            playBinder = service as AiPlayerService.AiPlayerBinder
            playBinder?.service?.setUiListener(listener)
            getSimpleChapterList()
            playSeverRegistered = true
        }

    }
    /**
     * Reads progress from SettingManager only while nothing is cached; a null result stays
     * uncached, so the next call asks again.
     */
    private fun getMBookRecord(): BookRecordBean? {
        return mBookRecord ?: run {
            mBookRecord = SettingManager.getInstance().getCurReadProgress(mBookId)

            mBookRecord
        }
    }


    /**
     * Reads book_id, from_type and chapter_index from the intent, sizes the status bar spacer and
     * wires the click handlers.
     */
    override fun initView() {
        super.initView()
        setStatusbarHeight()
        ImmersionBar.with(this)
            .statusBarDarkFont(false, 0f)
            .init()
        mBookId = intent.getStringExtra("book_id")
        mFrom_type = intent.getStringExtra("from_type")
        initChapterIndex = intent.getIntExtra("chapter_index", 0)
        // Posts a stop event on the default bus; this activity's own subscriber reacts only to
        // PAUSE, so it ignores this one.
        EventBus.getDefault().post(AudioBookPlayEvent(null, AudioBookPlayEvent.AudioSTOP, true))
        initListener()
    }

    private fun setStatusbarHeight() {
        val layoutParams = status_bar.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mContext)
        status_bar.layoutParams = layoutParams
    }

    /**
     * Each handler acts only while clickAble is set and always calls preventRepeatClick
     * afterwards, whether or not it acted.
     */
    private fun initListener() {
        // Releases playback when SpeechTtsManager.state is 2, then closes the screen.
        back_iv.setOnClickListener {
            if (clickAble) {
                eleaseResources()
                finish()
            }
            preventRepeatClick()
        }
        // Activated button pauses; otherwise state 2 resumes, and any other state starts the
        // current section anew unless the next-chapter button is activated.
        play_btn.setOnClickListener {
            if (clickAble) {
                if (play_btn.isActivated) {
                    playBinder?.service?.pause()
                    UmengBuriedPointUtils.instance?.let {
                        it.ModularClick("stop", "ai","ai_detail","","")
                    }
                } else {
                    if (SpeechTtsManager.state == 2) {
                        playBinder?.service?.resume()
                        UmengBuriedPointUtils.instance?.let {
                            it.ModularClick("play", "ai","ai_detail","","")
                        }
                    } else {
                        if (!play_next_btn.isActivated) {
                            playBinder?.service?.playTheSpecifiedContentSection(switchImmediately = true)
                        }
                    }
                }
            }
            preventRepeatClick()
        }
        share_iv.setOnClickListener {
            if (clickAble) {
                if (mBookId.isNullOrEmpty()) return@setOnClickListener
                // The book id must parse as an Int here; the share content returns to onSuccessful
                // under 90001.
                UserHttpClient.getInstance().getShareContent(this, comp, this, 2, mBookId!!.toInt())
            }
            preventRepeatClick()
        }
        play_next_btn.setOnClickListener {
            if (clickAble) {
                playBinder?.service?.playNextChapter()
            }
            preventRepeatClick()
        }
        play_previous_btn.setOnClickListener {
            if (clickAble) {
                playBinder?.service?.playPreviousChapter()
            }
            preventRepeatClick()
        }
        play_back_btn.setOnClickListener {
            if (clickAble) {
                playBinder?.service?.playPreviousIndex()
            }
            preventRepeatClick()
        }
        play_advancing_btn.setOnClickListener {
            if (clickAble) {
                playBinder?.service?.playNextIndex()
            }
            preventRepeatClick()
        }
        // If a reader screen is already open this one just closes; otherwise it opens the reader
        // at the service's chapter index plus one, e.g. index 4 becomes order "5".
        to_read_book_tv.setOnClickListener {
            if (clickAble) {
                if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
                    finish()
                } else {
                    startActivity(
                        Intent(
                            this@ListenAiActivity,
                            AdBookReaderActivity::class.java
                        )
                            .putExtra("book_id", mBookId)
                            .putExtra("from_ai_or_audio", 1)
                            .putExtra("order", "${playBinder?.service?.mChapterIndex?.plus(1)}")
                    )
                    finish()
                }
            }
            preventRepeatClick()
        }

        // The server's answer lands in onSuccessful under 40001, which updates the shelf icon and
        // text.
        join_shelf_layout.setOnClickListener {
            if (clickAble) {
                BookShelfHttpClient.getInstance().joinBookRack(mContext, comp, this, mBookId, 0)
            }
            preventRepeatClick()
        }

        // The chapter dialog reads chapterList, which needs the service's list, so it opens only
        // when that list is non-empty; otherwise a toast asks the user to retry.
        list_layout.setOnClickListener {
            if (clickAble) {
                if (playBinder?.service?.mChapterList != null && playBinder?.service?.mChapterList?.size!! > 0) {
                    ListenAiChapterListFragment().show(
                        supportFragmentManager,
                        "ListenAiChapterListFragment"
                    )
                } else {
                    ToastUtil.showMessage("章节列表还未获取到，请稍后再试")
                }
            }
            preventRepeatClick()
        }
        speaking_rate_tv.setOnClickListener {
            if (clickAble) {
                ListenBookSpeedSelectFragment().show(
                    supportFragmentManager,
                    "ListenBookSpeedSelectFragment"
                )
            }
            preventRepeatClick()
        }
        select_tone_tv.setOnClickListener {
            if (clickAble) {
                ListenTimbreSelectDialogFragment().show(
                    supportFragmentManager,
                    "ListenTimbreSelectDialogFragment"
                )
            }
            preventRepeatClick()
        }
        // The timer dialog is shown through AudioBookTimerUtil and does not touch the binder here.
        timing_layout.setOnClickListener {
            if (clickAble) {
                AudioBookTimerUtil.INSTANCE.showDialog(supportFragmentManager)
            }
            preventRepeatClick()
        }
        to_comment_tv.setOnClickListener {
            if (clickAble) {
                nestFragment?.sendMyComment()
            }
            preventRepeatClick()
        }
    }

    /**
     * Called on every onResume, so eligibility is checked again each time the screen returns, e.g.
     * after the charge screen opened from the ad's close callback.
     */
    private fun showAudioBannerAd() {
        // Ad shows only for non-VIP users and only when ADConfigs has a config for slot "4".
        if (!MMKVUserManager.getInstance().isVip && ADConfigs.showAD(4.toString()) != null) {
            DisplayUtils.visible(ad_container)
            DisplayUtils.visible(ad_layout)
            // The stored disposable stops a second submission on later resumes; it is dropped in
            // the else branch and in onDestroy.
            if (loadAdDisposable == null) {
                loadAdDisposable =
                    ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                        AdUtils.fetchAdUtil(
                            this@ListenAiActivity,
                            ad_container,
                            null,
                            4,
                            1,
                            0,
                            object : com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener() {
                                override fun onADClosed() {
                                    startActivity(
                                        Intent(
                                            this@ListenAiActivity,
                                            UserVipChargeActivity::class.java
                                        )
                                    )
                                }
                            })
                    }, 0, periodTime)
            }
        } else {
            // Not eligible: cancel the scheduled ad task, destroy any loaded ad and hide both
            // containers.
            if (null != loadAdDisposable && !loadAdDisposable!!.isDisposed) {
                loadAdDisposable?.dispose()
                loadAdDisposable = null
            }
            AdUtils.destroyAd(ad_container)
            DisplayUtils.gone(ad_container)
            DisplayUtils.gone(ad_layout)
        }
    }

    /**
     * The speed list is built off the UI thread while the detail request goes out; both finish
     * independently.
     */
    override fun initData() {
        super.initData()
        ThreadPoolUtil.getInstance().addTask(Runnable {
            addPlaySpeedList()
        })
        getBookInfo()

    }

    /**
     * Works out the start chapter, then requests the detail, whose reply drives the rest of
     * loading in onSuccessful.
     */
    private fun getBookInfo() {
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showMessage("网络连接失败")
            finish()
        }
        // Example: chapter_index 5 is kept and the service later plays index 4; with no extra, a
        // saved record at chapter 3 gives index 2, a record with no chapter gives -1, and no
        // record gives 0.
        if (initChapterIndex == 0) {//没传位置
            initChapterIndex = if (getMBookRecord() != null) {//属于本地最近一章
                getMBookRecord()?.chapter ?: -1
            } else {//获取不到就从第一章开始
                0
            }
        }
        ReadBookHttpClient.getInstance().getBookDetail(mContext, comp, this, mBookId, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        showAudioBannerAd()
    }

    /**
     * Packs book id, cover URL (empty text when missing), the chapter list and initChapterIndex
     * into the service's play data.
     */
    private fun setPlaySeverData(list: MutableList<SimpleChapterBean>) {
        playBinder?.service?.bean = (
            AiPlayerService.AiPlayData(
                mBookId ?: "", mDetail?.book_info?.cover_url ?: "", list, initChapterIndex
            )
        )
    }

    /**
     * Each entry pairs a label with the number later given to setSpeed, e.g. "1.25" maps to 15;
     * only the first entry, "1", starts selected. List order is 1, 0.5, 0.75, 1.25, 1.5.
     */
    private fun addPlaySpeedList() {
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 10f
            speedName = "1"
            select = true
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 0f
            speedName = "0.5"
            select = false
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 5f
            speedName = "0.75"
            select = false
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 15f
            speedName = "1.25"
            select = false
        })
        playSpeedList.add(AudioPlaySpeedBean().apply {
            speed = 20f
            speedName = "1.5"
            select = false
        })
    }

    /**
     * Builds the book summary the service keeps as uploadAiBook; skipped while no book info is
     * present. String templates of null values become the text "null".
     */
    private fun setAiListenterBookInfo() {
        if (mDetail?.book_info == null) return
        if (mFrom_type.equals("null") || mFrom_type == null) {
            mFrom_type = "0"
        }
        val book = UploadAiBook(
            mBookId,
            mDetail?.book_info?.book_title,
            "${mDetail?.book_info?.site}",
            "$mFrom_type",
            "${mDetail?.book_info?.category_id_1}",
            "${mDetail?.book_info?.category_id_2}",
            mDetail?.book_info?.author_name,
            mDetail?.book_info?.author_id,
            mDetail?.book_info?.category_id_1_info?.name,
            mDetail?.book_info?.category_id_2_info?.name
        )
        playBinder?.service?.uploadAiBook = book
    }
    /**
     * Sends a listen statistic for the book; site 1 reports "man", any other value including null
     * reports "woman".
     */
    private  fun ListenReportedData(){
        if (mDetail?.book_info == null) return
        UmengBuriedPointUtils.instance?.let {
            it.ListenNovelClick(
                mDetail?.book_info?.book_title,
                mBookId,
                "",
                mDetail?.book_info?.author_id,
                mDetail?.book_info?.author_name,
                "ai",
               if (mDetail?.book_info?.site == 1) "man" else "woman",
                mDetail?.book_info?.category_id_2_info?.name,
               mDetail?.book_info?.category_id_2_info?.name

            )
        }
    }

    /**
     * Fills cover, blurred background, title and shelf state from mDetail, then shows the selected
     * timbre and closes the wait dialog.
     */
    private fun setpageData() {
        var book=mDetail
        GlideImageLoader.load(book?.book_info?.cover_url, book_cover_riv)
        audio_book_masking.setImageUrl(book?.book_info?.cover_url.toString())
        GlideImageLoader.loadTransform(mContext, book?.book_info?.cover_url, ai_book_bg, 25)
        title_tv.text = book?.book_info?.book_title
        // Only is_join_book_rack 0 shows the not-joined look; any other value, null included,
        // shows the joined look.
        if (book?.book_info?.is_join_book_rack == 0) {
            join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelf)
            join_shelf_tv.text = resources.getString(R.string.join_shelf)
        } else {
            join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelfed)
            join_shelf_tv.text = resources.getString(R.string.remove_shelf)
        }
        setTimberShow()
        dismissWaitDialog()
        UmengUploadDetail()

    }

    /**
     * Sends the detail-page statistic, with the same site rule as ListenReportedData.
     */
    private fun UmengUploadDetail() {
        UmengBuriedPointUtils.instance?.let {
            it.YoushengDetailClick(
                mDetail?.book_info?.book_title,
                  mBookId,
                "",
                mDetail?.book_info?.author_name,
                "ai_detail",
                if (mDetail?.book_info?.site == 1) "man" else "woman",
                mDetail?.book_info?.category_id_1_info?.name,
                mDetail?.book_info?.category_id_2_info?.name
            )
        }

    }

    override fun showToolBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.listen_ai_activity
    }

    /**
     * Single callback for the HTTP clients; the request code picks the branch and each branch
     * casts the response to its expected type.
     */
    override fun onSuccessful(response: Any?, requestCode: Int, `object`: MutableMap<Any?, Any?>?) {
        when (requestCode) {
            // Detail branch: stores the detail, fills the page and pager, then binds the service.
            60004 -> {
                mDetail = response as ReadBookDetailBean
                ListenReportedData()
                setpageData()
                setViewPager()
                //服务绑定完成前，如果页面已经创建了则回调不达
                bindService(Intent(this, AiPlayerService::class.java), conn, BIND_AUTO_CREATE)
                // On the first load the service is not connected yet, so onServiceConnected
                // fetches chapters; on later loads, such as after newBook, the connection already
                // exists and the fetch happens here.
                if (playSeverRegistered) {
                    getSimpleChapterList()
                }
            }
            // Shelf branch: posts ShelfEvent(7) first, then join_type "0" shows the not-joined
            // look and any other value the joined look, each with a toast.
            40001 -> {
                EventBus.getDefault().post(ShelfEvent(7))
                val sourceBean = response as JoinBookResponseBean.SourceBean
                if (sourceBean.join_type.equals("0")) {//取消加入
                    join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelf)
                    join_shelf_tv.text = resources.getString(R.string.join_shelf)
                    ToastUtil.showMessage(resources.getString(R.string.join_shelf))
                } else {
                    join_shelf_iv.setImageResource(R.mipmap.icon_white_joinshelfed)
                    join_shelf_tv.text = resources.getString(R.string.remove_shelf)
                    ToastUtil.showMessage(resources.getString(R.string.remove_shelf))
                }
            }
            90001 -> {
                val bean = response as ShareBean
                // One share dialog is created and reused; each response replaces its data before
                // it is shown again.
                if (shareDialogFragment == null) shareDialogFragment = ShareDialogFragment()
                shareDialogFragment?.setShareData(bean)
                shareDialogFragment?.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Service-side callbacks may arrive off the UI thread, so every method posts its view changes
     * with runOnUiThread.
     */
    private val listener = object : UiSpeechListener {
        //播放开始
        override fun onPlayStart() {
            runOnUiThread {
                play_btn.isActivated = true
                play_loading.visibility = View.GONE
            }

        }

        //播放暂停
        override fun onPlayPause() {
            runOnUiThread {
                play_btn.isActivated = false
                play_loading.visibility = View.GONE
            }
        }

        //播放继续
        override fun onPlayResume() {
            runOnUiThread {
                play_btn.isActivated = true
                play_loading.visibility = View.GONE
            }
        }

        //加载中
        override fun onLoading(isShow: Boolean) {
            runOnUiThread {
                if (isShow) {
                    play_loading.visibility = View.VISIBLE
                } else {
                    play_loading.visibility = View.GONE
                }
            }
        }

        //  0:显示上下章节按钮都置灰  1 显示上一章置灰 -1 显示下一章置灰
        override fun updateChapterButtonState(state: Int) {
            runOnUiThread {
                if (state == 0) {
                    play_previous_btn.isActivated = false
                    play_next_btn.isActivated = false
                }
                if (state == 1) {
                    play_previous_btn.isActivated = false
                    play_next_btn.isActivated = true
                }
                if (state == -1) {
                    play_previous_btn.isActivated = true
                    play_next_btn.isActivated = false
                }
            }

        }

        override fun updateChapterTitle(chapterTitle: String?) {
            runOnUiThread {
                chapter_name_tv.text = chapterTitle
            }
        }

        // Each new text also resyncs the play button: activated only when SpeechTtsManager.state
        // is 3.
        override fun updateTtsResultText(ttsResultText: String?) {
            runOnUiThread {
                play_btn.isActivated = SpeechTtsManager.state == 3
                scroll_tv.text = ttsResultText
            }
        }
    }

    /**
     * The pager and its two fragments are built only on the first call; later calls only pass the
     * new detail to the existing fragments.
     */
    private fun setViewPager() {
        if (fragmentList.size == 0 && detailFragment == null && nestFragment == null) {
            detailFragment = ListenAIDetialFragment()
            fragmentList.add(detailFragment!!)
            nestFragment = ListenBookNestFragment()
            fragmentList.add(nestFragment!!)
            val pagerAdapter: FragmentStatePagerAdapter =
                object : FragmentStatePagerAdapter(supportFragmentManager) {
                    override fun getItem(position: Int): Fragment {
                        return fragmentList[position] as Fragment
                    }

                    override fun getPageTitle(position: Int): CharSequence? {
                        return if (position == 0) "书籍详情" else "豆豆书窝"
                    }

                    // Fixed at 2 to match fragmentList, which holds the detail page at 0 and the
                    // comment page at 1.
                    override fun getCount(): Int {
                        return 2
                    }
                }
            view_pager.adapter = pagerAdapter
            dynamic_pager_indicator.setViewPager(view_pager)
        }
        detailFragment?.bookDetail = mDetail
        nestFragment?.setBookDetail(mDetail)
    }

    /**
     * Fetches all chapters of mBookId; errors are ignored, so the service gets no new data when
     * the fetch fails.
     */
    private fun getSimpleChapterList() {
        ObtainAllSimpleChaptersHelper.getAllSimpleChapters(
            mBookId,
            object : INetCommCallback<List<SimpleChapterBean>> {
                override fun onResponse(response: List<SimpleChapterBean>?) {

                    val newBookId = playBinder?.service?.bookId
                    // A different book id in the service means new data: load it, set the book
                    // summary and start at initChapterIndex - 1. The same id means the service
                    // already holds this book, so only its page data is refreshed.
                    if (newBookId != mBookId) {
                        setPlaySeverData(response as MutableList<SimpleChapterBean>)
                        setAiListenterBookInfo()
                        playBinder?.service?.playTheSpecifiedContentSection(
                            initChapterIndex - 1,
                            true
                        )
                    } else {
                        playBinder?.service?.updateInitPageData()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                }
            })
    }

    /**
     * Shows the stored timbre's name; nothing changes when no voices exist or the stored index is
     * outside the voice list.
     */
    private fun setTimberShow() {
        val voices = SpeechTtsManager.getVoices()
        if (voices.isEmpty()) return
        val index = MMKVDefaultManager.getInstance().currentSelectAiTim
        if (index < 0 || index >= SpeechTtsManager.getVoices().size) return
        select_tone_tv.text = SpeechTtsManager.getVoices()[MMKVDefaultManager.getInstance().currentSelectAiTim].name
    }

    override fun onFail(failMsg: String?, requestCode: Int, `object`: MutableMap<Any?, Any?>?) {
        super.onFail(failMsg, requestCode, `object`)
        dismissWaitDialog()
    }

    /**
     * Cancels the ad task and destroys the ad before releasing the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != loadAdDisposable && !loadAdDisposable!!.isDisposed) {
            loadAdDisposable?.dispose()
            loadAdDisposable = null
        }
        AdUtils.destroyAd(ad_container)
        // The service was bound when the book detail loaded: the screen's listener is taken off
        // it and the binding released, so neither keeps this activity.
        if (mDetail != null) {
            playBinder?.service?.setUiListener(null)
            unbindService(conn)
        }
    }

    /**
     * Clears every chapter's read flag and sets it on the service's current index when that index
     * is within the list. The result assumes the list exists, which the list_layout check ensures
     * before the dialog opens.
     */
    override val chapterList: List<SimpleChapterBean> get() {
        playBinder?.service?.mChapterList?.forEach {
            it.read = false
        }
        if (playBinder?.service?.mChapterList != null && playBinder?.service?.mChapterList?.size!! > 0 && playBinder?.service?.mChapterIndex!! < playBinder?.service?.mChapterList?.size!!) {
            playBinder?.service?.mChapterList!![playBinder?.service?.mChapterIndex!!].read = true
        }
        return playBinder?.service?.mChapterList!!
    }

    /**
     * Plays the picked chapter's index; the chapter object itself is not used.
     */
    override fun toPlayChapterItem(chapter: SimpleChapterBean, index: Int) {
        playBinder?.service?.playTheSpecifiedContentSection(index, true)

    }

    /**
     * Reflects the play button, which the listener keeps in step with playback.
     */
    override val currentPlayState: Boolean get() {
        return play_btn.isActivated
    }

    override fun getSpeedList(): MutableList<AudioPlaySpeedBean> {
        return playSpeedList
    }

    /**
     * Position indexes playSpeedList, e.g. position 2 passes 5 to setSpeed.
     */
    override fun setPlaySpeed(position: Int) {
        playBinder?.service?.setSpeed(playSpeedList[position].speed.toInt())
    }

    /**
     * Lets the service apply the new timbre, then refreshes its name on screen.
     */
    override fun setListenTimbre() {
        playBinder?.service?.setTimber()
        setTimberShow()
    }

    /**
     * bookId is the related audio book's id when one exists and stays unset otherwise; fromType is
     * always 0.
     */
    override fun getBookDetail(): TimbreSelectBean? {
        val bean = TimbreSelectBean()
        mDetail?.book_info?.relevancy_audio_book?.let {
            bean.bookId = mDetail?.book_info?.relevancy_audio_book?.book_id
        }
        bean.fromType = 0
        return bean

    }

    /**
     * Opens the audio listening screen for bookId and closes this one; position is not used.
     */
    override fun switchAiOrListen(position: Int, bookId: String) {
        startActivity(Intent(this, ListenBookActivity::class.java).putExtra("key_book_id", bookId))
        finish()
    }

    /**
     * A positive count shows it and moves the pager to the comment page; zero or less hides the
     * badge.
     */
    override fun setTotalCount(total_count: Int) {
        if (total_count > 0) {
            total_comment_tv.text = "$total_count"
            total_comment_tv.visibility = View.VISIBLE
            view_pager.currentItem = 1
        } else {
            total_comment_tv.visibility = View.GONE
        }
    }

    /**
     * Loads another book in this same screen, closing an open reader screen first.
     */
    override fun newBook(bookId: String) {
        if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
            ActivityMgr.getInstance().getOneActivity(AdBookReaderActivity::class.java).finish()
        }
        mBookId = bookId
        // Resetting to 0, and dropping the previous book's cached record, lets getBookInfo choose
        // the start chapter again from this book's record.
        mBookRecord = null
        initChapterIndex = 0
        getBookInfo()
    }

    /**
     * Back key releases playback on ACTION_DOWN, then leaves the default handling to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (event?.action == KeyEvent.ACTION_DOWN) {
                eleaseResources()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops the service's playback only when SpeechTtsManager.state is 2; in any other state the
     * service is left as it is.
     */
    private fun eleaseResources() {

        if (SpeechTtsManager.state == 2) {
            playBinder?.service?.destoryPlay()
        }
    }

    /**
     * Received on the main thread; only PAUSE pauses playback, and every other action is ignored.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAudioBookPlayEvent(event: AudioBookPlayEvent) {
        if (event.action == AudioBookPlayEvent.PAUSE) {
            playBinder?.service?.pause()
        }
    }

}
