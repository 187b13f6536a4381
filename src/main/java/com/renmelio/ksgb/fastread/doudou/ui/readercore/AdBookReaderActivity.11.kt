package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BookCommentEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.VirtualKeyLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.dialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

// This file is part 11 of a long class: an excerpt covering the reader's menu bars,
// join-shelf prompt, ad banner theming, error layout, view setup and comment events.
// Members used here but declared in other parts:
//   private val mReceiver: BroadcastReceiver
//   internal fun readContentByNetOrLocal()
//   private fun hideOrShowJoinBtn(i1: Int)
//   private fun showSystemBar()
//   private fun hideSystemBar()
//   private fun getChapterComment(contentId: String?, order: String?)
//   fun getAutoReadHelper(): BookReaderAutoReadHelper?
//   companion object (Companion)
class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(),
	View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View {

	private var drawerLayout: DrawerLayout? = null
	private var listenBookMenu: View? = null	// 听书的菜单
	private var autoReadBookMenu: View? = null	// 自动阅读的菜单
	private var mAblTopMenu: AppBarLayout? = null
	private var mPvPage: PageView? = null  // 主显示区域
	private var mErrorLayout: BookReadErrorLayout? = null // 出错视图
	private var mMoreEntry: View? = null
	private var mEyeShieldLayout: View? = null
	private var mNightModeMask: View? = null

	private var mChapterProgressName: TextView? = null
	private var mChapterProgressPercent: TextView? = null


	internal var mStartRead: Boolean = false   // 已点开过阅读界面
	internal var mBookId: String? = null   // 要打开的书籍id


	private var pageLoader : PageLoader? = null

	private var mAdContainer: FrameLayout? = null
	internal var mBannerMaskBg: View? = null
	//广告横幅容器
	internal var mWrapAdContainer: VirtualKeyLayout? = null
	private var mAdBannerTrans: View? = null // 深色主题时，覆掉广告的背景

	internal var currentPageIsHeadPage = false // 是否是新书的封面

	private var mMoreEntryFunction: LinearLayout? = null

	private var mJoinShelfFromServer = false //是否从服务器请求到加入过书架的标记
	private var mAddToShelfState: TextView? = null
	private var mAddToShelfIcon: ImageView? = null
	private var joinShelfTv: ImageView? = null //加到书架按钮容器

	var watchVideoFreeAds: WatchVideoFreeAds


	/**
	 * 关闭阅读界面
	 */
	override fun finish() {
		super.finish()
		// Runs after super.finish() so the override replaces the default exit transition; both
		// extras must be non-empty and not "0", and they are parsed as animation resource ids.
		val enterAnim = intent.getStringExtra("enterAnim")
		val exitAnim = intent.getStringExtra("exitAnim")
		if (!TextUtils.isEmpty(enterAnim) && "0" != enterAnim
			&& !TextUtils.isEmpty(exitAnim) && "0" != exitAnim
		) {
			overridePendingTransition(Integer.parseInt(enterAnim!!), Integer.parseInt(exitAnim!!))
		}
	}

	/**
	 * 处理加入书架操作
	 * @return true 进入下一步骤
	 */
	private fun processJoinShelf(): Boolean {

		// A new book's cover page never prompts, and true lets the caller carry on.
		if (currentPageIsHeadPage) {
			return true
		}
		val infoTv = findViewById<ReadTime>(R.id.countdown_view)
		val currentTime = infoTv?.beans ?: 0
		// Not-logged-in reading with beans is checked before shelf membership, so that prompt wins
		// even when the book is not in the shelf.
		if (!UserUtils.isLogin() && infoTv.beans > 0) {
			//未登录，加金币阅读，仍需将书加到书架
			dialog(this, false, processJoinShelfDialog1(this, infoTv))
			// False means a dialog is now showing, so the caller must not proceed yet.
			return false
		} else if (!SettingManager.getInstance().isInShelf(mBookId) && !mJoinShelfFromServer) {
			//未加入书架，应提醒用户
			dialog(this, false, processJoinShelfDialog3(this, currentTime))
			return false
		} else if (!UserUtils.isLogin()) {
			return true
		} else if (!SettingManager.getInstance().isReadGoldBeanHint) {
			//不需要弹出加入书架
			return true
		} else if (infoTv != null && infoTv.beans == 0) {
			//未加入书架，当前未阅读，不弹出加入书架 或 非金币阅读
			return true
		}
		// Reached only when logged in, the book counts as shelved, the gold-bean hint is enabled
		// and the countdown does not report zero beans.
		dialog(this, false, processJoinShelfDialog2(this, currentTime))
		return false
	}

	@Synchronized
	private fun hideReadBar() {
		hideReadBar(false)
	}

	@Synchronized
	fun hideReadBar(hide: Boolean) {
		// Only the first open layer is closed per call, in this order: listen menu, auto-read
		// menu, more-entry panel, left drawer. The top and bottom bars are hidden only when none
		// of these is open.
		when {
			DisplayUtils.isVisible(listenBookMenu)
			-> {
				DisplayUtils.gone(listenBookMenu)
				hideOrShowJoinBtn(View.GONE)
				animInOrOut(listenBookMenu, false)
			}
			DisplayUtils.isVisible(autoReadBookMenu) -> {
				DisplayUtils.gone(autoReadBookMenu)
				hideOrShowJoinBtn(View.GONE)
				animInOrOut(autoReadBookMenu, false)
				// Pairs with the pause in showReadBar, so auto-reading continues once its menu is
				// dismissed.
				getAutoReadHelper()?.resume()
			}
			DisplayUtils.isVisible(mMoreEntryFunction) -> {
				DisplayUtils.gone(mMoreEntryFunction)
			}
			drawerLayout!!.isDrawerOpen(Gravity.LEFT)
			-> drawerLayout!!.closeDrawer(Gravity.LEFT)
			else -> {
				if (hide) {
					hideSystemBar()
				}
				// With the top menu already gone, the bottom layout and join button are left as
				// they are; the system bar has already been hidden when hide is true.
				if (DisplayUtils.isGone(mAblTopMenu)) {
					return
				}
				val bottomLayout = findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)
				if (bottomLayout.isShow()) {
					bottomLayout.hide()
				}
				if (DisplayUtils.isVisible(mAblTopMenu)) {
					DisplayUtils.gone(mAblTopMenu)
					val animation = AnimationUtils.loadAnimation(
						bottomLayout.context,
						R.anim.push_top_out
					)
					mAblTopMenu!!.startAnimation(animation)
				}
				if (DisplayUtils.isVisible(joinShelfTv)) {
					hideOrShowJoinBtn(View.GONE)
				}
			}
		}
	}

	@Synchronized
	fun showReadBar() {
		// While auto-reading, only the auto-read menu is shown and reading is paused; the system
		// bar and top menu stay hidden.
		if (getAutoReadHelper()?.isStarted() == true) {
			getAutoReadHelper()?.pause()
			DisplayUtils.visible(autoReadBookMenu)
			val animation = AnimationUtils.loadAnimation(
				autoReadBookMenu!!.context,
				R.anim.push_bottom_in
			)
			autoReadBookMenu!!.startAnimation(animation)
		} else {
			showSystemBar()
			DisplayUtils.visible(mAblTopMenu)
			findViewById<BookReadBottomLayout>(R.id.llBookReadBottom).show(false)
			val animation = AnimationUtils.loadAnimation(
				findViewById<BookReadBottomLayout>(R.id.llBookReadBottom).context,
				R.anim.push_top_in
			)
			mAblTopMenu!!.startAnimation(animation)
		}
		// The join button is offered only while the book is missing from the local shelf.
		if (DisplayUtils.isGone(joinShelfTv) && !SettingManager.getInstance().isInShelf(mBookId)) {
			hideOrShowJoinBtn(View.VISIBLE)
		}
	}

	@Synchronized
	fun toggleReadBar(hide: Boolean) {
		if (DisplayUtils.isVisible(mAblTopMenu)) {
			LogUtils.loge("隐藏菜单")
			hideReadBar(hide)
		} else {
			LogUtils.loge("显示菜单")
			UmengBuriedPointUtils.getInstance()?.ModularClick(
				"read_menu",
				"",
				"read_detail",
				"",
				""
			)
			showReadBar()
		}
	}

	fun showSetting() {
		findViewById<BookReadBottomLayout>(R.id.llBookReadBottom).showSetting()
	}

	private fun register() {
		val intentFilter = IntentFilter()
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
		// 监听分钟的变化
		intentFilter.addAction(Intent.ACTION_TIME_TICK)
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

		try {
			// Failures are ignored so that unregister, which calls unregisterReceiver on the same
			// receiver, can run even if this registration failed.
			registerReceiver(mReceiver, intentFilter)
		} catch (exception: Exception) {
		}

		// EventBus rejects a second registration of the same subscriber, so register and
		// unregister must stay paired.
		EventBus.getDefault().register(this)
	}

	private fun unregister() {
		try {
			unregisterReceiver(mReceiver)
		} catch (e: Exception) {
		}

		EventBus.getDefault().unregister(this)
	}

	/**
	 * 设置广告横幅的主题
	 */
	internal fun setAdBannerTheme() {
		// Both containers come from initView; without them nothing is themed.
		if (mWrapAdContainer == null || mAdContainer == null) {
			return
		}
		val pageStyle = PageStyles.getCurrentPageStyle()
		pageStyle.setBackgroundColor(mBannerMaskBg)
		pageStyle.setBackgroundColor(mAdContainer)
		pageStyle.setBackgroundColor(mWrapAdContainer)

		// The dark-theme overlay covers the ad's background, which the style colours alone do not
		// hide.
		if (pageStyle.isDarkTheme) {
			Displays.visible(mAdBannerTrans)
		} else {
			Displays.gone(mAdBannerTrans)
		}

		// An ad view may keep an INightModeCallback under this tag so it can re-theme its own
		// content.
		val callback: Any? = mAdContainer!!.getTag(R.id.ad_night_mode)
		if (callback is INightModeCallback) {
			callback.refreshUi()
		}
		//阅读器
		if (pageLoader != null) {
			pageLoader?.adcaches?.refreshUi()
		}
	}

	@Suppress("unused")
	private fun closeAdBanner() {
		Displays.gone(mWrapAdContainer, mAdBannerTrans)
	}

	/**
	 * Keyed by content_id; comment events reset an entry to 0 before refetching that chapter's
	 * comments.
	 */
	private val commentLoadTime: MutableMap<String, Long> = HashMap<String,Long>()

	// 读页面加载
	internal fun handleBookError(errorCode: Int) {
		// The ViewStub is inflated once; later calls reuse the layout and only replace its
		// callback and error state.
		if (mErrorLayout == null) {
			val stub = findViewById<ViewStub>(R.id.err_stub)
			if (stub != null) {
				mErrorLayout = stub.inflate().findViewById(R.id.err_handle_container)
			}
		}
		if (mErrorLayout != null) {
			mErrorLayout!!.setCallback(object : BookReadErrorLayout.ReadErrCallback {
				override fun onRetry() {
					// The already-opened flag is cleared before reloading the content.
					mStartRead = false
					readContentByNetOrLocal()
				}

				override fun onTouch() {
					toggleReadBar(true)
				}
			})

			mErrorLayout!!.refreshByErrorCode(errorCode)
		}
	}

	private fun refreshShelfData(){
		val shelfEvent = ShelfEvent(8)
		EventBus.getDefault().post(shelfEvent)
	}

	private fun initView() {
		drawerLayout = findViewById(R.id.dl_half_layout)
		listenBookMenu = findViewById(R.id.listen_read_bar)
		autoReadBookMenu = findViewById(R.id.auto_read_menu_bar)
		mAblTopMenu = findViewById(R.id.top_bar_container)
		mPvPage = findViewById(R.id.pv_page)
		mMoreEntry = findViewById(R.id.more_click)
		mEyeShieldLayout = findViewById(R.id.eye_shield_layout)
		mNightModeMask = findViewById(R.id.night_mode_mask_layout)
		mChapterProgressName = findViewById(R.id.chapter_progress_name)
		mChapterProgressPercent = findViewById(R.id.chapter_progress_percent)
		mAdContainer = findViewById(R.id.banner_ad_container)
		mBannerMaskBg = findViewById(R.id.v_banner_mask)
		mWrapAdContainer = findViewById(R.id.ll_banner_ad_container)
		mAdBannerTrans = findViewById(R.id.banner_trans02)
		mMoreEntryFunction = findViewById(R.id.more_entry_function)
		mAddToShelfState = findViewById(R.id.add_to_shelf_state)
		mAddToShelfIcon = findViewById(R.id.shu_jia_icon)
		joinShelfTv = findViewById(R.id.fl_join_shelf)

		// Every listed view forwards its clicks to this activity's onClick.
		DisplayUtils.setOnClickListener(this,
			this,
			R.id.comment_num_time,
			R.id.share_click,
			R.id.more_click,
			R.id.audio_click,
			R.id.book_details_click,
			R.id.night_mode_click,
			R.id.fl_join_shelf)
	}

	/**
	 * 处理段评数据更新
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun handleChapterParagraphCommentEvent(event: BookCommentEvent) {
		val bean = event.bean
		// Events for other books are ignored; TextUtils.equals also counts two nulls as equal.
		if (!TextUtils.equals(bean.book_id, mBookId)) {
			return
		}
		if (!event.isDelete) {
			commentLoadTime[bean.content_id] = 0L
			getChapterComment(bean.content_id, null)
		} else {
			commentLoadTime[bean.content_id] = 0L
			getChapterComment(bean.content_id, null)
		}
	}
}
