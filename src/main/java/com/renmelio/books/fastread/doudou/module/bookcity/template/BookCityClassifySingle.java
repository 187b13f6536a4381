package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;


import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class BookCityClassifySingle extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private String book_id;
    private int pos;
    private String tea_key;
    private final ViewGroup parent;

    public final ViewGroup getParent() {
        return this.parent;
    }

    public BookCityClassifySingle(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_book_city_vertical_book);
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        this.parent = viewGroup;
        this.book_id = "";
        this.tea_key = "";
        this.pos = 1;
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        view.setTag(this);
    }

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (!(data instanceof BookCityBean)) {
            data = null;
        }
        final BookCityBean bookCityBean = (BookCityBean) data;
        if (bookCityBean != null && bookCityBean.bookinfo != null && !bookCityBean.bookinfo.isEmpty()) {
            BookInfo bookInfo = bookCityBean.bookinfo.get(0);
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.book_title_zhongbang);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.book_title_zhongbang");
            String str = bookInfo != null ? bookInfo.book_title : null;
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView2 = (TextView) view.findViewById(R.id.book_intro);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.book_intro");
            str = bookInfo != null ? bookInfo.book_intro : null;
            if (str == null) {
                str = "";
            }
            textView2.setText(str);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView3 = (TextView) view.findViewById(R.id.book_author);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.book_author");
            str = bookInfo != null ? bookInfo.author_name : null;
            if (str == null) {
                str = "";
            }
            textView3.setText(str);
            View view2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            TextView textView4 = (TextView) view2.findViewById(R.id.book_status);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "itemView.book_status");
            textView4.setText(BookUtils.getBookStatus(bookInfo));
            String str2 = bookInfo.book_id;
            Intrinsics.checkExpressionValueIsNotNull(str2, "item.book_id");
            this.book_id = str2;
            str = bookCityBean.tea_key;
            if (str == null) {
                str = "";
            }
            this.tea_key = str;
            this.pos = position;
            String bookLabel = BookUtils.getBookLabel(bookInfo);
            View view3 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
            TextView textView5 = (TextView) view3.findViewById(R.id.book_label);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "bookLabel");
            CharSequence charSequence = bookLabel;
            textView5.setText(charSequence);
            if (TextUtils.isEmpty(charSequence)) {
                textView5.setVisibility(View.GONE);
            } else {
                textView5.setVisibility(View.VISIBLE);
            }
            if (bookInfo != null) {
                str2 = bookInfo.cover_url;
            } else {
                str2 = null;
            }
            view3 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
            GlideImageLoader.load(str2, (ImageView) view3.findViewById(R.id.cover_zhongbang));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    View itemView = BookCityClassifySingle.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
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
