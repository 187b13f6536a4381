package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * App settings from the server; is_test_channel 1 marks a test channel.
 */
public class ConfigBean {
    public int is_test_channel;
}
