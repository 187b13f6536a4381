/*
 * Holds one int, time, documented as the last claim time.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

public class GainRedPointBean {

    /**
     * time : 上次领取时间
     */

    public int time;
}
