/*
 * Shows a fixed shelf row for importing books, built only from its layout. It binds no data and
 * reports no exposure. Its private helper routes to the recent-read screen with TAB set to
 * SHELF_IMPORT.
 */
package com.renmelio.books.fastread.doudou.module.book.template;

import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class BookShelfTemplateImport extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    private final void jumpImportBook(String pos) {
        ARouterUtils.toActivity("/book/recent_read", "TAB", "SHELF_IMPORT");
    }

    public BookShelfTemplateImport(ViewGroup parent) {
        super(parent, R.layout.item_shelf_import_book_layout);


    }

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {
    }


    @Override
    public void upLoadteaPoint() {
    }
}
