/*
 * Holds an ad's status code and its start and end times.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class PersonalAd {
    public int ad_status;
    public long ad_start_time;
    public long ad_end_time;
}
