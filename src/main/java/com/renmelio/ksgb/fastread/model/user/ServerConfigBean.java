/*
 * Gathers ad and unlock counts, pattern strings, login flags and profile fields such as nickname,
 * phone and head image URL in one flat bean with public fields and plain getters. Most counts are
 * ints, but several values are strings, so a caller must parse those before comparing them.
 * setAd_cache_expire_time is the only setter, so ad_cache_expire_time is the one value a caller
 * can change through a method.
 */
package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ServerConfigBean implements Serializable {
    /**
     * An int field that was never set reads as 0, so a count such as free_ad_num of 0 cannot be
     * told apart from an unset one.
     */
    public int ad_cache_expire_time;
    public int ad_chapter_unlock_num;
    public String ad_pattern;
    public int audio_chapter_ad_free_num;
    public int audio_chapter_unlock_num;
    public int audio_free_ad_num;
    public int auto_read_chapter_unlock_num;
    public int auto_read_num;
    public String auto_read_pattern;
    public int free_ad_num;
    public String headimgurl;
    /**
     * is_new, is_weChar and islogin are strings, not booleans, so compare their text. islogin is
     * separate from the int login_out.
     */
    public String is_new;
    public String is_weChar;
    public String islogin;
    public int listen_book_ad_ad_num;
    public int listen_chapter_unlock_num;
    public String listen_pattern;
    public int login_out;
    public int make_money_game;
    public String medal;
    public String nickname;
    /**
     * pageNum is text and has no getter.
     */
    public String pageNum;
    public String phone;
    public String preference_id;
    /**
     * read_bottom_banner_ad_second is an int, while splash_home_ad_seconds is a String, so the two
     * second counts need different handling.
     */
    public int read_bottom_banner_ad_second;
    public int read_page_ad_num;
    public int read_page_full_screen_ad_force_interval_chapter;
    public int read_page_full_screen_ad_num;
    public int read_page_independent_ad_num;
    public String splash_home_ad_seconds;
    /**
     * type has no getter, so read it through the field.
     */
    public String type;
    public String user_id;
    public String usermember;

    public int getAd_cache_expire_time() {
        return ad_cache_expire_time;
    }

    public int getAd_chapter_unlock_num() {
        return ad_chapter_unlock_num;
    }

    public String getAd_pattern() {
        return ad_pattern;
    }

    public int getAudio_chapter_ad_free_num() {
        return audio_chapter_ad_free_num;
    }

    public int getAudio_chapter_unlock_num() {
        return audio_chapter_unlock_num;
    }

    public int getAudio_free_ad_num() {
        return audio_free_ad_num;
    }

    public int getAuto_read_chapter_unlock_num() {
        return auto_read_chapter_unlock_num;
    }

    public int getAuto_read_num() {
        return auto_read_num;
    }

    public String getAuto_read_pattern() {
        return auto_read_pattern;
    }

    public int getFree_ad_num() {
        return free_ad_num;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getIs_weChar() {
        return is_weChar;
    }

    public String getIslogin() {
        return islogin;
    }

    public int getListen_book_ad_ad_num() {
        return listen_book_ad_ad_num;
    }

    public int getListen_chapter_unlock_num() {
        return listen_chapter_unlock_num;
    }

    public String getListen_pattern() {
        return listen_pattern;
    }

    public int getLogin_out() {
        return login_out;
    }

    public int getMake_money_game() {
        return make_money_game;
    }

    public String getMedal() {
        return medal;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPreference_id() {
        return preference_id;
    }

    public int getRead_bottom_banner_ad_second() {
        return read_bottom_banner_ad_second;
    }

    public int getRead_page_ad_num() {
        return read_page_ad_num;
    }

    public int getRead_page_full_screen_ad_force_interval_chapter() {
        return read_page_full_screen_ad_force_interval_chapter;
    }

    public int getRead_page_full_screen_ad_num() {
        return read_page_full_screen_ad_num;
    }

    public int getRead_page_independent_ad_num() {
        return read_page_independent_ad_num;
    }

    public String getSplash_home_ad_seconds() {
        return splash_home_ad_seconds;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsermember() {
        return usermember;
    }

    /**
     * Overwrites the field with no range check, so a zero or negative value is stored as given.
     */
    public void setAd_cache_expire_time(int ad_cache_expire_time) {
        this.ad_cache_expire_time = ad_cache_expire_time;
    }
}
