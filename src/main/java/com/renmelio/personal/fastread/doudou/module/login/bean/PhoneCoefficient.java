/*
 * Holds a phone's risk record, with code kept as text.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

/**
 * FileDescription: 当前手机使用验证码的风险系数
 */
public class PhoneCoefficient {

    public String code;
    public String phone;
    public String add_time;
    public String edit_time;
    public String flag;

    /**
     * Parses code on every call: 84 gives false and 85 gives true; a null or non-numeric code
     * throws NumberFormatException.
     */
    public boolean isDanger() {
        //        风险系数大于84是高风险
        return Integer.parseInt(code) >= 85;
    }
}
