package com.renmelio.common.fastread.doudou.common.business.person;

/**
 * The user's ad-free state: ad_status 1 or 3 is ad-free until ad_end_time (seconds, server clock
 * cur_time); vip is the membership level, 0 for none.
 */
public class PersonalAd {
    public int ad_status;
    public long ad_start_time;
    public long ad_end_time;
    public long cur_time;
    public int vip;
}
