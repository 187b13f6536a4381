/*
 * Click handler for out-of-stock goods rows: it shows a toast message, then sends a hot_jddh click
 * event carrying the stored position and the goods name.
 */
package com.renmelio.ecommerce.adapter;

import android.view.View;

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.ecommerce.bean.GoodsInfo;

final class SoldOutClickListener implements View.OnClickListener {

    final int position;
    final GoodsInfo goodsInfo;

    @Override
    public final void onClick(View it) {
        ToastUtil.showMessage("已售罄");
        AdPresenter.Companion companion = AdPresenter.Companion;
        String[] params = new String[8];
        params[0] = "where";
        params[1] = "jddhym";
        params[2] = "pos";
        // pos is the stored position plus one; e.g. a stored 3 reports "4".
        params[3] = String.valueOf(position + 1);
        params[4] = "act";
        params[5] = "click";
        params[6] = "ext";
        GoodsInfo info = goodsInfo;
        // A null goodsInfo or a null goods_name is sent as the text "null".
        params[7] = String.valueOf(info != null ? info.goods_name : null);
        companion.touTiaoEvent("hot_jddh",  params);
    }

    SoldOutClickListener(int position, GoodsInfo goodsInfo) {
        this.position = position;
        this.goodsInfo = goodsInfo;
    }
}
