/*
 * Binds each CashRecordInfo into the shared record row: title, time and a signed amount, with the
 * status text hidden. Type "5" gets a minus sign and every other type gets a plus.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CashRecordInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CashRecordAdapter extends BaseQuickAdapter<CashRecordInfo> {


    public CashRecordAdapter(Context context, List<CashRecordInfo> list) {
        super(context, list);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_encash_record_layout;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CashRecordInfo cashRecordInfo, int i) {
        String signStr = "+ ";
        switch (cashRecordInfo.getType()){
            case "5":
                signStr = "- ";
                break;
        }
        // EncashRecordAdapter uses the same row layout; this list has no status, so tvStatus is
        // hidden.
        baseViewHolder.getView(R.id.tvStatus).setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tvContent, cashRecordInfo.getType_title());
        // add_time is parsed as seconds and scaled to milliseconds, for example "1700" becomes
        // 1,700,000 ms, then formatted in the default time zone.
        long time = Long.parseLong(cashRecordInfo.getAdd_time()) * 1000L;
        int amount = Integer.parseInt(cashRecordInfo.getRmb());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        baseViewHolder.setText(R.id.tvDate, dateFormat.format(new Date(time)));
        // rmb holds whole cents: "1250" divided by 100.0 prints as "+ 12.50".
        baseViewHolder.setText(R.id.tvAmount, signStr + new DecimalFormat("0.00").format(amount / 100.0D));
    }
}
