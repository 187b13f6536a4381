package com.renmelio.download.fastread.doudou.module.download.bean;

/** The answer to a paid download: the golden beans it cost. */
public class MakeMoneyBean {
    public int beans;
}
