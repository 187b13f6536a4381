/*
 * Supplies a no-argument callback that does nothing when invoked.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

object AutoReadHelperAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
