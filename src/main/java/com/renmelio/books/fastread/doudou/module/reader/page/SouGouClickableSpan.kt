/*
 * Clickable span for a search keyword in the reader text. A click opens the web search route with
 * the word's URL and a fixed title. It then sends an analytics event that carries the word's
 * content.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

class SouGouClickableSpan(val word: KeyWord.Word) : ClickableSpan() {
    override fun onClick(widget: View) {
        sjj.alog.Log.d("sougou_url ${word.url}")
        // The URL and title are passed together as one map of route extras.
        ARouterUtils.toActivity(
            "/book/web_search",
            mapOf("url" to word.url,"title" to "搜狗搜索")
        )
        // This is sent after the navigation call, so the click is recorded whether or not the word
        // has content.
        AdPresenter.touTiaoEvent(
            "adsearch_query",
            "where",
            "read_detail",
            "act",
            "click",
            "searchsrc",
            "sougou",
            "ext",
            word.content
        )
    }

    override fun updateDrawState(ds: TextPaint?) {

        // Only the color is set; since super is not called, no underline is drawn.
        ds?.color = Color.parseColor("#002ECF")
    }
}
