package com.renmelio.common.fastread.doudou.common.business.person;

/**
 * Nested in UserBean.ad; the start and end times are held as long values.
 */
public class PersonalAd {
    public int ad_status;
    public long ad_start_time;
    public long ad_end_time;
}
