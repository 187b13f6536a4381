package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedCnxhAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

@l_2(a = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J(\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\r2\u0006\u0010\u0015\u001a\u00020\r2\u0006\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0011H\u0016J\b\u0010\u0019\u001a\u00020\u0011H\u0002R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082D\u00a2\u0006\u0002\n\0R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001a", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/template/BookCityClassifyFourMake;", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/BookCitySelectedAdapter$Template;", "parent", "Landroid/view/ViewGroup;", "(Landroid/view/ViewGroup;)V", "adapter", "Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/SelectedCnxhAdapter;", "allBookList", "", "Lcom/renmelio/common/fastread/doudou/common/business/commonbean/BookInfo;", "bookList", "mSpanCount", "", "getParent", "()Landroid/view/ViewGroup;", "refresh", "", "data", "", "position", "type", "isShow", "", "upLoadteaPoint", "updateData", "module_book_release"})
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
        k.b(viewGroup, "parent");
        super(viewGroup, R.layout.layout_book_city_selected_cnxh);
        this.parent = viewGroup;
        this.adapter = new SelectedCnxhAdapter(this.parent.getContext(), "");
        this.mSpanCount = 4;
        this.allBookList = new ArrayList<>();
        this.bookList = new ArrayList<>();
        View view = this.itemView;
        k.a((Object) view, "itemView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        k.a((Object) recyclerView, "itemView.recycler_view");
        recyclerView.setNestedScrollingEnabled(false);
        View view2 = this.itemView;
        k.a((Object) view2, "itemView");
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_view);
        k.a((Object) recyclerView2, "itemView.recycler_view");
        recyclerView2.setAdapter(this.adapter);
        this.adapter.enableLoadMore(false);
        View view3 = this.itemView;
        k.a((Object) view3, "itemView");
        RecyclerView recyclerView3 = (RecyclerView) view3.findViewById(R.id.recycler_view);
        k.a((Object) recyclerView3, "itemView.recycler_view");
        recyclerView3.setLayoutManager(new GridLayoutManager(this.parent.getContext(), this.mSpanCount));
        View view4 = this.itemView;
        k.a((Object) view4, "itemView");
        view4.setTag(this);
    }

    @Override
    public void refresh(Object obj, int i, int i2, boolean z) {
        k.b(obj, "data");
        if (obj instanceof BookCityBean) {
            BookCityBean bookCityBean = (BookCityBean) obj;
            if (!Utils.isEmptyList(bookCityBean.bookinfo)) {
                String teaKey = bookCityBean.tea_key;
                k.a((Object) teaKey, "data.tea_key");
                this.adapter.setSection(teaKey);
                this.allBookList.clear();
                List<BookInfo> list = this.allBookList;
                List<BookInfo> list2 = bookCityBean.bookinfo;
                k.a((Object) list2, "data.bookinfo");
                list.addAll(list2);
                View view = this.itemView;
                k.a((Object) view, "itemView");
                TextView textView = (TextView) view.findViewById(R.id.recommend_text);
                k.a((Object) textView, "itemView.recommend_text");
                String str = bookCityBean.title;
                if (str == null) {
                    str = "";
                }
                textView.setText(str);
                updateData();
                if (this.allBookList.size() > 8) {
                    View view2 = this.itemView;
                    k.a((Object) view2, "itemView");
                    SuperTextView superTextView = (SuperTextView) view2.findViewById(R.id.change);
                    k.a((Object) superTextView, "itemView.change");
                    superTextView.setVisibility(0);
                    View view3 = this.itemView;
                    k.a((Object) view3, "itemView");
                    ImageView imageView = (ImageView) view3.findViewById(R.id.change_tip);
                    k.a((Object) imageView, "itemView.change_tip");
                    imageView.setVisibility(0);
                    View view4 = this.itemView;
                    k.a((Object) view4, "itemView");
                    ((SuperTextView) view4.findViewById(R.id.change_click)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            BookCityClassifyFourMake.this.updateData();
                        }
                    });
                    return;
                }
                View view5 = this.itemView;
                k.a((Object) view5, "itemView");
                SuperTextView superTextView2 = (SuperTextView) view5.findViewById(R.id.change);
                k.a((Object) superTextView2, "itemView.change");
                superTextView2.setVisibility(8);
                View view6 = this.itemView;
                k.a((Object) view6, "itemView");
                ImageView imageView2 = (ImageView) view6.findViewById(R.id.change_tip);
                k.a((Object) imageView2, "itemView.change_tip");
                imageView2.setVisibility(8);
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
