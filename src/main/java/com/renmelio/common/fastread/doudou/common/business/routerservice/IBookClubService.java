/*
 * Follow and unfollow calls as an ARouter provider; addFollow emits Boolean while delFollow leaves
 * its element type open.
 */
package com.renmelio.common.fastread.doudou.common.business.routerservice;

import io.reactivex.Observable;


import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBookClubService extends IProvider {
    Observable<Boolean> addFollow(String followId);

    Observable<?> delFollow(String followId);
}
