package com.renmelio.common.fastread.doudou.base.baseui

/** A page that handles the back key itself first; true means it was handled. */
interface BackPressed {
    fun onBackPressed(): Boolean
}
