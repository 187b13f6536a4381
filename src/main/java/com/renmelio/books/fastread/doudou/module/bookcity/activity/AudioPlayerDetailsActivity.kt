/*
 * Shows the detail page for one audio item, named by the audio id extra in the intent, and lets
 * the user play it, change its speed, add it to the shelf and read or write comments. The item
 * comes from getData into data and the header. Comments come from initCommentData into a
 * RecyclerView adapter, with one header view and an empty-state footer. Playback goes through
 * audioPlayerBinder, so each control first checks the binder, then data, then whether the service
 * already holds this item. EventBus handlers, registered at the end of onCreate and unregistered
 * in onDestroy, keep follow flags, the shelf icon and the current item in step with other screens.
 * Because audioId is re-read from the intent, writing a new id with putExtra switches every later
 * request and check to that item.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.DisposableHelper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerCommentEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerFlowHintDialogEvent
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.AudioPlayHistoryFragment
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.PlayerDeleteCommentDialogFragment
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.PlayerFlowHintDialogFragment
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.books.fastread.doudou.module.bookcity.view.DeleteBtn
import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayerCommentEmptyLayout
import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayerHeaderLayout
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent
import com.renmelio.common.fastread.doudou.common.business.event.PlayerMiniShowHideEvent
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.FastClick
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout

import kotlinx.android.synthetic.main.activity_audio_player_details.*
import kotlinx.android.synthetic.main.item_audio_player_comment.view.*

import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.alog.Log

/**
 * Implements PositiveListener so the delete-comment dialog opened by deleteBtn reports the user's
 * confirmation back through onClick.
 */
@Route(path = "/book/book_audio_player_details")
class AudioPlayerDetailsActivity : BaseActivity(), PlayerDeleteCommentDialogFragment.PositiveListener {

    /**
     * Detail bean for the current audio id. It is null until getData succeeds and is reset to null
     * when handlePlayEvent switches items, so the play button refuses to act in between.
     */
    var data: AnchorPushBookBean? = null
    var adapter: Adapter? = null
    /**
     * Stays null until the service connection provides it; every playback call below uses safe
     * calls or a null check, so controls only toast or do nothing before binding.
     */
    var audioPlayerBinder: AudioPlayerService.AudioPlayerBinder? = null

    /**
     * A getter, not a stored value: each access reads KEY_AUDIO_ID from the intent again, so the
     * putExtra calls in handleAudioIdChange take effect at once.
     */
    private val audioId get() = intent.getStringExtra(KEY_AUDIO_ID)
    private var header: PlayerHeaderLayout? = null
    private var footer: PlayerCommentEmptyLayout? = null
    /**
     * Id of a comment to fetch separately and pin at the top of the list; blank or null means
     * none. It is cleared when another item starts playing.
     */
    private var commentId: String? = null
    /**
     * Set only when handlePlayEvent switches to a different item; checkAutoPlay consumes it once,
     * after that item's data arrives.
     */
    private var autoPlay = false
    private var showComment = false // 是否展示评论

    /**
     * False whenever the binder or its bean is missing, because audioId is never null past
     * onCreate's check.
     */
    fun isCurrentAudio() = audioId == audioPlayerBinder?.service?.bean?.audio_id


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or blank id ends the page before any layout, binding or request runs, so
        // nothing later has to handle an empty id.
        if (intent.getStringExtra(KEY_AUDIO_ID).isNullOrBlank()) {
            finish()
            return
        }
        setContentView(R.layout.activity_audio_player_details)
        goneTitlebar()
        // Replying opens the input aimed at the tapped comment, passing its id, nickname and bean.
        adapter = Adapter(this) { commentInput.show(Pop.Data(it.id, it.nickname, it)) }
        recycle_view.adapter = adapter
        recycle_view.layoutManager = LinearLayoutManager(this)

        footer = PlayerCommentEmptyLayout(this)
        header = PlayerHeaderLayout(this)
        adapter?.addFooterView(footer)
        adapter?.addHeaderView(header)
        // Load-more requests go to RequestDataListener. Loading more starts disabled and is
        // enabled only when initCommentData finds further pages.
        adapter?.setRequestDataListener(RequestDataListener(this))
        adapter?.enableLoadMore(false)

        commentId = intent.getStringExtra(KEY_COMMENT_ID)
        // A non-blank comment id turns comment display on by default, but an explicit
        // KEY_SHOW_COMMENT extra overrides it. For example, id "c1" with the extra "false" gives
        // false; with no extra it gives true. toBoolean treats any text other than "true" as
        // false.
        showComment = commentId?.isNotBlank() ?: false
        showComment = intent.getStringExtra(KEY_SHOW_COMMENT)?.toBoolean() ?: showComment
        if (showComment) {
            // Position 1 is the first row after the single header view. The scroll runs again
            // after comments load, because the list is still empty here.
            scrollToPosition(1)
        }

        setPlaySpeed()
        setPlayProgress()
        initPlayerBtn()
        setAddBookShelf()
        setCommentInput()
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy undoes this binding.
        bindService(Intent(this, AudioPlayerService::class.java), conn, Context.BIND_AUTO_CREATE)
        getData()
        initCommentData()
        EventBus.getDefault().register(this)
        mobclickStaticsParams.currentPage = getUmengStatisticsPageName()

        AdPresenter.touTiaoEvent("zbtsdetail", "where", "zbtsdetail", "act" , "show")
    }

    /**
     * Resets the speed to index 1 (1x) in the label tag, the label text and the service together,
     * so all three stay in step.
     */
    fun initPlaySpeed() {
        play_speed_text.tag = 1
        play_speed_text.text = playSpeedArray[1].toString()
        audioPlayerBinder?.service?.setSpeed(playSpeedArray[1])
    }

    private fun setPlaySpeed() {

        // The tag stores the current index into playSpeedArray, not the speed itself; index 1 is
        // 1x.
        play_speed_text.tag = 1
        val listener = View.OnClickListener {
            // Taps do nothing unless the service holds this page's item, and the speed only
            // changes while it is playing.
            if (isCurrentAudio()) {
                val service = audioPlayerBinder?.service
                if (service == null) {
                    ToastUtil.showMessage("播放器未准备好，请稍后")
                } else if (service.isPlaying) {
                    // Steps through the speeds cyclically: with four entries, tag 3 gives (3 + 1)
                    // % 4 = 0, so 1.5x wraps back to 0.75x.
                    val tag = (play_speed_text.tag as Int + 1) % playSpeedArray.size
                    play_speed_text.tag = tag
                    play_speed_text.text = playSpeedArray[tag].toString()
                    service.setSpeed(playSpeedArray[tag])

                    AdPresenter.touTiaoEvent("zbtsbeisu", "where", "zbtsdetail", "type", "${playSpeedArray[tag]}", "act", "click")
                    AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "speed", "UM_Key_SourcePage", "zbts_detail");

                } else {
                    ToastUtil.showMessage("请先播放")
                }
            }
        }
        // The label and the icon share one listener, so both cycle the same index.
        play_speed.setOnClickListener(listener)
        play_speed_icon.setOnClickListener(listener)
    }

    /**
     * Runs after getData stores a result. The flag is cleared before the click so it cannot fire
     * twice, and the click goes through the play button's full chain of checks.
     */
    fun checkAutoPlay() {
        if (autoPlay && audioId == data?.audio_id) {
            autoPlay = false
            play_btn?.performClick()
        }
    }

    private fun setPlayProgress() {
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                AdPresenter.touTiaoEvent("jindutiao", "where", "zbtsdetail", "act" , "click")
            }

            // Seeks only when the finger lifts, passing the bar's progress unchanged, or 0 if the
            // bar is null.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                audioPlayerBinder?.service?.seekTo(seekBar?.progress ?: 0)
            }
        })
        // Starts disabled, so the user cannot drag the bar yet.
        seek_bar.isEnabled = false
    }

    /**
     * Checks run in order: binder, data, offline, then whether the service holds another item
     * (load and start), is playing (pause) or is paused (resume). A true result from
     * PlayerFlowHintDialogFragment.show skips playing; handlePlayerFlowHintDialogEvent clicks
     * again once acceptance is stored.
     */
    private fun initPlayerBtn() {
        play_btn.setOnClickListener {
            val binder = audioPlayerBinder
            val bean = data
            if (binder == null) {
                ToastUtil.showMessage("播放器未准备好，请稍后")
            } else if (bean == null) {
                ToastUtil.showMessage("未获取到音频数据……")
            } else if (bean.isOffline()) {
                ToastUtil.showMessage("音频已下线")
            } else if (binder.service.bean?.audio_id != bean.audio_id) {
                if (!PlayerFlowHintDialogFragment.show(this)) {
                    binder.service.setDataSource(bean)
                    binder.service.start()

                    AdPresenter.touTiaoEvent("zbtsplay", "where", "zbtsdetail", "act","click")
                    AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "play", "UM_Key_SourcePage", "zbts_detail");
                }
            } else if (binder.service.isPlaying) {
                binder.service.pause()

                AdPresenter.touTiaoEvent("zbtsstop", "where", "zbtsdetail", "act", "click")
                AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "stop", "UM_Key_SourcePage", "zbts_detail");

            } else if (!PlayerFlowHintDialogFragment.show(this)) {
                binder.service.start()
                AdPresenter.touTiaoEvent("zbtsplay", "where", "zbtsdetail", "act", "click")
                AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "play", "UM_Key_SourcePage", "zbts_detail");

            }
        }

        list.setOnClickListener {
            val dialog = AudioPlayHistoryFragment()
            dialog.show(supportFragmentManager, "AudioPlayHistoryFragment")

            AdPresenter.touTiaoEvent("zbtsplaylist", "where", "zbtsdetail", "act", "click")
        }
    }

    private fun setAddBookShelf() {
        add_shelf.setOnClickListener(AddShelfClickListener(this))
    }

    /**
     * The footer's entry aims the input at the audio itself, with no nickname or parent comment,
     * so it posts a top-level comment; sending is handled by SendClickListener.
     */
    private fun setCommentInput() {
        footer?.apply {
            bookCommentSay?.setOpenCommentInput {
                commentInput.show(Pop.Data(audioId, null, null))
            }
        }
        commentInput.setSendClickListener(SendClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting null disposes any comment request still in flight, so its callbacks do not touch
        // views of a destroyed page.
        DisposableHelper.set(commentDispose, null)
        // A playing service keeps running after the page closes. Only an idle one is stopped, and
        // PlayerMiniShowHideEvent(2) is posted with it.
        if (audioPlayerBinder?.service?.isPlaying == false) {
            audioPlayerBinder?.service?.stop()
            EventBus.getDefault().post(PlayerMiniShowHideEvent(2))
        }
        try {
            // unbindService throws if the page was never bound, hence the try.
            // onServiceDisconnected is called by hand because Android does not call it on a normal
            // unbind.
            unbindService(conn)
            conn.onServiceDisconnected(null)
        } catch (e: Exception) {
        }

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlayerFlowHintDialogEvent(event: PlayerFlowHintDialogEvent) {
        // Repeats the play click only if the user accepted in the flow hint dialog; otherwise the
        // event is ignored.
        if (MMKVDefaultManager.getInstance().isAcceptPlayFlow) {
            play_btn.performClick()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFollowEvent(event: FollowEvent) {
        // Updates every comment by the followed user whose flag differs, and redraws only when at
        // least one changed.
        var update = false
        adapter?.data?.forEach {
            if (TextUtils.equals(event.followUserId, it.user_id) && it.is_follow != event.followStatus) {
                it.is_follow = event.followStatus
                update = true
            }
        }
        if (update) {
            adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(event: ShelfEvent) {
        when (event.code) {
            // The deletion list may hold several items; only a DeleteBookItem whose book_id equals
            // this audio id resets the shelf state to "0".
            ShelfEvent.DEL_FROM_SHELF_SUCCESS -> {
                (event.obj as? List<*>)?.forEach { item ->
                    if (item is DeleteBookItem && item.book_id == data?.audio_id) {
                        data?.join_bookcase = "0"
                        setAddShelfView("0")
                        ToastUtil.showMessage("已移出书架")
                    }
                }
            }
            ShelfEvent.ADD_AUDIO_SHELF_SUCCESS -> {
                // Marks the item as shelved only when the event carries this page's audio id as a
                // String.
                if (event.obj is String && event.obj == data?.audio_id) {
                    data?.join_bookcase = "1"
                    setAddShelfView("1")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePlayEvent(event: PlayEvent) {
        // Same item with its data loaded: toggles through the play button. Same id but data not
        // yet for it: handleAudioIdChange acts on the service directly. Another item: switches the
        // page to it.
        if (event.bean.audio_id == audioId) {
            if (data?.audio_id == event.bean.audio_id) {
                play_btn?.performClick()
            } else {
                handleAudioIdChange(audioId)
            }
        } else {
            // Clears the pinned comment before switching, so the new item's comments are not
            // filtered by the old id.
            commentId = ""
            intent.putExtra(KEY_COMMENT_ID, commentId)
            // The id is switched before getData, because getData drops any result whose id differs
            // from audioId. The event's bean is reused, so no detail request is made.
            handleAudioIdChange(event.bean.audio_id)
            autoPlay = true
            data = null
            getData(event.bean)
            initCommentData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLogin(event: LoginEvent) {
        initCommentData()
    }

    /**
     * equals is computed before putExtra overwrites the id. For the same id: a started service
     * holding this item pauses, a started one holding another resets, and paused or init states go
     * through the play button; other states are left alone. A new id always resets the service.
     */
    private fun handleAudioIdChange(id: String) {
        val equals = audioId == id
        intent.putExtra(KEY_AUDIO_ID, id)
        if (equals) {
            when (audioPlayerBinder?.service?.state) {
                State.STARTED -> {
                    if (audioPlayerBinder?.service?.bean?.audio_id == id) {
                        audioPlayerBinder?.service?.pause()
                    } else {
                        audioPlayerBinder?.service?.reset()
                    }
                }
                State.PAUSED, State.INIT -> play_btn?.performClick()
                else -> {
                }
            }
        } else {
            audioPlayerBinder?.service?.reset()
        }
    }

    override fun initStatusbar() {
        try {
            mImmersionBar = ImmersionBar.with(this)
            // Lets the window adjust for the soft keyboard, so the comment input stays visible.
            mImmersionBar.keyboardEnable(true)
            mImmersionBar.init()
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                // Passing false selects light status-bar icons over the page's header.
                mImmersionBar.statusBarDarkFont(false).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this@AudioPlayerDetailsActivity)
        // Pushes the title bar below the status bar by its height. The cast requires the title's
        // parent to be a LinearLayout.
        val lp = mTitle.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = statusBarHeight
        mTitle.layoutParams = lp
    }


    /**
     * With a bean given, it is emitted as is; otherwise the details are fetched and mapped through
     * GetDataObs.
     */
    @SuppressLint("CheckResult")
    fun getData(bean: AnchorPushBookBean? = null) {
        showLoading("")
        (if (bean == null) BookCityServices.get().getAudioDetails(audioId).map(GetDataObs)
        else Observable.just(bean)).compose(asyncRequest()).subscribe(Consumer { result ->
            if (audioId != result.audio_id) {
                return@Consumer
            }
            data = result
            header?.setData(result)
            checkAutoPlay()
            dismissLoading()
            // The shelf icon follows the server's join_bookcase flag.
            setAddShelfView(result.join_bookcase)
        }, Consumer {
            dismissLoading()
            val message = com.renmelio.common.fastread.doudou.common.net.exception.message(it, "数据加载失败")
            ToastUtil.showMessage(message)
        })
    }

    private fun setAddShelfView(status: String) {
        // Only "1" counts as shelved; "0", empty or any other value shows the not-added icon.
        if (status == "1") {
            add_shelf.isActivated = true
            add_shelf.setImageResource(R.mipmap.ic_details_add_shelf2)
        } else {
            add_shelf.setImageResource(R.mipmap.ic_details_add_shelf)
            add_shelf.isActivated = false
        }
    }

    /**
     * Holds the comment-list subscription. DisposableHelper.set disposes the previous value, so a
     * new request, or onDestroy setting null, cancels one still running.
     */
    private val commentDispose = AtomicReference<Disposable>()
    var topComment: AnchorPushBookCommentBean? = null
    /**
     * Reads the shared params when the request is built, so the page number at that moment decides
     * which page is fetched.
     */
    fun commentData(): Observable<BaseResult<List<AnchorPushBookCommentBean>>> = BookCityServices.get()
            .getAudioCommentLists(audioId, params).doOnSubscribe(Consumer { DisposableHelper.set(commentDispose, it) })
            .compose(asyncRequest())

    /**
     * Shared paging state. initCommentData sets page 1 and increments it after success, so the
     * next load-more asks for page 2.
     */
    val params = PageRequestParams()
    @SuppressLint("CheckResult")
    fun initCommentData() {
        adapter?.enableLoadMore(false)
        params.page = 1
        // With no pinned comment, the page is paired with null. Otherwise the pinned comment is
        // fetched and AnchorCommentMapper pairs it with the page.
        commentData().flatMap(Function {
            if (commentId.isNullOrBlank()) Observable.just(Pair(it, null)) else {
                BookCityServices.get().getAudioComment(audioId, commentId).map(AnchorCommentMapper(base = it))
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Copied to a mutable list so the pinned comment can be removed before
                    // display.
                    val data = it.first.data().toMutableList()
                    params.page++

                    val top = try {
                        it.second?.data()
                    } catch (e: Exception) {
                        if (e is InvalidDataException && first) {
                            first = false
                            ToastUtil.showMessage(com.renmelio.common.fastread.doudou.common.net.exception.message(e))
                        }
                        null
                    }
                    topComment = top
                    // Replaces rather than appends: the list is cleared, the pinned comment goes
                    // first, and the page follows without the entry equal to it, so it is not
                    // listed twice.
                    adapter?.data?.clear()
                    if (top != null) {
                        adapter?.data?.add(top)
                        data.remove(top)
                    }

                    adapter?.data?.addAll(data)

                    if (data.isEmpty()) {
                        footer?.emptyLayout?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)
                    } else {
                        footer?.emptyLayout?.setEmptyStatus(EmptyLayout.STATUS_HIDE)
                    }
                    adapter?.loadComplete()
                    adapter?.noMoreData()
                    // Load-more is enabled only while pages remain. For example, total_page 3 and
                    // cur_page 1 enables it and marks more data; 3 and 3 disables it.
                    adapter?.enableLoadMore(it.first.result.total_page > it.first.result.cur_page)
                    adapter?.setIsNoMoreData(it.first.result.total_page <= it.first.result.cur_page)
                    adapter?.notifyDataSetChanged()


                    /** 执行指定评论显示 */
                    if (anchorCommentId.isNotEmpty()) {
                        // Adapter positions include header views, so the index in the adapter's
                        // rows is shifted by the header count.
                        val offset = adapter?.headerViewsCount ?: 0
                        // indexOfFirst gives -1 when the comment is not in the list, and the
                        // scroll is then skipped. The id is cleared either way, so it is honoured
                        // only once.
                        val location = adapter?.data?.indexOfFirst { it.id == anchorCommentId } ?: -1
                        var position = location + offset
                        Log.w("指定显示的评论 $anchorCommentId 位置：$position")
                        anchorCommentId = ""
                        if (location >= 0) {
                            scrollToPosition(position)
                        }
                    } else if (showComment) {
                        showComment = false
                        Log.e("显示评论")
                        scrollToPosition(1)
                    }
                }, Consumer {
                    Log.e("评论数据加载失败，$it", it)
                    // On failure, rows that are already shown stay visible. The no-network state
                    // shows only for an empty list, and further loading stops.
                    footer?.emptyLayout?.setEmptyStatus(if (adapter?.data?.isNotEmpty() == true) EmptyLayout.STATUS_HIDE else EmptyLayout.STATUS_NO_NET)
                    adapter?.loadComplete()
                    adapter?.noMoreData()
                    adapter?.setIsNoMoreData(true)
                    adapter?.notifyDataSetChanged()
                    val message = com.renmelio.common.fastread.doudou.common.net.exception.message(it, "数据加载失败")
                    ToastUtil.showMessage(message)
                })
    }

    /**
     * One-shot target for scrolling after the next comment load; an empty string means none.
     */
    var anchorCommentId = ""
    /**
     * Built on first use, so the popup is not created until a reply or comment is started.
     */
    private val commentInput: Pop<AnchorPushBookCommentBean> by lazy { Pop(this, this) }

    /**
     * Binds one comment per row and calls showInputWindow when reply is tapped.
     */
    class Adapter(val context: AudioPlayerDetailsActivity, val showInputWindow: (AnchorPushBookCommentBean) -> Unit) : BaseQuickAdapter<AnchorPushBookCommentBean>(context) {
        override fun convert(baseViewHolder: BaseViewHolder, item: AnchorPushBookCommentBean, position: Int) {
            val holder = baseViewHolder.itemView
            if (item.headimgurl.isNullOrBlank()) holder.user_header.setImageResource(R.mipmap.ic_edit_head_unknow)
            else Glide.with(holder.user_header).load(item.headimgurl).into(holder.user_header)
            holder.user_header.setOnClickListener(UserSpaceClickListener(item))

            holder.user_name.text = item.nickname

            // The expanded state is read from the item, so it follows the data rather than a
            // recycled row.
            holder.comment.setExpanded(item.expanded)
            holder.comment.setOnExpandedListener(CommentExpandListener(item))

            // The parent nickname and the content are both HTML-escaped before Html.fromHtml, so
            // only the coloured reply prefix is treated as markup.
            holder.comment.text = if (item.parent_nickname.isNullOrBlank()) item.content
            else Html.fromHtml("<font color='#FFA021' >回复 @${TextUtils.htmlEncode("${item.parent_nickname}")}</font> ${TextUtils.htmlEncode("${item.content}")}")

            holder.praise_icon.isActivated = item.is_like == "1"
            holder.praise_num.text = item.total_like_num

            // Long-press delete is offered only on the user's own comments. Other rows clear both
            // listeners, because recycled views could keep an earlier row's handler.
            if (item.user_id == UserUtils.getUserId()) {
                val onLongClick = View.OnLongClickListener {
                    context.deleteBtn.setItem(item)
                    context.deleteBtn.show(holder)
                    true
                }
                holder.comment.setOnLongClickListener(onLongClick)
                holder.setOnLongClickListener(onLongClick)
            } else {
                holder.setOnLongClickListener(null)
                holder.comment.setOnLongClickListener(null)
            }

            try {
                // Keeps the text between the first '-' and the last ':'. For a "YYYY-MM-DD
                // hh:mm:ss" value this gives "MM-DD hh:mm". With no ':' the end is -1, subSequence
                // throws, and the raw text is shown.
                val start = item.createtime.indexOfFirst { it == '-' }
                val end = item.createtime.indexOfLast { it == ':' }
                holder.reply_time.text = item.createtime.subSequence(start + 1, end)
            } catch (e: Exception) {
                holder.reply_time.text = item.createtime
            }
            // Only the value "1" shows the badge; any other value hides it.
            if (item.is_anchor == "1") {
                DisplayUtils.visible(holder.anchor_flag)
            } else {
                DisplayUtils.gone(holder.anchor_flag)
            }
            if (item.comment_type == "1") {
                DisplayUtils.visible(holder.guan_fang)
            } else {
                DisplayUtils.gone(holder.guan_fang)
            }
            holder.comment_badge.setData(item.user_rank, item.user_medal)
            holder.flow_text_view.setData(context, item)

            holder.reply.setOnClickListener { showInputWindow(item) }
            holder.praise_num.text = item.total_like_num
            // A comment already liked gets no click handler, so it cannot be liked twice from this
            // row.
            if (item.is_like == "1") {
                holder.praise_icon.setOnClickListener(null)
            } else {
                holder.praise_icon.setOnClickListener(LikeClickListener(this, item))
            }
        }

        override fun attachLayoutRes() = R.layout.item_audio_player_comment
    }

    /**
     * Rapid repeat taps are ignored. The comment id travels in the dialog's arguments so onClick
     * can read it back. item!! relies on setItem having run before show, as the adapter's
     * long-press does.
     */
    private val deleteBtn = DeleteBtn<AnchorPushBookCommentBean>(this) { v, item ->
        if (FastClick.isFast(v)) {
            return@DeleteBtn
        }
        val dialog = PlayerDeleteCommentDialogFragment()
        val data = Bundle()
        data.putString("id", item!!.id)
        dialog.arguments = data
        dialog.show(supportFragmentManager, "PlayerDeleteCommentDialogFragment")
    }

    /**
     * Speeds selected by the tag index; index 1 (1x) is the default used by setPlaySpeed and
     * initPlaySpeed.
     */
    private val playSpeedArray = arrayOf(0.75f, 1f, 1.25f, 1.5f)
    /**
     * Limits the pinned-comment error toast to a single showing for this page.
     */
    private var first = true
    private val conn = AudioPlayerServiceConnection(this)

    @SuppressLint("CheckResult")
    override fun onClick(dialog: PlayerDeleteCommentDialogFragment) {
        dialog.dismiss()
        // Arguments without an id end the call silently, with no request and no loading indicator.
        val id = dialog.arguments?.getString("id") ?: return
        showLoading("")
        BookCityServices.get().getAudioCommentDelete(id).compose(asyncRequest()).subscribe(Consumer {
            dismissLoading()
            ToastUtil.showMessage("删除成功")
            // After deletion, other screens are notified and both the details and the comments
            // reload from page 1.
            EventBus.getDefault().post(PlayerCommentEvent())

            getData()
            initCommentData()

        }, Consumer {
            dismissLoading()
            ToastUtil.showMessage(message(it, "评论删除失败"))
        })
    }

    private fun scrollToPosition(position: Int) {
        (recycle_view?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(position, 0)
    }

    override fun getUmengStatisticsPageName(): String {
        return "zbts_detail"
    }

    override fun uploadPageReadTime() {
        // Reports whole seconds: 65400 ms since mReadStartTime becomes "65".
        val duration = System.currentTimeMillis() - mReadStartTime
        val key = mobclickStaticsParams.getSourceParamsArray("UM_Key_Duration", "${duration / 1000}",
                "UM_Key_PageCategory", "zbts_detail")
        AdPresenter.mobclickUserStatics("UM_Event_BookDetail", *key)
    }

    override fun uploadPageViewClick() {
        val key = mobclickStaticsParams.getSourceParamsArray(
                "UM_Key_PageCategory", "zbts_detail")
        AdPresenter.mobclickUserStatics("UM_Event_BookDetailClick", *key)
    }

    override fun uploadPageViewClickAgain() {
        // A repeat view click reports the same event as the first one.
        uploadPageViewClick()
    }

    override fun finish() {
        // Runs before super.finish, so jumpToHomeIfNeed receives the current source parameters
        // while the activity is still alive.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.currentParamsToSourceMap)
        super.finish()
    }
}

