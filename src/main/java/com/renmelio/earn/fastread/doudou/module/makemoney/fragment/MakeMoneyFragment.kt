/*
 * Builds the make-money tab. When its view is created it sets up the presenter, registers for
 * events and wires the balance, cash-out and sign buttons to listener objects. It then sends three
 * independent requests, for balances, sign-in days and tasks, and each response rebuilds only its
 * own part of the screen. Sign-in, task and login events reload the affected parts, so any flow
 * that posts them refreshes the tab. On a user's first visit a guide starts after layout.
 * showApprenticeGuide and showTaskGuide each show one guide step, and showAd plays reward videos
 * handed back by ad listeners.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent
import com.renmelio.common.fastread.doudou.common.business.event.SignInEvent
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.person.UserData
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.view.guide.NewbieGuide
import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnLayoutInflatedListener
import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage
import com.renmelio.common.fastread.doudou.common.view.guide.model.HighLight
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.SignInListAdapter
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService
import com.renmelio.earn.fastread.doudou.module.makemoney.task.TaskCenter
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 赚钱页: the make-money tab that home loads by route, also shown by MakeMoneyActivity. It shows
 * the balances, the weekly sign-in strip and the task list; the listeners beside it in this
 * package handle the clicks and the guides.
 */
@Route(path = "/make_money/home_make_money_fragment")
class MakeMoneyFragment : BaseFragment() {

    /**
     * Set in onViewCreated, so loadTaskData throws if called before the view exists.
     */
    lateinit var mPresenter: MakeMoneyPresenter
    /**
     * Filled by loadTaskData and passed to TaskCenter.checkTaskList after each load.
     */
    val taskList = mutableListOf<TaskBean>()
    private val signList = mutableListOf<SignInBeanNew>()
    private var signAdapter: SignInListAdapter? = null
    /**
     * The fades last 600 ms and are shared by the guide pages that use enterAnimation and
     * exitAnimation.
     */
    val enterAnimation: Animation = AlphaAnimation(0f, 1f).apply { duration = 600 }
    val exitAnimation: Animation = AlphaAnimation(1f, 0f).apply { duration = 600 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_make_money, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = MakeMoneyPresenter(lifeCyclerSubject)
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // a double registration.
        EventBus.getDefault().register(this)
        view.findViewById<View>(R.id.llEnCash).setOnClickListener(GoEnCashClickListener(this, view))
        view.findViewById<View>(R.id.tvCashOut).setOnClickListener(CashOutClickListener(this, view))
        view.findViewById<View>(R.id.tvSign).setOnClickListener {
            // Signs the first day still unsigned (signin == 0). When every day is signed, null is
            // passed to doSignIn.
            checkLoginAndThen { signAdapter?.doSignIn(signList.firstOrNull { it.signin == 0 }) }
        }
        signAdapter = SignInListAdapter(activity as? BaseActivity, signList)
        // Lays the sign-in days out in a grid with 7 passed as its column argument.
        RecyclerViewHelper.initRecyclerViewG(activity, view.findViewById(R.id.rvSignIn), signAdapter, 7)
        loadUserInfo()
        loadSignData()
        loadTaskData()
        // The guide through sign-in, beans, cash-out, apprentices and tasks shows once per user.
        if (MMKVUserManager.getInstance().getFirstDoTask("make_money_guide")) {
            MMKVUserManager.getInstance().setFirstDoTask("make_money_guide")
            view.post(CheckSignGuideRunnable(this))
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** Runs the action at once for a logged-in user, else after the login that this starts. */
    fun checkLoginAndThen(action: () -> Unit) {
        UserUtils.checkLoginAction("action_makemoney", Runnable { action() })
    }

    fun goEnCashPage() {
        // Opens the wallet page with tab_index "1", passed as a string.
        ARouterUtils.toActivity("/personal/wallet", "tab_index", "1")
    }

    fun loadUserInfo() {
        ARouter.getInstance().navigation(IPersonService::class.java)?.getUserInfo(object : INetCommCallback<UserData> {
            override fun onResponse(data: UserData?) {
                // The response can arrive after the view is destroyed, so the update is skipped
                // then. Missing account data shows "0".
                val v = view ?: return
                v.findViewById<TextView>(R.id.tvBeans).text = data?.account_info?.beans_balance ?: "0"
                v.findViewById<TextView>(R.id.tvCash).text = data?.account_info?.rmb_balance ?: "0"
            }

            override fun onError(code: Int, msg: String?) {
            }
        }, false)
    }

    private fun loadSignData() {
        RetrofitHelper.getInstance().createService(MakeMoneyService::class.java).getSignInInfo()
            .compose(asyncRequest<BaseResult<SignInData>>())
            .subscribe(object : BaseObserver<SignInData>() {
                override fun onResponse(result: BaseResult<SignInData>?, data: SignInData?, d: Disposable?) {
                    // The list is cleared even when data is null, which leaves the strip empty.
                    signList.clear()
                    data?.lists?.let { signList.addAll(it) }
                    signAdapter?.signInfo = data?.other
                    signAdapter?.notifyDataSetChanged()
                    // Only is_today_sign == 1 counts as signed, so a null response shows 签到.
                    val signed = data?.other?.is_today_sign == 1
                    view?.findViewById<TextView>(R.id.tvSign)?.text = if (signed) "已签到" else "签到"
                }
            })
    }

    fun loadTaskData() {
        mPresenter.getTaskList(object : INetCommCallback<List<TaskBean>> {
            override fun onResponse(data: List<TaskBean>?) {
                // A null result clears the task rows.
                taskList.clear()
                data?.let { taskList.addAll(it) }
                showTasks()
                // TaskCenter.checkTaskList runs after the rows are drawn, and only while the
                // fragment is attached to an activity.
                activity?.let { TaskCenter.checkTaskList(taskList, it) }
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
    }

    /** One row a task: claimable tasks (status 2) claim their reward, the others start the task. */
    private fun showTasks() {
        // Returns before touching taskList's rows when the view is gone.
        val container = view?.findViewById<LinearLayout>(R.id.llTasks) ?: return
        container.removeAllViews()
        for (bean in taskList) {
            val item = LayoutInflater.from(context).inflate(R.layout.item_make_money_task, container, false)
            // The task and the row's detail and arrow views are wrapped in Ref.ObjectRef, the
            // holder type the listeners take.
            val task = Ref.ObjectRef<TaskBean>().apply { element = bean }
            val detail = Ref.ObjectRef<View>().apply { element = item.findViewById(R.id.llTaskDetail) }
            val arrow = Ref.ObjectRef<View>().apply { element = item.findViewById<ImageView>(R.id.ivArrow) }
            item.findViewById<TextView>(R.id.tvTaskTitle).text = bean.task_title
            item.findViewById<TextView>(R.id.tvTaskBeans).text = "+" + bean.task_amount
            item.findViewById<TextView>(R.id.tvTaskDesc).text = bean.task_desc
            val button = item.findViewById<TextView>(R.id.tvTaskAction)
            // A task whose reward was already received gets no button listener, although its row
            // still expands through the item listener.
            when (bean.task_status) {
                TaskBean.TASK_STATUS_RECEIVING_REWARD -> {
                    button.text = "领取"
                    button.setOnClickListener(TaskAdClickListener(this, task))
                }
                TaskBean.TASK_STATUS_RECEIVIED_REWARD -> button.text = "已完成"
                else -> {
                    button.text = "去完成"
                    button.setOnClickListener(TaskItemClickListener(this, task))
                }
            }
            item.setOnClickListener(TaskExpandClickListener(this, detail, arrow, task))
            container.addView(item)
        }
    }

    fun showApprenticeGuide() {
        // Starts the apprentice step by calling ScrollGuideChangedListener's onRemoved directly
        // with a null argument.
        ScrollGuideChangedListener(this).onRemoved(null)
    }

    fun showTaskGuide() {
        val tasks = view?.findViewById<View>(R.id.llTasks) ?: return
        // The "task" label keys this guide in NewbieGuide. The whole task container is highlighted
        // as a rounded rectangle.
        NewbieGuide.with(this).setLabel("task")
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(tasks, HighLight.Shape.ROUND_RECTANGLE, 20, 0, null)
                    .setLayoutRes(R.layout.view_guide_simple_d)
                    .setEnterAnimation(enterAnimation)
                    .setExitAnimation(exitAnimation)
                    .setOnLayoutInflatedListener(OnLayoutInflatedListener { v, _ ->
                        v.findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.ic_makemoney_guide_task)
                    })
            )
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSignInEvent(event: SignInEvent) {
        // A sign-in changes both the strip and the balances.
        loadSignData()
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskEvent(event: TaskEvent) {
        loadTaskData()
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event: LoginEvent) {
        // After login, all three parts reload for the new user.
        loadUserInfo()
        loadSignData()
        loadTaskData()
    }

    companion object {
        /** Shows a reward video that an ad listener got back for the sign or task flow. */
        @JvmStatic
        fun showAd(activity: Activity?, ad: Any) {
            // Only TTRewardVideoAd is played; any other object is ignored.
            if (ad is TTRewardVideoAd) {
                ad.showRewardVideoAd(activity)
            }
        }
    }
}
