package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.f.b.k;
import c.l_2;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

@l_2(a = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u000b2\u0006\u0010\u0012\u001a\u00020\u000b2\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\u000eH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookCityClassifySingle;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "book_id", "", "getParent", "()Landroid/view/ViewGroup;", "pos", "", "tea_key", "refresh", "", "data", "", "position", "type", "isShow", "", "upLoadteaPoint", "module_book_release"})
public final class BookCityClassifySingle extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private String book_id;
    private int pos;
    private String tea_key;
    private final ViewGroup parent;

    public final ViewGroup getParent() {
        return this.parent;
    }

    public BookCityClassifySingle(ViewGroup viewGroup) {
        k.b(viewGroup, "parent");
        super(viewGroup, R.layout.item_book_city_vertical_book);
        this.parent = viewGroup;
        this.book_id = "";
        this.tea_key = "";
        this.pos = 1;
        View view = this.itemView;
        k.a((Object) view, "itemView");
        view.setTag(this);
    }

    @Override
    public void refresh(Object obj, int i, int i2, boolean z) {
        k.b(obj, "data");
        if (!(obj instanceof BookCityBean)) {
            obj = null;
        }
        final BookCityBean bookCityBean = (BookCityBean) obj;
        if (bookCityBean != null && bookCityBean.bookinfo != null && !bookCityBean.bookinfo.isEmpty()) {
            BookInfo bookInfo = bookCityBean.bookinfo.get(0);
            View view = this.itemView;
            k.a((Object) view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.book_title_zhongbang);
            k.a((Object) textView, "itemView.book_title_zhongbang");
            String str = bookInfo != null ? bookInfo.book_title : null;
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            view = this.itemView;
            k.a((Object) view, "itemView");
            TextView textView2 = (TextView) view.findViewById(R.id.book_intro);
            k.a((Object) textView2, "itemView.book_intro");
            str = bookInfo != null ? bookInfo.book_intro : null;
            if (str == null) {
                str = "";
            }
            textView2.setText(str);
            view = this.itemView;
            k.a((Object) view, "itemView");
            TextView textView3 = (TextView) view.findViewById(R.id.book_author);
            k.a((Object) textView3, "itemView.book_author");
            str = bookInfo != null ? bookInfo.author_name : null;
            if (str == null) {
                str = "";
            }
            textView3.setText(str);
            View view2 = this.itemView;
            k.a((Object) view2, "itemView");
            TextView textView4 = (TextView) view2.findViewById(R.id.book_status);
            k.a((Object) textView4, "itemView.book_status");
            textView4.setText(BookUtils.getBookStatus(bookInfo));
            String str2 = bookInfo.book_id;
            k.a((Object) str2, "item.book_id");
            this.book_id = str2;
            str = bookCityBean.tea_key;
            if (str == null) {
                str = "";
            }
            this.tea_key = str;
            this.pos = i;
            String bookLabel = BookUtils.getBookLabel(bookInfo);
            View view3 = this.itemView;
            k.a((Object) view3, "itemView");
            TextView textView5 = (TextView) view3.findViewById(R.id.book_label);
            k.a((Object) textView5, "bookLabel");
            CharSequence charSequence = bookLabel;
            textView5.setText(charSequence);
            if (TextUtils.isEmpty(charSequence)) {
                textView5.setVisibility(8);
            } else {
                textView5.setVisibility(0);
            }
            if (bookInfo != null) {
                str2 = bookInfo.cover_url;
            } else {
                str2 = null;
            }
            view3 = this.itemView;
            k.a((Object) view3, "itemView");
            GlideImageLoader.load(str2, (ImageView) view3.findViewById(R.id.cover_zhongbang));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    View itemView = BookCityClassifySingle.this.itemView;
                    k.a((Object) itemView, "itemView");
                    ARouterUtils.toBookActivity(itemView.getContext(), bookCityBean.bookinfo.get(0),
                            BookCityClassifySingle.this.pos, BookCityClassifySingle.this.tea_key, "",
                            BookCityClassifySingle.this.tea_key);
                }
            });
        }
    }

    @Override
    public void upLoadteaPoint() {
        MobclickStaticsUtilKt.mobclickReportBook("UM_Event_NovelExposure", this.book_id, "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureLocation", String.valueOf(this.pos), "UM_Key_SourceSection", this.tea_key);
    }
}
