/*
 * Binds ranking rows: a nickname, an avatar, either a yuan balance or a minute count, and a rank
 * badge. Positions 1 to 3 show a top icon taken from mPosbgIds at position minus 1, and any other
 * position shows its number as text.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingBean;

import java.util.List;

public class RankingAdapter extends BaseQuickAdapter<RankingBean> {

     /**
      * Icons for positions 1, 2 and 3, in that order.
      */
     private int[] mPosbgIds = {R.mipmap.ranking_position_one,R.mipmap.ranking_position_two,R.mipmap.ranking_position_three};

    public RankingAdapter(Context context) {
        super(context);
    }

    public RankingAdapter(Context context, List<RankingBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_ranking_layout;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(BaseViewHolder holder, RankingBean item, int position) {
        // When min is 0, rmb_balance divided by 100 is shown with two decimals, so 12345 gives
        // "123.45元"; otherwise the minutes are shown, so 30 gives "30分钟".
        holder.setText(R.id.ranking_name,item.nickname)
                .setText(R.id.ranking_info,(item.min == 0 ? String.format("%1$.2f",item.rmb_balance / 100f) + "元" :  item.min + "分钟"));
        GlideImageLoader.load(item.headimgurl,(ImageView) holder.getView(R.id.ranking_head));

        // 排名
        if(position == 1 || position == 2 || position == 3){
            // Both badge views are switched on every bind so that a reused row does not keep the
            // other style.
            DisplayUtils.gone(holder.getView(R.id.ranking_position));
            DisplayUtils.visible(holder.getView(R.id.ranking_top_position));
            holder.setBackgroundRes(R.id.ranking_top_icon,mPosbgIds[position - 1]);
        }else{
            DisplayUtils.visible(holder.getView(R.id.ranking_position));
            DisplayUtils.gone(holder.getView(R.id.ranking_top_position));
            holder.setText(R.id.ranking_position,String.valueOf(position));
        }

    }
}
