package com.renmelio.ecommerce.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import c.l_2;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.ecommerce.R;
import com.renmelio.ecommerce.bean.FreeBuyBean;

import java.util.List;

@l_2(a = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u001f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\b\u0010\n\u001a\u00020\u000bH\u0014J$\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0011\u001a\u00020\u000bH\u0014R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\u0012", b = {"Lcom/renmelio/ecommerce/adapter/VipFreeBuyRecommendAdapter;", "Lcom/dl7/recycler/adapter/BaseQuickAdapter;", "Lcom/renmelio/ecommerce/bean/FreeBuyBean$FreeBuyGoodsBean;", "activity", "Landroid/app/Activity;", "list", "", "(Landroid/app/Activity;Ljava/util/List;)V", "getActivity", "()Landroid/app/Activity;", "attachLayoutRes", "", "convert", "", "holder", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "item", "position", "module_ecommerce_release"})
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
