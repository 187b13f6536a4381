/*
 * Adds a reward-ad load-failure callback that carries a view; it does nothing unless overridden.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import android.view.View;

public abstract class VideoAdListener extends AbstractAdListener {
    public void onRewardAdLoadFailedEx(View view) {
    }
}
