/*
 * Consumes a captcha result by loading its two image URLs into the puzzle background and block
 * views through Glide, with one shared request listener. It then moves the block down by the
 * captcha's h value and reapplies the fragment's constraint set.
 */
package com.renmelio.personal.fastread.doudou.module.login.fragment

import io.reactivex.functions.Consumer
import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.bean.CaptchaBean

/**
 * Loads the puzzle background and block images and moves the block to the offset given by the captcha.
 */
class LoadDataConsumer(val fragment: VerifyPuzzleDialogFragment) : Consumer<BaseResult<CaptchaBean>>{
    override fun accept(t: BaseResult<CaptchaBean>) {
        val data = t.data()
        // One listener instance, built around this consumer, is attached to both image requests.
        val listener: RequestListener<Drawable> = LoadDataListener(this)
        Glide.with(fragment.context!!).load(data.b)
            .listener(listener)
            .into(fragment.view!!.findViewById<ImageView>(R.id.puzzle_bg))
        Glide.with(fragment.context!!).load(data.s)
            .listener(listener)
            .into(fragment.view!!.findViewById<ImageView>(R.id.puzzle_block))

        // A non-numeric h falls back to zero, so "37" gives 37 and "abc" gives 0.
        val margin = data.h.toIntOrNull() ?: 0
        fragment.constraintSet.setMargin(R.id.puzzle_block, ConstraintSet.TOP, margin)
        // The changed margin only takes effect once the set is applied to the layout.
        fragment.constraintSet.applyTo(fragment.view!!.findViewById<ConstraintLayout>(R.id.constraint_layout))
    }

}
