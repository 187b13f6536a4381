/*
 * Shows a card of books inside the book-city list and lets the user swap in another batch. refresh
 * binds the bean's title and books into a vertical list and wires the change button; each press
 * sends a click event, starts the icon rotation and calls updateData. updateData requests a page
 * using the shared mParams, replaces the rows on a non-empty reply, reports exposure through
 * upLoadteaPoint, moves the page cursor and stops the rotation. mParams keeps the paging state
 * across presses for the life of this holder.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedBzzdAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedChangeParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

/**
 * @Description 周主打
 */
public final class BookCityTemplateBzzd extends BaseViewHolder implements BookCitySelectedAdapter.Template {

    /**
     * Holds the rows shown in the card; refresh and updateData each replace its whole list, and
     * upLoadteaPoint reports whatever it currently holds.
     */
    private final SelectedBzzdAdapter adapter;
    /**
     * Request parameters reused by every change press; after construction only page changes,
     * advanced or reset in onResponse.
     */
    private final SelectedChangeParams mParams;

    public BookCityTemplateBzzd(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_bzzd);

        adapter = new SelectedBzzdAdapter(parent.getContext());
        mParams = new SelectedChangeParams();

        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setAdapter(adapter);
        adapter.enableLoadMore(false);
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(parent.getContext()));

        // The first change request asks for page 2 with 5 books per page; a reply of 5 books then
        // moves page to 3 for the next press, while a reply of 3 books resets it to 1.
        mParams.num = 5;
        mParams.page = 2;
        mParams.type_name = SelectedChangeParams.TYPE_BZZD;

        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);
        itemView.setTag(this);
    }

    @Override
    public void refresh(final Object data, int position, int type, boolean isShow) {
        // Anything other than a BookCityBean leaves the card untouched, click listener included.
        if (data instanceof BookCityBean) {
            ((TextView) itemView.findViewById(R.id.recommend_text)).setText(((BookCityBean) data).title == null ? "" : ((BookCityBean) data).title);
            // An empty or missing list keeps the adapter's current rows instead of clearing them.
            if (!Utils.isEmptyList(((BookCityBean) data).bookinfo)) {
                adapter.getData().clear();
                adapter.getData().addAll(((BookCityBean) data).bookinfo);
                adapter.notifyDataSetChanged();
            }
            // A new listener is set on every refresh, replacing the one from the previous bind;
            // the rotation it starts is stopped in updateData's callbacks.
            itemView.findViewById(R.id.change_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("qxm","jingxuan - weekzhuda_card_change");
                    AdPresenter.Companion.touTiaoEvent("weekzhuda_card_change",
                            "where", "shuchengym",
                            "act", "click");
                    BookCityUtils.rotate((ImageView) itemView.findViewById(R.id.change_tip));
                    updateData();
                }
            });
        }
    }

    public final void updateData() {
        // Fetches on the io scheduler and delivers on the main thread, so the adapter and the icon
        // are only touched on the UI thread.
        RetrofitHelper.getInstance().createService(SimpleRetrofit.class, BookCityService.class)
                .getSelectedUpdate(mParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data, Disposable disposable) {
                        // A null or empty reply keeps the current rows and leaves page unchanged,
                        // so the next press asks for the same page again.
                        if (data != null && !data.isEmpty()) {
                            adapter.getData().clear();
                            adapter.getData().addAll(data);
                            adapter.notifyDataSetChanged();
                            upLoadteaPoint();
                            // A page shorter than num is taken as the end of the list, so paging
                            // wraps back to page 1.
                            if (data.size() < mParams.num) {
                                mParams.page = 1;
                            } else {
                                mParams.page++;
                            }
                        }
                        // Runs whether or not the rows changed, so the spinning icon stops after
                        // every reply; onError does the same on failure.
                        BookCityUtils.rotateCancel((ImageView) itemView.findViewById(R.id.change_tip));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        BookCityUtils.rotateCancel((ImageView) itemView.findViewById(R.id.change_tip));
                    }
                });

    }

    @Override
    public void upLoadteaPoint() {
        // Sends the show event and the exposure of the adapter's current rows; updateData calls
        // this after each successful replacement so newly fetched books are reported too.
        Log.e("qxm","jingxuan - weekzhuda_card");
        AdPresenter.Companion.touTiaoEvent("weekzhuda_card","where", "shuchengym", "act", "show");
        MobclickStaticsUtilKt.mobclickReportBookExposure(adapter.getData(),
                "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", "bzzd_card");
    }
}
