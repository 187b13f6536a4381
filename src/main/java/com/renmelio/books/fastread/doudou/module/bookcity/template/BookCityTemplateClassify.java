/*
 * Shows a category card in the book-city list: the bean's first book in a large featured block and
 * the remaining books in a four-column grid. refresh copies the bean's title, section key and list
 * into the views, the grid adapter and the fields tea_key and mData, and sets click listeners that
 * open the featured book or post a ClassifyMoreJumpEvent carrying the bean's index. upLoadteaPoint
 * later reads tea_key and mData to send the show event and the book exposure, so it reports
 * whatever the latest refresh bound.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.SelectedClassAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.event.ClassifyMoreJumpEvent;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 分类阅读
 */
public final class BookCityTemplateClassify extends BaseViewHolder implements BookCitySelectedAdapter.Template {

    private final SelectedClassAdapter adapter;
    // 每行数量
    private final int mSpanCount = 4;
    /**
     * Section key from the last bound bean; the featured-book listener reads this field at click
     * time, so it uses the key of the most recent refresh, and the grid section and exposure
     * section are both this key plus "_card".
     */
    String tea_key = "";
    /**
     * Full book list of the last bound bean, featured first book included; it is whatever bookinfo
     * held, possibly null or empty.
     */
    private List<BookInfo> mData = new ArrayList<>();

    public BookCityTemplateClassify(ViewGroup parent) {
        super(parent, R.layout.layout_book_city_selected_classify);

        adapter = new SelectedClassAdapter(parent.getContext(),"pianhaorec_card","");

        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setAdapter(adapter);
        adapter.enableLoadMore(false);
        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setLayoutManager(new GridLayoutManager(parent.getContext(), mSpanCount));

        ((RecyclerView) itemView.findViewById(R.id.recycler_view)).setNestedScrollingEnabled(false);
        itemView.setTag(this);
    }

    @Override
    public void refresh(final Object data, int position, int type, boolean isShow) {
        if (data instanceof BookCityBean) {
            ((TextView) itemView.findViewById(R.id.classify_title)).setText(((BookCityBean) data).title == null ? "" : ((BookCityBean) data).title);
            // Stored before setSection so the grid adapter, the click listener and the exposure
            // report all share the same section key.
            tea_key = ((BookCityBean)data).tea_key;
            adapter.setSection(tea_key +"_card");
            mData = ((BookCityBean) data).bookinfo;
            // With an empty list the featured block and the grid keep whatever the previous bind
            // put there.
            if (!Utils.isEmptyList(((BookCityBean) data).bookinfo)) {
                final BookInfo info = ((BookCityBean) data).bookinfo.get(0);
                // A null first book skips the featured block and its click listener, but the grid
                // below is still filled from the rest of the list.
                if (info != null) {
                    GlideImageLoader
                            .load(info.cover_url, (ImageView) itemView.findViewById(R.id.cover_zhongbang));
                    ((TextView) itemView.findViewById(R.id.book_title_zhongbang)).setText(info.book_title);
                    ((TextView) itemView.findViewById(R.id.book_intro)).setText(info.book_intro);
                    ((TextView) itemView.findViewById(R.id.book_author)).setText(info.author_name);
                    ((TextView) itemView.findViewById(R.id.book_status)).setText(BookUtils.getBookStatus(info));

                    String bookLabel = BookUtils.getBookLabel(info);
                    ((TextView) itemView.findViewById(R.id.book_label)).setText(bookLabel);
                    // The label view is hidden when BookUtils returns no label text, so an empty
                    // label takes no space.
                    if (TextUtils.isEmpty(bookLabel)) {
                        itemView.findViewById(R.id.book_label).setVisibility(View.GONE);
                    } else {
                        itemView.findViewById(R.id.book_label).setVisibility(View.VISIBLE);
                    }

                    // Opens the featured book with position 1, matching the pos value sent in the
                    // click event; info is final so the listener keeps this bind's book.
                    itemView.findViewById(R.id.book_one).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("qxm","pianhaorec_card");
                            AdPresenter.Companion.touTiaoEvent("pianhaorec_card",
                                    "where", "shuchengym",
                                    "pos","1",
                                    "act", "click");
                            ARouterUtils.toBookActivity(itemView.getContext(), info, 1,
                                    tea_key + "_card",
                                    "", "jingxuan"
                            );
                        }
                    });
                }

                // The grid shows every book after the first; seven books give one featured book
                // and six cells, which with four columns fill one row and half of a second, while
                // a single book leaves the grid empty.
                adapter.getData().clear();
                if (((BookCityBean) data).bookinfo.size() > 1) {
                    adapter.getData().addAll(((BookCityBean) data).bookinfo.subList(1, ((BookCityBean) data).bookinfo.size()));
                }
                adapter.notifyDataSetChanged();
            }

            itemView.findViewById(R.id.change_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("qxm","pianhaorec_more");
                    AdPresenter.Companion.touTiaoEvent("pianhaorec_more",
                            "where", "shuchengym",
                            "act", "click");
                    // The bean's index must be an integer string for parseInt; when it is null or
                    // empty no jump event is posted.
                    if (!TextUtils.isEmpty(((BookCityBean) data).index)) {
                        EventBus.getDefault().post(new ClassifyMoreJumpEvent(Integer.parseInt(((BookCityBean) data).index)));
                    }
                }
            });
        }
    }

    @Override
    public void upLoadteaPoint() {
        Log.e("qxm","jingxuan - pianhaorec_card");
        AdPresenter.Companion.touTiaoEvent("pianhaorec_card",
                "where", "shuchengym",
                "act", "show",
                "type",tea_key
        );
        // Exposure starts at offset 0 of mData, so the featured book is reported along with the
        // grid books; nothing is reported for an empty list.
        if (!Utils.isEmptyList(mData)){
            MobclickStaticsUtilKt.mobclickReportBookExposure( mData, 0,
                    "UM_Key_ExposurePage", "shuchengym",
                    "UM_Key_ExposureSection", tea_key + "_card");
        }
    }
}
