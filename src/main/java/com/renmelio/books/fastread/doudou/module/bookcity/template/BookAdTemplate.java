package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import c.f.b.k;
import c.l_2;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;

@l_2(a = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0007H\u0016\u00a8\u0006\u0010", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookAdTemplate;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "refresh", "", "data", "", "position", "", "type", "isShow", "", "upLoadteaPoint", "module_book_release"})
public final class BookAdTemplate extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    public BookAdTemplate(ViewGroup viewGroup) {
        k.b(viewGroup, "parent");
        super(viewGroup, R.layout.item_book_city_ad_layout);
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void refresh(Object obj, int i, int i2, boolean z) {
        k.b(obj, "data");
        if (obj instanceof BookCityBean) {
            BookCityBean bookCityBean = (BookCityBean) obj;
            if (bookCityBean.adview != null) {
                View adview = bookCityBean.adview;
                ViewParent parent = adview.getParent();
                View view = this.itemView;
                k.a(view, "itemView");
                if (parent != ((FrameLayout) view.findViewById(R.id.ad_container))) {
                    View view2 = this.itemView;
                    k.a(view2, "itemView");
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
                k.a(view3, "itemView");
                ((FrameLayout) view3.findViewById(R.id.ad_container)).addView(bookCityBean.adview);
                return;
            }
            View view4 = this.itemView;
            k.a(view4, "itemView");
            ((FrameLayout) view4.findViewById(R.id.ad_container)).removeAllViews();
        }
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void upLoadteaPoint() {
    }
}
