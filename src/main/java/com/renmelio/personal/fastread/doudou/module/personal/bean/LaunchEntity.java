package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** Launch report answer (app/userstart/add): when the user's ad-free time ends and the ad status. */
public class LaunchEntity {
    public long ad_end_time;
    public int ad_status;
}
