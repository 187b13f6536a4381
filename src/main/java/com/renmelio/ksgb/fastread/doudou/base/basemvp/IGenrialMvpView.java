package com.renmelio.ksgb.fastread.doudou.base.basemvp;

import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;

/**
 * View that receives either one data item or an error code with a message, and shows and hides its
 * loading state (D's presenters fill it as their BaseView).
 */
public interface IGenrialMvpView<T> extends BaseView<T> {
}
