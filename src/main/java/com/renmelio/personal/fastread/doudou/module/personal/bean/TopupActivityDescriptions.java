/*
 * Plain record of a top-up activity, with its date ranges as strings and its sign-in counts, fee
 * and status as ints.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

public class TopupActivityDescriptions
{
    public String begin_date;
    public String cb_begin_date;
    public String cb_end_date;
    public String end_date;
    public int sign_day;
    public int today_signed;
    public int total_fee;
    public int unsign_day;
    public int user_status;
    public int vip_day;

    public TopupActivityDescriptions() {}
}
