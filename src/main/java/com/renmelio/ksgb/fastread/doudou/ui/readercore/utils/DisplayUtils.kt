/*
 * Stateless helpers for views, units and the screen, exposed as statics to Java through JvmStatic.
 * Visibility setters and checks accept null views. Click helpers wire listeners by id or strip
 * them from a whole view tree. The rest convert between dp and pixels, read screen metrics and the
 * status bar height, and read or set brightness. Nothing is cached, so each call reads the current
 * resources or settings.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

/**
 * View visibility, unit and screen helpers of the reader and its screens.
 */
object DisplayUtils {

    @JvmStatic
    fun visible(vararg views: View?) {
        // Null entries are skipped, so callers can pass views that may not exist.
        for (view in views) view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun invisible(vararg views: View?) {
        for (view in views) view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun gone(vararg views: View?) {
        for (view in views) view?.visibility = View.GONE
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    /**
     * A null view counts as gone but not as visible, so isVisible and isGone can both be false
     * only for an invisible view.
     */
    @JvmStatic
    fun isGone(view: View?): Boolean = view == null || view.visibility == View.GONE

    /** Sets the listener on each view of the activity that has one of the ids. */
    @JvmStatic
    fun setOnClickListener(activity: Activity, listener: View.OnClickListener?, vararg ids: Int) {
        // An id with no matching view in the activity is skipped.
        for (id in ids) activity.findViewById<View>(id)?.setOnClickListener(listener)
    }

    /** Takes the click listeners off the view and its children. */
    @JvmStatic
    fun clearClick(view: View?) {
        // Walks the tree depth-first. It also sets clickable to false, because setting a listener
        // can make a view clickable again.
        view ?: return
        view.setOnClickListener(null)
        view.isClickable = false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) clearClick(view.getChildAt(i))
        }
    }

    /**
     * Uses the system resources' density rather than a context's, and rounds by adding 0.5. For
     * example, 23dp at density 2.75 is 63.25 + 0.5, which truncates to 63.
     */
    @JvmStatic
    fun dpToPx(dp: Number): Int = (dp.toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Number): Int = (dp.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Pixels to dp, rounded the same way: 100px at density 3 is 33.33 + 0.5, which truncates to
     * 33.
     */
    @JvmStatic
    fun px2dip(context: Context, px: Number): Int = (px.toFloat() / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension by name, and gives 0 when it is
        // absent.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** System brightness, 0..255. */
    @JvmStatic
    fun getSystemBrightness(context: Context): Int =
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)

    /** Window brightness from a 0..100 progress value. */
    @JvmStatic
    fun setScreenBrightness(progress: Int, activity: Activity?) {
        val window = activity?.window ?: return
        val lp = window.attributes
        // The progress is clamped to 1..100 before scaling, so 0 gives 0.01 and 150 gives 1.0. The
        // window brightness is never set to 0.
        lp.screenBrightness = progress.coerceIn(1, 100) / 100f
        // The attributes are assigned back because the window applies the change through this
        // setter.
        window.attributes = lp
    }

    /** Switches the system's automatic brightness off where the app may write settings. */
    @JvmStatic
    fun stopAutoBrightness(activity: Activity?) {
        activity ?: return
        // Writing system settings throws SecurityException when the app lacks permission, so the
        // write is attempted and the failure caught.
        try {
            Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        } catch (e: SecurityException) {
            // Without WRITE_SETTINGS the window brightness alone applies.
        }
    }
}
