/*
 * Binds reading-history rows to the shelf item layout, with an edit mode that shows check boxes;
 * setEditable rebinds every row so the change shows at once.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookshelf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean;

import java.util.List;

/**
 * Reading history: each book's title and how far it was read (or listened, book type 5); in edit
 * mode a check box marks the rows to delete.
 */
public class BookRecentAdapter extends BaseQuickAdapter<BookRackReadListBean.SourceBean.RowsBean> {
    /**
     * False until setEditable is called, so the check boxes start hidden.
     */
    private boolean isEditable;

    public BookRecentAdapter(Context context, List<BookRackReadListBean.SourceBean.RowsBean> datas) {
        super(context, datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookRackReadListBean.SourceBean.RowsBean item, int position) {
        holder.setText(R.id.book_title, item.getBook_title());
        // Example: read_chapter 12 with book_type 5 shows "已听至12章", with any other type "已阅读至12章";
        // a chapter of 0 shows "未阅读".
        holder.setText(R.id.book_progress, item.getRead_chapter() == 0 ? "未阅读"
                : "已" + (item.getBook_type() == 5 ? "听" : "阅读") + "至" + item.getRead_chapter() + "章");
        CheckBox checkBox = holder.getView(R.id.checkbox);
        // Takes focus off the check box so that it does not draw focus away from the row.
        checkBox.setFocusable(false);
        // INVISIBLE rather than GONE keeps the box's space, so the row's layout does not shift
        // when edit mode toggles.
        checkBox.setVisibility(isEditable ? View.VISIBLE : View.INVISIBLE);
        // Outside edit mode the box is always unchecked, whatever the row's selected flag holds.
        checkBox.setChecked(isEditable && item.isSelected());
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }
}
