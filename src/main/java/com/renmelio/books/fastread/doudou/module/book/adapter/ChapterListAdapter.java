/*
 * Shows a book's chapter directory and marks the chapter the reader last reached in a highlight
 * color. The current chapter order is read once from SettingManager in the three-argument
 * constructor and kept as a string. convert compares each chapter's order with it, and
 * getReadPosition finds the row to scroll to. With the single-argument constructor, mCurOrder
 * stays null and both colors stay 0.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<ChapterBean> {
    private String mCurOrder;
    int mNormalColor;
    int mReadedColor;

    public ChapterListAdapter(Context context) {
        super(context);
    }

    public ChapterListAdapter(Context context, List<ChapterBean> list, String bookId) {
        super(context, list);
        // Captured once at construction, so later reading progress is not reflected until a new
        // adapter is made.
        mCurOrder = String.valueOf(SettingManager.getInstance().getCurReadProgress(bookId).getChapter());
        mNormalColor = mContext.getResources().getColor(R.color.color666);
        mReadedColor = Color.parseColor("#ff5a4d");
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_dir;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean item, int position) {
        holder.setText(R.id.tv_dir_name, item.title);
        TextView ico = holder.getView(R.id.iv_dir_flag);
        // Resource 0 clears any background left on a reused row's flag view.
        ico.setBackgroundResource(0);
        DisplayUtils.visible(holder.getView(R.id.divider));

        // Matching is by string equality of the chapter order, so "12" matches only an order
        // stored exactly as "12".
        if (TextUtils.equals(item.order, mCurOrder)) {
            holder.setTextColor(R.id.tv_dir_name, mReadedColor);
        } else {
            holder.setTextColor(R.id.tv_dir_name, mNormalColor);
        }
    }

    /**
     * Scans the chapters in order and returns the first match's index plus the header count. A
     * match at index 3 with one header gives 4. When nothing matches, pos stays 0, so the result
     * is the header count, which is the first chapter row.
     */
    public int getReadPosition() {
        int temp = 0;
        int pos = 0;
        for (ChapterBean chapterBean : mData) {
            if (TextUtils.equals(chapterBean.order, mCurOrder)) {
                pos = temp;
                break;
            } else {
                temp++;
            }
        }

        return pos + getHeaderViewsCount();
    }

}
