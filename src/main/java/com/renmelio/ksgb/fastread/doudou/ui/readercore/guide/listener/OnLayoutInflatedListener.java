/*
 * Receives an inflated view together with the guide controller, so the view can act on the guide.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener;

import android.view.View;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.Controller;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
