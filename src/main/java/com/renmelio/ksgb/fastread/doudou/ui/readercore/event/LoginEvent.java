/*
 * Carries the business type a login was started for, plus optional extra text.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

/**
 * 登录事件类
 */
public class LoginEvent {
    public String bussiness_type;//传递业务类型
    public String bussiness_extra;//额外信息
    /**
     * Neither constructor sets this, so it stays null unless assigned later.
     */
    public String is_new_user;


    public LoginEvent(String type) {
        bussiness_type = type;
        bussiness_extra = "";
    }

    public LoginEvent(String type, String extra) {
        bussiness_type = type;
        bussiness_extra = extra;
    }
}
