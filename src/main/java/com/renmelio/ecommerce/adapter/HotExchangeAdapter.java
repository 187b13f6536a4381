/*
 * Binds GoodsInfo rows in a two-column grid with a cover, name, bean price plus cash price, and an
 * action label whose text, colour and click behaviour depend on stock. When goods_number is at
 * least 1, a click opens the goods detail route with goods_id and a type, then sends a click
 * event; otherwise the click goes to SoldOutClickListener. Every bind sends a show event, and the
 * row's position minus the header count decides which of the left and right side views is visible.
 */
package com.renmelio.ecommerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.ecommerce.R;
import com.renmelio.ecommerce.bean.GoodsInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HotExchangeAdapter extends BaseQuickAdapter {

    /**
     * Raw list; convert casts each item to GoodsInfo.
     */
    public HotExchangeAdapter(final Context context, final List list) {
        super(context, list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        bindGoodsItem(holder, (GoodsInfo) item, position);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_hot_exchange_layout;
    }

    /**
     * Header views occupy the first adapter positions, so position minus getHeaderViewsCount() is
     * the index among goods items.
     */
    protected void bindGoodsItem(BaseViewHolder holder, final GoodsInfo item, final int position) {
        GlideImageLoader.load(item != null ? item.goods_img : null,
                holder != null ? (ImageView) holder.getView(R.id.cover) : null);

        if (holder != null) {
            holder.setText(R.id.title, item != null ? item.goods_name : null);
        }

        if (holder != null) {
            holder.setText(R.id.beans, (item != null ? item.pay_beans : null) + "金豆");
        }

        if (holder != null) {
            holder.setText(R.id.rmb, " + ¥" + (item != null ? item.shop_price : null));
        }

        SuperTextView action;
        if (holder != null) {
            action = (SuperTextView) holder.getView(R.id.action);
        } else {
            action = null;
        }


        // pos is 1-based among goods rows; e.g. with one header view, adapter position 1 reports
        // "1".
        AdPresenter.Companion.touTiaoEvent("hot_jddh", new String[]{"where",  "jddhym",   "pos",  String.valueOf(position - getHeaderViewsCount() + 1),   "act",  "show",   "ext",  String.valueOf(item != null ? item.goods_name : null)});


        Integer goods_number = null;

        if (item != null) {
            goods_number =  item.goods_number;
        }

        // A null goods_number, or any value below 1, is treated as out of stock.
        if (goods_number != null && goods_number.intValue() >= 1) {
            if (action != null) {
                action.setText("立即兑换");
            }

            if (action != null) {
                Context context = this.mContext;
                // Colour comes from the theme resource through the base adapter's mContext.
                action.setSolid(context.getResources()   .getColor(R.color.theme));
            }

            if (holder != null) {
                View convertView = holder.getConvertView();
                if (convertView != null) {
                    // Replaces any listener left by an earlier bind of this recycled view,
                    // including a SoldOutClickListener.
                    convertView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            Map params = (Map) (new LinkedHashMap());
                            String goodsId;
                            if (item != null) {
                                goodsId = item.goods_id;
                            } else {
                                goodsId = null;
                            }

                            params.put("goods_id",   goodsId);
                            params.put("type", "hot_jddhym");
                            // Opens the detail route with goods_id and the fixed type "hot_jddhym"
                            // as parameters.
                            ARouterUtils.toActivity("/ecommerce/goods_detail", params);
                            AdPresenter.Companion companion = AdPresenter.Companion;
                            String[] ss = new String[8];
                            ss[0] = "where";
                            ss[1] = "jddhym";
                            ss[2] = "pos";
                            ss[3] = String.valueOf(position - HotExchangeAdapter.this.getHeaderViewsCount() + 1);
                            ss[4] = "act";
                            ss[5] = "click";
                            ss[6] = "ext";
                            ss[7] = String.valueOf(item != null ? item.goods_name : null);
                            companion.touTiaoEvent("hot_jddh",  ss);
                        }
                    }));
                }
            }
        } else {
            if (action != null) {
                action.setText("补货中");
            }

            if (action != null) {
                action.setSolid(Color.parseColor("#D9D9D9"));
            }

            if (holder != null) {
                View convertView = holder.getConvertView();
                if (convertView != null) {
                    // Receives the raw adapter position, header views included.
                    convertView.setOnClickListener(new SoldOutClickListener(position, item));
                }
            }
        }

        // An even goods index (0, 2, ...) shows left and hides right, and an odd index does the
        // reverse; e.g. with one header view, position 2 is index 1 and shows right.
        if ((position - getHeaderViewsCount()) % 2 == 0) {
            if (holder != null) {
                holder.setVisible(R.id.left, true);
            }

            if (holder != null) {
                holder.setVisible(R.id.right, false);
            }
        } else {
            if (holder != null) {
                holder.setVisible(R.id.left, false);
            }

            if (holder != null) {
                holder.setVisible(R.id.right, true);
            }
        }

    }
}
