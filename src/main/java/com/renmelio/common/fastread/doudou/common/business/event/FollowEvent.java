/*
 * Reports a follow change for one user. followStatus takes ADD_FOLLOW, REMOVE_FOLLOW or
 * FOLLOW_FAILURE, and the no-arg constructor leaves it at 0, which equals ADD_FOLLOW.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * 我的关注 关注状态
 */
public class FollowEvent {

    public static final int ADD_FOLLOW = 0;
    public static final int REMOVE_FOLLOW = 1;
    public static final int FOLLOW_FAILURE = 2;

    public int followStatus;

    public String followUserId; //被关注的userid

    public FollowEvent() {
    }

    public FollowEvent(int followStatus, String userId) {
        this.followStatus = followStatus;
        this.followUserId = userId;
    }
}
