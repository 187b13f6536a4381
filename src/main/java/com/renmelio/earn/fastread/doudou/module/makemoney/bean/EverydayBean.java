package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

/** A day's task summary that MakeMoneyPresenter's everyday view would show; no caller reads its fields. */
public class EverydayBean {
}
