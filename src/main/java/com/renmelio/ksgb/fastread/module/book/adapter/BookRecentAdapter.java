/*
 * Binds recently read books into rows showing cover, title and read progress. A selection checkbox
 * appears only in edit mode, and setEditable rebinds every row so the checkboxes appear or
 * disappear together.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;

import java.util.List;

public class BookRecentAdapter extends BaseQuickAdapter<RecentBookInfo> {

    /**
     * Defaults to false, so checkboxes start hidden.
     */
    private boolean isEditable;

    public BookRecentAdapter(Context context) {
        super(context);
    }

    public BookRecentAdapter(Context context, List<RecentBookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_recent_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecentBookInfo item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.cover);
        GlideImageLoader.load(item.cover_url, imageView);

        String readProgress = BookUtils.getReadProgress(item.c_order, item.chapter_count);
        holder.setText(R.id.book_title, item.book_title);

        // Stores the adapter position as the root view's tag.
        holder.getView(R.id.root).setTag(position);

        DisplayUtils.visible(holder.getView(R.id.book_title));

        // Only the exact string "0%" counts as unread; any other value is shown after the prefix,
        // e.g. "已经阅读35%".
        if (readProgress.equals("0%")) {
            holder.setText(R.id.book_progress, "未阅读");
        } else {
            holder.setText(R.id.book_progress, "已经阅读" + readProgress);
        }

        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // Recycled views may carry an old checked state, so it is cleared before the edit-mode
        // check restores item.is_selected.
        checkBox.setChecked(false);
        checkBox.setFocusable(false);

        if (isEditable) {
            DisplayUtils.visible(checkBox);
            checkBox.setChecked(item.is_selected);
        } else {
            DisplayUtils.invisible(checkBox);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows so every checkbox follows the new mode.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

}
