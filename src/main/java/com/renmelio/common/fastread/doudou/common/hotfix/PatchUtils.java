package com.renmelio.common.fastread.doudou.common.hotfix;

import com.taobao.sophix.SophixManager;

/**
 * Asks the hot-fix service for a newer patch of this version (loaded on the next start).
 */
public class PatchUtils {

    public static void checkPatch() {
        SophixManager.getInstance().queryAndLoadNewPatch();
    }
}
