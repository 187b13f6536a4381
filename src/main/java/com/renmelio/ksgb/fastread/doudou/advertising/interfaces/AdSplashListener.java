/*
 * Callback contract for splash ads that extends the base ad listener with hooks for a holder
 * event, countdown ticks, skip-view visibility, a fast close that receives a Timer, and a jump
 * decision.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.interfaces;

import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener;

import java.util.Timer;

public interface AdSplashListener extends BaseAdListener {

    public void onSplashHolder(boolean autonomously);

    public void onADTick(long millisUntilFinished);

    public void isShowSkipView(boolean isShowSkipView);

    public  void onFastADClosed(Timer timer);

    public void onJump(boolean isJump);
}
