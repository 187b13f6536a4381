package com.renmelio.ksgb.fastread.doudou.module.home.fragment;

/**
 * A book-city page that tells its parent how far its list has scrolled (the parent colours its
 * header by it when the page is selected).
 */
public interface BookCityCallListener {

    int getScrollDistance();
}
