/*
 * Binds the shelf's recent-read rows: cover, title, author, the chapter reached and how many
 * chapters are downloaded. The progress source depends on SettingManager.isReadBook. If the book
 * has no local reading record, the server's c_order is shown, and the same c_order and content_id
 * are passed to the reader on click. Otherwise the locally saved chapter is shown. A click opens
 * the reader through BookOpenAnimation, which is given a lookup that finds the clicked book's
 * cover view in the parent RecyclerView.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class BookShelfRecentReadAdapter extends BaseQuickAdapter<RecentBookInfo> {

    public BookShelfRecentReadAdapter(Context context, List<RecentBookInfo> items) {
        super(context, items);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_recent_read_layout;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentBookInfo recentBookInfo, int position) {
        helper.setText(R.id.book_title, recentBookInfo.book_title);
        helper.setText(R.id.author, "本书作者：" + recentBookInfo.author_name);
        GlideImageLoader.load(recentBookInfo.cover_url, helper.getView(R.id.cover));
        // Filled by exactly one of the two branches below, so the empty start value is never
        // shown.
        String readChapter = "";
        // With no local record for this book, the server-side chapter order is shown. Otherwise
        // the chapter from the saved read progress is shown.
        if (!SettingManager.getInstance().isReadBook(recentBookInfo.book_id)) {
            //未读
            readChapter = recentBookInfo.c_order;
        } else {
            readChapter = String.valueOf(SettingManager.getInstance().getCurReadProgress(recentBookInfo.book_id).getChapter());
        }
        helper.setText(R.id.book_progress, "已阅读至" + readChapter + "章");
        // The listener is set again on every bind, so a recycled row always opens the book it
        // currently shows.
        helper.getConvertView().setOnClickListener(v -> {
            ReaderInputParams params = new ReaderInputParams();
            params.book_id = recentBookInfo.book_id;
            // Only an unread book gets an explicit chapter order and content id. A book with saved
            // progress is opened with just its book_id.
            if(!SettingManager.getInstance().isReadBook(recentBookInfo.book_id)){
                params.order = recentBookInfo.c_order;
                params.content_id = recentBookInfo.content_id;
            }
            // The lambda gives the animation the view to start from. It takes the first list entry
            // whose book_id matches and looks up the holder at that index in the parent
            // RecyclerView. It returns that row's cover, or null when the parent is not a
            // RecyclerView or no matching row is laid out.
            BookOpenAnimation.startReaderActivity(params, v1 -> {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).book_id.equals(params.book_id)) {
                        // findViewHolderForAdapterPosition returns null for rows that are not
                        // attached, so an off-screen match falls through to the next entry or to
                        // the final null.
                        if (mParentView instanceof RecyclerView && ((RecyclerView) mParentView).findViewHolderForAdapterPosition(i) != null && ((RecyclerView) mParentView).findViewHolderForAdapterPosition(i).itemView != null) {
                            RecyclerView.ViewHolder holder = ((RecyclerView) mParentView).findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                return holder.itemView.findViewById(R.id.cover);
                            }
                            return null;
                        }
                    }
                }
                return null;
            });
        });

        // A count of 0 hides the download label entirely.
        int downloadedCount = MMKVUserManager.getInstance().getBookDownloadChapterCount(recentBookInfo.book_id);
        if (downloadedCount == 0) {
            DisplayUtils.gone(helper.getView(R.id.download_chapter_count));
        } else {
            DisplayUtils.visible(helper.getView(R.id.download_chapter_count));
            // When the downloaded count equals chapter_count, no number is shown, just "已下载". For
            // example, 300 of 300 gives "已下载", while 12 of 300 gives "已下载12章". The comparison is
            // done on the string form of the count.
            String chapter_count = TextUtils.equals(String.valueOf(downloadedCount), recentBookInfo.chapter_count) ? "" : downloadedCount + "章";
            helper.setText(R.id.download_chapter_count, "已下载" + chapter_count);
        }
    }
}
