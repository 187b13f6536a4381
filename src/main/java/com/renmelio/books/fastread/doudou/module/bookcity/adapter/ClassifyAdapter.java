package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.activity.ReadClassifyActivity;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

/**
 * One site's categories in the reading preference screen (a row of ReadClassifyAdapter); a tapped one
 * joins the categories the user keeps. Written from ReadClassifyAdapter's calls.
 */
public class ClassifyAdapter extends BaseQuickAdapter<ClassifyBean> {

    public ClassifyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_classify_my;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ClassifyBean data, int position) {
        holder.setText(R.id.classify_name, data.short_name);
        DisplayUtils.invisible(holder.getView(R.id.classify_delete));
        holder.setOnClickListener(R.id.classify_name, v -> ((ReadClassifyActivity) mContext).addClassif(data));
    }
}
