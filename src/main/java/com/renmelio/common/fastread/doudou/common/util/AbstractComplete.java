/*
 * Countdown listener that also receives the helper's id on each tick.
 */
package com.renmelio.common.fastread.doudou.common.util;

public abstract class AbstractComplete implements CountdownHelper.ICountdownComplete {
    public abstract void onBackId(String id);
}
