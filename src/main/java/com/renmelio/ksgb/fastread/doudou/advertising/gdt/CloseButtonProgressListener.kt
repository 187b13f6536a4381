/*
 * Makes the close button visible when the circular countdown reports zero remaining.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.widget.ImageView
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils
import com.renmelio.ksgb.fastread.model.view.CircleProgressbar
import kotlin.jvm.internal.Ref

/**
 * Shows the close button once the countdown has finished.
 */
class CloseButtonProgressListener(
    private val mProgressbarClose: Ref.ObjectRef<ImageView?>
) : CircleProgressbar.OnCountdownProgressListener {
    override fun onProgress(progress: Int, remaining: Int) {
        // The view is read from the ObjectRef on each callback, so it can be assigned after this
        // listener is created.
        if (remaining == 0) {
            ViewGoneAndShowUtils.getInstance().visible(mProgressbarClose.element)
        }
    }
}
