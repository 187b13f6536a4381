/*
 * Renders a single featured audiobook card from the first entry of a BookCityBean's book list,
 * showing its title, short intro and cover image. refresh caches that book's id, title and row
 * position in fields, and upLoadteaPoint later reads them to report an exposure event, so the
 * report reflects the last refresh that found a book. Tapping the card logs a click event, opens
 * the audio book screen through ARouter with the book id and source details, and records a module
 * click.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExclusiveNewBookSingle extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final ViewGroup parent;

    public final ViewGroup getParent() {
        return this.parent;
    }

    public ExclusiveNewBookSingle(final ViewGroup intoViewGroup) {
        super(intoViewGroup, R.layout.item_book_ysxs_layout);

        this.parent = intoViewGroup;
        this.itemView.setTag(this);
    }

    /**
     * Defaults used if upLoadteaPoint runs before any refresh has bound a book: empty id and
     * title, and location 1.
     */
    private String book_id = "";
    private String book_title = "";
    private int pos = 1;

    @Override
    public void refresh(Object data, final int position, int spanCount, boolean isNeedUpLoadTeaPoint) {
        if (data instanceof BookCityBean) {
            final BookCityBean item = (BookCityBean) data;
            // With a null or empty list nothing is rebound, so the views, the click listener and
            // the cached fields keep whatever the previous refresh set.
            if (item.bookinfo != null && !item.bookinfo.isEmpty()) {
                final BookInfo bookInfo = item.bookinfo.get(0);
                // Stored for upLoadteaPoint, which takes no position argument of its own.
                pos = position;
                book_id = bookInfo.book_id;
                book_title = bookInfo != null && bookInfo.title != null ? bookInfo.title : "";

                // This local view shadows the book_title field, which is why the next line reads
                // this.book_title.
                View book_title = this.itemView.findViewById(R.id.book_title);
                ((TextView) book_title).setText(this.book_title);
                View book_intro = this.itemView.findViewById(R.id.book_intro);
                ((TextView) book_intro).setText(bookInfo != null && bookInfo.short_intro != null ? bookInfo.short_intro : "");

                String cover_url = null;
                if (bookInfo != null) {
                    cover_url = bookInfo.cover_url;
                }

                GlideImageLoader.load(cover_url, (ImageView) this.itemView.findViewById(R.id.cover_zhongbang));

                // The listener captures bookInfo and position from this call and replaces any
                // earlier one, so a rebound row opens the newly bound book.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Log.e("qxm", "shuchengym - jingpintuijian");
                        // The click event sends position + 1, so row position 3 is sent as 4,
                        // while the router map and UM event below send the raw position.
                        AdPresenter.Companion.touTiaoEvent("jingpintuijian", new String[]{"where", "shuchengym", "channel", "yousheng", "act", "click", "pos", String.valueOf(position + 1), "ext", bookInfo != null && bookInfo.book_id != null ? bookInfo.book_id : ""});

                        // LinkedHashMap keeps the parameters in the order they are put when the
                        // map is passed to the router.
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("book_id", bookInfo != null && bookInfo.book_id != null ? bookInfo.book_id : "");
                        map.put("UM_Key_SourcePage", "shuchengym");
                        map.put("UM_Key_SourceSection", "jptj_card");
                        map.put("UM_Key_SourceLocation", String.valueOf(position));
                        ARouterUtils.toActivity("/book/book_audio_activity", map);
                        AdPresenter.Companion.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "play", "UM_Key_SourcePage", "shuchengym", "UM_Key_SourceSection", "jptj_card", "UM_Key_SourceLocation", String.valueOf(position));
                    }
                });
            }
        }

    }

    @Override
    public void upLoadteaPoint() {
        // The cached fields are used instead of an adapter lookup, so the reported location is the
        // pos the last refresh stored.
        AdPresenter.Companion.mobclickUserStatics("UM_Event_NovelExposure", "UM_Key_NovelName", this.book_title, "UM_Key_ExposurePage", "shuchengym", "UM_Key_ExposureSection", "jptj_card", "UM_Key_ExposureLocation", String.valueOf(pos), "UM_Key_NovelID", this.book_id);
    }

}
