/*
 * Carries a follow outcome code from the constants below and the user id it applies to.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

/**
 * 关注事件类
 */
public class FollowEvent {
    public static final int ADD_FOLLOW = 0;//添加关注
    public static final int REMOVE_FOLLOW = 1;//移除关注
    public static final int FOLLOW_FAILURE = 2;//关注失败
    public int followStatus;
    public String followUserId;

    /**
     * Leaves status at 0, which equals ADD_FOLLOW, and the id null.
     */
    public FollowEvent() {
    }

    public FollowEvent(int status, String id) {
        followStatus = status;
        followUserId = id;
    }
}
