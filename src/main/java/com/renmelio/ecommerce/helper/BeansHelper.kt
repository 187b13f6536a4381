/*
 * addBeansView replaces whatever is in the title bar's right container with one bean-count
 * TextView and returns it. It then asks the routed IPersonService for the user info. Its answer
 * fills the text and tells the optional callback the current login state, so the count shows only
 * once that request returns.
 */
package com.renmelio.ecommerce.helper

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.common.business.person.UserData
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.view.TitlebarView
import com.renmelio.ecommerce.R

/**
 * The user's gold beans at the right of a shop screen's title bar, as the gift detail page shows
 * them; a tap explains beans. The callback hears whether the user is logged in once they load.
 */
object BeansHelper {

    /**
     * Gets the login state read when the user info request ends, on success and on error alike.
     */
    interface Callback {
        fun onChanged(isLogin: Boolean)
    }

    @JvmStatic
    fun addBeansView(titlebarView: TitlebarView?, callback: Callback?): TextView {
        // The view takes the title bar's context; its look is set here: grey text, the gold icon
        // on the left with 3dp between them, and 15dp text.
        val beansView = TextView(titlebarView?.context)
        beansView.setTextColor(Color.parseColor("#999999"))
        beansView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_task_gold, 0, 0, 0)
        beansView.compoundDrawablePadding = DisplayUtils.dpToPx(3)
        beansView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // Clearing first keeps repeated calls from stacking bean views in the same container.
        titlebarView?.getRightContainer()?.removeAllViews()
        titlebarView?.getRightContainer()?.addView(beansView, layoutParams)
        // The click is set on the container, not the text view, so the whole right area opens the
        // preference dialog; the view's context is cast to Activity.
        titlebarView?.getRightContainer()?.setOnClickListener { v ->
            ARouter.getInstance().navigation(IPersonService::class.java)?.showPreferenceDialog(v.context as Activity)
        }
        ARouter.getInstance().navigation(IPersonService::class.java)?.getUserInfo(object : INetCommCallback<UserData> {
            override fun onResponse(userInfo: UserData?) {
                // A logged-out user sees "0" even when the info is returned.
                beansView.text = if (UserUtils.isLogin()) userInfo?.account_info?.beans_balance else "0"
                callback?.onChanged(UserUtils.isLogin())
            }

            override fun onError(error: Int, errorMsg: String?) {
                // The text stays empty on error, but the callback still hears the login state.
                callback?.onChanged(UserUtils.isLogin())
            }
        }, false)
        // Returned so the caller can keep it, for example to set the text again later.
        return beansView
    }
}
