/*
 * Fills a leaderboard row with the user's avatar and nickname, the ranked value and a rank marker.
 * The type given at construction decides whether the value is read as minutes or as money.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyReadAndMoneyListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:榜单列表
 */
public class MakeMoneyRankingAdapter extends BaseQuickAdapter<MakeMoneyReadAndMoneyListBean.RowsBean, BaseViewHolder> {
    /**
     * A value of 1 means the ranked value is reading time in minutes; any other value means money
     * in yuan.
     */
    private int type;

    public MakeMoneyRankingAdapter(int layoutResId, @Nullable List<MakeMoneyReadAndMoneyListBean.RowsBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MakeMoneyReadAndMoneyListBean.RowsBean item) {
        ImageView icon_num = helper.findView(R.id.icon_num);
        // The zhao_hui view is hidden on every row, whatever the data holds.
        helper.setGone(R.id.zhao_hui, true);
        MakeMoneyReadAndMoneyListBean.RowsBean.UserInfoBean UserInfoBean = item.userInfo;
        // Without userInfo, the avatar and nickname views keep whatever they last showed.
        if (UserInfoBean != null) {
            ImageView header = helper.findView(R.id.header);
            GlideImageLoader.load(UserInfoBean.headimgurl, header);
            helper.setText(R.id.textView_nickname, UserInfoBean.nickname);
        }
        // The "#" pattern rounds the fraction away, so 12.6 becomes "13分钟". The money branch
        // prints the raw value.
        DecimalFormat df = new DecimalFormat("#");
        String zhuan = type == 1 ? df.format(item.value) + "分钟" : item.value + "元";
        helper.setText(R.id.money, zhuan);

        // Ranks 1 to 3 show a medal image. Any other rank writes its number into the num view and
        // hides the image.
        if (item.list_index == 1) {
            icon_num.setVisibility(View.VISIBLE);
            icon_num.setImageResource(R.mipmap.ic_hao_you_1);
        } else if (item.list_index == 2) {
            icon_num.setVisibility(View.VISIBLE);
            icon_num.setImageResource(R.mipmap.ic_hao_you_2);
        } else if (item.list_index == 3) {
            icon_num.setVisibility(View.VISIBLE);
            icon_num.setImageResource(R.mipmap.ic_hao_you_3);
        } else {
            helper.setText(R.id.num, String.valueOf(item.list_index));
            icon_num.setVisibility(View.GONE);
        }
    }
}
