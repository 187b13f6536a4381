package com.renmelio.common.fastread.doudou.common.badge;

import android.content.Context;
import android.content.Intent;

/**
 * The count on the launcher icon (updated shelf books). Launchers that show counts listen for the
 * common badge broadcast; others ignore it.
 */
public final class BadgeNumberManager {
    private final Context mContext;

    private BadgeNumberManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
