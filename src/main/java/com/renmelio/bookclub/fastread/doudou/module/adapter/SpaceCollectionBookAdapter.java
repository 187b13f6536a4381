/*
 * Renders at most four collected items on a user's space page as cards: books, book lists, web
 * pages, audio and voiced books, chosen by book_type. Entries whose book_id is "empty" are drawn
 * as blank placeholders and ignore taps. A tap routes by the same book_type to a detail page, a
 * book-list dialog, a web page or a player, passing the card position as source location. The
 * adapter re-declares the base adapter's header/footer/loading/empty view-type scheme in
 * getItemViewType and onCreateViewHolder. getItemCount caps what the RecyclerView sees.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.dialog.SpaceBookMenuDialog;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceCollectionBookAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * These are the four cover slots of a book-list card; slot i shows book_lists.get(i).
     */
    private int[] coverIds = new int[]{R.id.menu_cover_one, R.id.menu_cover_two, R.id.menu_cover_three, R.id.menu_cover_four};

    public SpaceCollectionBookAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_space_collection_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo bookInfo, int position) {
        // Because holders are reused, the web/audio cover is hidden first; only types 3, 4 and 5
        // show it again.
        DisplayUtils.gone(holder.getView(R.id.book_web_cover));
        ImageView coverImage = (ImageView) holder.getView(R.id.cover);
        // Placeholder: images and backgrounds are cleared and the card and title are made
        // invisible rather than gone, so the slot keeps its space in the grid.
        if ("empty".equals(bookInfo.book_id)) {
            holder.setImageResource(R.id.cover, 0)
                    .setBackgroundRes(R.id.cover, 0)
                    .setImageResource(R.id.book_menu_cover, 0)
                    .setBackgroundRes(R.id.book_menu_cover, 0);
            DisplayUtils.invisible(holder.getView(R.id.card), holder.getView(R.id.book_title));
        } else {
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.setBackgroundRes(R.id.cover, R.drawable.ic_book_cover_bg);
            DisplayUtils.visible(holder.getView(R.id.card), holder.getView(R.id.book_title));
            //书籍
            if (TextUtils.equals(bookInfo.book_type, "0")) {
                DisplayUtils.visible(holder.getView(R.id.cover));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover));
                GlideImageLoader.load(bookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
                holder.setText(R.id.book_title, bookInfo.book_title);
            } else if (TextUtils.equals(bookInfo.book_type, "2")) {    //书单
                holder.setText(R.id.book_title, bookInfo.boutique_title);
                DisplayUtils.gone(holder.getView(R.id.cover));
                DisplayUtils.visible(holder.getView(R.id.book_menu_cover));
                // A null or empty list counts as 0. With 2 books, slots 0 and 1 load covers and
                // slots 2 and 3 are cleared, so images from a recycled row don't linger.
                int size = Utils.isEmptyList(bookInfo.book_lists) ? 0 : bookInfo.book_lists.size();
                for (int i = 0; i < 4; i++) {
                    if (size > i) {
                        GlideImageLoader.load(bookInfo.book_lists.get(i).cover_url, (ImageView) holder.getView(coverIds[i]));
                    } else {
                        ((ImageView) holder.getView(coverIds[i])).setImageResource(0);
                    }
                }
            } else if (TextUtils.equals(bookInfo.book_type, "3")) { //网页
                DisplayUtils.visible(holder.getView(R.id.book_web_cover)
                        , holder.getView(R.id.book_web_cover_title)
                        , holder.getView(R.id.book_web_cover_bg));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover)
                        , holder.getView(R.id.cover));
                holder.setText(R.id.book_title, bookInfo.book_title)
                        .setText(R.id.book_web_audio_label, "网页");
                // The web card shows the title's first character as its cover letter. With an
                // empty title the text isn't set, so a reused holder keeps its old letter.
                if (!TextUtils.isEmpty(bookInfo.book_title)) {
                    holder.setText(R.id.book_web_cover_title, bookInfo.book_title.substring(0, 1));
                }
            }else if (TextUtils.equals(bookInfo.book_type, "4")) { //音频
                DisplayUtils.visible(holder.getView(R.id.book_web_cover)
                        , holder.getView(R.id.cover));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover)
                        , holder.getView(R.id.book_web_cover_title)
                        , holder.getView(R.id.book_web_cover_bg));
                holder.setText(R.id.book_title, bookInfo.book_title)
                        .setText(R.id.book_web_audio_label, "主播");
                GlideImageLoader.load(bookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
            }else if (TextUtils.equals(bookInfo.book_type, "5")) { //有声
                DisplayUtils.visible(holder.getView(R.id.book_web_cover)
                        , holder.getView(R.id.cover));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover)
                        , holder.getView(R.id.book_web_cover_title)
                        , holder.getView(R.id.book_web_cover_bg));
                // Voiced books take their display name from title, not book_title.
                holder.setText(R.id.book_title, bookInfo.title)
                        .setText(R.id.book_web_audio_label, "有声");
                GlideImageLoader.load(bookInfo.cover_url, (ImageView) holder.getView(R.id.cover));
            }
        }
        // position is captured at bind time and later sent as a 1-based source location.
        holder.itemView.setOnClickListener(v -> onBookClick(bookInfo, position, v));
    }

    private void onBookClick(BookInfo bookInfo, int position, View v) {
        if ("empty".equals(bookInfo.book_id)) {
            return;
        }
        //书单
        if (TextUtils.equals(bookInfo.book_type, "2")) {
            // The dialog receives the list's title and its books.
            SpaceBookMenuDialog.create((Activity) mContext, bookInfo.title, bookInfo.book_lists);
        } else if (TextUtils.equals(bookInfo.book_type, "0")) {
            ARouterUtils.toActivity("/book/detail", "book_id", bookInfo.book_id);
        } else if (TextUtils.equals(bookInfo.book_type, "3")) {
            Map<String, String> maps = new HashMap<>();
            maps.put("url", bookInfo.link);
            maps.put("title", "搜狗搜索");
            ARouterUtils.toActivity("/book/web_search", maps);
        } else if (TextUtils.equals(bookInfo.book_type, "4")) {
            Map<String, String> maps = new HashMap<>();
            maps.put("UM_Key_SourcePage", "shujiaym");
            maps.put("UM_Key_SourceSection", "collect");
            // Position is converted to 1-based, so the third card sends "3".
            maps.put("UM_Key_SourceLocation", String.valueOf(position + 1));
            ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", bookInfo.audio_id, maps);
        } else if (TextUtils.equals(bookInfo.book_type, "5")) {
            Map<String, String> maps = new HashMap<>();
            maps.put("UM_Key_SourcePage", "shujiaym");
            maps.put("UM_Key_SourceSection", "collect");
            maps.put("UM_Key_SourceLocation", String.valueOf(position + 1));
            ARouterUtils.toActivity("/book/book_audio_activity", "book_id", bookInfo.book_id, maps);
        }
    }

    /**
     * The order of checks decides overlaps. A header always wins at position 0. The empty view is
     * used only when there is no data, header or footer. With load-more on, the last row is the
     * loading view and a footer sits just before it. Everything else is an item, offset by the
     * header count.
     */
    @Override
    public int getItemViewType(int position) {
        // 273: header, 1365: empty, 546: loading, 819: footer
        if (mHeaderView != null && position == 0) {
            return 273;
        } else if (mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0 && mEmptyView != null) {
            return 1365;
        } else if (mIsLoadMoreEnable) {
            if (position == getItemCount() - 1) {
                return 546;
            } else if (mFooterView != null && position == getItemCount() - 2) {
                return 819;
            }
        } else if (mFooterView != null && position == getItemCount() - 1) {
            return 819;
        }
        return getDefItemViewType(position - getHeaderViewsCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first parent seen is kept for later use by the base adapter.
        if (mParentView == null) {
            mParentView = parent;
        }
        BaseViewHolder holder;
        switch (viewType) {
            case 273:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case 819:
                holder = new BaseViewHolder(mFooterView);
                break;
            case 546:
                holder = new BaseViewHolder(mLoadingView);
                break;
            case 1365:
                holder = new BaseViewHolder(mEmptyView);
                break;
            default:
                // Only item rows get a click listener; the holder is stored as a tag on its
                // itemView so the listener can find it. Header, footer, loading and empty rows get
                // none.
                holder = onCreateDefViewHolder(parent, viewType);
                //设置条目点击监听
                holder.itemView.setTag(R.id.view_holder_tag, holder);
                _initItemClickListener(holder);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Whatever super reports is capped at 4, so a super count of 7 shows 4 rows and a count of
        // 3 shows 3.
        return ((super.getItemCount() <= 4) ? super.getItemCount() : 4);
    }
}
