/*
 * Splash-ad callbacks beyond the base ad events: holder result, countdown ticks, skip-view
 * visibility, fast close and jump.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import java.util.Timer;

public interface SplashAdListener extends BaseAdListener {

    void onSplashHolder(boolean success);

    void onADTick(long millisUntilFinished);

    void isShowSkipView(boolean isShowSkipView);

    void onFastADClosed(Timer timer);

    void onJump(boolean isJump);
}
