/*
 * Holds a sign-in activity's totals, today's index and a SignRecords list.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class TopupActivityDetails
{
    public int sign_day;
    public List<SignRecords> sign_records;
    public int status;
    public int today_idx;
    public int total_fee;
    public int vip_day;

    public TopupActivityDetails() {}

    /**
     * Non-static inner class that needs an enclosing TopupActivityDetails. Its sign_day is a
     * string, unlike the outer int sign_day.
     */
    public class SignRecords
    {
        public int is_signed;
        public String sign_day;
        public int sign_day_idx;

        public SignRecords() {}
    }
}
