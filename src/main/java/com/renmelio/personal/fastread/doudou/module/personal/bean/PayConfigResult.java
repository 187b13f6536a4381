/*
 * Groups PayConfig options into first, normal and vip lists, alongside a pay_use_type code and a
 * tea_key.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class PayConfigResult
{
    public List<PayConfig> first;
    public List<PayConfig> normal;
    public int pay_use_type;
    public String tea_key;
    public List<PayConfig> vip;

    public PayConfigResult() {}
}
