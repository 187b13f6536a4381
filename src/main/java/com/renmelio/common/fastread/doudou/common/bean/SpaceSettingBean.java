package com.renmelio.common.fastread.doudou.common.bean;

/**
 * Both switches are strings holding "1" for on and "0" for off.
 */
public class SpaceSettingBean {
    /**
     *  管理员开启开关  1：开启  0：关闭
     */
    public String admin_flag;
    /**
     *  用户开启开关 1：开启  0：关闭
     */
    public String user_flag;
}
