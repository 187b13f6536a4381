/*
 * Content observer that delivers change callbacks on the given handler.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.database.ContentObserver
import android.os.Handler

class ScreenLightnessObserver(handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
    }
}
