/*
 * Routes reward-center tasks, each described by a TaskBean, to the screen or action that its
 * task_sign selects, and uses locally stored flags to decide when a task counts as done and should
 * be reported. doTask handles a tapped task. checkTask and checkTaskList later read MMKV state and
 * call reportTask with a CheckDoneAction that receives the report outcome. Several tasks need the
 * most recently read book: they read its id from MMKVUserManager and, when it is empty, call
 * getRecentReadBookFromServer with a callback that continues the flow. Reward claims go through
 * receiveReward and MakeMoneyPresenter, and showSuccessFullyReceivedDialog turns a result list
 * into dialog amounts.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.task

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.ApprenticeActivity
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedRewardDialog
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.renmelio.earn.fastread.doudou.module.makemoney.utils.CalendarReminderUtils
import com.renmelio.earn.fastread.doudou.module.makemoney.utils.PushCheckUtil
import com.renmelio.earn.fastread.doudou.module.makemoney.wowan.WowanIndex
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * 任务中心
 */
class TaskCenter {

    /**
     * Receives the outcome of a task report. Implementations are passed into reportTask, checkTask
     * and loadRewardAd.
     */
    interface CheckDoneAction{

        /**
         * The list defaults to null, so an implementation must handle being called with no reward
         * results.
         */
        fun onDone(list: MutableList<ReceiveResultBean>? = null)
    }

    /**
     * Every entry point lives in this companion object and no fields are declared, so callers
     * share no state through TaskCenter itself.
     */
    companion object {
        /**
         * Returns false on every path, including the early exits for a missing task_url. A blank
         * sign returns before the click event is logged. A sign with no branch, or with an empty
         * one such as task_new_user_red_packet, still reaches the event at the end.
         */
        fun doTask(task: TaskBean, activity: BaseActivity): Boolean {
            if (TextUtils.isEmpty(task.task_sign)) {
                return false
            }
            // The sign is trimmed before matching, so a sign with surrounding spaces still selects
            // its branch. checkTask matches the untrimmed sign.
            when (task.task_sign.trim()) {
                "task_health_relax" -> {
                    // Health tasks show the success dialog right away, using the bean's own
                    // amounts. The claim follows with showWindow=false, so receiveReward shows no
                    // loading indicator.
                    SuccessfullyReceivedRewardDialog.show(activity, task.task_amount, task.extra_amount, 1, task.extra_sign, task.reward_type, task.extra_reward_type, task.task_id)
                    receiveReward(task, activity, false)
                }
                "open_wechat_applet_doudoushuwo" -> {
                    openWechatApplet(task, activity)
                }

                "recommend_task_focus_wechat" -> {
                    // Opens the link, then reports at once with no done action. The report does
                    // not wait for anything to happen on the opened page.
                    UrlRouter.from(activity).jump(task.task_url)
                    reportTask(task.task_id, task.task_sign, null,task.task_type_en,task.task_title)
                }
                "new_user_red_package" -> {
                    // Navigates only. Completion for this sign is not checked locally; its branch
                    // in checkTask is empty.
                    ARouterUtils.toActivity("/personal/new_gifts")
                }
                "new_user_five_star" -> {
                    // goMarket catches its own exceptions, so the report below runs even when no
                    // store app could be opened.
                    goMarket(activity, task)
                    reportTask(task.task_id, task.task_sign, null,task.task_type_en,task.task_title)
                }
                "change_header_img" -> {
                    ARouterUtils.toActivity("/personal/user_info")
                }
                "task_new_user_red_packet" -> {
                }
                "open_sign_in_reminder" -> {
                    // Goes through the calendar permission check. The task is reported only once
                    // the calendar event has been added.
                    doSignInReminder(task, activity)
                }
                "setting_bean_to_money" -> {
                    // The extra is_bean_expand=1 is passed to the wallet route alongside the
                    // navigation.
                    ARouterUtils.toActivity("/personal/wallet", "is_bean_expand", "1")
                }
                "day_task_share" -> {
                    doShareBook(task, activity)
                }
                "change_nick_name" -> {
                    ARouterUtils.toActivity("/personal/user_info")
                }
                "task_health_walk" -> {
                    // Same flow as task_health_relax: the dialog first, then a claim without a
                    // loading indicator.
                    SuccessfullyReceivedRewardDialog.show(activity, task.task_amount, task.extra_amount, 1, task.extra_sign, task.reward_type, task.extra_reward_type, task.task_id)
                    receiveReward(task, activity, false)
                }
                "day_task_listen_book" -> {
                    // Shares doAiListenBook with task_ai_listen_book, so both launches carry the
                    // task id and sign.
                    doAiListenBook(activity, task)
                }
                "double_task_read_effective" -> {
                    // Uses the overload without a task, so the reader is opened with no task id or
                    // sign.
                    readRecentBook(activity)
                }
                "task_listen_anchor_recommend_book" -> {
                    // Jumps through the application context instead of the activity, to a fixed
                    // client route.
                    UrlRouter.from(Xutils.getContext()).jump("client://renmelio/main?tab_index=1&sub_tab_index=/book/find_anchor_push_book")
                }
                "task_watch_ad_video" -> {
                    // Plays a rewarded ad with no done action. recommend_task_look_video takes the
                    // same path.
                    loadRewardAd(task, activity)
                }
                "recommend_task_activity" -> {
                    // Each URL-based branch shows a toast and returns before the click event is
                    // logged when task_url is empty.
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    UrlRouter.from(activity).jump(task.task_url)
                }
                "new_user_focus_wechat" -> {
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    UrlRouter.from(activity).jump(task.task_url)
                }
                "experience_xx_game" -> {
                    // Placeholder branch: it only shows a toast. The click is still logged below.
                    ToastUtil.showMessage("敬请期待")

                }
                "new_user_share_disciple_invitation" -> {
                    // Passes the task to ApprenticeActivity. day_task_succ_disciple starts it
                    // without one.
                    ApprenticeActivity.actionStart(activity,task)
                }
                "recommend_task_question" -> {
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    UrlRouter.from(activity).jump(task.task_url)
                }
                "task_ai_listen_book" -> {
                    doAiListenBook(activity, task)
                }
                "day_task_read_book" -> {
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    // Utils.linkUrl receives an insertion-ordered map, so the source-page
                    // parameter is added to the task URL in a fixed order. The task is reported
                    // right after the jump.
                    UrlRouter.from(activity).jump(Utils.linkUrl(task.task_url, LinkedHashMap<String?, String?>().apply {
                        put("UM_Key_SourcePage", "earnym")
                    }))
                    reportTask(task.task_id, task.task_sign, null,task.task_type_en,task.task_title)
                }
                "task_health_get_water" -> {
                    SuccessfullyReceivedRewardDialog.show(activity, task.task_amount, task.extra_amount, 1, task.extra_sign, task.reward_type, task.extra_reward_type, task.task_id)
                    receiveReward(task, activity, false)
                }
                "experience_doudou_game" -> {
                    ToastUtil.showMessage("敬请期待")

                }
                "recommend_task_look_video" -> {
                    loadRewardAd(task, activity)
                }
                "new_user_open_push" -> {
                    // Only opens the system setting when notifications are off. checkTask's
                    // new_user_open_push branch detects completion later.
                    if (!PushCheckUtil.isNotificationEnabled(activity)) {
                        PushCheckUtil.openNotificationSetting(activity, null)
                    }
                }
                "new_user_extract_1rmb" -> {
                    // Opens the wallet route with tab_index=1.
                    ARouterUtils.toActivity("/personal/wallet", "tab_index", "1")
                }
                "day_task_succ_disciple" -> {
                    ApprenticeActivity.actionStart(activity)
                }
                "task_share_2_friends" -> {
                    doShareBook(task, activity)
                }
                "invite_friends" -> {
                    // Navigates only. There is no local completion check or report for this sign.
                    ARouterUtils.toActivity("/make_money/invite_friends")
                }
                "scan_find_page" -> {
                    UrlRouter.from(Xutils.getContext()).jump("client://renmelio/main?tab_index=1&sub_tab_index=/book/find_recommend")
                }
                "day_task_read_shudan" -> {
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    UrlRouter.from(activity).jump(task.task_url)
                    reportTask(task.task_id, task.task_sign, null,task.task_type_en,task.task_title)
                }
                "day_task_whole_welfare" -> {
                    // The only ad branch that passes a done action. WholeWelfareDoneAction is
                    // given the activity and the task.
                    loadRewardAd(task, activity,WholeWelfareDoneAction(activity,task))
                }
                "task_auto_read" -> {
                    // Requires a BaseActivity whenever no recent book is stored locally (see
                    // doAutoReadBook).
                    doAutoReadBook(task, activity)
                }
                "day_task_free_ad" -> {
                    // Opens the recent book with the task attached and no tip message.
                    readRecentBook(activity, null, task)
                }
                "recommend_task_play_game" -> {
                    WowanIndex.actionStart(activity)
                }
                "day_task_read_effective" -> {
                    // task_url must be non-empty, but the recent book is opened rather than the
                    // URL. The empty tip string means no toast is shown.
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    readRecentBook(activity, "", task)
                }
                "day_task_sound_book" -> {
                    if (TextUtils.isEmpty(task.task_url)) {
                        ToastUtil.showMessage("没有配置数据")
                        return false
                    }
                    UrlRouter.from(activity).jump(task.task_url)
                }
                "new_user_modify_reader_set" -> {
                    readRecentBook(activity, null, task)
                }
            }
            // The spread array holds alternating keys and values: where=earnym, act=click,
            // type=task_type_en, ext=task_title.
            AdPresenter.touTiaoEvent("renwu", *arrayOf("where", "earnym", "act", "click", "type", task.task_type_en, "ext", task.task_title))
            return false
        }

        /**
         * 自动阅读
         */
        private fun doAutoReadBook(bean: TaskBean, activity: Activity) {
            // The local recent-book id decides the path. When it is empty, the server lookup
            // resumes the flow through AutoReadBookCallback. The cast requires a BaseActivity; any
            // other Activity throws ClassCastException.
            val bookId = MMKVUserManager.getInstance().getRecentReadBook()
            if (TextUtils.isEmpty(bookId)) {
                getRecentReadBookFromServer(activity as BaseActivity, AutoReadBookCallback(bean, activity))
            } else {
                val param = ReaderInputParams()
                param.book_id = bookId
                // Marks this launch for auto reading. The task id and sign travel with the
                // parameters so the reader side can link the launch to the task.
                param.auto_read_book = true
                param.task_id = bean.task_id
                param.task_sign = bean.task_sign
                param.setSource(MobclickStaticsBaseParams().apply {
                    setCurrentPage("earnym")
                })
                // The source page is fixed as earnym for every launch from this file.
                ARouter.getInstance().navigation(BookBussinessService::class.java).startReaderActivity(activity, param)
            }
        }

        /**
         * 自动分享书籍
         */
        private fun doShareBook(bean: TaskBean, activity: Activity) {
            // Same lookup as doAutoReadBook, but the fallback uses ShareBookCallback and the same
            // BaseActivity cast applies.
            val bookId = MMKVUserManager.getInstance().getRecentReadBook()
            if (TextUtils.isEmpty(bookId)) {
                getRecentReadBookFromServer(activity as BaseActivity, ShareBookCallback(bean, activity))
            } else {
                val param = ReaderInputParams()
                param.book_id = bookId
                // Marks the launch for auto sharing instead of auto reading.
                param.auto_share_book = true
                param.task_id = bean.task_id
                param.task_sign = bean.task_sign
                param.setSource(MobclickStaticsBaseParams().apply {
                    setCurrentPage("earnym")
                })
                // Uses a safe call, so nothing is launched when no BookBussinessService is
                // registered.
                ARouter.getInstance().navigation(BookBussinessService::class.java)?.startReaderActivity(activity, param)
            }
        }

        /**
         * 听取最近书籍
         */
        private fun doAiListenBook(activity: Activity, bean: TaskBean) {
            // Same lookup pattern, carrying the task as the launch parameters below.
            val bookId = MMKVUserManager.getInstance().getRecentReadBook()
            if (TextUtils.isEmpty(bookId)) {
                // The same cast rule applies. With no local book, DoAiListenBookCallback receives
                // the task for the server result.
                getRecentReadBookFromServer(activity as BaseActivity, DoAiListenBookCallback(bean, activity))
            } else {
                val param = ReaderInputParams()
                param.book_id = bookId
                // Marks the launch for AI listening.
                param.auto_ai_listen = true
                param.task_id = bean.task_id
                param.task_sign = bean.task_sign
                param.setSource(MobclickStaticsBaseParams().apply {
                    setCurrentPage("earnym")
                })
                ARouter.getInstance().navigation(BookBussinessService::class.java).startReaderActivity(activity, param)
            }
        }

        /**
         * 阅读最近阅读的书籍
         */
        private fun readRecentBook(activity: Activity) {
            // Convenience overload: no tip message and no task.
            readRecentBook(activity, null, null)
        }
        /**
         * When ARouter returns no BookBussinessService, nothing happens at all: no server lookup,
         * no loading and no toast.
         */
        private fun readRecentBook(activity: Activity, tipMessage: String?, bean: TaskBean?) {
            val bookService = ARouter.getInstance().navigation(BookBussinessService::class.java)
            if (bookService != null){
                val bookId = MMKVUserManager.getInstance().getRecentReadBook()
                if (TextUtils.isEmpty(bookId)) {
                    // RecentBookCallback carries the tip and the task, so the server path can
                    // finish the same way as the local one.
                    getRecentReadBookFromServer(activity as BaseActivity, RecentBookCallback(activity,  bean, tipMessage))
                } else {
                    readBook(activity, bookId, bean)
                    // Both null and "" skip the toast, so only a real message is shown after the
                    // reader opens.
                    if (!TextUtils.isEmpty(tipMessage)) {
                        ToastUtil.showMessage(tipMessage)
                    }
                }

            }
        }

        /**
         * Builds reader parameters for one book. The only call in this file, from readRecentBook,
         * passes no chapter, so the default "" leaves order unset.
         */
        private fun readBook(activity: Activity, bookId: String?, bean: TaskBean?,chapterId:String? = "") {
            val param = ReaderInputParams()
            param.book_id = bookId
            if(!TextUtils.isEmpty(chapterId)){
                param.order = chapterId
            }
            // With no task, the launch carries no task id or sign.
            if (bean != null) {
                param.task_id = bean.task_id
                param.task_sign = bean.task_sign
            }
            param.setSource(MobclickStaticsBaseParams().apply {
                setCurrentPage("earnym")
            })
            ARouter.getInstance().navigation(BookBussinessService::class.java)?.startReaderActivity(activity, param)
        }

        /**
         * Opens the store page for this app's own package. NEW_TASK is added to the view intent.
         */
        private fun goMarket(activity: Activity, bean: TaskBean) {
            try {
                val uri = Uri.parse("market://details?id=" + activity.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (e: Exception) { // 防止手机上没有安装可处理市场的APP
                ToastUtil.showMessage("您的手机没有安装Android应用市场")
                e.printStackTrace()
            }
        }

        /**
         * 上报任务
         */
        fun reportTask(task_id: String?, task_sign: String?, action: CheckDoneAction?,task_type:String = "",task_name:String = "") {
            // When IMakeMoneyService is not registered, nothing is reported and the action is
            // never invoked. task_type and task_name default to "" for callers that omit them.
            if (ARouter.getInstance().navigation(IMakeMoneyService::class.java) != null) {
                // ReportTaskCallback receives the sign, the optional done action, and the type and
                // name of the task.
                ARouter.getInstance().navigation(IMakeMoneyService::class.java).reportTask(task_id,task_sign,ReportTaskCallback(task_sign,action,task_type,task_name))
            }
        }

        /**
         * Returns early for an empty list. Each task is checked with no follow-up action, and the
         * Boolean results are ignored.
         */
        fun checkTaskList(list: MutableList<TaskBean>, activity: Activity) {
            if (Utils.isEmptyList(list)) {
                return
            }
            for (bean in list) {
                checkTask(bean, activity,null)
            }
        }


        /**
         * Returns true only for task_status 1 or 2, and sends no report in that case. Every other
         * path returns false, even when a report was sent, so the return value does not show
         * whether reporting happened.
         */
        fun checkTask(
            task: TaskBean,
            activity: Activity,
            actionAfterReport: CheckDoneAction?
        ): Boolean {
            if (task.task_status == 2) {
                return true
            }
            if (task.task_status == 1) {
                return true
            }
            // Each case reports only when its local flag or counter says the task is met. It then
            // returns false immediately; otherwise control falls through to the final return
            // false.
            when (task.task_sign) {
                "change_nick_name" -> {

                    // Reports with ChangeNicknameDoneAction instead of the caller's
                    // actionAfterReport. The other profile and setting cases below also use their
                    // own done actions.
                    if (MMKVDefaultManager.getInstance().isChangeNickname) {
                        reportTask(task.task_id, task.task_sign,ChangeNicknameDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "change_header_img" -> {

                    if (MMKVDefaultManager.getInstance().isChangeHeaderImg) {
                        reportTask(task.task_id, task.task_sign,ChangeHeaderImgDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "setting_bean_to_money" -> {
                    if (MMKVDefaultManager.getInstance().isSetupBeansToCash) {
                        reportTask(task.task_id, task.task_sign,BeansToCashDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }

                }
                "day_task_free_ad" -> {
                    // VIP users report only when they have read today, but this branch returns
                    // false either way. Non-VIP users report only when watchAdToRemoveAd is set.
                    if (MMKVUserManager.getInstance().isVip) {
                        if (MMKVUserManager.getInstance().readToday) {
                            // Uses the caller's action, so checkTaskList's null action means no
                            // follow-up for this task.
                            reportTask(task.task_id, task.task_sign, actionAfterReport,task.task_type_en,task.task_title)
                        }
                        return false

                    } else {
                        if (MMKVUserManager.getInstance().watchAdToRemoveAd) {
                            reportTask(task.task_id, task.task_sign, actionAfterReport,task.task_type_en,task.task_title)
                            return false
                        }
                    }

                }
                "open_wechat_applet_doudoushuwo" -> {
                    // Uses the flag stored in MMKVDefaultManager, not a result from the WeChat
                    // SDK.
                    if (MMKVDefaultManager.getInstance().isOpenWechatApplet) {
                        //完成微信小程序任务
                        reportTask(task.task_id, task.task_sign,WechatAppletDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }

                "new_user_open_push" -> {
                    // Rechecks the live system setting on every call instead of a stored flag.
                    if (PushCheckUtil.isNotificationEnabled(activity)) {
                        //完成开启推送任务
                        reportTask(task.task_id, task.task_sign, actionAfterReport,task.task_type_en,task.task_title)
                        return false
                    }
                }
                "new_user_modify_reader_set" -> {
                    // Read from MMKVUserManager, unlike most of the flags above.
                    if (MMKVUserManager.getInstance().opennedAaseting) {
                        //完成修改阅读设置任务
                        reportTask(task.task_id, task.task_sign, actionAfterReport,task.task_type_en,task.task_title)
                        return false
                    }
                }
                "scan_find_page" -> {
                    // Uses >=, so a stored value of 30 meets a threshold of 30 and reports, while
                    // 29 does not.
                    if (MMKVDefaultManager.getInstance().findpageScanTime >= task.scan_find_page_seconds) {
                        reportTask(task.task_id, task.task_sign,FindPageScanDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "task_share_2_friends" -> {
                    if (MMKVDefaultManager.getInstance().isShareBook) {
                        reportTask(task.task_id, task.task_sign, ShareBookDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "task_auto_read" -> {
                    // Reports with AutoReadDoneAction once isAutoRead is set.
                    if (MMKVDefaultManager.getInstance().isAutoRead) {
                        reportTask(task.task_id, task.task_sign,AutoReadDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "experience_doudou_game" -> {
                    // Same >= comparison, this time against experience_game_seconds.
                    if (MMKVDefaultManager.getInstance().doudouGamePlayTime >= task.experience_game_seconds) {
                        reportTask(task.task_id, task.task_sign,GamePlayDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "task_ai_listen_book" -> {
                    if (MMKVDefaultManager.getInstance().isAutoAiListen) {
                       reportTask(task.task_id, task.task_sign,AiListenDoneAction(),task.task_type_en,task.task_title)
                       return false
                    }
                }
                "task_listen_anchor_recommend_book" -> {
                    // The stored value is divided by 1000 before the comparison. For example,
                    // 60000 gives 60, which meets an anchor_listen_x_seconds of 60.
                    if (MMKVUserManager.getInstance().playAnchorAudioTime / 1000 >= task.anchor_listen_x_seconds) {
                        reportTask(task.task_id, task.task_sign,AnchorListenDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "day_task_sound_book" -> {
                    // Same divide-by-1000 comparison, against listen_novel_time.
                    if (MMKVUserManager.getInstance().playAudioBookTime / 1000 >= task.listen_novel_time) {
                        reportTask(task.task_id, task.task_sign,SoundBookDoneAction(),task.task_type_en,task.task_title)
                        return false
                    }
                }
                "new_user_share_disciple_invitation" -> {
                }
                "double_task_read_effective" -> {
                }
                "day_task_read_effective" -> {
                }
                "day_task_listen_book" -> {
                    // Uses the caller's action, like the free-ad and push cases.
                    if (MMKVUserManager.getInstance().getUsedSpeaker()) {
                        reportTask(task.task_id, task.task_sign, actionAfterReport,task.task_type_en,task.task_title)
                        return false
                    }
                }
                "day_task_share" -> {
                }
                "recommend_task_activity" -> {
                }
                "day_task_read_shudan" -> {
                }
                "day_task_whole_welfare" -> {
                }
                "recommend_task_focus_wechat" -> {
                }
                "new_user_focus_wechat" -> {
                }
                "recommend_task_question" -> {
                }
                "new_user_extract_1rmb" -> {
                }
                "recommend_task_look_video" -> {
                }
                "recommend_task_play_game" -> {
                }
                "new_user_red_package" -> {
                }
                "day_task_read_book" -> {
                    // Reports once the day-read flag is set, with the caller's action.
                    if (MMKVUserManager.getInstance().isCompleteDayTaskReadBook) {
                        reportTask(task.task_id, task.task_sign, actionAfterReport,task.task_type_en,task.task_title)
                        return false
                    }
                }
                "new_user_five_star" -> {
                }
            }
            // Signs with empty branches, and signs not listed, reach here without any report.
            return false
        }

        /**
         * 领取任务奖励
         */
        fun receiveReward(item: TaskBean, activity: BaseActivity?,showWindow:Boolean = true) {
            // Loading is shown only when showWindow is true and an activity exists.
            if(showWindow&&activity!=null){
                activity.showLoading(true, "")
            }
            // With a null activity the presenter gets a null lifecycle subject. showWindow and the
            // activity are handed to ReceiveRewardCallback.
            MakeMoneyPresenter(activity?.lifeCyclerSubject).getReward(item, ReceiveRewardCallback(showWindow,activity, item))
        }

        /**
         * An empty or null list returns without a dialog. Entries with is_additional "0" supply
         * the main amount and type, and "1" supplies the extra; a later entry of the same kind
         * overwrites an earlier one. Example: [{0, 50, type 0}, {1, 20, type 1, sign s}] shows the
         * dialog with 50, 20, 1, s, 0, 1 and the task id.
         */
        fun showSuccessFullyReceivedDialog(list: MutableList<ReceiveResultBean>?, activity: BaseActivity?, item: TaskBean) {
            if (Utils.isEmptyList(list)) {
                return
            }
            var mainAmount =0
            var mainRewardType =0
            var viceAmount=0
            // Defaults apply when no additional entry exists: extra amount 0, extra type 1 and an
            // empty sign.
            var viceAwardType=1
            var viceSign=""
            if (list!=null){
                for (result in list) {
                    if (TextUtils.equals(result.is_additional, "0")) {
                        mainAmount = result.amount
                        mainRewardType = result.reward_type
                        // Analytics are sent for the main entry only. Type 0 logs the amount as
                        // is; type 1 logs amount / 100 as a float, so 150 is logged as "1.5".
                        // Other types log nothing.
                        if (result.reward_type == 0) {
                            //金豆
                            AdPresenter.mobclickUserStatics("UM_Event_Welfare",
                                    "UM_Key_WelfareType", "goldbean",
                                    "UM_Key_WelfareSource", "task",
                                    "UM_Key_WelfareGoldBean", mainAmount.toString())
                        } else if (result.reward_type == 1) {
                            //现金
                            AdPresenter.mobclickUserStatics("UM_Event_Welfare",
                                    "UM_Key_WelfareType", "cash",
                                    "UM_Key_WelfareSource", "task",
                                    "UM_Key_WelfareCash", (result.amount.toFloat() / 100).toString())
                        }
                    } else if (TextUtils.equals(result.is_additional, "1")) {
                        // Additional entries only fill dialog fields and send no analytics.
                        viceAmount = result.amount
                        viceAwardType = result.reward_type
                        viceSign = result.sign
                    }
                }
            }
            // The dialog is shown even when only additional entries were found; the main amount
            // and type then stay 0.
            SuccessfullyReceivedRewardDialog.show(activity, mainAmount, viceAmount, 1, viceSign, mainRewardType, viceAwardType, item.task_id)

        }


        /**
         * 加载激励视频
         */
        fun loadRewardAd(
            task: TaskBean,
            activity: Activity,
           checkDoneAction: CheckDoneAction? = null
        ) {
            (activity as BaseActivity).showLoading("")
            // Loading is shown first, and the cast requires a BaseActivity. LoadRewardAdListener
            // receives the activity, the task and the optional done action, which is null unless
            // the caller passes one.
            AdUtils.fetchAdUtil(activity, null, null, 120, 4, 0,LoadRewardAdListener(activity,task,checkDoneAction))
        }


        /**
         * 获取用户读过的最近一本书
         */
        fun getRecentReadBookFromServer(
            activity: BaseActivity?,
            callback: INetCommCallback<BookInfo>
        ) {
            // The activity may be null; loading is then skipped through the safe call.
            activity?.showLoading()
            val bookService = ARouter.getInstance().navigation(BookBussinessService::class.java)
            if (bookService != null) {
                // RecentBookFromServerCallback wraps the caller's callback together with the
                // activity.
                bookService.getRecentReadOneBook(activity, RecentBookFromServerCallback(activity,callback))
            }
        }

        /**
         * Called once calendar access is available. The hour comes from the task's sign_in_time.
         */
        fun doSignInReminderByGranted(activity: BaseActivity?, bean: TaskBean) {
            try {
                val hourOfDay = bean.sign_in_time
                // The event title includes the app name read from resources.
                CalendarReminderUtils.addCalendarEvent(activity, "【" + activity?.resources?.getString(R.string.app_name) + "】 豆仔喊你签到啦~连续签到金豆奖励更丰富哦！", "快去签到吧~", hourOfDay)
                // Reached only when addCalendarEvent returns normally. Any exception skips the
                // report and is swallowed without a message.
                reportTask(bean.task_id, bean.task_sign,null,bean.task_type_en,bean.task_title)
            } catch (e: Exception) {
            }

        }


        /**
         * 执行签到提醒任务
         */
        @SuppressLint("CheckResult")
        fun doSignInReminder(task: TaskBean, activity: BaseActivity?) {
            // activity!! throws NullPointerException for a null activity despite the nullable
            // parameter. Missing either calendar permission triggers a request.
            if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // Below API level M no request is made, so nothing happens when permissions are
                // missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // DoSignInReminderConsumer receives the permission result along with the
                    // activity and the task.
                    RxPermissions(activity).request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(DoSignInReminderConsumer(activity, task))
                }
            } else {
                // Both permissions are already granted, so the event is added directly.
                doSignInReminderByGranted(activity, task)
            }
        }

        /**
         * Trusts the SDK check first, then scans installed packages for the fixed WeChat package
         * name.
         */
        fun isWxAppInstalled(wxapi: IWXAPI): Boolean {
            if (wxapi.isWXAppInstalled) {
                return true
            }
            val manager = Xutils.getContext().packageManager
            // pkgList!! throws when no package manager or package list is returned.
            val pkgList = manager?.getInstalledPackages(0)
            for (i in pkgList!!.indices) {
                if (pkgList[i].packageName
                    == "com.tencent.mm") {
                    return true
                }
            }
            return false
        }

        /**
         * The SDK API is created with the app id from resources. When WeChat is not installed, a
         * toast is shown and nothing is sent.
         */
        fun openWechatApplet(item: TaskBean, activity: Activity) {
            val api =
                WXAPIFactory.createWXAPI(
                    activity,
                    Xutils.getContext().resources.getString(R.string.wx_app_id)
                )
            val flag = isWxAppInstalled(api)
            if (!flag) {
                ToastUtil.showMessage("请安装微信客户端")
                return
            }
            val req = WXLaunchMiniProgram.Req()
            // Requires a non-empty applet id other than "0" and a path other than "0". An empty
            // path passes this check.
            if (!TextUtils.isEmpty(item.wechat_applet_id) && !TextUtils.equals("0", item.wechat_applet_id) &&
                    !TextUtils.equals(
                    "0",
                    item.wechat_applet_path
                )) {
                req.userName = item.wechat_applet_id
                req.path = item.wechat_applet_path
                // 正式版小程序
                req.miniprogramType = 0
                // After the request is sent, OpenWechatAppletRunnable is scheduled on the main
                // thread 1000 ms later.
                api.sendReq(req)
                AndroidSchedulers.mainThread().scheduleDirect(OpenWechatAppletRunnable(),1000,TimeUnit.MILLISECONDS)
            } else {
                // Invalid applet parameters show a toast and send nothing.
                ToastUtil.showMessage("参数错误")
            }
        }

    }

}
