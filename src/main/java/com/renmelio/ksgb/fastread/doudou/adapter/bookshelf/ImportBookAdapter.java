/*
 * Binds imported local books to the import item layout, with an edit mode set by setIsEditable
 * that shows check boxes on real books only. When built with long presses enabled, each bound row
 * gets a long-press handler that asks the listener to delete that book by its numeric id. The
 * listener is set separately from the constructor and may still be null when a press arrives.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookshelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean;

import java.util.Collections;
import java.util.List;

/**
 * Imported local books: the shown name (net_name, else the file's name) and, in edit mode, a check
 * box. With long presses on (the shelf's strip), a long press deletes the book through the listener.
 */
public class ImportBookAdapter extends BaseQuickAdapter<GetLocalBookListBean.RowsBean> {
    private boolean isEditable;
    /**
     * Fixed at construction, this flag decides whether convert attaches the long-press handler at
     * all.
     */
    private final boolean isLongListener;
    /**
     * While this is null, a long press does nothing and returns false.
     */
    private ItemOnClickListener itemOnClickListener;

    public interface ItemOnClickListener {
        void deleteBook(RecentReadRequestParams recentReadRequestParams);

        void updateBookTile(int bookId, String bookName, int updateBookPositions);

        void hideBookCollectionEdit();
    }

    public ImportBookAdapter(Context context, List<GetLocalBookListBean.RowsBean> list, boolean isLongListener) {
        super(context, list);
        this.isLongListener = isLongListener;
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_import_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetLocalBookListBean.RowsBean item, int position) {
        // Example: an empty net_name with a local_name of "novel.txt" shows "novel.txt"; any
        // non-empty net_name wins.
        holder.setText(R.id.book_title, TextUtils.isEmpty(item.net_name) ? item.local_name : item.net_name);
        CheckBox checkBox = holder.getView(R.id.checkbox);
        checkBox.setFocusable(false);
        // Placeholder rows never show the box, even in edit mode.
        checkBox.setVisibility(isEditable && !isInvalidBook(item.hash_key) ? View.VISIBLE : View.INVISIBLE);
        checkBox.setChecked(isEditable && item.is_selected);
        if (isLongListener) {
            holder.getConvertView().setOnLongClickListener(v -> {
                // Returns false to leave the press unhandled when there is no listener, the row is
                // a placeholder, or the id is not all digits, which the parseInt below needs.
                if (itemOnClickListener == null || isInvalidBook(item.hash_key) || !TextUtils.isDigitsOnly(item.id)) {
                    return false;
                }
                RecentReadRequestParams params = new RecentReadRequestParams();
                // The request carries a one-element id list; for example, id "42" becomes [42].
                params.setIds(Collections.singletonList(Integer.parseInt(item.id)));
                itemOnClickListener.deleteBook(params);
                // Returning true consumes the press, so no ordinary click follows it.
                return true;
            });
        }
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean getIsEditable() {
        return isEditable;
    }

    /** Empty keys, "+" and "empty" are place holders, not books. */
    public static boolean isInvalidBook(String hash_key) {
        return TextUtils.isEmpty(hash_key) || "+".equals(hash_key) || "empty".equals(hash_key);
    }
}
