/*
 * Represents one book in the shelf's past-recommendations section and reports its exposure. The
 * book comes from setData, while refresh only records the visibility flag, and only when handed a
 * ShelfResult. upLoadteaPoint reports the stored book only when both the book and that flag are
 * present. The private reader launcher builds reader parameters tagged with the same page, section
 * and one-based position used in the exposure report.
 */
package com.renmelio.books.fastread.doudou.module.book.template;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfResult;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.common.fastread.doudou.app.constants.RecommendConstants;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;

/**
 * 书架模板
 **/
public final class BookShelfTemplateWqtj extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private int type;
    /**
     * This stays null until setData is called, and both the exposure report and the reader
     * position read from it.
     */
    private BookInfo data;
    /**
     * Kept from the constructor so callers can read or replace the parent container through the
     * accessors.
     */
    private ViewGroup parent;
    private boolean isShow;

    public BookShelfTemplateWqtj(ViewGroup parent) {
        super(parent, R.layout.item_book_shelf_recommend_layout);

        this.parent = parent;
        this.itemView.setTag(this);
    }

    public final ViewGroup getParent() {
        return this.parent;
    }

    public final void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public final BookInfo getData() {
        return this.data;
    }

    public final void setData(BookInfo data) {
        this.data = data;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void refresh(Object data, int position, int type, boolean isShow) {
        if (data instanceof ShelfResult) {
            // Data that is not a ShelfResult leaves the previous visibility flag unchanged.
            this.isShow = isShow;
        }
    }

    @Override
    public void upLoadteaPoint() {
        // Nothing is reported when there is no book or the section is hidden.
        if (this.data == null || !this.isShow) {
            return;
        }
        String eventName = "UM_Event_NovelExposure";
        BookInfo bookInfo = this.data;
        // At this point the book is already known to be non-null, so the ternary always takes the
        // book_id branch.
        MobclickStaticsUtilKt.mobclickReportBook(eventName, bookInfo != null ? bookInfo.book_id : null,
                new String[]{"UM_Key_ExposurePage", "shujiaym", "UM_Key_ExposureSection", "passed",
                        "UM_Key_ExposureLocation",
                        String.valueOf(this.data.pvuvPosition + 1)});
    }

    private final void startReaderActivity(BookInfo bookInfo, BookOpenAnimation.ViewCallback callback) {
        // A null or empty chapter order opens chapter 1. Otherwise the text is parsed, so c_order
        // "12" gives order 12, and non-numeric text throws NumberFormatException.
        int order = TextUtils.isEmpty(bookInfo.c_order) ? 1 : Integer.parseInt(bookInfo.c_order);
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = bookInfo.book_id;
        params.book_title = bookInfo.book_title;
        params.content_id = bookInfo.content_id;
        params.order = order + "";
        // The book is tagged with the shelf good-book recommend position, alongside the page and
        // section labels used for exposure.
        params.recommend_postion_id = RecommendConstants.bookshelf_good_book;
        params.sourcePage = "shujiaym";
        params.sourceSection = "passed";
        params.sourceLocation = String.valueOf(bookInfo.pvuvPosition + 1);
        // The filled parameters and the caller's view callback are handed to the open animation
        // helper, which starts the reader.
        BookOpenAnimation.startReaderActivity(params, callback);
    }
}
