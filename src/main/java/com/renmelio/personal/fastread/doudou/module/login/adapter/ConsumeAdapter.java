/*
 * Adapter that renders coin-spending records in a list. Each row shows the chapter title, the book
 * title, the consume time, and the coins spent.
 */
package com.renmelio.personal.fastread.doudou.module.login.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.ConsumeBean;

import java.util.List;

public class ConsumeAdapter extends BaseQuickAdapter<ConsumeBean> {

    public ConsumeAdapter(Context context) {
        super(context);
    }

    public ConsumeAdapter(Context context, List<ConsumeBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_consume_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsumeBean item, int position) {
        // The coin value is prefixed with a minus sign and suffixed with 金币, so coin 30 shows as
        // "-30金币". The setters chain because setText returns the holder.
        holder.setText(R.id.chapter_title,item.chapter_title).setText(R.id.coin_info,"-"+item.coin+"金币")
                .setText(R.id.book_title,item.book_title).setText(R.id.date,item.consume_time);
    }
}
