/*
 * Hosts the feedback list screen. onCreate sets the title, adds a white 15sp text view on the
 * right of the bar, tints the content area light grey and shows a FeedbackListFragment. Tapping
 * that text view returns RESULT_OK and closes the screen. onResume and onPause report page start
 * and end to MobclickAgent under this class's simple name, so each visible period is paired.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.personal.fastread.doudou.module.personal.fragment.FeedbackListFragment
import com.umeng.analytics.MobclickAgent

/**
 * Describe:我的意见反馈页面
 */

class MyFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.my_feed_back)
        //返回按钮值
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val personCenterTv = TextView(this)
        personCenterTv.setText(R.string.person_center)
        personCenterTv.setTextColor(Color.parseColor("#ffffff"))
        personCenterTv.textSize = 15f
        addRightView(personCenterTv,lp)
        mContent.setBackgroundColor(Color.parseColor("#F6F7F9"))

        // The tag is MyCommentActivity's simple name, not this class's, so any lookup of this
        // fragment by tag must use that name.
        showFragment(FeedbackListFragment(), MyCommentActivity::class.java.simpleName)

        personCenterTv.setOnClickListener{
            // RESULT_OK reaches the caller only when it started this screen for a result;
            // actionStart uses plain startActivity, so that path delivers no result.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }
    companion object {

        fun actionStart(context: Context) {
            val intent = Intent(context, MyFeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
