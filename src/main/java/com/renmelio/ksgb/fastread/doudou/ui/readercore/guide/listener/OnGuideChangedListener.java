/*
 * Notified with the guide controller once when a guide is shown and again when it is removed.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
