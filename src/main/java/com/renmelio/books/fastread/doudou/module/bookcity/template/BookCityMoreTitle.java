package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;


import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;

public final class BookCityMoreTitle extends BaseViewHolder implements BookCitySelectedAdapter.Template {

    public BookCityMoreTitle(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_book_city_wrzx_head);
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
    }

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (data instanceof BookCityBean) {
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.more_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.more_title");
            String str = ((BookCityBean) data).title;
            if (str == null) {
                str = "\u4e07\u4eba\u4e4b\u9009";
            }
            textView.setText(str);
        }
    }

    @Override
    public void upLoadteaPoint() {
    }
}
