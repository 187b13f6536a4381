/*
 * Fetches and shows the user's invitation code. The share button fetches the invitation share info
 * and opens ShareDialog with a TaskBean built from the task extras. actionStart puts those extras
 * in only when a task is given, so a plain start, or an open by route, shares with an empty task.
 * The friends button opens the my_friends route.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.share.ShareBean
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.InvitationBean
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter
import com.renmelio.earn.fastread.doudou.module.makemoney.share.ShareDialog

/**
 * 收徒: the user's invitation code, sharing the invitation (for the invitation task when one is
 * given) and the way to the apprentices already won.
 */
@Route(path = "/make_money/invite_friends")
class ApprenticeActivity : BaseActivity() {

    private lateinit var presenter: MakeMoneyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apprentice)
        setTitle("收徒赚钱")
        presenter = MakeMoneyPresenter(lifeCyclerSubject)
        // The task id is read once here, while task_sign is read from the intent at click time;
        // both are null when no task was passed.
        val task = intent.getStringExtra(EXTRA_TASK_ID)
        presenter.getInvitationInfo(object : INetCommCallback<InvitationBean> {
            override fun onResponse(data: InvitationBean?) {
                // A null answer sets null, which the TextView shows as empty.
                findViewById<TextView>(R.id.invitation_code).text = data?.invitation_code
            }

            // A failure only shows the server message, and the code keeps its layout text.
            override fun onError(code: Int, msg: String?) {
                ToastUtil.showMessage(msg)
            }
        })
        findViewById<TextView>(R.id.invite_share).setOnClickListener {
            presenter.getRankingShareInfo(SHARE_TYPE_INVITATION, object : INetCommCallback<ShareBean> {
                override fun onResponse(data: ShareBean?) {
                    // No dialog opens for a null answer or while the activity is finishing.
                    if (data != null && !isFinishing) {
                        ShareDialog.show(this@ApprenticeActivity, data, TaskBean().apply {
                            task_id = task
                            task_sign = intent.getStringExtra(EXTRA_TASK_SIGN)
                        })
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    ToastUtil.showMessage(msg)
                }
            })
        }
        findViewById<TextView>(R.id.my_friends).setOnClickListener {
            ARouterUtils.toActivity("/make_money/my_friends")
        }
    }

    companion object {
        private const val EXTRA_TASK_ID = "task_id"
        private const val EXTRA_TASK_SIGN = "task_sign"
        /** share_type of the invitation in app/doudouv43x/share/info. */
        private const val SHARE_TYPE_INVITATION = 0

        @JvmStatic
        @JvmOverloads
        fun actionStart(activity: Activity, task: TaskBean? = null) {
            val intent = Intent(activity, ApprenticeActivity::class.java)
            if (task != null) {
                intent.putExtra(EXTRA_TASK_ID, task.task_id)
                intent.putExtra(EXTRA_TASK_SIGN, task.task_sign)
            }
            activity.startActivity(intent)
        }
    }
}
