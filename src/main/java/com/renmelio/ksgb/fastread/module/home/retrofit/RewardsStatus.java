package com.renmelio.ksgb.fastread.module.home.retrofit;

/**
 * Whether today's coin reward has been taken (is_get 1).
 */
public class RewardsStatus {
    public int is_get;
}
