package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient
import com.renmelio.ksgb.fastread.commonlib.persistence.ChapterCacheManager
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayMini
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookListPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReaderShareDialog
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ScreenOnHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener, BookReaderMenuFragment.CallBack, ReadContract.View {
    private var pageLoader: PageLoader? = null

    private var mPvPage: PageView? = null
    private var mScreenOnHelper: ScreenOnHelper? = null
    private var readTimeReport: ReadTimeReport? = null
    var mBookId: String? = null
    private var mCurChapterIndex = 1
    private var mOldTime = System.currentTimeMillis()

    private var mAutoReadBook = false
    private var mAutoShareBook = false
    private var mListPresenter: BookListPresenter?= null
    private var listenPlayMini: ListenPlayMini? = null
    val bookPresenter = BookPresenter(null)
    @SuppressLint("WrongConstant")
    private fun handleLayerType() {
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, a literal constant, hence the WrongConstant
        // suppression. It applies only to API 11 to 17.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            mPvPage!!.setLayerType(1, null)
        }
        if (RomUtils.isSmartisan()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        super.initData(savedInstanceState)
        parseData()
        mListPresenter = BookListPresenter(null)
        mScreenOnHelper = ScreenOnHelper(this)
        SettingManager.getInstance().saveReadedBookId(mBookId)
        setAdBannerTheme()
        UserHttpClient.getInstance().saveMyUserInfo(this)
        ReadBookHttpClient.getInstance().saveReadPerson(this, mBookId, 0)

        mobclickStaticsParams.currentPage = umengStatisticsPageName
        bookPresenter.initStyleConfig()
        if (!ADConfigs.hasAdConfig()) {
            ADConfigs.updateAdConfig()
        }
    }
    private var mSeekbarListenerPageCount = 0
    /**
     * 延迟处理自动阅读或自动分享
     */
    fun processAutoLogic() {
        // Runs 120 ms later on the main thread. Auto-read wins over auto-share when both flags are
        // set, and nothing happens when neither is.
        AndroidSchedulers.mainThread().scheduleDirect({
            if (mAutoReadBook) {
                autoReadHelper?.startAutoRead()
                //全屏立即隐藏
                hideReadBar(true)
            } else if (mAutoShareBook) {
                ReaderShareDialog.show(this@AdBookReaderActivity, mBookId, taskBean)
            }
        }, 120, TimeUnit.MILLISECONDS)

    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN restarts the screen-on timer, so it runs once per gesture. Every event
        // still goes to super.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //保持屏幕常亮
            mScreenOnHelper!!.setScreenOnMins(SettingManager.getInstance().screenOnParam)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        if (listenPlayMini != null) {
            // The mini player is stopped and hidden only when it is not playing.
            if (!listenPlayMini!!.isPlaying) {
                listenPlayMini!!.stop()
                DisplayUtils.gone(findViewById(R.id.play_mini_layout))
            }
        }
        mScreenOnHelper!!.screenOn()
        handleLayerType()
    }

    override fun onStart() {
        super.onStart()
        // Read time is measured from the latest onStart.
        mOldTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        pageLoader!!.saveRecord()
    }

    override fun onStop() {
        super.onStop()
        uploadReadTime(true, "0")
        // Read time is uploaded on every stop. The read-end report and gold-bean event are sent
        // only when the app has left the foreground and a user is logged in.
        if (!ActivityMgr.isForeground(this) && UserUtils.isLogin()) {
            //读书计时上传
            if (readTimeReport != null) {
                readTimeReport!!.reportReadEnd()
            }
            //友盟金豆消耗统计
            if (findViewById<ReadTime>(R.id.countdown_view).goldenBeans > 0) {
                UmengBuriedPointUtils.getInstance()?.Welfare("goldbean", "read", "", findViewById<ReadTime>(R.id.countdown_view).goldenBeans.toString() + "")
            }
        }
    }

    override fun setUpToolbar(toolbar: Toolbar?) {
        super.setUpToolbar(toolbar)
        ImmersionBar.with(this).statusBarDarkFont(false, 0.0f).init()
    }

    //解析Data并有效性检查
    private fun parseData() {
        val intent = intent
        val data = intent.data
        if (data == null) {
            parseIntent()
            return
        }
        // Opaque URIs such as "scheme:part" have no query, and Uri.getQueryParameterNames throws
        // on them, so the push parameters are read instead.
        if (data.isOpaque) {
            //jpush极光透传参数
            parseVipJpushChannel()
            if (TextUtils.isEmpty(mBookId)) {
                // 如果打开的id不存在 设置默认值
                mBookId = "2054393"
                finish()

                return
            }
        } else {
            // 将查询参数写入Intent
            val keyName = data.queryParameterNames
            // Each query parameter becomes a string extra, replacing any extra with the same name,
            // so parseIntent reads links and plain intents alike. For repeated names only the
            // first value is copied.
            if (keyName != null && keyName.size > 0) {
                for (name in keyName) {
                    if (!TextUtils.isEmpty(name)) { //参数名不为空
                        val params = data.getQueryParameter(name)
                        intent.putExtra(name, params)
                    }
                }
            }
            parseIntent()
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logd("on new Int " + intent.extras)
        // The page counter restarts for the newly opened intent.
        mSeekbarListenerPageCount = 0
        // Must come before parseData, which reads the activity's intent and would otherwise parse
        // the previous one.
        setIntent(intent)
        hideReadBar(true)
        parseData()
        readCurrentChapter()
        val chapterFile = ChapterCacheManager.getInstance().getChapterFile(mBookId, mCurChapterIndex)
        if (chapterFile == null)
            pageLoader?.setTextSize(SettingManager.getInstance().readFontSize)
    }
}
