/*
 * Holds three public string fields that are read and written directly, with no validation.
 */
package com.renmelio.personal.fastread.doudou.module.login.bean;

public class CaptchaBean {


    /**
     * b : data:image/png;base64,xx
     */

    public String b;
    public String h;
    public String s;

    @Override
    public String toString() {
        // Prints b, s, then h, which is not their declaration order.
        return "CaptchaBean{" +
                "b='" + b + '\'' +
                ", s='" + s + '\'' +
                ", h='" + h + '\'' +
                '}';
    }
}
