/*
 * Binds each recently read book into the shelf item layout, showing a cover, a title, a progress
 * line, an audio label and, outside edit mode, a downloaded-chapter count. Progress uses the
 * chapter stored by SettingManager in preference to the item's own c_order. The download count
 * comes from MMKVUserManager. The isEditable flag switches every row between selection checkboxes
 * and download info, and setEditable rebinds all rows so the switch shows at once.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class BookRecentAdapter extends BaseQuickAdapter<RecentBookInfo> {
    private boolean isEditable;

    public BookRecentAdapter(Context context, List<RecentBookInfo> datas){
        super(context,datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder bookViewHolder, RecentBookInfo item, int position) {
        ImageView bookCover=(ImageView)bookViewHolder.getView(R.id.cover);
        GlideImageLoader.load(item.cover_url,bookCover);

        // Starts from c_order and switches to the stored progress chapter once SettingManager
        // records the book as read. For example, c_order "3" with a saved chapter of 7 shows 7.
        // Non-empty text must be numeric, because parseInt throws otherwise.
        String chapterCount = item.c_order;
        if (SettingManager.getInstance().isReadBook(item.book_id)) {
            chapterCount = String.valueOf(SettingManager.getInstance().getCurReadProgress(item.book_id).getChapter());
        }
        int chapter = 0;
        if (!TextUtils.isEmpty(chapterCount)) {
            chapter = Integer.parseInt(chapterCount);
        }
        // A chapter of 0, or empty text, falls back to the unread text. A book_type of "5" uses
        // the listening wording and also turns on the audio label below.
        if (chapter == 0) {
            bookViewHolder.setText(R.id.book_progress, "未阅读");
        }else {
            bookViewHolder.setText(R.id.book_progress, "已" + ("5".equals(item.book_type) ? "听" : "阅读") + "至" + chapterCount + "章");
        }
        bookViewHolder.setText(R.id.book_title,item.book_title);
        bookViewHolder.getView(R.id.root).setTag(position);
        bookViewHolder.setText(R.id.book_web_audio_label, "5".equals(item.book_type) ? "有声" : "");
        bookViewHolder.setVisible(R.id.book_web_audio_label, "5".equals(item.book_type));

        CheckBox checkBox = bookViewHolder.getView(R.id.checkbox);
        // Rows are recycled, so the checkbox is reset to unchecked and the download count is
        // hidden before this row's state is applied.
        checkBox.setChecked(false);
        checkBox.setFocusable(false);
        DisplayUtils.gone(bookViewHolder.getView(R.id.download_chapter_count));
        if (isEditable) {
            DisplayUtils.visible(checkBox);
            checkBox.setChecked(item.is_selected);
        } else {
            DisplayUtils.invisible(checkBox);
            int downloadCount = MMKVUserManager.getInstance().getBookDownloadChapterCount(item.book_id);
            if (downloadCount != 0) {
                // 已下载章节
                DisplayUtils.visible(bookViewHolder.getView(R.id.download_chapter_count));
                // The chapter suffix is dropped when the downloaded count equals chapter_count as
                // text. For example, 30 of "30" shows only the prefix, while 12 of "30" appends 12
                // chapters.
                bookViewHolder.setText(R.id.download_chapter_count, "已下载" + (TextUtils.equals(String.valueOf(downloadCount), item.chapter_count) ? "" : downloadCount + "章"));
            }
        }
    }

    /**
     * Rebinds every row through notifyDataSetChanged, so all checkboxes and download labels follow
     * the new mode.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }
}
