/*
 * Holds five app-wide badge flags (sign-in, tasks, version, feedback, earnings) on a lazily built
 * singleton and broadcasts them when one changes. Each refresh method overwrites one flag and then
 * posts a new RedPointEvent on the default EventBus. The event's field initializers copy all five
 * flags from the singleton when it is built, so every subscriber gets a full snapshot rather than
 * only the flag that changed.
 */
package com.renmelio.common.fastread.doudou.common.util;

import org.greenrobot.eventbus.EventBus;

public class RedPointCenter {
    /**
     * Writing these fields directly changes the state without posting any event, so subscribers
     * only hear of changes made through the refresh methods.
     */
    public boolean hasSignRedPoint, hasTaskRedPoint, hasVersionRedPoint, hasFeedbackRedPoint, hasGainRedPoint;

    public static class RedPointEvent {
        public boolean hasSignRedPoint = RedPointCenter.getInstance().hasSignRedPoint;
        public boolean hasTaskRedPoint = RedPointCenter.getInstance().hasTaskRedPoint;
        public boolean hasVersionRedPoint = RedPointCenter.getInstance().hasVersionRedPoint;
        public boolean hasFeedBackRedPoint = RedPointCenter.getInstance().hasFeedbackRedPoint;
        public boolean hasGainRedPoint = RedPointCenter.getInstance().hasGainRedPoint;
    }

    private RedPointCenter() {
    }

    public static RedPointCenter getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * 签到有更新
     */
    public void refreshSignRedPoint(boolean hasNew) {
        // The flag must be set before the event is constructed, because the event reads the flags
        // in its initializers.
        hasSignRedPoint = hasNew;
        EventBus.getDefault().post(new RedPointEvent());
    }

    /**
     * 任务有更新
     */
    public void refreshTaskRedPoint(boolean hasNew) {
        hasTaskRedPoint = hasNew;
        EventBus.getDefault().post(new RedPointEvent());
    }

    /**
     * 版本更新
     */
    public void refreshVersionRedPoint(boolean hasNew) {
        hasVersionRedPoint = hasNew;
        EventBus.getDefault().post(new RedPointEvent());
    }

    /**
     * 有反馈新信息
     */
    public void refreshFeedbackRedPoint(boolean hasNew) {
        hasFeedbackRedPoint = hasNew;
        EventBus.getDefault().post(new RedPointEvent());
    }

    /**
     * 收益有更新
     */
    public void refreshGainRedPoint(boolean hasNew) {
        hasGainRedPoint = hasNew;
        EventBus.getDefault().post(new RedPointEvent());
    }

    private static class SingleInstanceHolder {
        static RedPointCenter INSTANCE = new RedPointCenter();
    }

}
