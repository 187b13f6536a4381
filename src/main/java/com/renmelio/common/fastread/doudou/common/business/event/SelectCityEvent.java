package com.renmelio.common.fastread.doudou.common.business.event;

/** Posted when a page asks the user to pick a city. */
public class SelectCityEvent {
}
