/*
 * Renders a book city card that shows up to eight books at a time in a four-column grid, with a
 * "change" control that pages through the rest when there are more than eight. refresh copies the
 * incoming BookCityBean's books into allBookList, and updateData takes the next page from the
 * bookList queue into the YsxsHorizontlAdapter. upLoadteaPoint then reports one exposure event for
 * each book the adapter holds. refresh has to run first, because both the change control and the
 * exposure report read the adapter's current data.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.YsxsHorizontlAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class ExclusiveNewBookFourMake extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final ViewGroup parent;

    public final ViewGroup getParent() {
        return this.parent;
    }
    private final YsxsHorizontlAdapter adapter;
    /**
     * Column count for the grid, so a full page of eight books lays out as two rows of four.
     */
    private final int mSpanCount = 4;

    public ExclusiveNewBookFourMake(ViewGroup intoViewGroup) {
        super(intoViewGroup, R.layout.layout_book_city_ysxs_bzlj);
        this.parent = intoViewGroup;
        adapter = new YsxsHorizontlAdapter(this.parent.getContext());
        View recycler_view = this.itemView.findViewById(R.id.recycler_view);
        ((RecyclerView) recycler_view).setNestedScrollingEnabled(false);
        View view = this.itemView;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        adapter.enableLoadMore(false);
        View recycler_view1 = this.itemView.findViewById(R.id.recycler_view);
        ((RecyclerView) recycler_view1).setLayoutManager(new GridLayoutManager(parent.getContext(), mSpanCount));
        // The holder stores itself as the row view's tag, so code that has only the view can get
        // back to this template.
        this.itemView.setTag(this);
    }

    /**
     * Full book list from the latest refresh; it is cleared and refilled in place, so this
     * reference itself never changes.
     */
    private List<BookInfo> allBookList = new ArrayList<>();

    /**
     * Books not yet shown; updateData takes eight from the front and appends allBookList again
     * when fewer than eight remain.
     */
    private List<BookInfo> bookList = new ArrayList<>();

    @Override
    public void refresh(Object data, final int position, int spanCount, boolean isNeedUpLoadTeaPoint) {
        if (data instanceof BookCityBean) {
            final BookCityBean item = (BookCityBean) data;
            if (!Utils.isEmptyList(item.bookinfo)) {
                DisplayUtils.visible(this.itemView.findViewById(R.id.ysxs_header));
            } else {
                DisplayUtils.gone(this.itemView.findViewById(R.id.ysxs_header));
            }
            List<BookInfo> newBooks = item.bookinfo != null ? item.bookinfo : new ArrayList<BookInfo>();
            // List.equals compares element by element, so only a list with different BookInfo
            // contents restarts paging from book 0.
            if (!allBookList.equals(newBooks)) {
                bookList = new ArrayList<>();
            }
            allBookList.clear();
            allBookList.addAll(newBooks);
            // The page is drawn before the exposure report so that upLoadteaPoint reads the books
            // just displayed.
            updateData();

            if (isNeedUpLoadTeaPoint) {
                upLoadteaPoint();
            }

            // One page holds eight books, so paging is offered only with nine or more; with
            // exactly eight the control is hidden and that single page stays fixed.
            if (allBookList.size() > 8) {
                View change = this.itemView.findViewById(R.id.change);
                change.setVisibility(View.VISIBLE);

                View change_tip = this.itemView.findViewById(R.id.change_tip);
                change_tip.setVisibility(View.VISIBLE);

                View change_click = this.itemView.findViewById(R.id.change_click);
                // Each refresh installs a new listener over the old one. Each click advances one
                // page and reports exposure again, but that report is dropped if it comes within
                // 500 ms of the previous one.
                change_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        updateData();
                        Log.e("qxm", "shuchengym - benzhoulijian_change");
                        AdPresenter.Companion.touTiaoEvent(
                            "benzhoulijian_change",
                            new String[]{
                                "where",
                                "shuchengym",
                                "channel",
                                "yousheng",
                                "act",
                                "click"
                            }
                        );
                        upLoadteaPoint();
                    }
                });
            } else {
                View change = this.itemView.findViewById(R.id.change);
                change.setVisibility(View.GONE);

                View change_tip = this.itemView.findViewById(R.id.change_tip);
                change_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bookList is a queue that is not reset when the same books are refreshed, so each call shows the next eight books.
     * Example with 10 books: the first call shows 0–7 and leaves 8,9. The second refills to 12 and
     * shows 8,9,0–5, leaving 6–9. The third shows 6–9,0–3.
     */
    private void updateData() {
        // With no books the adapter is emptied, so an earlier page does not linger on screen.
        if (allBookList.size() > 0) {
            List<BookInfo> bookTempList = new ArrayList<>();
            if (allBookList.size() > 8) {
                // Show the next page of 8 books, refilling the queue from the full list when it runs low
                if (bookList.size() < 8) {
                    bookList.addAll(allBookList);
                }
                bookTempList.addAll(bookList.subList(0, 8));
                // The remainder is kept as a subList view of the current list, and later refills
                // append through that view.
                bookList = bookList.subList(8, bookList.size());
            } else {
                bookTempList.addAll(allBookList);
            }

            if (!Utils.isEmptyList(bookTempList)) {
                adapter.getData().clear();
                adapter.getData().addAll(bookTempList);
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    private long time = 0L;

    @Override
    public void upLoadteaPoint() {
        // Ignore repeated exposure reports within 500 ms
        if (System.currentTimeMillis() - time < 500) {
            return;
        }
        // The timestamp is set before the empty check, so even a call with nothing to report
        // blocks the next 500 ms.
        time = System.currentTimeMillis();
        if (!Utils.isEmptyList(adapter.getData())) {
            // Locations count from 1 in display order: the first book on the page is reported as 1
            // and the eighth as 8.
            int position = 0;
            for (BookInfo bookInfo : adapter.getData()) {
                position++;
                AdPresenter.Companion.mobclickUserStatics("UM_Event_NovelExposure", "UM_Key_NovelName", bookInfo.title, "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", "bzlj_card", "UM_Key_ExposureLocation", String.valueOf(position), "UM_Key_NovelID", bookInfo.book_id);
            }
        }
    }

}
