/*
 * Puts the downloaded bitmap into the target ImageView, but only while that view is visible.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback

class AdGdtImageCallback : BitmapAjaxCallback() {
    override fun callback(url: String?, iv: ImageView, bitmap: Bitmap?, status: AjaxStatus?) {
        // A hidden or gone view keeps whatever image it already shows.
        if (iv.visibility == View.VISIBLE) {
            iv.setImageBitmap(bitmap)
        }
    }
}
