/*
 * Renders service entries from ConfigBean items. Each row shows a title with an icon drawn above
 * it, picked from a fixed icon table by the item's gid, plus a red-dot image whose visibility
 * follows the item's flags.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.ConfigBean;
import com.renmelio.ksgb.fastread.model.user.GetUnreadMessageCountBean;

import java.util.List;

/**
 * desc : 更多服务适配器
 */
public class UserMoreServicesQuickAdapter extends BaseQuickAdapter<ConfigBean, BaseViewHolder> {
    //更多服务图标
    private int[] moreServicesIcons = {R.mipmap.user_personal_center_encash, R.mipmap.ic_personal_center_download_center, R.mipmap.ic_personal_center_reading_favour,
            R.mipmap.ic_personal_center_medal, R.mipmap.user_personal_center_setting, R.mipmap.ic_personal_center_help_feedback,
            R.mipmap.ic_personal_center_online_service};
    private GetUnreadMessageCountBean.OtherBean type;

    public UserMoreServicesQuickAdapter(int layoutResId, @Nullable List<ConfigBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConfigBean item) {
        TextView textView = (TextView) helper.getView(R.id.textView_servicesName);
        // gid indexes the seven-entry icon table directly, so it must lie in 0..6 or this throws
        // ArrayIndexOutOfBoundsException; for example, gid 4 draws
        // R.mipmap.user_personal_center_setting on top of the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, moreServicesIcons[item.gid], 0, 0);
        textView.setText(item.title);

        ImageView imageView = (ImageView) helper.getView(R.id.textView_servicesRedPoint);
        if (item.gid == 4 && item.isRedDotsShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Sets the same red-dot view again from isRedDotsShow alone, after the gid check above, so
        // this setting is the one that stays.
        if (item.isRedDotsShow){
            helper.setVisible(R.id.textView_servicesRedPoint,true);
        }else {
            helper.setGone(R.id.textView_servicesRedPoint,true);
        }

    }
}
