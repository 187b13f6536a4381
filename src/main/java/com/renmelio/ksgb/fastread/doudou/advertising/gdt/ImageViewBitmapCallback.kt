/*
 * Sets an AQuery-loaded bitmap, possibly null, only on an image view that is visible at delivery
 * time; otherwise the result is dropped.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback

class ImageViewBitmapCallback : BitmapAjaxCallback(){
    override fun callback(url: String?, iv: ImageView, bm: Bitmap?, status: AjaxStatus?) {
        if (iv.getVisibility() == View.VISIBLE){
            iv.setImageBitmap(bm)
        }
    }
}
