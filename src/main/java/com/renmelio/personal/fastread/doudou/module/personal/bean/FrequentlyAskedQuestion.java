package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** Answer of PersonCenterService's request of the same name; no caller reads its fields. */
public class FrequentlyAskedQuestion {
}
