package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dinuscxj.progressbar.CircleProgressBar
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.persistence.ChapterCacheManager
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.MainActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenAiActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenPlayMini
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseMVPActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter.ReadContract
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadErrorLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.model.view.CircleImageView
import com.cyvanex.huoshantts.SpeechTtsManager
import java.util.concurrent.atomic.AtomicBoolean

class AdBookReaderActivity : BaseMVPActivity<ReadContract.Presenter>(), View.OnClickListener,
    BookReaderMenuFragment.CallBack, ReadContract.View {
    /**
     * True while this activity holds a binding to AiPlayerService; bindService and unBindService
     * flip it atomically.
     */
    private val bindServerFlag = AtomicBoolean()
    private fun setAiMiniPopData() {
        DisplayUtils.visible(findViewById<RelativeLayout>(R.id.play_mini_layout))
        findViewById<ImageView>(R.id.play_btn).isActivated = true

        GlideImageLoader.load(aiPlayBinder?.service?.bookImage, findViewById<CircleImageView>(R.id.cover))

        findViewById<ImageView>(R.id.play_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button's activated flag stands for "playing", so each tap flips it and
                // pauses or resumes to match.
                if (findViewById<ImageView>(R.id.play_btn).isActivated) {
                    aiPlayBinder?.service?.pause()
                    findViewById<ImageView>(R.id.play_btn).isActivated = false
                    return
                }
                aiPlayBinder?.service?.resume()
                findViewById<ImageView>(R.id.play_btn).isActivated = true
            }

        })
        findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                aiPlayBinder?.service?.destoryPlay()
                DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
                DisplayUtils.gone(findViewById<TextView>(R.id.play_ai_from_current_page_tv))
            }
        })
        findViewById<CircleImageView>(R.id.cover).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startAiTingShu(true)
            }

        })
        findViewById<TextView>(R.id.play_ai_from_current_page_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Chapter orders here start at 1, so the argument is one less than
                // mCurChapterIndex; chapter 3 passes 2.
                aiPlayBinder?.service?.playTheSpecifiedContentSection(mCurChapterIndex - 1, true)
                DisplayUtils.gone(findViewById<TextView>(R.id.play_ai_from_current_page_tv))
            }

        })
    }

    private fun setListenAiMini(){
        // The AI player is bound only when SpeechTtsManager.state is 3; other states leave the
        // mini layout untouched.
        if (SpeechTtsManager.state == 3){
            bindService()
        }
    }

    private fun bindService() {
        // Binds at most once: getAndSet(true) turns later calls into no-ops until unBindService
        // resets the flag.
        if (!bindServerFlag.getAndSet(true)) {
            val intent = Intent(this, AiPlayerService::class.java)
            bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }
    }

    private fun unBindService() {
        // Unbinds only if this activity bound the service, so repeated calls and calls before any
        // bind do nothing.
        if (bindServerFlag.getAndSet(false)) {
            unbindService(conn)
            // unbindService does not deliver onServiceDisconnected, so it is called by hand to
            // clear the state the connection holds.
            conn.onServiceDisconnected(null)
        }
    }

    private fun setListenPlayMini() {
        if (listenPlayMini == null) {
            ActivityMgr.getInstance().run {
                // The mini player is tied to MainActivity; without it listenPlayMini stays null
                // and nothing is shown.
                if (!existActivity(MainActivity::class.java)) return
                getOneActivity(MainActivity::class.java)?.let {
                    listenPlayMini = ListenPlayMini.getInstance(it as FragmentActivity)
                }
            }

        }

        // The mini layout and its listeners are set up only while audio is already playing.
        if (listenPlayMini != null && listenPlayMini!!.isPlaying) {
            DisplayUtils.visible(findViewById<RelativeLayout>(R.id.play_mini_layout))

            GlideImageLoader.load(listenPlayMini!!.data?.cover_url, findViewById<CircleImageView>(R.id.cover))

            findViewById<ImageView>(R.id.play_btn).isActivated = true

            findViewById<ImageView>(R.id.play_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This branch follows the player's own isPlaying, not the button flag, so the
                    // two cannot drift apart.
                    if (listenPlayMini!!.isPlaying) {
                        listenPlayMini!!.pause()
                        findViewById<ImageView>(R.id.play_btn).isActivated = false
                    } else {
                        listenPlayMini!!.start()
                        findViewById<ImageView>(R.id.play_btn).isActivated = true
                    }
                }
            })
            findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listenPlayMini!!.stop()
                    DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
                }

            })
            findViewById<CircleImageView>(R.id.cover).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@AdBookReaderActivity, ListenBookActivity::class.java).putExtra("key_book_id", listenPlayMini!!.data?.book_id))

                }

            })
            // Replaces any earlier progress listener, so only this activity's seek bar is updated.
            listenPlayMini!!.progressChange = object : ListenPlayMini.progressChanged {
                override fun onChange(process: Int, max: Int) {
                    findViewById<CircleProgressBar>(R.id.seek_bar).max = max
                    findViewById<CircleProgressBar>(R.id.seek_bar).progress = process
                }

            }
        }
    }

    private fun startAiTingShu(back: Boolean = false) {
        DisplayUtils.gone(findViewById<RelativeLayout>(R.id.play_mini_layout))
        // With back set, the book comes from the running AI service; otherwise the current book
        // and mFromType are passed.
        if (back) {
            startActivity(Intent(this, ListenAiActivity::class.java).putExtra("book_id", aiPlayBinder?.service?.bookId))
        } else {
            startActivity(Intent(this, ListenAiActivity::class.java).putExtra("book_id", mBookId).putExtra("from_type", mFromType))
        }
        // The reader always closes once the listening screen is opened.
        this.finish()
    }

    companion object {
        private fun animInOrOut(viewFlipper: View, isInAnim: Boolean) {
            // On Smartisan devices the view changes without animation.
            if (RomUtils.isSmartisan()) {
                return
            }
            val animation =
                if (isInAnim) AnimationUtils.loadAnimation(
                    viewFlipper.context,
                    R.anim.tran_next_in
                ) else AnimationUtils.loadAnimation(
                    viewFlipper.context,
                    R.anim.tran_next_out
                )
            viewFlipper.startAnimation(animation)
        }
    }


    var mBookId: String? = null
    var mCurChapterIndex = 1
    var mCurChapterId: String? = null
    private var mErrorLayout: BookReadErrorLayout? = null

    var mCurChapterName: String? = null
    var pageLoader: PageLoader? = null
    private var mFromType: String = "0"
    private var aiPlayBinder: AiPlayerService.AiPlayerBinder? = null
    var listenPlayMini: ListenPlayMini? = null
    private fun processClickDayNight(isNightTheme: Boolean) {
        mErrorLayout?.changeTheme()
        setAdBannerTheme()
        findViewById<ReadTime>(R.id.countdown_view).refreshStyle()
    }

    private fun processRead() {
        // With no book id nothing is read and the page is left as it is.
        if (TextUtils.isEmpty(mBookId)) {
            return
        }
        readCurrentChapter()
    }

    /**
     * The parameter shadows the property, so this can prefetch around any chapter while still
     * overwriting mCurChapterId and mCurChapterName.
     */
    fun downLastAndNextContent(mCurChapterIndex: Int) {
        val simpleChapterBean: SimpleChapterBean? =
            SettingManager.getInstance().getSimpleChapterInfo(mBookId, mCurChapterIndex)
        if (simpleChapterBean != null) {

            LogUtils.logd("预加载 chapter:" + mCurChapterIndex + ":" + simpleChapterBean)
            mCurChapterId = simpleChapterBean.contentId
            mCurChapterName = simpleChapterBean.title

            val next_content_id = simpleChapterBean.nextContentId
            val next_order = simpleChapterBean.nextOrder
            // Both neighbour fields must be present; next_order must be a decimal string, since
            // toInt throws otherwise.
            if (!next_order.isNullOrBlank() && !next_content_id.isNullOrBlank()) {
                val nextOrder = next_order.toInt()
                // A neighbour is fetched when either its chapter info or its cached file is
                // missing; having both skips the request.
                if (SettingManager.getInstance()
                        .getSimpleChapterInfo(mBookId, nextOrder) == null || ChapterCacheManager.getInstance().getChapterFile(
                        mBookId, nextOrder
                    ) == null
                ) {
                    LogUtils.logd("缓存下一章节内容 ")
                    getChapterContent(next_content_id, 1, nextOrder)
                }
            }

            val last_content_id = simpleChapterBean.last_content_id
            val last_order = simpleChapterBean.last_order
            if (!last_content_id.isNullOrBlank() && !last_order.isNullOrBlank()) {
                val lastOrder = last_order.toInt()
                // An order of 0 or less means there is no previous chapter, so nothing is fetched.
                if (lastOrder > 0) {
                    if (SettingManager.getInstance()
                            .getSimpleChapterInfo(mBookId, lastOrder) == null || ChapterCacheManager.getInstance().getChapterFile(
                            mBookId, lastOrder
                        ) == null
                    ) {
                        LogUtils.logd("缓存上一章节内容 ")
                        getChapterContent(last_content_id, 1, lastOrder)
                    }
                }
            }

        } else {
            LogUtils.logd("预加载 章节信息chapter:" + mCurChapterIndex)
            downloadSimpleChapter(mCurChapterIndex)
        }
    }

    fun readContentByNetOrLocal() {
        // The index is captured so that the download callback uses the chapter it was started for
        val chapterIndex = mCurChapterIndex
        val simpleChapterBean: SimpleChapterBean? =
            SettingManager.getInstance().getSimpleChapterInfo(mBookId, chapterIndex)

        // Existing id and name are kept; they are filled from chapter info only when empty.
        mCurChapterId =
            if (TextUtils.isEmpty(mCurChapterId) && simpleChapterBean != null) simpleChapterBean.contentId else mCurChapterId
        mCurChapterName =
            if (TextUtils.isEmpty(mCurChapterName) && simpleChapterBean != null) simpleChapterBean!!.title else mCurChapterName

        // A cache hit needs both the chapter file and its info; a file alone still goes to the
        // network path.
        if (ChapterCacheManager.getInstance()
                .getChapterFile(mBookId, chapterIndex) != null && simpleChapterBean != null
        ) {
            LogUtils.logd("从缓存中读取数据")
            showChapterContent(
                null, chapterIndex, chapterIndex
            )
        } else {
            LogUtils.logd("mBookId " + mBookId + " mCurChapterIndex:" + chapterIndex + " SimpleChapterBean:" + simpleChapterBean)
            if (simpleChapterBean != null) {
                LogUtils.logd("initChapterContent")

                // Here the id and name are overwritten, unlike the fill-if-empty step above.
                mCurChapterId = simpleChapterBean.contentId
                mCurChapterName = simpleChapterBean.title
                initChapterContent(chapterIndex)
            } else {
                LogUtils.logd("下载章节数据 downloadSimpleChapter mCurChapterIndex:" + chapterIndex)
                downloadSimpleChapter(chapterIndex, object : INetCommCallback<SimpleChapterBean?>() {
                    override fun onResponse(simpleChapterBean: SimpleChapterBean?) {
                        LogUtils.logd("下载章节数据 simpleChapterBean == null :" + (simpleChapterBean == null))
                        // A null response ends the load silently, with no error shown.
                        if (simpleChapterBean == null) {
                            return
                        }
                        mCurChapterId = simpleChapterBean.contentId
                        mCurChapterName = simpleChapterBean.title
                        initChapterContent(chapterIndex)
                    }

                    override fun onError(code: Int, errDesc: String) {
                        LogUtils.logd("downloadSimpleChapter ERROR $errDesc code $code PageStatus:" + pageLoader!!.pageStatus)
                        // The error layout appears only when pageStatus is 1; in other states the
                        // failure is only logged.
                        if (pageLoader!!.pageStatus == 1) {
                            handleBookError(-1)
                        }
                    }
                })
            }
        }
    }

}
