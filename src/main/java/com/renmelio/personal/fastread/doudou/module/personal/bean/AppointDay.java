package com.renmelio.personal.fastread.doudou.module.personal.bean;

/**
 * The user's day pass: its status and when it ends (seconds).
 */
public class AppointDay {
    public int day_status;
    public long day_end_time;
}
