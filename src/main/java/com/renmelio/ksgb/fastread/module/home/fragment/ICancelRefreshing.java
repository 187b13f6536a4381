package com.renmelio.ksgb.fastread.module.home.fragment;

/**
 * A tab whose pull-to-refresh is stopped when the user leaves it.
 */
public interface ICancelRefreshing {
    void cancel();
}
