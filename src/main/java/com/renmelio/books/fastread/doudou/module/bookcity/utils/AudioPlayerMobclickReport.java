/*
 * Reports one listening session as a pair of analytics events, a click event when listening starts
 * and a listen event with the elapsed seconds when it stops. Both calls do nothing unless the two
 * ids are non-null and params has been set through setParams beforehand. The static start flag
 * pairs the calls: repeated starts without a stop are ignored, and a stop without a start is
 * ignored. Because the state is static, only one session is tracked at a time.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import kotlin.jvm.internal.SpreadBuilder;

import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;

public final class AudioPlayerMobclickReport {

    public static final AudioPlayerMobclickReport INSTANCE = new AudioPlayerMobclickReport();

    /**
     * Source parameters appended to every event; while null, both reports return early without
     * touching start or enterTime.
     */
    private static MobclickStaticsBaseParams params;

    /**
     * True from an accepted reportStart until the next accepted reportStop; it blocks duplicate
     * start events and unmatched stop events.
     */
    private static boolean start;

    /**
     * Wall-clock milliseconds of the last accepted start, read by reportStop to compute the
     * duration.
     */
    private static long enterTime;

    private AudioPlayerMobclickReport() {
    }

    public final MobclickStaticsBaseParams getParams() {
        return params;
    }

    public final void setParams(MobclickStaticsBaseParams mobclickStaticsBaseParams) {
        params = mobclickStaticsBaseParams;
    }

    public final void reportStart(String novelId, String vocalNovelID) {
        if (novelId == null || vocalNovelID == null) {
            return;
        }
        MobclickStaticsBaseParams mobclickStaticsBaseParams = params;
        if (mobclickStaticsBaseParams == null) {
            return;
        }
        if (!start) {
            start = true;
            enterTime = System.currentTimeMillis();
            // Capacity 5 is four fixed entries (two key-value pairs) plus one spread of the source
            // params array, all flattened into a single String array.
            SpreadBuilder spreadBuilder = new SpreadBuilder(5);
            spreadBuilder.add("UM_Key_VocalNovelID");
            spreadBuilder.add(vocalNovelID);
            spreadBuilder.add("UM_Key_ListenNovelForm");
            spreadBuilder.add("yousheng");
            spreadBuilder.addSpread(mobclickStaticsBaseParams.getSourceParamsArray());
            MobclickStaticsUtilKt.mobclickReportBook("UM_Event_ListenNovelClick", novelId, (String[]) spreadBuilder.toArray(new String[spreadBuilder.size()]));
        }
    }

    public final void reportStop(String novelId, String vocalNovelID) {
        if (novelId == null || vocalNovelID == null) {
            return;
        }
        MobclickStaticsBaseParams mobclickStaticsBaseParams = params;
        if (mobclickStaticsBaseParams == null) {
            return;
        }
        if (start) {
            start = false;
            SpreadBuilder spreadBuilder = new SpreadBuilder(7);
            spreadBuilder.add("UM_Key_VocalNovelID");
            spreadBuilder.add(vocalNovelID);
            spreadBuilder.add("UM_Key_ListenNovelForm");
            spreadBuilder.add("yousheng");
            spreadBuilder.add("UM_Key_Duration");
            // Whole seconds, truncated by integer division: a 2,900 ms session reports "2".
            spreadBuilder.add(String.valueOf((System.currentTimeMillis() - enterTime) / 1000));
            spreadBuilder.addSpread(mobclickStaticsBaseParams.getSourceParamsArray());
            MobclickStaticsUtilKt.mobclickReportBook("UM_Event_ListenNovel", novelId, (String[]) spreadBuilder.toArray(new String[spreadBuilder.size()]));
        }
    }

}
