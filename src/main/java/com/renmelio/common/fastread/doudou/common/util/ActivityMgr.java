/*
 * Keeps one process-wide stack of activities and answers lookups over it by exact class, by
 * interface, or by the tag set on each activity's decor view. Activities are pushed by addActivity
 * and removed by removeActivity or by the finish helpers. Some finish helpers also drop the entry
 * from the stack, while others only call finish and leave the entry in place. The class also holds
 * a last page name, which is cleared whenever an activity is added.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.renmelio.common.fastread.doudou.common.business.interfaces.IMainHomeInterface;

import java.util.Iterator;
import java.util.Stack;

public class ActivityMgr {
    /**
     * volatile lets the double-checked locking in getInstance publish the instance across threads.
     */
    private volatile static ActivityMgr instance;
    private Stack<Activity> activityStack;

    public static ActivityMgr getInstance() {
        if (instance == null) {
            synchronized (ActivityMgr.class) {
                if (instance == null) {
                    instance = new ActivityMgr();
                    instance.activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    private ActivityMgr() {

    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Opening any new activity clears the page name set through setLastPageName.
        mLastPageName = "";
        activityStack.add(activity);
    }

    /**
     * Returns the top of the stack, or null when the stack is empty. In that case lastElement
     * throws and the exception is swallowed.
     */
    public Activity currentActivity() {
        Activity activity = null;
        try {
            activity = activityStack.lastElement();
        } catch (Exception e) {
        }
        return activity;
    }

    /**
     * Returns the entry just below the top, or null when there are fewer than two activities.
     */
    public Activity preActivity() {
        int index = activityStack.size() - 2;
        if (index < 0) {
            return null;
        }
        return activityStack.get(index);
    }

    /**
     * Throws if the stack is empty, because lastElement is not guarded here.
     */
    public void finishOneActivity() {
        Activity activity = activityStack.lastElement();
        finishOneActivity(activity);
    }

    public void finishOneActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity aty) {
        if (aty != null) {
            activityStack.remove(aty);
        }
    }

    private String mLastPageName = "";

    public void setLastPageName(String lastPageName) {
        mLastPageName = lastPageName;
    }

    /**
     * Searches from the bottom and finishes only the oldest exact-class match, leaving it in the
     * stack. Subclasses do not match.
     */
    public void finishOneActivity(Class<?> cls) {
        try {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean existActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes from top to bottom, skipping null entries, then empties the stack in one step.
     */
    public void finishAllActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Calls finish on every activity whose class is not exactly cls, without removing any entry
     * from the stack.
     */
    public void finishAllExcept(Class<?> cls) {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && !activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * Finds the first and last indices of cls. With two or more instances it finishes every
     * activity from the last instance down to just above the first, whatever their class; with one
     * instance it finishes that one. Example: stack Home, A, B, A, C with cls A finishes indices 3
     * and 2, keeping Home, the first A and C. Afterwards the activity at the first index is also
     * finished if its decor tag equals homeActivityTag. When cls is absent, that index stays 0, so
     * the bottom activity is checked, and an empty stack throws.
     */
    public void returnToFirstOrFinish(Class<?> cls, String homeActivityTag) {
        int first = 0, count = 0, endIndex = 0, start = 0;
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && activity.getClass().equals(cls)) {
                if (first == 0) {
                    first = 1;
                    start = i;
                }
                count++;
                endIndex = i;
            }
        }
        if (count > 1) {
            for (int i = endIndex; i > start; i--) {
                Activity activity = activityStack.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            finishOneActivity(cls);
        }
        Activity a = activityStack.get(start);
        Object tag = a.getWindow().getDecorView().getTag();
        if (tag != null) {
            if (TextUtils.equals(homeActivityTag, tag.toString())) {
                a.finish();
            }
        }
    }

    public int getActivityCount(Class<?> cls) {
        int count = 0;
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null && activity.getClass().equals(cls)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Finishes and removes activities from the top until the top's class is exactly cls. If cls is
     * not present, every activity is finished and the stack ends empty.
     */
    public void returnToActivity(Class<?> cls) {
        while (activityStack.size() != 0) {
            if (activityStack.peek().getClass() == cls) {
                break;
            } else {
                finishOneActivity(activityStack.peek());
            }
        }
    }

    /**
     * 判断是否打开指定activity
     */
    public boolean isOpenActivity(Class<?> cls) {
        if (activityStack != null) {
            int size = activityStack.size();

            for (int i = 0; i < size; i++) {
                // Each entry of the stack is compared with cls.
                if (cls == activityStack.get(i).getClass()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes everything, then asks ActivityManager to restart the package. When clear_exit is
     * false, the finally block exits the process whether or not an exception occurred. When it is
     * true, only the finishing happens.
     */
    public void AppExit(Context context, Boolean clear_exit) {
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService("activity");
            activityMgr.restartPackage(context.getPackageName());
        } catch (Exception e) {
            if (!clear_exit)
                System.exit(0);
        } finally {
            if (!clear_exit)
                System.exit(0);
        }
    }

    public int getActivityCount() {
        int count = 0;
        if (activityStack != null) {
            count = activityStack.size();
        }
        return count;
    }

    /**
     * 通过activity根视图上标定的tag判断对应页面是否存在
     */
    public boolean existPageByTag(String tag) {
        // Scans from bottom to top and compares the string form of each decor view tag, skipping
        // activities that have no window, view or tag.
        for (Activity activity : activityStack) {
            Window window = activity.getWindow();
            if (window == null)
                continue;
            View view = window.getDecorView();
            if (view == null) {
                continue;
            }
            Object obj = view.getTag();
            if (obj != null) {
                if (TextUtils.equals(tag, obj.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by interface, so any activity implementing IMainHomeInterface counts, unlike the
     * exact-class lookups.
     */
    public boolean existHomepageActivity() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity instanceof IMainHomeInterface)
                return true;
        }
        return false;
    }

    /**
     * Scans from top to bottom using getActivityTag, so the comparison uses that method's
     * fallbacks.
     */
    public boolean existTag(String tag) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i) != null && TextUtils.equals(tag, getActivityTag(activityStack.get(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the decor view tag as a string, or an empty string when the activity, window, view
     * or tag is null.
     */
    public String getActivityTag(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window == null) {
                return "";
            }
            View view = window.getDecorView();
            if (view == null) {
                return "";
            }
            Object obj = view.getTag();
            if (obj == null) {
                return "";
            }
            return obj.toString();
        }
        return "";
    }

    public Activity peek() {
        if (activityStack.size() <= 0) {
            return null;
        } else {
            return activityStack.get(activityStack.size() - 1);
        }
    }

    public String getLastPageName() {
        return mLastPageName;
    }
}
