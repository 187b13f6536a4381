/*
 * Holds a user's sign-in state as public fields, including today's sign flags, week and the
 * make-up sign limit and count, with no logic.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

public class SignInfo {

    public String num;
    public String residue_amount;
    public int unlock;
    public int week;
    public long current_time;
    public int is_today_sign;
    public int is_today_sign_num;
    public int extra_num;

    /**
     * 最大补签数
     */
    public int max_supplement_num;
    /**
     * 已补签数
     */
    public int supplement_num;
}
