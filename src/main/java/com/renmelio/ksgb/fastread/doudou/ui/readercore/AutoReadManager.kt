package com.renmelio.ksgb.fastread.doudou.ui.readercore

/**
 * The auto-read settings chosen in the reader's auto-read menu for this run of the app: the
 * background the menu shows behind its controls (0 black, 1 the reading theme's colour).
 */
class AutoReadManager private constructor() {
    private var bacType = 0

    fun setBacTypeSelect(type: Int) {
        bacType = type
    }

    fun getBacTypeSelect(): Int = bacType

    companion object {
        @JvmStatic
        val instance: AutoReadManager by lazy { AutoReadManager() }
    }
}
