package com.renmelio.common.fastread.doudou.base.basemvp;

/** A screen a presenter fills: the same calls as BaseView. */
public interface MvpView<T> extends BaseView<T> {
}
