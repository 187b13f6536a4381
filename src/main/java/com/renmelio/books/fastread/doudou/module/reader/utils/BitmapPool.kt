/*
 * Keeps two reusable ARGB_8888 bitmaps, one for the current page and one for the next, so drawing
 * can reuse buffers instead of allocating each time. Both getters are synchronized on the object
 * and follow one rule: a cached bitmap is returned unless it is smaller than requested in either
 * dimension.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils

import android.graphics.Bitmap
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import java.util.ArrayList
import sjj.alog.Log

object BitmapPool {

    private val bitmapsPool = ArrayList<Bitmap>(4)
    private var index = 0
    private var curBitmap: Bitmap? = null
    private var nextBitmap: Bitmap? = null

    private val screenHeight: Int
        get(){
            val sh = DisplayUtils.getScreenHeight(Xutils.getContext())
            return sh + MMKVDefaultManager.getInstance().getNotchHeight()
        }

    private fun createBitmap(width: Int, height: Int = 0) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    @JvmStatic
    @Synchronized
    fun getCurBitmap(width: Int, height: Int): Bitmap {
        if(curBitmap != null) {
            // A bitmap at least as large as requested is kept, so callers may get one bigger than
            // width by height; a smaller one is recycled first to free its pixels, e.g. a cached
            // 1080x1920 asked for 1080x2000 is rebuilt.
            if(curBitmap!!.height < height || curBitmap!!.width < width){
                curBitmap!!.recycle()
                Log.e("重建bitmap")
                curBitmap = createBitmap(height = height, width = width)
            }
        }else{
            curBitmap = createBitmap(height = height, width = width)
        }
        return curBitmap!!
    }

    @JvmStatic
    @Synchronized
    fun getNextBitmap(width: Int, height: Int): Bitmap {
        // Same rule as getCurBitmap, on a separate slot so the current and next page never share
        // one bitmap.
        if(nextBitmap != null) {
            if(nextBitmap!!.height < height || nextBitmap!!.width < width){
                nextBitmap!!.recycle()
                Log.e("重建bitmap")
                nextBitmap = createBitmap(height = height, width = width)
            }
        }else{
            nextBitmap = createBitmap(height = height, width = width)
        }
        return nextBitmap!!
    }

}
