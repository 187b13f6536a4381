/*
 * A plain holder of four public String fields about a user, with no logic.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.bean;

public class UserBean {
    public String user_id;
    public String nickname;
    public String total_rmb;
    public String reg_time_u;
}
