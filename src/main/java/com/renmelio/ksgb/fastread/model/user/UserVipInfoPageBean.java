/*
 * Carries the VIP purchase page: the account balance as a double, an is_vip flag, and a list of
 * VIP plans, each with an id, prices, a user type and a VIP type.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserVipInfoPageBean implements Serializable {

    public static class ViplistBean implements Serializable {
        public int id;
        /**
         * original_price is a string while present_price is an int, so the two can't be compared
         * without parsing the first.
         */
        public String original_price;
        public int present_price;
        public int user_type;
        public int vip_type;

        public int getId() {
            return id;
        }
        public String getOriginal_price() {
            return original_price;
        }

        public int getPresent_price() {
            return present_price;
        }

        public int getUser_type() {
            return user_type;
        }

        public int getVip_type() {
            return vip_type;
        }
    }
    public double account_balance;
    public int is_vip;
    public List<ViplistBean> viplist;

    public double getAccount_balance() {
        return account_balance;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public List<ViplistBean> getViplist() {
        return viplist;
    }
}
