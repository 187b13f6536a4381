/*
 * Shows a book recommendation sheet for the row's book and logs a click event. Nothing happens,
 * not even the event, when item or book_id is null or when the view's context is not an
 * AppCompatActivity.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.reader.bottomsheet.ReaderBookDetailsFragment
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter

class ReadClickListener( val item: AnchorPushBookBean?,
                         val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View) {
        item?.book_id?.let {
            val activity = v.context
            // A view context that only wraps the activity fails this check, and the tap is
            // silently ignored.
            if (activity is AppCompatActivity) {
                ReaderBookDetailsFragment.showReaderRecommendBook(activity, it)
                AdPresenter.touTiaoEvent("zbtsread", arrayOf("where", "faxianym",
                        "act", "click", "pos", (position
                        + 1).toString(), "channel", "zbts"))
            }
        }

    }
}
