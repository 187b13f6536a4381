/*
 * Binds one ranked book per row in a ranking list: cover, title, author, a 1-based rank number and
 * a status line built from the item's score. The status line's format depends on the position_id
 * passed at construction, so one adapter class serves several ranking lists.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendBookListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 *
 * 书城右侧排行榜适配器
 */

public class BookCityRandingRightAdapter extends BaseQuickAdapter<RecommendBookListBean.RowsBean, BaseViewHolder> {

    /**
     * Selects how convert formats the score. Ids 13–15 split it into a highlighted part and a
     * tail. Ids 1–3 show it whole in red. Any other id leaves the status view as it is.
     */
    private int mPosition_id;

    public BookCityRandingRightAdapter(int layoutResId, List<RecommendBookListBean.RowsBean> data, int position_id) {
        super(layoutResId, data);
        this.mPosition_id = position_id;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBookListBean.RowsBean item) {
        TextView title = helper.findView(R.id.title);
        TextView author_name = helper.findView(R.id.author_name);
        TextView ranking_num = helper.findView(R.id.ranking_num);
        TextView status = helper.findView(R.id.status);
        RoundedImageView imageView = helper.findView(R.id.image);
        title.setText( item.book_title);
        author_name.setText(item.author_name);
        // The adapter position is 0-based, so 1 is added. The row at position 0 shows "1".
        ranking_num.setText(helper.getAdapterPosition()+1+"");
        GlideImageLoader.load(item.cover_url, imageView);
        // Positions 0, 1 and 2 (ranks 1–3) get the green rank colour. Every later rank is grey.
        if (helper.getAdapterPosition() < 3) {
            ranking_num.setTextColor(getContext().getResources().getColor(R.color.color_00CF7A));
        } else {
            ranking_num.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }

        String score = item.score;
        // For these ids the score must hold a hyphen. For example, "9.1-x" splits into s[0]="9.1",
        // shown in red HTML font, followed by s[1]="x" in the view's own colour.
        if(mPosition_id==13){
            String[] s =  score.split("-");
            status.setText(Html.fromHtml("<font color='#FF5A41'>"+s[0]+"</font>" +s[1]));
        }else if(mPosition_id==14){
            String[] s =  score.split("-");
            status.setText(Html.fromHtml("<font color='#FF5A41'>"+s[0]+"</font>" +s[1]));
        }else if(mPosition_id==15){
            String[] s =  score.split("-");
            status.setText(Html.fromHtml("<font color='#FF5A41'>"+s[0]+"</font>" +s[1]));
        }else if(mPosition_id==1){
            status.setTextColor(getContext().getResources().getColor(R.color.color_ff5a41));
            status.setText(score);
        }else if(mPosition_id==2){
            status.setTextColor(getContext().getResources().getColor(R.color.color_ff5a41));
            status.setText(score);
        }else if(mPosition_id==3){
            status.setTextColor(getContext().getResources().getColor(R.color.color_ff5a41));
            status.setText(score);
        }



    }
}
