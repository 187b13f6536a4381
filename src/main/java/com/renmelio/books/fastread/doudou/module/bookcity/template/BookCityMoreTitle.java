package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.f.b.k;
import c.l_2;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;

@l_2(a = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0007H\u0016\u00a8\u0006\u0010", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookCityMoreTitle;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "refresh", "", "data", "", "position", "", "type", "isShow", "", "upLoadteaPoint", "module_book_release"})
public final class BookCityMoreTitle extends BaseViewHolder implements BookCitySelectedAdapter.Template {

    public BookCityMoreTitle(ViewGroup viewGroup) {
        k.b(viewGroup, "parent");
        super(viewGroup, R.layout.item_book_city_wrzx_head);
    }

    @Override
    public void refresh(Object obj, int i, int i2, boolean z) {
        k.b(obj, "data");
        if (obj instanceof BookCityBean) {
            View view = this.itemView;
            k.a((Object) view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.more_title);
            k.a((Object) textView, "itemView.more_title");
            String str = ((BookCityBean) obj).title;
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
