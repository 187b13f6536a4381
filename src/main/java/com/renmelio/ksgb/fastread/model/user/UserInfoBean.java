/*
 * Carries the user's profile as parsed: counts and labels as strings, is_open and medal as ints,
 * and a nested Usermember with a VIP rank and an end time. Every field has a getter, and only
 * is_open has a setter, so it is the one value meant to change in place.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserInfoBean implements Serializable {
    public String age;
    public String fans_num;
    public String follow_num;
    public String headimgurl;
    public int is_open;
    public String is_weChar;
    public String like_num;
    public int medal;
    public String nickname;
    public String phone;
    public String site;
    /**
     * Stays null unless set, since nothing here creates it; read it through getUsermember and
     * check before using vip_rank or end_time.
     */
    public Usermember usermember;

    public String getAge() {
        return age;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getIs_open() {
        return is_open;
    }

    public String getIs_weChar() {
        return is_weChar;
    }

    public String getLike_num() {
        return like_num;
    }

    public int getMedal() {
        return medal;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }

    public Usermember getUsermember() {
        return usermember;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public static class Usermember implements Serializable {
        public int vip_rank;
        public String end_time;

        public int getVip_rank() {
            return vip_rank;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
