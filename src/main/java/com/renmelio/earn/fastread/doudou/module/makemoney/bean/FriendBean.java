package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class FriendBean {
    /**
     * user_id :
     * register_user_id :
     * phone :
     * reward_flag : 0:未奖励 1:已奖励
     * share_id :
     * share_code :
     * create_time :
     * reward_time :
     * reward_rmb :
     * is_recall : 0表示不是重新注册的用户 1表示是重新注册的用户
     * active_time : 激活时间
     * user_info :
     */

    public String user_id;
    public String register_user_id;
    public String phone;
    public String reward_flag;
    public String share_id;
    public String share_code;
    public String create_time;
    public String reward_time;
    public String reward_rmb;
    public String is_recall;
    public String active_time;
    public UserInfo user_info;

    public static class UserInfo {
        /**
         * user_id :
         * nickname :
         * headimgurl :
         */

        public String user_id;
        public String nickname;
        public String headimgurl;
    }
}
