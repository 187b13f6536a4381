package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

/** A week's task summary that MakeMoneyPresenter's weekly view would show; no caller reads its fields. */
public class WeeklyBean {
}
