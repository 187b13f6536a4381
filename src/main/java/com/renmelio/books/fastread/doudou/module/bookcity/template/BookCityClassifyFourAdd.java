package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.f.b.k;
import c.l_2;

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

@l_2(a = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\r2\u0006\u0010\u0017\u001a\u00020\r2\u0006\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\u0013H\u0016J\u0006\u0010\u001b\u001a\u00020\u0013R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0082\u000e¢\u0006\u0002\n\0R\u0014\u0010\t\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0082\u000e¢\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004¢\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082D¢\u0006\u0002\n\0R\u0011\u0010\u0003\u001a\u00020\u0004¢\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u0004¢\u0006\u0002\n\0¨\u0006\u001c", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookCityClassifyFourAdd;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "allBookList", "", "Lcom/renmelio/common/fastread/doudou/common/business/commonbean/BookInfo;", "bookList", "horizontalAdapter", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/SelectedCustomHAdapter;", "mSpanCount", "", "getParent", "()Landroid/view/ViewGroup;", "verticalAdapter", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/SelectedCustomVdapter;", "refresh", "", "data", "", "position", "type", "isShow", "", "upLoadteaPoint", "updateData", "module_book_release"})
public final class BookCityClassifyFourAdd extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final ViewGroup parent;
    private final SelectedCustomVdapter verticalAdapter;
    private final SelectedCustomHAdapter horizontalAdapter;
    private List<BookInfo> allBookList = new ArrayList();
    private List<BookInfo> bookList = new ArrayList();
    private final int mSpanCount = 4;

    public BookCityClassifyFourAdd(ViewGroup viewGroup) {
        k.b(viewGroup, "parent");
        super(viewGroup, R.layout.layout_book_city_selected_custom_book);
        this.parent = viewGroup;
        this.verticalAdapter = new SelectedCustomVdapter(this.parent.getContext(), "");
        this.horizontalAdapter = new SelectedCustomHAdapter(this.parent.getContext(), "");
        View view = this.itemView;
        k.a(view, "itemView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_vertical_view);
        k.a(recyclerView, "itemView.recycler_vertical_view");
        recyclerView.setAdapter(this.verticalAdapter);
        View view2 = this.itemView;
        k.a(view2, "itemView");
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_horizontal_view);
        k.a(recyclerView2, "itemView.recycler_horizontal_view");
        recyclerView2.setAdapter(this.horizontalAdapter);
        this.verticalAdapter.enableLoadMore(false);
        this.horizontalAdapter.enableLoadMore(false);
        View view3 = this.itemView;
        k.a(view3, "itemView");
        RecyclerView recyclerView3 = (RecyclerView) view3.findViewById(R.id.recycler_vertical_view);
        k.a(recyclerView3, "itemView.recycler_vertical_view");
        recyclerView3.setLayoutManager(new LinearLayoutManager(this.parent.getContext()));
        View view4 = this.itemView;
        k.a(view4, "itemView");
        RecyclerView recyclerView4 = (RecyclerView) view4.findViewById(R.id.recycler_vertical_view);
        k.a(recyclerView4, "itemView.recycler_vertical_view");
        recyclerView4.setNestedScrollingEnabled(false);
        View view5 = this.itemView;
        k.a(view5, "itemView");
        RecyclerView recyclerView5 = (RecyclerView) view5.findViewById(R.id.recycler_horizontal_view);
        k.a(recyclerView5, "itemView.recycler_horizontal_view");
        recyclerView5.setLayoutManager(new GridLayoutManager(this.parent.getContext(), this.mSpanCount));
        View view6 = this.itemView;
        k.a(view6, "itemView");
        RecyclerView recyclerView6 = (RecyclerView) view6.findViewById(R.id.recycler_horizontal_view);
        k.a(recyclerView6, "itemView.recycler_horizontal_view");
        recyclerView6.setNestedScrollingEnabled(false);
        View view7 = this.itemView;
        k.a(view7, "itemView");
        view7.setTag(this);
    }

    public final ViewGroup getParent() {
        return this.parent;
    }

    @Override // com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter.Template
    public void refresh(Object obj, int i, int i2, boolean z) {
        k.b(obj, "data");
        if (obj instanceof BookCityBean) {
            BookCityBean bookCityBean = (BookCityBean) obj;
            if (!Utils.isEmptyList(bookCityBean.bookinfo)) {
                this.allBookList.clear();
                List<BookInfo> list = this.allBookList;
                List<BookInfo> bookinfo = bookCityBean.bookinfo;
                k.a(bookinfo, "data.bookinfo");
                list.addAll(bookinfo);
                View view = this.itemView;
                k.a(view, "itemView");
                TextView textView = (TextView) view.findViewById(R.id.custom_title);
                k.a(textView, "itemView.custom_title");
                String title = bookCityBean.title;
                if (title == null) {
                    title = "";
                }
                textView.setText(title);
                SelectedCustomVdapter selectedCustomVdapter = this.verticalAdapter;
                String str = bookCityBean.tea_key;
                k.a((Object) str, "data.tea_key");
                selectedCustomVdapter.setType(str);
                SelectedCustomHAdapter selectedCustomHAdapter = this.horizontalAdapter;
                String str2 = bookCityBean.tea_key;
                k.a((Object) str2, "data.tea_key");
                selectedCustomHAdapter.setType(str2);
                updateData();
                if (this.allBookList.size() > 8) {
                    View view2 = this.itemView;
                    k.a(view2, "itemView");
                    SuperTextView superTextView = (SuperTextView) view2.findViewById(R.id.change);
                    k.a(superTextView, "itemView.change");
                    superTextView.setVisibility(0);
                    View view3 = this.itemView;
                    k.a(view3, "itemView");
                    ((SuperTextView) view3.findViewById(R.id.change)).setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            BookCityClassifyFourAdd.this.updateData();
                        }
                    });
                    return;
                }
                View view4 = this.itemView;
                k.a(view4, "itemView");
                SuperTextView superTextView2 = (SuperTextView) view4.findViewById(R.id.change);
                k.a(superTextView2, "itemView.change");
                superTextView2.setVisibility(8);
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
            k.a(view, "itemView");
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_vertical_view);
            k.a(recyclerView, "itemView.recycler_vertical_view");
            recyclerView.setAdapter(this.verticalAdapter);
            View view2 = this.itemView;
            k.a(view2, "itemView");
            RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_vertical_view);
            k.a(recyclerView2, "itemView.recycler_vertical_view");
            recyclerView2.setNestedScrollingEnabled(false);
            this.verticalAdapter.getData().clear();
            this.verticalAdapter.getData().addAll(subList);
            this.verticalAdapter.notifyDataSetChanged();
            if (subList2 != null) {
                View view3 = this.itemView;
                k.a(view3, "itemView");
                RecyclerView recyclerView3 = (RecyclerView) view3.findViewById(R.id.recycler_horizontal_view);
                k.a(recyclerView3, "itemView.recycler_horizontal_view");
                recyclerView3.setAdapter(this.horizontalAdapter);
                View view4 = this.itemView;
                k.a(view4, "itemView");
                RecyclerView recyclerView4 = (RecyclerView) view4.findViewById(R.id.recycler_horizontal_view);
                k.a(recyclerView4, "itemView.recycler_horizontal_view");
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
        MobclickStaticsUtilKt.mobclickReportBookExposure(this.horizontalAdapter.getData(), (int) mSpanCount, "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", this.verticalAdapter.getType());
    }
}
