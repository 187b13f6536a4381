package com.renmelio.common.fastread.doudou.common.view.guide.listener;

import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller;

/** Called when a guide starts showing and when its last page is removed. */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
