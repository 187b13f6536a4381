package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;


import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedCustomHAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedCustomVdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class BookCityClassifyFourAdd extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final ViewGroup parent;
    private final SelectedCustomVdapter verticalAdapter;
    private final SelectedCustomHAdapter horizontalAdapter;
    private List<BookInfo> allBookList = new ArrayList();
    private List<BookInfo> bookList = new ArrayList();
    private final int mSpanCount = 4;

    public BookCityClassifyFourAdd(ViewGroup viewGroup) {
        super(viewGroup, R.layout.layout_book_city_selected_custom_book);
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        this.parent = viewGroup;
        this.verticalAdapter = new SelectedCustomVdapter(this.parent.getContext(), "");
        this.horizontalAdapter = new SelectedCustomHAdapter(this.parent.getContext(), "");
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_vertical_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "itemView.recycler_vertical_view");
        recyclerView.setAdapter(this.verticalAdapter);
        View view2 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_horizontal_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "itemView.recycler_horizontal_view");
        recyclerView2.setAdapter(this.horizontalAdapter);
        this.verticalAdapter.enableLoadMore(false);
        this.horizontalAdapter.enableLoadMore(false);
        View view3 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
        RecyclerView recyclerView3 = (RecyclerView) view3.findViewById(R.id.recycler_vertical_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "itemView.recycler_vertical_view");
        recyclerView3.setLayoutManager(new LinearLayoutManager(this.parent.getContext()));
        View view4 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
        RecyclerView recyclerView4 = (RecyclerView) view4.findViewById(R.id.recycler_vertical_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView4, "itemView.recycler_vertical_view");
        recyclerView4.setNestedScrollingEnabled(false);
        View view5 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
        RecyclerView recyclerView5 = (RecyclerView) view5.findViewById(R.id.recycler_horizontal_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView5, "itemView.recycler_horizontal_view");
        recyclerView5.setLayoutManager(new GridLayoutManager(this.parent.getContext(), this.mSpanCount));
        View view6 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
        RecyclerView recyclerView6 = (RecyclerView) view6.findViewById(R.id.recycler_horizontal_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView6, "itemView.recycler_horizontal_view");
        recyclerView6.setNestedScrollingEnabled(false);
        View view7 = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view7, "itemView");
        view7.setTag(this);
    }

    public final ViewGroup getParent() {
        return this.parent;
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void refresh(Object data, int position, int type, boolean isShow) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (data instanceof BookCityBean) {
            BookCityBean bookCityBean = (BookCityBean) data;
            if (!Utils.isEmptyList(bookCityBean.bookinfo)) {
                this.allBookList.clear();
                this.bookList = new ArrayList();
                List<BookInfo> list = this.allBookList;
                List<BookInfo> bookinfo = bookCityBean.bookinfo;
                Intrinsics.checkExpressionValueIsNotNull(bookinfo, "data.bookinfo");
                list.addAll(bookinfo);
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                TextView textView = (TextView) view.findViewById(R.id.custom_title);
                Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.custom_title");
                String title = bookCityBean.title;
                if (title == null) {
                    title = "";
                }
                textView.setText(title);
                SelectedCustomVdapter selectedCustomVdapter = this.verticalAdapter;
                String str = bookCityBean.tea_key;
                Intrinsics.checkExpressionValueIsNotNull(str, "data.tea_key");
                selectedCustomVdapter.setType(str);
                SelectedCustomHAdapter selectedCustomHAdapter = this.horizontalAdapter;
                String str2 = bookCityBean.tea_key;
                Intrinsics.checkExpressionValueIsNotNull(str2, "data.tea_key");
                selectedCustomHAdapter.setType(str2);
                updateData();
                if (this.allBookList.size() > 8) {
                    View view2 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                    SuperTextView superTextView = (SuperTextView) view2.findViewById(R.id.change);
                    Intrinsics.checkExpressionValueIsNotNull(superTextView, "itemView.change");
                    superTextView.setVisibility(View.VISIBLE);
                    View view3 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                    ((SuperTextView) view3.findViewById(R.id.change)).setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            BookCityClassifyFourAdd.this.updateData();
                        }
                    });
                    return;
                }
                View view4 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                SuperTextView superTextView2 = (SuperTextView) view4.findViewById(R.id.change);
                Intrinsics.checkExpressionValueIsNotNull(superTextView2, "itemView.change");
                superTextView2.setVisibility(View.GONE);
            }
        }
    }

    public final void updateData() {
        if (this.allBookList.size() > 0) {
            List<BookInfo> arrayList = new ArrayList<>();
            if (this.allBookList.size() > 8) {
                if (this.bookList.size() < 8) {
                    this.bookList.addAll(this.allBookList);
                }
                arrayList.addAll(this.bookList.subList(0, 8));
                this.bookList = this.bookList.subList(8, this.bookList.size());
            } else {
                arrayList.addAll(this.allBookList);
            }
            List subList = arrayList.size() > 3 ? arrayList.subList(0, 4) : arrayList;
            List subList2 = arrayList.size() > 4 ? arrayList.subList(4, arrayList.size()) : null;
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_vertical_view);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "itemView.recycler_vertical_view");
            recyclerView.setAdapter(this.verticalAdapter);
            View view2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_vertical_view);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "itemView.recycler_vertical_view");
            recyclerView2.setNestedScrollingEnabled(false);
            this.verticalAdapter.getData().clear();
            this.verticalAdapter.getData().addAll(subList);
            this.verticalAdapter.notifyDataSetChanged();
            if (subList2 != null) {
                View view3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                RecyclerView recyclerView3 = (RecyclerView) view3.findViewById(R.id.recycler_horizontal_view);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView3, "itemView.recycler_horizontal_view");
                recyclerView3.setAdapter(this.horizontalAdapter);
                View view4 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                RecyclerView recyclerView4 = (RecyclerView) view4.findViewById(R.id.recycler_horizontal_view);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView4, "itemView.recycler_horizontal_view");
                recyclerView4.setNestedScrollingEnabled(false);
                this.horizontalAdapter.getData().clear();
                this.horizontalAdapter.getData().addAll(subList2);
                this.horizontalAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void upLoadteaPoint() {
        MobclickStaticsUtilKt.mobclickReportBookExposure(this.verticalAdapter.getData(), "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", this.verticalAdapter.getType());
        MobclickStaticsUtilKt.mobclickReportBookExposure(this.horizontalAdapter.getData(), mSpanCount, "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", this.verticalAdapter.getType());
    }
}
