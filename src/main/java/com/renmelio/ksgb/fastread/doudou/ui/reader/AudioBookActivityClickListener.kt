/*
 * Wraps a View-taking function as a click listener that forwards every click.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.view.View

class AudioBookActivityClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        function.invoke(v)
    }

}
