package com.renmelio.ksgb.fastread.doudou.module.login.bean;

public class ChargeBean {
}
