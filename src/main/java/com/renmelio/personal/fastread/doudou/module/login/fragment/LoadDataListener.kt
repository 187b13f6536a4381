/*
 * Glide listener shared by both puzzle image requests. Each successful load raises a counter, and
 * the second one enables the slider in the view of the fragment held by the LoadDataConsumer.
 */
package com.renmelio.personal.fastread.doudou.module.login.fragment

import android.graphics.drawable.Drawable
import android.widget.SeekBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renmelio.personal.fastread.doudou.R

/**
 * Hears both puzzle pictures load; the slider works once both are in.
 */
class LoadDataListener(private val consumer: LoadDataConsumer) : RequestListener<Drawable> {
    /**
     * Only successes are counted, so if either image fails the slider stays disabled.
     */
    private var loaded = 0

    /**
     * Returning false lets Glide handle the failure as usual.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

    /**
     * Returning false still lets Glide put the image into its target.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        if (++loaded == 2) {
            // If the fragment's view is already gone, the chain yields null and nothing is
            // enabled.
            consumer.fragment.view?.findViewById<SeekBar>(R.id.control)?.isEnabled = true
        }
        return false
    }
}
