package com.renmelio.ecommerce.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;


import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.ecommerce.R;
import com.renmelio.ecommerce.bean.FreeBuyBean;

import java.util.List;

public final class VipFreeBuyRecommendAdapter extends BaseQuickAdapter<FreeBuyBean.FreeBuyGoodsBean> {
    private final Activity activity;

    @Override // com.dl7.recycler.adapter.BaseQuickAdapter
    protected int attachLayoutRes() {
        return R.layout.item_vip_free_buy_recommend_layout;
    }

    public VipFreeBuyRecommendAdapter(Activity activity, List<FreeBuyBean.FreeBuyGoodsBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override // com.dl7.recycler.adapter.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, FreeBuyBean.FreeBuyGoodsBean freeBuyGoodsBean, int position) {
        View view;
        GlideImageLoader.loadNoAnim(freeBuyGoodsBean != null ? freeBuyGoodsBean.goods_img : null, baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.cover) : null);
        if (baseViewHolder != null) {
            BaseViewHolder titleHolder = baseViewHolder.setText(R.id.title, freeBuyGoodsBean != null ? freeBuyGoodsBean.goods_name : null);
            if (titleHolder != null) {
                titleHolder.setText(R.id.price, '\u00a5' + String.valueOf(freeBuyGoodsBean != null ? Integer.valueOf(freeBuyGoodsBean.shop_price) : null));
            }
        }
        View shadeTipView = null;
        if (baseViewHolder != null) {
            view = baseViewHolder.getView(R.id.shade);
        } else {
            view = null;
        }
        if (baseViewHolder != null) {
            shadeTipView = baseViewHolder.getView(R.id.shade_tip);
        }
        AdPresenter.Companion.touTiaoEvent("zerobuy", new String[]{"where", "vip_gift_ym", "pos", String.valueOf(position + 1), "act", "show", "ext", String.valueOf(freeBuyGoodsBean != null ? freeBuyGoodsBean.goods_name : null)});
        // the shade marks goods that are no longer available
        if (freeBuyGoodsBean != null && freeBuyGoodsBean.state == 0) {
            DisplayUtils.gone(view, shadeTipView);
        } else {
            DisplayUtils.visible(view, shadeTipView);
        }
        View convertView;
        if (baseViewHolder != null && (convertView = baseViewHolder.getConvertView()) != null) {
            convertView.setOnClickListener(new GoodsClickListener(freeBuyGoodsBean, position));
        }
    }
}
