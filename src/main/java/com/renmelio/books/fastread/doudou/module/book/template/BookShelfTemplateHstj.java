/*
 * Shows a good-book recommendation block as a four-column grid and reports the grid's books as
 * exposures. Each refresh stores the visibility flag and sets the heading text. upLoadteaPoint,
 * also reached through rotateCancel, reads that stored flag, so it reports only after a refresh
 * with isShow true. The report is posted to the main thread 300 ms later and reads the adapter's
 * data at the moment it runs, not when it was scheduled.
 */
package com.renmelio.books.fastread.doudou.module.book.template;

import io.reactivex.android.schedulers.AndroidSchedulers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfGoodBookAdapter;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfResult;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;

import java.util.concurrent.TimeUnit;

/**
 * 书架-好书推荐
 **/
public final class BookShelfTemplateHstj extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private boolean isShow;
    private final BookShelfGoodBookAdapter adapter;

    public BookShelfTemplateHstj(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_cnxh);
        // mSpanCount is a final field assigned here, before the grid layout manager reads it. Its
        // declaration further down does not change that order.
        mSpanCount = 4;
        this.adapter = new BookShelfGoodBookAdapter(parent.getContext(), null);
        RecyclerView recyclerView = (RecyclerView) this.itemView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView recyclerView1 = (RecyclerView) this.itemView.findViewById(R.id.recycler_view);
        recyclerView1.setAdapter(this.adapter);
        this.adapter.enableLoadMore(false);
        RecyclerView recyclerView2 = (RecyclerView) this.itemView.findViewById(R.id.recycler_view);
        // With a span of 4, eight books fill two full rows, while six fill one row plus two cells
        // of the next.
        recyclerView2.setLayoutManager(new GridLayoutManager(parent.getContext(), this.mSpanCount));
        this.itemView.setTag(this);
    }

    private final int mSpanCount;

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {
        // The flag is kept because upLoadteaPoint takes no arguments and relies on the last
        // refresh to know whether the block is shown.
        this.isShow = isShow;
        TextView textView = (TextView) this.itemView.findViewById(R.id.recommend_text);
        textView.setText("好书推荐");
        if (data instanceof ShelfResult) {
        }
    }

    /**
     * Cancelling the rotation simply triggers the same exposure report.
     */
    public final void rotateCancel() {
        upLoadteaPoint();
    }

    @Override
    public void upLoadteaPoint() {
        Log.e("qxm", "shujia - goodbook");
        if (this.isShow) {
            // A report scheduled now sends whatever the adapter holds when the task runs 300 ms
            // later on the main thread.
            AndroidSchedulers.mainThread().scheduleDirect((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    // The extras are listed as key then value: the exposure page is shujiaym and
                    // the section is goodbook.
                    MobclickStaticsUtilKt.mobclickReportBookExposure(BookShelfTemplateHstj.this.adapter.getData(),
                            new String[]{"UM_Key_ExposurePage", "shujiaym", "UM_Key_ExposureSection", "goodbook"});
                }
            }), 300L, TimeUnit.MILLISECONDS);
        }
    }
}
