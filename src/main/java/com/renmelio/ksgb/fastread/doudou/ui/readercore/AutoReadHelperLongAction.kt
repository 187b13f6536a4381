/*
 * Supplies a callback taking a millisecond Long that ignores its argument.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

object AutoReadHelperLongAction : (Long) -> Unit {
    override fun invoke(millis: Long) {
        // Intentionally does nothing
    }
}
