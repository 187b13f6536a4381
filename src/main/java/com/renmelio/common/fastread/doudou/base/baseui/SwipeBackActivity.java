package com.renmelio.common.fastread.doudou.base.baseui;

/**
 * Screens that may close with a swipe from the left edge; subclasses return false to keep it off.
 */
public class SwipeBackActivity extends BaseUiActivity {

    public boolean isSupportSwipeBack() {
        return true;
    }
}
