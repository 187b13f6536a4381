/*
 * Holds 30000 ms, the same value AdTimerHelper assigns as its default period.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

public final class AdTimerHelperKt {
    public static final long delayMs = 30000L;
}
