/*
 * A stateless empty-layout listener whose click callback does nothing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout

object EmptyBookClickListener : EmptyLayout.OnEmptyBookListener {
    override fun OnEmptyBookClick() {
    }

}
