/*
 * Lists the daily records of a top-up challenge, colouring each day green when signed and grey
 * when not. When the challenge has failed, the first unsigned record to be bound is remembered as
 * the failure day and is drawn in red as "未完成". That memory lives in the adapter and is never
 * reset, so the red day depends on the order of the first binds.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.TopupActivityDetails;

import java.util.List;

public class TopupActivityDetailsAdapter extends BaseQuickAdapter<TopupActivityDetails.SignRecords> {

    /**
     * -1 means no failure day has been chosen yet; it becomes the sign_day_idx of the first
     * unsigned record bound in failure mode.
     */
    private int mFailureDay = -1;
    private boolean mIsFailure;
    public TopupActivityDetailsAdapter(Context context, List<TopupActivityDetails.SignRecords> list,boolean isFailure) {
        super(context, list);
        mIsFailure = isFailure;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_topupactivity_details;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopupActivityDetails.SignRecords item, int position) {
        holder.setText(R.id.day_time, item.sign_day)
                .setText(R.id.finish_status, item.is_signed == 1 ? "完成挑战" : "待完成")
                .setTextColor(R.id.day_time, mContext.getResources().getColor(item.is_signed == 1 ? R.color.menu_txt_normal : R.color.text_color_9))
                .setTextColor(R.id.finish_status, mContext.getResources().getColor(item.is_signed == 1 ? R.color.color_00b488 : R.color.text_color_9))
                .setBackgroundColor(R.id.attachment, mContext.getResources().getColor(item.is_signed == 1 ? R.color.color_00b488 : R.color.text_color_9));
        SuperTextView superTextView = holder.getView(R.id.center_point);
        // The centre dot uses a different grey (txt_66) from the text and line when the day is not
        // signed.
        superTextView.setSolid(mContext.getResources().getColor(item.is_signed == 1 ? R.color.color_00b488 : R.color.txt_66));

        if (mIsFailure) {
            // Example: records 1 signed, 2 unsigned, 3 unsigned; binding 2 first sets the failure
            // day to 2, so day 2 turns red and day 3 stays "待完成". Rebinding day 2 later matches
            // the stored index, so it stays red.
            if ((mFailureDay == -1 || mFailureDay == item.sign_day_idx) && item.is_signed != 1) {//标记失败的那天
                mFailureDay = item.sign_day_idx;
                holder.setText(R.id.finish_status,"未完成")
                        .setTextColor(R.id.day_time,mContext.getResources().getColor(R.color.color_ff5a41))
                        .setTextColor(R.id.finish_status,mContext.getResources().getColor(R.color.color_ff5a41));
            }
        }
    }
}
