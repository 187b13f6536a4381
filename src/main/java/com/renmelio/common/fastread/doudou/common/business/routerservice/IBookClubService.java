package com.renmelio.common.fastread.doudou.common.business.routerservice;

import io.reactivex.Observable;

import kotlin.Metadata;

import com.alibaba.android.arouter.facade.template.IProvider;

@Metadata(
    d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&J\u0016\u0010\u0007\u001a\u0006\u0012\u0002\b\u00030\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&\u00a8\u0006\b"},
    d2 = {"Lcom/renmelio/common/fastread/doudou/common/business/routerservice/IBookClubService;", "Lcom/alibaba/android/arouter/facade/template/IProvider;", "addFollow", "Lio/reactivex/Observable;", "", "followId", "", "delFollow", "common_base_lib_release"}
)
public interface IBookClubService extends IProvider {
    Observable<Boolean> addFollow(String followId);

    Observable<?> delFollow(String followId);
}
