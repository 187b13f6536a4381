/*
 * AQuery bitmap callback that sets the downloaded bitmap only while the target ImageView is
 * visible, so hidden views keep their current image.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback

class ImageAjaxCallback : BitmapAjaxCallback() {
    override fun callback(url: String?, iv: ImageView, bm: Bitmap?, status: AjaxStatus?) {
        if (iv.visibility==View.VISIBLE){
            iv.setImageBitmap(bm)
        }
    }
}
