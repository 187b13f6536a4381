/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.renmelio.ksgb.fastread.doudou.module.makemoney.bean;

public class WeeklyBean {
}
