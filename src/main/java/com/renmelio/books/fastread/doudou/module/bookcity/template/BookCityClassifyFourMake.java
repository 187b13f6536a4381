package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;


import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedCnxhAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class BookCityClassifyFourMake extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private List<BookInfo> allBookList;
    private List<BookInfo> bookList;
    private final SelectedCnxhAdapter adapter;
    private final int mSpanCount;
    private final ViewGroup parent;

    public final ViewGroup getParent() {
        return this.parent;
    }

    public BookCityClassifyFourMake(ViewGroup viewGroup) {
        super(viewGroup, R.layout.layout_book_city_selected_cnxh);
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        this.parent = viewGroup;
        this.adapter = new SelectedCnxhAdapter(this.parent.getContext(), "");
        this.mSpanCount = 4;
        this.allBookList = new ArrayList<>();
        this.bookList = new ArrayList<>();
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "itemView.recycler_view");
        recyclerView.setNestedScrollingEnabled(false);
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "itemView.recycler_view");
        recyclerView2.setAdapter(this.adapter);
        this.adapter.enableLoadMore(false);
        View view3 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
        RecyclerView recyclerView3 = (RecyclerView) view3.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "itemView.recycler_view");
        recyclerView3.setLayoutManager(new GridLayoutManager(this.parent.getContext(), this.mSpanCount));
        View view4 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
        view4.setTag(this);
    }

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (data instanceof BookCityBean) {
            BookCityBean bookCityBean = (BookCityBean) data;
            if (!Utils.isEmptyList(bookCityBean.bookinfo)) {
                String teaKey = bookCityBean.tea_key;
                Intrinsics.checkExpressionValueIsNotNull(teaKey, "data.tea_key");
                this.adapter.setSection(teaKey);
                this.allBookList.clear();
                this.bookList = new ArrayList<>();
                List<BookInfo> list = this.allBookList;
                List<BookInfo> list2 = bookCityBean.bookinfo;
                Intrinsics.checkExpressionValueIsNotNull(list2, "data.bookinfo");
                list.addAll(list2);
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                TextView textView = (TextView) view.findViewById(R.id.recommend_text);
                Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.recommend_text");
                String str = bookCityBean.title;
                if (str == null) {
                    str = "";
                }
                textView.setText(str);
                updateData();
                if (this.allBookList.size() > 8) {
                    View view2 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                    SuperTextView superTextView = (SuperTextView) view2.findViewById(R.id.change);
                    Intrinsics.checkExpressionValueIsNotNull(superTextView, "itemView.change");
                    superTextView.setVisibility(View.VISIBLE);
                    View view3 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                    ImageView imageView = (ImageView) view3.findViewById(R.id.change_tip);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.change_tip");
                    imageView.setVisibility(View.VISIBLE);
                    View view4 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                    ((SuperTextView) view4.findViewById(R.id.change_click)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            BookCityClassifyFourMake.this.updateData();
                        }
                    });
                    return;
                }
                View view5 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
                SuperTextView superTextView2 = (SuperTextView) view5.findViewById(R.id.change);
                Intrinsics.checkExpressionValueIsNotNull(superTextView2, "itemView.change");
                superTextView2.setVisibility(View.GONE);
                View view6 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
                ImageView imageView2 = (ImageView) view6.findViewById(R.id.change_tip);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "itemView.change_tip");
                imageView2.setVisibility(View.GONE);
            }
        }
    }

    // Shows the next eight books, refilling the queue from the full list when it runs low.
    private final void updateData() {
        if (this.allBookList.size() > 0) {
            List arrayList = new ArrayList();
            if (this.allBookList.size() > 8) {
                if (this.bookList.size() < 8) {
                    this.bookList.addAll(this.allBookList);
                }
                arrayList.addAll(this.bookList.subList(0, 8));
                this.bookList = this.bookList.subList(8, this.bookList.size());
            } else {
                arrayList.addAll(this.allBookList);
            }
            if (!Utils.isEmptyList(arrayList)) {
                this.adapter.getData().clear();
                this.adapter.getData().addAll(arrayList);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void upLoadteaPoint() {
        MobclickStaticsUtilKt.mobclickReportBookExposure(this.adapter.getData(), new String[]{"UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", this.adapter.getSection()});
    }
}
