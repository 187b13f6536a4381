/*
 * Renders each dynamic message row by casting the item to DynamicBean and showing its msg and its
 * formatted u_time.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.bean.DynamicBean;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder viewHolder, Object item, int position) {
        bindDynamic(viewHolder, (DynamicBean) item, position);
    }


    public DynamicAdapter(Context context, List data) {
        super(context, data);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_dynamic_layout;
    }


    protected  void  bindDynamic(BaseViewHolder holder, DynamicBean data, int position){
        // top_view is hidden on the first row and bottom_view on the last. With 3 rows, row 0
        // shows only bottom_view, row 1 shows both and row 2 shows only top_view. A single row
        // shows neither.
        holder.setVisible(R.id.top_view, position != 0).setVisible(R.id.bottom_view, !(position == mData.size()-1)).
                setText(R.id.msg_txt, data.msg).setText(R.id.time_txt, Utils.formatTime(data.u_time));
    }

}
