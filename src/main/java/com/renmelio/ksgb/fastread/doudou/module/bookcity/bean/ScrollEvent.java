package com.renmelio.ksgb.fastread.doudou.module.bookcity.bean;

/**
 * Posted when a male/female book-city page hands over to the other one: the page of this type
 * scrolls back to its top.
 */
public class ScrollEvent {

    public int type;
}
