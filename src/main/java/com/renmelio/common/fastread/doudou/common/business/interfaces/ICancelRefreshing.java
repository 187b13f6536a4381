package com.renmelio.common.fastread.doudou.common.business.interfaces;

/** A home tab whose pull-to-refresh the home screen stops when the user leaves it. */
public interface ICancelRefreshing {
    void cancel();
}
