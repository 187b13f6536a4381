/*
 * Clickable span for a keyword link in the reader text. A click logs the URL, reports the
 * click-tracking query value if the URI has one, and opens the URL through the H5 route.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

class SetTextUrlSpan(val urlSpan: URLSpan, val uri: Uri) : ClickableSpan() {

    override fun onClick(widget: View) {
        sjj.alog.Log.d("keyword_url ${urlSpan.url}")
        // Without this parameter no report is made, and the click only navigates.
        uri.getQueryParameter("__kadk_click")?.let {
            AdPresenter.pvuvStaticsByString(it)
        }
        ARouterUtils.toActivity("/common/h5","url",urlSpan.url)
    }

    override fun updateDrawState(ds: TextPaint?) {

        // Only the color is set; since super is not called, the default link underline is not
        // applied.
        ds?.color = Color.parseColor("#00CF7A")
    }
}
