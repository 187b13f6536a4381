package com.renmelio.ksgb.fastread.businesslayerlib.behaviorinterface;

/**
 * Lets a tab (the shelf in edit mode) hide the main screen's tab bar and show it again.
 */
public interface ShowOrHideMainBottomInterFace {
    void showMainBottom();

    void hideMainBottom();
}
