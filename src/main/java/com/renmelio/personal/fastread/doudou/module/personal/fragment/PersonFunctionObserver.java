/*
 * Receives the response that loadFunIcon requests and fills the fragment's promotional icon slots.
 * With at least one item the layout is shown and the first icon is loaded and wired; a second item
 * fills the second slot, otherwise that slot is hidden, and any items after the second are
 * ignored. A null or empty result hides the whole layout. Each click logs analytics events and
 * then opens the item's jump_url through UrlRouter. It reads the fragment's package-level view
 * fields directly, so those views must already be bound when the response arrives.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.util.Log;

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.module.personal.bean.PersonFunctionBean;

import java.util.List;

/**
 * Holds the fragment it writes into; nothing is disposed, so delivery depends on the asyncRequest
 * transformer the fragment applies.
 */
class PersonFunctionObserver implements Observer<BaseResult<List<PersonFunctionBean>>> {

    final PersonCenterFragment fragment;

    PersonFunctionObserver(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResult<List<PersonFunctionBean>> listBaseResult) {
        // The result body is read directly, so only a null outer result is guarded here.
        if (null != listBaseResult && !Utils.isEmptyList(listBaseResult.result.data)) {
            DisplayUtils.visible(fragment.person_function_layout);
            GlideImageLoader.load(listBaseResult.result.data.get(0).icon_url, fragment.person_function_one, GlideImageLoader.getEmptyConfig());
            fragment.person_function_one.setOnClickListener(view -> {
                Log.e("qxm", "myym - mypz1");
                AdPresenter.touTiaoEvent("mypz1", "where", "myym", "act", "click", "ext", listBaseResult.result.data.get(0).title);
                // A jump_url containing charge_no_ad also sends the VIP-click event before the
                // general module click is logged.
                if (listBaseResult.result.data.get(0).jump_url.contains("charge_no_ad")) {
                    AdPresenter.mobclickStatics("UM_Event_VipClick", "UM_Key_VipLocation", "vipcz_guide", "UM_Key_UserID", UserUtils.getUserId());
                }
                AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "vipcz_guide", "UM_Key_SourcePage", "myym", "UM_Key_SourceSection", "tgpz_card", "UM_Key_SourceLocation", "1");
                UrlRouter.from(fragment.getContext()).jump(listBaseResult.result.data.get(0).jump_url);
            });
            // The second slot is shown only when a second item exists; a single-item response
            // hides it so an old icon does not stay.
            if (listBaseResult.result.data.size() > 1) {
                DisplayUtils.visible(fragment.person_function_two);
                GlideImageLoader.load(listBaseResult.result.data.get(1).icon_url, fragment.person_function_two, GlideImageLoader.getEmptyConfig());
                fragment.person_function_two.setOnClickListener(v -> {
                    Log.e("qxm", "myym - mypz2");
                    if (listBaseResult.result.data.get(1).jump_url.contains("charge_no_ad")) {
                        AdPresenter.mobclickStatics("UM_Event_VipClick", "UM_Key_VipLocation", "vipcz_guide", "UM_Key_UserID", UserUtils.getUserId());
                    }
                    AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "jddh_guide", "UM_Key_SourcePage", "myym", "UM_Key_SourceSection", "tgpz_card", "UM_Key_SourceLocation", "2");
                    AdPresenter.touTiaoEvent("mypz2", "where", "myym", "act", "click", "ext", listBaseResult.result.data.get(1).title);
                    UrlRouter.from(fragment.getContext()).jump(listBaseResult.result.data.get(1).jump_url);
                });
            } else {
                DisplayUtils.gone(fragment.person_function_two);
            }
        } else {
            DisplayUtils.gone(fragment.person_function_layout);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
