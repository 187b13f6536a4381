package com.renmelio.ecommerce.adapter;

import android.view.View;


import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.ecommerce.bean.FreeBuyBean;

import java.util.LinkedHashMap;
import java.util.Map;

final class GoodsClickListener implements View.OnClickListener {
    final FreeBuyBean.FreeBuyGoodsBean item;
    final int position;

    GoodsClickListener(FreeBuyBean.FreeBuyGoodsBean item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FreeBuyBean.FreeBuyGoodsBean freeBuyGoodsBean = this.item;
        if (freeBuyGoodsBean == null || freeBuyGoodsBean.state != 0) {
            ToastUtil.showMessage("已售馨");
        } else {
            Map<String, String> linkedHashMap = new LinkedHashMap<>();
            FreeBuyBean.FreeBuyGoodsBean detailBean = this.item;
            linkedHashMap.put("goods_id", detailBean != null ? detailBean.goods_id : null);
            linkedHashMap.put("type", "zerobuy");
            ARouterUtils.toActivity("/ecommerce/goods_detail", linkedHashMap);
        }
        AdPresenter.Companion companion = AdPresenter.Companion;
        String[] params = new String[8];
        params[0] = "where";
        params[1] = "vip_gift_ym";
        params[2] = "pos";
        params[3] = String.valueOf(this.position + 1);
        params[4] = "act";
        params[5] = "click";
        params[6] = "ext";
        FreeBuyBean.FreeBuyGoodsBean eventBean = this.item;
        params[7] = String.valueOf(eventBean != null ? eventBean.goods_name : null);
        companion.touTiaoEvent("zerobuy", params);
    }
}
