package com.renmelio.ksgb.fastread.doudou.module.personal.bean;

public class ConfigBean {
    public int is_test_channel;
}
