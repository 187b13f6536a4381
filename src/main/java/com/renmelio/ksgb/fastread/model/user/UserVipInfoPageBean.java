package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserVipInfoPageBean implements Serializable {

    public static class ViplistBean implements Serializable {
        public String original_price;
        public String present_price;
        public String user_type;
        public String vip_type;

        public String getOriginal_price() {
            return original_price;
        }

        public String getPresent_price() {
            return present_price;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getVip_type() {
            return vip_type;
        }
    }
    public String account_balance;
    public String is_vip;
    public String viplist;

    public String getAccount_balance() {
        return account_balance;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getViplist() {
        return viplist;
    }
}
