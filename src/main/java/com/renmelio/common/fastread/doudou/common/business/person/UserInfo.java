/*
 * Mutable summary of another user, held by UserData as master_info; is_focus and vip_level are
 * ints and the rest are strings.
 */
package com.renmelio.common.fastread.doudou.common.business.person;

public class UserInfo {
    public String user_id;
    public String user_name;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String reg_time;
    public String reg_time_u;
    public String phone;
    public int is_focus;
    public int vip_level;
}
