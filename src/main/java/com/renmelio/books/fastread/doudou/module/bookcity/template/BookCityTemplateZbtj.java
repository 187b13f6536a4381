/*
 * Shows a card whose first book gets a large cover with details, while the remaining books fill a
 * four-column grid, and lets the user fetch another batch. refresh sets the title and passes the
 * bean's books to showBook. The change button calls updateData, which requests a page through
 * BookCityService on an io thread. The result is shown through showBook on the main thread,
 * exposure is reported, and the page counter held in mParams is advanced or reset. topBook
 * remembers the highlighted book so upLoadteaPoint can report it.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedClassAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedChangeParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.app.constants.AppConstants;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

/**
 * Book city card with one highlighted top book and a grid of further books that can be changed.
 */
public final class BookCityTemplateZbtj extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    /**
     * Grid adapter for every book after the first, given "zbtj_card" for both of its string
     * arguments.
     */
    private final SelectedClassAdapter adapter;
    /**
     * Number of grid columns; four books make up one row.
     */
    private final int mSpanCount;
    /**
     * One request object reused by every change request, so its page value carries over from one
     * call to the next.
     */
    private final SelectedChangeParams mParams;
    /**
     * Starts as a fresh BookInfo so upLoadteaPoint can read book_id even before showBook has
     * stored a real book.
     */
    private BookInfo topBook;


    public BookCityTemplateZbtj(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_zbtj);
        adapter = new SelectedClassAdapter(parent.getContext(), "zbtj_card", "zbtj_card");
        mSpanCount = 4;
        mParams = new SelectedChangeParams();
        topBook = new BookInfo();

        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setAdapter(adapter);
        adapter.enableLoadMore(false);
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setLayoutManager(new GridLayoutManager(parent.getContext(), mSpanCount));
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);

        // The first change request asks for page 2 with 5 books; after that, updateData moves the
        // page forward or resets it.
        mParams.num = 5;
        mParams.page = 2;
        mParams.type_name = SelectedChangeParams.TYPE_ZBTJ;
        itemView.setTag(this);
    }

    @Override
    public void refresh(@NotNull Object data, int position, int type, boolean isShow) {
        if (data instanceof BookCityBean) {
            // Only change_click is hidden; the change layout still receives the click listener set
            // in showBook.
            DisplayUtils.gone((SuperTextView) itemView.findViewById(R.id.change_click));
            ((TextView) itemView.findViewById(R.id.classify_title)).setText(((BookCityBean) data).title != null ? ((BookCityBean) data).title : "");
            showBook(((BookCityBean) data).bookinfo);
        }
    }

    public void showBook(@NotNull List<? extends BookInfo> list) {
        // An empty list leaves the top book, the grid and both listeners as they were.
        if (!Utils.isEmptyList(list)) {
            // The first element becomes the highlighted top book.
            BookInfo info = CollectionsKt.first(list);
            GlideImageLoader.load(info.cover_url, (ImageView) itemView.findViewById(R.id.cover_zhongbang));
            ((TextView) itemView.findViewById(R.id.book_title_zhongbang)).setText(info.book_title);
            ((TextView) itemView.findViewById(R.id.book_intro)).setText(info.book_intro);
            ((TextView) itemView.findViewById(R.id.book_author)).setText(info.author_name);
            ((TextView) itemView.findViewById(R.id.book_status)).setText(BookUtils.getBookStatus(info));
            String label = BookUtils.getBookLabel(info);
            ((TextView) itemView.findViewById(R.id.book_label)).setText(label);
            // Stored so a later upLoadteaPoint reports the book currently shown on top.
            topBook = info;
            // The label view is hidden when BookUtils returns no label text, so no empty badge is
            // left on the card.
            if (TextUtils.isEmpty(label)){
                ((TextView) itemView.findViewById(R.id.book_label)).setVisibility(View.GONE);
            } else {
                ((TextView) itemView.findViewById(R.id.book_label)).setVisibility(View.VISIBLE);
            }
            // The listener is set again on each call and captures this call's info, so a click
            // opens the current top book and reports it as position 1.
            itemView.findViewById(R.id.book_one).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("qxm", "jingxuan - zbtj_card");
                    AdPresenter.Companion.touTiaoEvent("zbtj_card", new String[]{"where", "shuchengym", "pos", "1", "act", "click", "ext", info.book_id});
                    ARouterUtils.toBookActivity(itemView.getContext(), info, 1, "zbtj_card", AppConstants.BOOK_SOURCE, "jingxuan");
                }
            });

            // The grid gets every book after the first. For example, 5 books give 1 top book and a
            // single grid row of 4; with 1 book the grid ends up empty.
            adapter.getData().clear();
            if (list.size() > 1)
                adapter.getData().addAll(list.subList(1, list.size()));
            adapter.notifyDataSetChanged();
            ((LinearLayout) itemView.findViewById(R.id.change)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("qxm", "jingxuan - zbtj_card_change");
                    AdPresenter.Companion.touTiaoEvent("zbtj_card_change", new String[]{"where", "shuchengym", "act", "click"});
                    // The response is delivered on the main thread after this handler returns, so
                    // the rotation starts before rotateCancel in either callback can stop it.
                    updateData();
                    BookCityUtils.rotate((ImageView) itemView.findViewById(R.id.change_tip));
                }
            });
        }
    }

    /**
     * Fetches the page named in mParams and replaces the card's books with the result.
     */
    public void updateData() {
        RetrofitHelper.getInstance().createService(SimpleRetrofit.class, BookCityService.class)
                .getSelectedUpdate(mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> baseResult, List<BookInfo> bookInfoList, Disposable d) {
                        // An empty reply changes neither the card nor the page, but the spinner
                        // below is still stopped.
                        if (!Utils.isEmptyList(bookInfoList)) {
                            if (bookInfoList != null) {
                                BookCityTemplateZbtj.this.showBook(bookInfoList);
                                // Reports exposure for the batch that was just shown.
                                BookCityTemplateZbtj.this.upLoadteaPoint();
                            }
                            // A short page wraps back to page 1; otherwise the next page is
                            // requested. With num=5, a reply of 5 books moves page 2 to 3, while a
                            // reply of 3 books resets page to 1.
                            if (bookInfoList.size() < mParams.num) {
                                mParams.page = 1;
                            } else {
                                mParams.page++;
                            }
                        }
                        BookCityUtils.rotateCancel((ImageView) itemView.findViewById(R.id.change_tip));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure only the rotation is stopped; the page counter and the shown
                        // books stay unchanged.
                        BookCityUtils.rotateCancel((ImageView) itemView.findViewById(R.id.change_tip));
                    }
                });
    }

    @Override
    public void upLoadteaPoint() {
        Log.e("qxm", "jingxuan - zbtj_card");
        AdPresenter.Companion.touTiaoEvent("zbtj_card", new String[]{"where", "shuchengym", "act", "show"});
        // The top book is reported on its own at location 1, and the next line reports the grid
        // books as a list from the adapter.
        MobclickStaticsUtilKt.mobclickReportBook("UM_Event_NovelExposure", topBook.book_id, "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", "zbtj_card", "UM_Key_ExposureLocation", "1");
        MobclickStaticsUtilKt.mobclickReportBookExposure(adapter.getData(), 1, new String[]{"UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", "zbtj_card"});
    }
}
