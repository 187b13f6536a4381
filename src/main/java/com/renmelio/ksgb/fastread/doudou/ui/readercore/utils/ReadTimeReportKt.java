/*
 * Millisecond constants for ReadTimeReport: the unset marker, the one-minute report threshold and
 * the three-second minimum.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

public final class ReadTimeReportKt {

    // 无效时间标记
    static final long INVALID_TIME = -1L;

    // 计算时间操作的上报间隔
    static final long MAX_TIME = 60 * 1000L;

    // 小于此时间默认为非正常阅读，不做累计
    static final long MIN_TIME = 3 * 1000L;
}
