package com.renmelio.ksgb.fastread.doudou.adapter.bookshelf;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;

import java.util.List;

/**
 * The shelf's books: cover, title and how far they were read; in edit mode a check box marks the
 * books to remove. A book list (menu) shows up to four covers (bookMenuCoverIds).
 */
public class BookShelfAdapter extends BaseQuickAdapter<BookShelfMyCollectBean.RowsBean> {
    public int[] bookMenuCoverIds = new int[]{R.id.menu_cover_one, R.id.menu_cover_two, R.id.menu_cover_three, R.id.menu_cover_four};
    private boolean isEditable;

    public BookShelfAdapter(Context context, List<BookShelfMyCollectBean.RowsBean> datas) {
        super(context, datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookShelfMyCollectBean.RowsBean item, int position) {
        boolean add = isInvalidBook(item.content_id); // the "+" entry after the books: its picture, no title or progress
        holder.setText(R.id.book_title, item.book_title);
        Integer chapter = item.read_chapter;
        holder.setText(R.id.book_progress, add ? "" : chapter == null || chapter == 0 ? "未阅读" : "已阅读至" + chapter + "章");
        holder.setVisible(R.id.book_add, add);
        holder.setVisible(R.id.cover, !add);
        ImageView cover = holder.getView(R.id.cover);
        if (item.content_info != null && item.content_info.app_book_list != null && !item.content_info.app_book_list.isEmpty()) {
            Glide.with(cover).load(item.content_info.app_book_list.get(0).cover_url).into(cover);
        } else {
            Glide.with(cover).clear(cover);
            cover.setImageResource(R.drawable.dbook_placeholder);
        }
        CheckBox checkBox = holder.getView(R.id.checkbox);
        checkBox.setFocusable(false);
        checkBox.setVisibility(isEditable && !isInvalidBook(item.content_id) ? View.VISIBLE : View.INVISIBLE);
        checkBox.setChecked(isEditable && item.is_selected);
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /** A place holder (no book id) rather than a book. */
    public static boolean isInvalidBook(Integer contentId) {
        return contentId == null || contentId <= 0;
    }
}
