package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;


import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;

public final class BookAdTemplate extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    public BookAdTemplate(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_book_city_ad_layout);
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void refresh(Object data, int position, int type, boolean isShow) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (data instanceof BookCityBean) {
            BookCityBean bookCityBean = (BookCityBean) data;
            if (bookCityBean.adview != null) {
                View adview = bookCityBean.adview;
                ViewParent parent = adview.getParent();
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                if (parent != ((FrameLayout) view.findViewById(R.id.ad_container))) {
                    View view2 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                    ((FrameLayout) view2.findViewById(R.id.ad_container)).removeAllViews();
                } else {
                    return;
                }
            }
            if (bookCityBean.adview != null) {
                View adview2 = bookCityBean.adview;
                ViewParent parent2 = adview2.getParent();
                if (!(parent2 instanceof ViewGroup)) {
                    parent2 = null;
                }
                ViewGroup viewGroup = (ViewGroup) parent2;
                if (viewGroup != null) {
                    viewGroup.removeView(adview2);
                }
                View view3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                ((FrameLayout) view3.findViewById(R.id.ad_container)).addView(bookCityBean.adview);
                return;
            }
            View view4 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
            ((FrameLayout) view4.findViewById(R.id.ad_container)).removeAllViews();
        }
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void upLoadteaPoint() {
    }
}
