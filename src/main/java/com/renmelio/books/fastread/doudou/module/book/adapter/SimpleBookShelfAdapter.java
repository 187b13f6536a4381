/*
 * Lays out the bookshelf grid, showing at most ten adapter rows. Each row's look and tap target
 * depend on its book_type string: "0" is a single book, "2" a book list with up to four covers,
 * "3" a web page, "4" a host audio item and "5" an audio book. Rows whose book_id is "empty" are
 * blank placeholders that ignore taps. Binding also sends exposure analytics and shows the
 * downloaded-chapter count from MMKVUserManager. Opening a book or list passes a callback to the
 * opening code. The callback finds the row's cover view inside mParentView, which
 * onCreateViewHolder captures from the first parent it receives.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.book.view.BookMenuDialog;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  书架
 */
public class SimpleBookShelfAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Gates only the per-item exposure reports for types "0", "4" and "5". The show event sent for
     * each non-placeholder row is not gated.
     */
    private boolean isShow = false;
    /**
     * Slots 0 to 3 match the first four entries of book_lists. The menu dialog callback also uses
     * these ids to find the view to animate from.
     */
    private int[] bookMenuCoverIds = new int[]{R.id.menu_cover_one, R.id.menu_cover_two, R.id.menu_cover_three, R.id.menu_cover_four};

    public SimpleBookShelfAdapter(Context context, List<BookInfo> data, boolean show) {
        super(context, data);
        isShow = show;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_simple_book_shelf_layout;
    }

    public void notifyData() {
        notifyDataSetChanged();
        Log.e("友盟上报", "notifyData");
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // Hidden on every bind and shown again only by types "3" to "5", so a reused holder does
        // not keep it from an earlier item.
        DisplayUtils.gone(holder.getView(R.id.book_web_cover));
        ImageView bookCover = holder.getView(R.id.cover);
        // Resource id 0 clears the image and background. INVISIBLE keeps the cell's space in the
        // grid, unlike GONE.
        if ("empty".equals(item.book_id)) {
            holder.setImageResource(R.id.cover, 0);
            holder.setBackgroundRes(R.id.cover, 0);
            holder.setImageResource(R.id.book_menu_cover, 0);
            holder.setBackgroundRes(R.id.book_menu_cover, 0);

            DisplayUtils.invisible(holder.getView(R.id.card), holder.getView(R.id.book_title), holder.getView(R.id.label));
        } else {
            // "0" maps to book and "2" to booklist; every other type, including "3" to "5",
            // reports web. The position is 1-based, so position 0 sends "1".
            AdPresenter.touTiaoEvent("shujiaym_sjsc", new String[]{
                    "where", "shujiaym", "pos", (position + 1) + "", "type",
                    TextUtils.equals(item.book_type, "0") ? "book" : (TextUtils.equals(item.book_type, "2") ? "booklist" : "web"),
                    "act", "show"});
            bookCover.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.setBackgroundRes(R.id.cover, R.drawable.ic_book_cover_bg);
            DisplayUtils.visible(holder.getView(R.id.card), holder.getView(R.id.book_title));
            if (TextUtils.equals(item.book_type, "0")) {
                DisplayUtils.visible(holder.getView(R.id.cover));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover));
                GlideImageLoader.load(item.cover_url, holder.getView(R.id.cover));
                holder.setText(R.id.book_title, item.book_title);
                if (item.is_updated) {
                    DisplayUtils.visible(holder.getView(R.id.label));
                    holder.setText(R.id.label, "更新");
                } else {
                    DisplayUtils.invisible(holder.getView(R.id.label));
                }

                if (isShow) {
                    MobclickStaticsUtilKt.mobclickReportBookExposure(item.book_id, "UM_Key_ExposurePage", "shujiaym", "UM_Key_ExposureSection", "collect"
                            , "UM_Key_ExposureLocation", String.valueOf(position + 1));
                }
            } else if (TextUtils.equals(item.book_type, "2")) {
                holder.setText(R.id.book_title, item.boutique_title);
                DisplayUtils.gone(holder.getView(R.id.cover));
                DisplayUtils.visible(holder.getView(R.id.book_menu_cover));
                List<BookInfo.MenuBookInfo> covers = item.book_lists;
                // A null or empty list counts as size 0. The loop always visits all four slots,
                // clearing those past the list. For example, size 2 loads slots 0 and 1 and clears
                // slots 2 and 3.
                int size = Utils.isEmptyList(covers) ? 0 : covers.size();
                for (int i = 0; i < 4; i++) {
                    if (size > i) {
                        GlideImageLoader.load(covers.get(i).cover_url, (ImageView) holder.getView(bookMenuCoverIds[i]));
                    } else {
                        ((ImageView) holder.getView(bookMenuCoverIds[i])).setImageResource(0);
                    }
                }
                if (item.menuUpdateCount > 0) {
                    DisplayUtils.visible(holder.getView(R.id.label));
                    // Counts above 99 are capped in the badge: 150 shows "99+" and 7 shows "7".
                    holder.setText(R.id.label, item.menuUpdateCount > 99 ? "99+" : String.valueOf(item.menuUpdateCount));
                } else {
                    DisplayUtils.invisible(holder.getView(R.id.label));
                }
            } else if (TextUtils.equals(item.book_type, "3")) {
                DisplayUtils.visible(holder.getView(R.id.book_web_cover), holder.getView(R.id.book_web_cover_title), holder.getView(R.id.book_web_cover_bg));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover), holder.getView(R.id.label), holder.getView(R.id.cover));
                holder.setText(R.id.book_title, item.book_title)
                        .setText(R.id.book_web_audio_label, "网页");
                // Uses the title's first character as a cover letter. The check avoids
                // substring(0, 1) on an empty string, which would throw, and it also covers null.
                if (!TextUtils.isEmpty(item.book_title)) {
                    holder.setText(R.id.book_web_cover_title, item.book_title.substring(0, 1));
                }
            } else if (TextUtils.equals(item.book_type, "4")) {
                DisplayUtils.visible(holder.getView(R.id.book_web_cover), holder.getView(R.id.cover));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover), holder.getView(R.id.label), holder.getView(R.id.book_web_cover_title), holder.getView(R.id.book_web_cover_bg));
                holder.setText(R.id.book_title, item.book_title).setText(R.id.book_web_audio_label, "主播");
                GlideImageLoader.load(item.cover_url, holder.getView(R.id.cover));
            } else if (TextUtils.equals(item.book_type, "5")) {
                DisplayUtils.visible(holder.getView(R.id.book_web_cover), holder.getView(R.id.cover));
                DisplayUtils.gone(holder.getView(R.id.book_menu_cover), holder.getView(R.id.label), holder.getView(R.id.book_web_cover_title), holder.getView(R.id.book_web_cover_bg));
                holder.setText(R.id.book_title, item.title).setText(R.id.book_web_audio_label, "有声");
                GlideImageLoader.load(item.cover_url, holder.getView(R.id.cover));
            }
            if (TextUtils.equals(item.book_type, "4") || TextUtils.equals(item.book_type, "5")) {
                if (isShow) {
                    // The name prefers title and falls back to book_title when title is empty.
                    AdPresenter.mobclickUserStatics("UM_Event_NovelExposure", "UM_Key_NovelName", TextUtils.isEmpty(item.title) ? item.book_title : item.title,
                            "UM_Key_ExposurePage", "shujiaym",
                            "UM_Key_ExposureSection", "collect",
                            "UM_Key_ExposureLocation", (position + 1) + "",
                            "UM_Key_NovelID", item.book_id);
                }
            }
            // Set for every non-placeholder row, whatever its type.
            holder.setText(R.id.recent_label, item.read_info_title);
        }
        // Reset on every bind, including placeholders; the count is looked up by book_id. A count
        // of 12 with chapter_count "30" shows 已下载12章 ("12 chapters downloaded"). A count of 30
        // matches chapter_count and shows only 已下载 ("downloaded").
        DisplayUtils.gone(holder.getView(R.id.download_chapter_count));
        int downloadCount = MMKVUserManager.getInstance().getBookDownloadChapterCount(item.book_id);
        if (downloadCount != 0) {
            DisplayUtils.visible(holder.getView(R.id.download_chapter_count));
            holder.setText(R.id.download_chapter_count, "已下载" + (TextUtils.equals(String.valueOf(downloadCount), item.chapter_count) ? "" : downloadCount + "章"));
        }
        // The listener is replaced on each bind and captures this bind's item and position.
        holder.itemView.setOnClickListener(v -> {
            if ("empty".equals(item.book_id)) {
                return;
            }
            AdPresenter.touTiaoEvent("shujiaym_sjsc", new String[]{
                    "where", "shujiaym", "pos", (position + 1) + "", "type",
                    TextUtils.equals(item.book_type, "0") ? "book" : (TextUtils.equals(item.book_type, "2") ? "booklist" : "web"),
                    "act", "click"});
            // Counts a page view keyed by the DKSJSS string resource.
            AdPresenter.pvuvByMobclickAgentString(R.string.DKSJSS);

            if (TextUtils.equals(item.book_type, "2")) {
                // The book id is captured so the callback can find the row's current index in
                // getData() when it runs. Adding the header count gives the adapter position. The
                // slot index is clamped to 0 to 3, so 6 maps to slot 3 and -1 to slot 0. The
                // callback returns null if the parent is not a RecyclerView, the row is not laid
                // out, or the id is no longer present.
                String bookId = item.book_id;
                BookMenuDialog.show((Activity) mContext, item.boutique_title, item.book_lists, index -> {
                    for (int i = 0; i < getData().size(); i++) {
                        if (TextUtils.equals(getData().get(i).book_id, bookId)) {
                            return mParentView instanceof RecyclerView ?
                                    (((RecyclerView) mParentView).findViewHolderForAdapterPosition(i + getHeaderViewsCount()) == null ?
                                            null :
                                            ((RecyclerView) mParentView).findViewHolderForAdapterPosition(i + getHeaderViewsCount()).itemView.findViewById(bookMenuCoverIds[Math.max(Math.min(index, 3), 0)])) :
                                    null;
                        }
                    }
                    return null;
                });
            } else if (TextUtils.equals(item.book_type, "0")) {
                // A book already read opens with only its id and source fields. Otherwise
                // startReaderActivity also passes title, content id and chapter order.
                if (SettingManager.getInstance().isReadBook(item.book_id)) {
                    ReaderInputParams params = new ReaderInputParams();
                    params.book_id = item.book_id;
                    params.sourcePage = "shujiaym";
                    params.sourceSection = "collect";
                    params.sourceLocation = String.valueOf(position + 1);
                    BookOpenAnimation.startReaderActivity(params, index -> mParentView instanceof RecyclerView ?
                            (((RecyclerView) mParentView).findViewHolderForAdapterPosition(position) == null ?
                                    null :
                                    ((RecyclerView) mParentView).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cover)) :
                            null);
                } else {
                    startReaderActivity(item, position, index -> mParentView instanceof RecyclerView ?
                            (((RecyclerView) mParentView).findViewHolderForAdapterPosition(position) == null ?
                                    null :
                                    ((RecyclerView) mParentView).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cover)) :
                            null);
                }
            } else if (TextUtils.equals(item.book_type, "3")) {
                Map<String, String> param = new HashMap<>();
                // Opens the web search route on the item's link.
                param.put("url", item.link);
                param.put("title", "搜狗搜索");
                ARouterUtils.toActivity("/book/web_search", param);
            } else if (TextUtils.equals(item.book_type, "4")) {
                Map<String, String> param = new HashMap<>();
                param.put("UM_Key_SourcePage", "shujiaym");
                param.put("UM_Key_SourceSection", "collect");
                param.put("UM_Key_SourceLocation", String.valueOf(position + 1));
                // Type "4" is keyed by audio_id, while type "5" below is keyed by book_id. Both
                // carry the same three source fields.
                ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", item.audio_id, param);
            } else if (TextUtils.equals(item.book_type, "5")) {
                Map<String, String> param = new HashMap<>();
                param.put("UM_Key_SourcePage", "shujiaym");
                param.put("UM_Key_SourceSection", "collect");
                param.put("UM_Key_SourceLocation", String.valueOf(position + 1));
                ARouterUtils.toActivity("/book/book_audio_activity", "book_id", item.book_id, param);
            }
        });
    }

    private void startReaderActivity(BookInfo item, int position, @NonNull BookOpenAnimation.ViewCallback viewCallback) {
        // An empty or null c_order defaults to chapter 1. Any other value must be numeric, or
        // parseInt throws NumberFormatException.
        int c_order = TextUtils.isEmpty(item.c_order) ? 1 : Integer.parseInt(item.c_order);
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = item.book_id;
        params.book_title = item.book_title;
        params.content_id = item.content_id;
        params.order = c_order + "";
        params.sourcePage = "shujiaym";
        params.sourceSection = "collect";
        params.sourceLocation = String.valueOf(position + 1);
        BookOpenAnimation.startReaderActivity(params, viewCallback);
    }

    public static boolean isInvalidBook(String bookId) {
        // True for a null or empty id, "+", or the "empty" placeholder.
        return TextUtils.isEmpty(bookId) || "+".equals(bookId) || "empty".equals(bookId);
    }

    /**
     * The checks run in order: header at position 0, then the empty view when there is no data,
     * header or footer. Next, with load-more on, the loading view takes the last position and the
     * footer the one before it; otherwise the footer takes the last. All other positions are
     * delegated after removing the header offset. Each constant returned here matches a case in
     * onCreateViewHolder. Because getItemCount is capped, "last" means position 9 once the list
     * reaches ten rows.
     */
    @Override
    public int getItemViewType(int position) {
        //HeaderView
        if (mHeaderView != null && position == 0) {
            return 273;
        }
        if ((mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0) && mEmptyView != null) {
            return 1365;
        }
        // with load-more enabled the last item is the loading view, the footer sits right before it
        if (mIsLoadMoreEnable) {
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
        BaseViewHolder holder = null;
        // Only the first parent is kept. The open callbacks cast it to RecyclerView when it is
        // one.
        if (mParentView == null) {
            mParentView = parent;
        }
        switch (viewType) {
            case 546:
                holder = new BaseViewHolder(mLoadingView);
                break;
            case 273:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case 819:
                holder = new BaseViewHolder(mFooterView);
                break;
            case 1365:
                holder = new BaseViewHolder(mEmptyView);
                break;
            // Inflates the empty_container layout instead of using a stored view.
            case 2457:
                View view = mLayoutInflater.inflate(R.layout.empty_container, parent, false);
                holder = new BaseViewHolder(view);
                break;
            default:
                // Normal rows store their holder under view_holder_tag and get the base class's
                // item click wiring.
                holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setTag(R.id.view_holder_tag, holder);
                _initItemClickListener(holder);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The cap applies to the base count, which includes header, footer and loading rows: 25
        // gives 10 and 4 stays 4.
        return super.getItemCount() > 10 ? 10 : super.getItemCount();
    }
}
