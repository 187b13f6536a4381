/*
 * Renders VIP purchase records. Each row shows a plan title from the VIP type, a status text from
 * the use type and a payment source from type_id. It then shows the amount prefixed with ¥, the
 * start and end times and the order number. Each switch writes only for the codes it lists.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmelio.ksgb.fastread.doudou.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.model.user.UserTradeRecordBean;

import java.util.List;

public class UserTradeRecordQuickAdapter extends BaseQuickAdapter<UserTradeRecordBean.RowsBean, BaseViewHolder> {
    public UserTradeRecordQuickAdapter(int layoutResId, @Nullable List<UserTradeRecordBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserTradeRecordBean.RowsBean item) {
        // vipType values 1 to 4 map to monthly, quarterly, yearly and permanent plans; any other
        // value sets no title.
        switch (item.getVipType()) {
            case 1:
                helper.setText(R.id.title, "包月VIP会员");
                break;
            case 2:
                helper.setText(R.id.title, "包季VIP会员");
                break;
            case 3:
                helper.setText(R.id.title, "包年VIP会员");
                break;
            case 4:
                helper.setText(R.id.title, "永久VIP会员");
                break;

        }
        // Only useType 2 sets a text colour, color_ff5a41; values 1 and 3 set text only, and other
        // values leave the view as it is.
        switch (item.getUseType()) {
            case 1:
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.textView_status, "未生效 ");
                break;
            case 2:
                helper.setTextColor(com.renmelio.ksgb.fastread.doudou.R.id.textView_status, getContext().getResources().getColor(com.renmelio.ksgb.fastread.doudou.R.color.color_ff5a41));
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.textView_status, "生效中");
                break;
            case 3:
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.textView_status, "已过期");
                break;
        }

        // Codes 0, 3, 5 and 6 have labels; codes 1, 2, 4 and any other value write nothing to
        // pay_type.
        switch (item.getType_id()) {
            case 0: // 微信充值
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.pay_type, "微信充值 ");
                break;
            case 5: // 新用户体验
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.pay_type, "新用户体验");
                break;
            case 6: // 零钱充值
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.pay_type, "零钱充值");
                break;
            case 3: // 第三方支付
                helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.pay_type, "第三方支付永久免广告");
                break;
        }

        // getPaySum is joined to the ¥ sign by string concatenation, so a sum of 30 shows ¥30;
        // start_time, end_time and order_no are shown as given.
        helper.setText(com.renmelio.ksgb.fastread.doudou.R.id.money, "¥" + item.getPaySum())
                .setText(com.renmelio.ksgb.fastread.doudou.R.id.start_time, item.getStart_time())
                .setText(com.renmelio.ksgb.fastread.doudou.R.id.end_time, item.getEnd_time())
                .setText(com.renmelio.ksgb.fastread.doudou.R.id.order_no, item.getOrder_no());

    }
}
