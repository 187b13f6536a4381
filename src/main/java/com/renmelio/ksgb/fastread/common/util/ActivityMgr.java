/*
 * Keeps one shared list of activities that callers add and remove by hand. It answers counts and
 * class lookups and can finish every activity except one class. Nothing removes an entry by
 * itself, and adding the same activity twice stores it twice.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in start order.
 */
public class ActivityMgr {
    private static final ActivityMgr INSTANCE = new ActivityMgr();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityMgr getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public int getActivityCount() {
        return mActivities.size();
    }

    public boolean existActivity(Class<? extends Activity> cls) {
        for (Activity activity : mActivities) {
            // Needs an exact class match, so a subclass of cls does not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishAllExcept(Class<? extends Activity> cls) {
        // Loops over a copy, so the loop still works if the list changes while activities finish.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
