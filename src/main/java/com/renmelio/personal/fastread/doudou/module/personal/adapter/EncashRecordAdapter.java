/*
 * Binds each EncashRecordInfo into the shared record row: the title, a status text and color
 * chosen from the status code, a trimmed examine time, and an amount converted from cents to yuan.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.EncashRecordInfo;

import java.text.DecimalFormat;
import java.util.List;

public class EncashRecordAdapter extends BaseQuickAdapter<EncashRecordInfo> {


    public EncashRecordAdapter(Context context, List<EncashRecordInfo> list) {
        super(context, list);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_encash_record_layout;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EncashRecordInfo cashRecordInfo, int i) {
        // 状态文字颜色
        int status = Color.parseColor("#878787");
        String statusStr = "";
        String signStr = "";
        // Status "0" or "1" shows red in-progress text with no sign; "2" shows no text and a plus
        // sign; "-1" shows the failed-review note; any other value, null included, shows
        // error_message in parentheses. All cases except the first stay gray.
        if ("0".equals(cashRecordInfo.getStatus()) || "1".equals(cashRecordInfo.getStatus())) {
            status = Color.parseColor("#FC4133");
            statusStr = "正在提现中";
        } else if ("2".equals(cashRecordInfo.getStatus())) {
            signStr = "+ ";
        } else if ("-1".equals(cashRecordInfo.getStatus())) {
            statusStr = "(审核未通过)";
        } else {
            statusStr = "(" + cashRecordInfo.error_message + ")";
        }
        baseViewHolder.setText(R.id.tvContent, cashRecordInfo.getType_title());
        baseViewHolder.setText(R.id.tvStatus, statusStr);
        TextView statusView = (TextView) baseViewHolder.getView(R.id.tvStatus);
        statusView.setTextColor(status);

        // Drops the last three characters, so a 19-character value keeps its first 16; an empty
        // value, or one of three characters or fewer, leaves tvDate unchanged.
        if (!TextUtils.isEmpty(cashRecordInfo.getExamine_time()) && cashRecordInfo.getExamine_time().length() > 3) {
            baseViewHolder.setText(R.id.tvDate, cashRecordInfo.getExamine_time().substring(0, cashRecordInfo.getExamine_time().length() - 3));
        }

        // rmb is in cents and is divided as a float: "1999" shows as 19.99, with a sign only for
        // status "2".
        int amount = Integer.parseInt(cashRecordInfo.getRmb());
        baseViewHolder.setText(R.id.tvAmount, signStr + new DecimalFormat("0.00").format(((float) amount) / 100f));
    }
}
