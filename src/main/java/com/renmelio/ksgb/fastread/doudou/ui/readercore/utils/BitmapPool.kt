/*
 * Keeps two reusable ARGB_8888 bitmaps, one for the current page and one for the next, each grown
 * only on demand. Both getters are synchronized on the object, and each one either reuses its
 * stored bitmap or replaces it with a new one of the exact requested size.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.graphics.Bitmap
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.StatusBarUtil

object BitmapPool {
    private val bitmapsPool = ArrayList<Bitmap>(4)

    private val screenHeight
        get() = DisplayUtils.getScreenHeight(ApplicationContext.context()) + StatusBarUtil.getStatusBarHeight(ApplicationContext.context())

    private var index = 0

    private var curBitmap: Bitmap? = null

    private var nextBitmap: Bitmap? = null


    private fun createBitmap(width: Int, height: Int = 0): Bitmap {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }


    @JvmStatic
    @Synchronized
    fun getCurBitmap(width: Int, height: Int): Bitmap {
        curBitmap?.run {
            // Reuse needs the stored bitmap to be at least as large in both dimensions: with
            // 1080x1920 stored, a request for 1080x2000 rebuilds it, while a later 720x1280
            // request gets the larger bitmap back.
            if (this.height < height || this.width < width) {
                this.recycle()
                LogUtils.loge("重建bitmap")
                curBitmap = createBitmap(width, height)
            }
        } ?: createBitmap(width, height).run {
            curBitmap = this
        }
        return curBitmap!!
    }

    @JvmStatic
    @Synchronized
    fun getNextBitmap(width: Int, height: Int): Bitmap {

        nextBitmap?.run {
            if (this.height < height || this.width < width) {
                this.recycle()
                LogUtils.loge("重建bitmap")
                nextBitmap = createBitmap(width, height)
            }
        } ?: createBitmap(width, height).run {
            nextBitmap = this
        }
        return nextBitmap!!
    }


}
