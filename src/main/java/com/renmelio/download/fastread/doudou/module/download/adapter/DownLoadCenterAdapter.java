/*
 * Binds each downloaded-book record to a row of the download center list, showing its title,
 * author, cover and a status line chosen by the record's numeric download_state. Rows in a
 * finished or failed state show a delete button, which asks for confirmation before clearing the
 * book's downloaded content; failed rows also show a retry button. Both actions go through
 * DownLoadHelper. After a delete, the hosting DownLoadCenterActivity is asked to recalculate its
 * size, so the adapter must be built with that activity as its context.
 */
package com.renmelio.download.fastread.doudou.module.download.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadCenterActivity;
import com.renmelio.download.fastread.doudou.module.download.bean.SimpleBookInfo;
import com.renmelio.download.fastread.doudou.module.download.utils.DownLoadHelper;

import java.util.List;

public class DownLoadCenterAdapter extends BaseQuickAdapter<SimpleBookInfo> {


    public DownLoadCenterAdapter(Context context, List<SimpleBookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_download_center;
    }

    @Override
    protected void convert(BaseViewHolder holder, SimpleBookInfo info, int position) {

        holder.setText(R.id.book_title, info.book_title)
                .setText(R.id.book_author, "作者:" + info.author_name);

        // Rows are recycled, so both action buttons are hidden first and only the matching state
        // case below shows them again; without this a retry or delete button could linger from a
        // previously bound row.
        DisplayUtils.gone(holder.getView(R.id.again_download),holder.getView(R.id.clear_download_book));

        // States 1 and 4 are both downloaded: 1 shows only the total size, and 4 also shows the
        // chapter count, e.g. a count of 12 gives 已下载12章节 followed by the size. State 2 is
        // downloading, 3 is waiting and 5 is failed; any other value leaves the status text as the
        // recycled row had it.
        switch (info.download_state) {
            case 1:
                holder.setText(R.id.book_download_state, "已下载" + "  共" + info.download_size);
                DisplayUtils.visible(holder.getView(R.id.clear_download_book));
                break;
            case 2:
                holder.setText(R.id.book_download_state, "下载中");
                break;
            case 3:
                holder.setText(R.id.book_download_state, "等待下载");
                break;
            case 4:
                holder.setText(R.id.book_download_state, "已下载" + info.download_count + "章节" + "  共" + info.download_size);
                DisplayUtils.visible(holder.getView(R.id.clear_download_book));
                break;
            case 5:
                holder.setText(R.id.book_download_state, "下载失败");
                DisplayUtils.visible(holder.getView(R.id.again_download));
                holder.getView(R.id.again_download).setOnClickListener(view -> {
                    DownLoadHelper.againDownload(view.getContext(), info.book_id);
                    // Refreshes every row so the list reflects the book's new state after the
                    // retry request.
                    notifyDataSetChanged();
                });
                DisplayUtils.visible(holder.getView(R.id.clear_download_book));
                break;
            default:
                break;
        }

        // The listener is attached on every bind, even while the button is hidden; it can only be
        // tapped in states 1, 4 and 5, where the button is made visible.
        holder.getView(R.id.clear_download_book).setOnClickListener(view ->
                CommonDialog.show((Activity) mContext, "确定删除此书所有下载内容？\n（收藏、阅读进度不受影响）", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {

                        // Clears the book's downloaded content, closes the dialog, then has the
                        // hosting activity recompute its size; the cast requires mContext to be a
                        // DownLoadCenterActivity.
                        DownLoadHelper.clearDownLoadBook(info.book_id);
                        dialog.dismiss();
                        ((DownLoadCenterActivity) mContext).calcSize();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                        dialog.dismiss();
                    }
                }).setSureText("删除")
        );

        GlideImageLoader.load(info.cover_url, (ImageView) holder.getView(R.id.book_cover));
    }
}
