/*
 * Shows a full-screen consent dialog with a transparent status bar, asking the user to accept the
 * privacy policy and user agreement. The checkbox writes the approval state under the "home" key
 * and recolours the approve button. The two links open an H5 page through the router. Approving,
 * or touching outside the image, text panel and close icon, finishes only this screen when the box
 * is ticked, and otherwise finishes every activity through ActivityMgr. On destroy it asks
 * ConfigService, when the router supplies one, to check its daily dialog.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.ConfigService
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.personal.fastread.doudou.R
import java.util.LinkedHashMap

class PermissionAlertActivity : AppCompatActivity() {

    companion object {

        fun actionStart(context: Context){
            context.startActivity(Intent(context, PermissionAlertActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparent(this)
        setContentView(R.layout.dialog_permission_alert_layout)

        // Unticking greys the approve button and stores false, and ticking restores the theme
        // colour and stores true. The stored approval follows the box, but only the approve paths
        // below record the click flag and close the screen.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                findViewById<SuperTextView>(R.id.approve).setSolid(Color.parseColor("#E0E0E0"))
                MMKVDefaultManager.getInstance().setApprovalProtocol("home", false)
            } else {
                findViewById<SuperTextView>(R.id.approve).setSolid(resources.getColor(R.color.theme))
                MMKVDefaultManager.getInstance().setApprovalProtocol("home", true)
            }
        }

        // Both link listeners share this one map. Each click overwrites the "url" and "title" keys
        // before navigating, so the values of the link just tapped are sent.
        val map = LinkedHashMap<String, String>()
        findViewById<TextView>(R.id.privicy).setOnClickListener {
            val url = MMKVDefaultManager.getInstance().privacyUrl
            map.put("url", url)
            map.put("title", "隐私政策")
            ARouterUtils.toActivity("/common/h5", map)
        }

        findViewById<TextView>(R.id.user_protocol).setOnClickListener {
            val url = MMKVDefaultManager.getInstance().userProtocolUrl
            map.put("url", url)
            map.put("title", "用户协议")
            ARouterUtils.toActivity("/common/h5", map)
        }

        // The close icon clears the stored approval before shutting down every activity, whatever
        // the checkbox state.
        findViewById<ImageView>(R.id.close).setOnClickListener {
            MMKVDefaultManager.getInstance().setApprovalProtocol("home", false)
            exit()
        }

        // With the box ticked, approve records the click flag and finishes only this screen.
        // Unticked, it behaves like close but leaves the stored approval unchanged.
        findViewById<SuperTextView>(R.id.approve).setOnClickListener {
            if(findViewById<CheckBox>(R.id.checkbox).isChecked){
                MMKVDefaultManager.getInstance().setApprovalProtocolClick("home", true)
                finish()
            }else{
                exit()
            }

        }

        // Coordinates are the event's x and y relative to the root frame, and a null event is
        // treated as the point (0,0). This runs for every touch action, not only taps. It returns
        // false so the touch is not consumed.
        findViewById<FrameLayout>(R.id.root).setOnTouchListener { v, event ->
            if (!Utils.isTouchPointInView(findViewById<ImageView>(R.id.part1), event?.x
                            ?.toInt() ?: 0, event?.y?.toInt() ?: 0)&&!Utils.isTouchPointInView(findViewById<LinearLayout>(R.id.part2),event?.x?.toInt()?:0,event?.y?.toInt()?:0)&&!Utils.isTouchPointInView(findViewById<ImageView>(R.id.close),event?.x?.toInt()?:0,event?.y?.toInt()?:0)) {
                if(findViewById<CheckBox>(R.id.checkbox).isChecked){
                    MMKVDefaultManager.getInstance().setApprovalProtocolClick("home", true)
                    finish()
                }else{
                    exit()
                }
            }
            false
        }

    }

    /**
     * On Lollipop and newer, the bar backgrounds are drawn by the app with a transparent status
     * bar colour and a translucent navigation bar. Older versions use the translucent-status flag
     * instead, which setTransparent only applies from KitKat on.
     */
    @TargetApi(19)
    private fun transparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏和导航栏
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            //透明状态栏颜色
            activity.window.statusBarColor = Color.TRANSPARENT
        } else {
            //透明状态栏
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Sets fitsSystemWindows and clipToPadding on each ViewGroup child that is present in the
     * content frame when this runs.
     */
    private fun setRootView(activity: Activity) {
        val parent = activity.findViewById<View>(android.R.id.content) as ViewGroup
        for (i in 0 until parent.childCount) {
            val childView = parent.getChildAt(i)
            if (childView is ViewGroup) {
                childView.fitsSystemWindows = true
                // 设置ClipToPadding属性
                childView.clipToPadding = true
            }
        }
    }

    // 返回键直接退出应用
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes every activity instead of just this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 设置透明状态栏
     */
    fun setTransparent(activity: Activity) {
        // Below KitKat the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        transparentStatusBar(activity)
        setRootView(activity)
    }

    /**
     * Finishes all activities tracked by ActivityMgr, not just this one.
     */
    private fun exit() {
        ActivityMgr.getInstance().finishAllActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The router returns null when no ConfigService is registered, so the service is looked up
        // and checked before being called.
        if (ARouter.getInstance().navigation(ConfigService::class.java) != null) {
            ARouter.getInstance().navigation(ConfigService::class.java).checkEveryDayDialog()
        }
    }

}
