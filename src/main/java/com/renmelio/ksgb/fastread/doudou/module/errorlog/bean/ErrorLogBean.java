package com.renmelio.ksgb.fastread.doudou.module.errorlog.bean;

public class ErrorLogBean {
}
