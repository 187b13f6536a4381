/*
 * Wraps a view in a no-argument function that sets its background to transparent whenever invoked.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import android.graphics.Color
import android.view.View

internal class ClearBackgroundAction(private val view: View) : () -> Unit {
  override fun invoke() {
    view.setBackgroundColor(Color.TRANSPARENT)
  }
}
