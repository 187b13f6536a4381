/*
 * Binds the bookshelf grid, where one item layout serves book_type codes 0, 2, 3, 4 and 5, plus
 * two sentinel entries: an add tile (book_id "+") and a blank placeholder ("empty"). convert picks
 * a branch by book_id and then by book_type, and because rows are recycled each branch sets the
 * visibility of the views it relies on. Column margins are derived from the position modulo four.
 * Edit mode, toggled through setEditable, shows checkboxes for real books and hides download
 * counts. It also makes getItemCount report one row fewer, which shifts the footer and loading
 * positions that getItemViewType computes.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookInfo> {

    private boolean isEditable;

    /**
     * Slot views for a book-list tile's four small covers, filled in order from book_lists.
     */
    public int[] bookMenuCoverIds = new int[]{R.id.menu_cover_one, R.id.menu_cover_two, R.id.menu_cover_three, R.id.menu_cover_four};

    public BookShelfAdapter(Context context, List<BookInfo> datas){
        super(context,datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder bookViewHolder, BookInfo item, int position) {
        // The cast assumes the RecyclerView uses a GridLayoutManager. Margins are written into the
        // recycled params on each bind.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) bookViewHolder.convertView.getLayoutParams();

        // Column within a four-wide row, compared against the header count. With no header,
        // position 0 gets a px_31 left margin, 1 gets px_20, 2 gets px_10 and 3 gets a px_31 right
        // margin; position 4 starts over at the first case.
        int mod = position % 4;

        if (mod == getHeaderViewsCount()) {
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.px_31), 0, 0, 0);
        } else if (mod == getHeaderViewsCount() + 1) {
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.px_20), 0, 0, 0);
        } else if (mod == getHeaderViewsCount() + 2) {
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.px_10), 0, 0, 0);
        } else if (mod == getHeaderViewsCount() + 3) {
            layoutParams.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.px_31), 0);
        }

        // Hidden for every row first; only the book_type 3, 4 and 5 branches show it again.
        DisplayUtils.gone(bookViewHolder.getView(R.id.book_web_cover));

        // read_info_title is shown as given when present; otherwise the progress line is hidden.
        if (!TextUtils.isEmpty(item.read_info_title)) {
            bookViewHolder.setText(R.id.book_progress, item.read_info_title);
            bookViewHolder.setVisible(R.id.book_progress, true);
        }else {
            bookViewHolder.setVisible(R.id.book_progress, false);
        }

        ImageView bookCover=(ImageView)bookViewHolder.getView(R.id.cover);
        // The add tile shows only the add button inside the card, with cover, list cover, title,
        // checkbox and label hidden.
        if ("+".equals(item.book_id)) {
            DisplayUtils.invisible(bookViewHolder.getView(R.id.book_menu_cover), bookViewHolder.getView(R.id.cover));
            DisplayUtils.visible(bookViewHolder.getView(R.id.book_add));
            DisplayUtils.visible(bookViewHolder.getView(R.id.card));
            DisplayUtils.invisible(bookViewHolder.getView(R.id.book_title), bookViewHolder.getView(R.id.checkbox), bookViewHolder.getView(R.id.label));
        } else if ("empty".equals(item.book_id)){
            // 占位符
            bookViewHolder.setImageResource(R.id.cover, 0);
            // Resource 0 clears images and backgrounds left by a recycled row, so the placeholder
            // fills its grid cell with nothing visible.
            bookViewHolder.setBackgroundRes(R.id.cover, 0);
            bookViewHolder.setImageResource(R.id.book_menu_cover, 0);
            bookViewHolder.setBackgroundRes(R.id.book_menu_cover, 0);
            DisplayUtils.invisible(bookViewHolder.getView(R.id.card),
                    bookViewHolder.getView(R.id.book_title), bookViewHolder.getView(R.id.checkbox), bookViewHolder.getView(R.id.label));
        }else {
            DisplayUtils.visible(bookViewHolder.getView(R.id.card),
                    bookViewHolder.getView(R.id.book_title), bookViewHolder.getView(R.id.checkbox));
            DisplayUtils.invisible(bookViewHolder.getView(R.id.book_add));
            // Type 0 loads the cover with FIT_XY and clears any leftover background. The label
            // shows the update text only when is_updated is set.
            if (TextUtils.equals(item.book_type, "0")) {
                // 普通书籍
                bookCover.setScaleType(ImageView.ScaleType.FIT_XY);
                bookViewHolder.setBackgroundRes(R.id.cover, 0);
                DisplayUtils.visible(bookViewHolder.getView(R.id.cover));
                DisplayUtils.invisible(bookViewHolder.getView(R.id.book_menu_cover));
                GlideImageLoader.load(item.cover_url,bookCover);
                bookViewHolder.setText(R.id.book_title, item.book_title);
                // 是否有更新
                if (item.is_updated) {
                    DisplayUtils.visible(bookViewHolder.getView(R.id.label));
                    bookViewHolder.setText(R.id.label, "更新");
                } else {
                    DisplayUtils.invisible(bookViewHolder.getView(R.id.label));
                }
            } else if (TextUtils.equals(item.book_type, "2")) {
                // 精选书单
                bookViewHolder.setText(R.id.book_title, item.boutique_title);

                DisplayUtils.invisible(bookViewHolder.getView(R.id.cover));
                DisplayUtils.visible(bookViewHolder.getView(R.id.book_menu_cover));
                // An empty list blanks all four slots. A shorter list blanks the slots it can't
                // fill, e.g. 2 books fill slots one and two and clear three and four.
                int length = Utils.isEmptyList(item.book_lists) ? 0 : item.book_lists.size();
                for (int i = 0; i < 4; i++) {
                    if (length > i) {
                        GlideImageLoader.load(item.book_lists.get(i).cover_url, (ImageView) bookViewHolder.getView(bookMenuCoverIds[i]));
                    } else {
                        ((ImageView) bookViewHolder.getView(bookMenuCoverIds[i])).setImageResource(0);
                    }
                }
                // The label shows the list's update count, capped as text: 5 shows "5" and 150
                // shows "99+".
                if (item.menuUpdateCount > 0) {
                    DisplayUtils.visible(bookViewHolder.getView(R.id.label));
                    bookViewHolder.setText(R.id.label, item.menuUpdateCount > 99 ? "99+" : String.valueOf(item.menuUpdateCount));
                } else {
                    DisplayUtils.invisible(bookViewHolder.getView(R.id.label));
                }
            } else if (TextUtils.equals(item.book_type, "3")) {
                // 网络书籍
                DisplayUtils.visible(bookViewHolder.getView(R.id.book_web_cover),
                        bookViewHolder.getView(R.id.book_web_cover_title),
                        bookViewHolder.getView(R.id.book_web_cover_bg), bookViewHolder.getView(R.id.cover));
                DisplayUtils.gone(bookViewHolder.getView(R.id.book_menu_cover), bookViewHolder.getView(R.id.label));

                // Loads a default picture and overlays the first character of the title as a text
                // cover. The isEmpty check keeps substring(0, 1) from throwing on an empty title.
                bookCover.setImageResource(R.mipmap.ic_default_pic);
                bookViewHolder.setText(R.id.book_title, item.book_title).setText(R.id.book_web_audio_label, "网页");
                if (!TextUtils.isEmpty(item.book_title)) {
                    bookViewHolder.setText(R.id.book_web_cover_title, item.book_title.substring(0, 1));
                }
            } else if (TextUtils.equals(item.book_type, "4")) {
                // 电台
                DisplayUtils.visible(bookViewHolder.getView(R.id.book_web_cover), bookViewHolder.getView(R.id.cover));
                // Types 4 and 5 share this layout: a cover from cover_url, with the text-cover
                // overlay and label gone. They differ only in the title field (book_title versus
                // title) and the corner text.
                DisplayUtils.gone(bookViewHolder.getView(R.id.book_menu_cover), bookViewHolder.getView(R.id.label),
                        bookViewHolder.getView(R.id.book_web_cover_title), bookViewHolder.getView(R.id.book_web_cover_bg));
                bookViewHolder.setText(R.id.book_title, item.book_title).setText(R.id.book_web_audio_label, "主播");
                GlideImageLoader.load(item.cover_url, (bookCover));
            } else if (TextUtils.equals(item.book_type, "5")) {
                // 有声剧
                DisplayUtils.visible(bookViewHolder.getView(R.id.book_web_cover), bookViewHolder.getView(R.id.cover));
                DisplayUtils.gone(bookViewHolder.getView(R.id.book_menu_cover), bookViewHolder.getView(R.id.label),
                        bookViewHolder.getView(R.id.book_web_cover_title), bookViewHolder.getView(R.id.book_web_cover_bg));
                bookViewHolder.setText(R.id.book_title, item.title).setText(R.id.book_web_audio_label, "有声");
                GlideImageLoader.load(item.cover_url, (bookCover));
            }
        }

        // Hidden first, and shown only outside edit mode when MMKVUserManager reports a non-zero
        // count. The chapter suffix is left off when the count matches chapter_count.
        DisplayUtils.gone(bookViewHolder.getView(R.id.download_chapter_count));
        if (!isEditable) {
            int downloadCount = MMKVUserManager.getInstance().getBookDownloadChapterCount(item.book_id);
            if (downloadCount != 0) {
                // 已下载章节
                DisplayUtils.visible(bookViewHolder.getView(R.id.download_chapter_count));
                bookViewHolder.setText(R.id.download_chapter_count, "已下载" + (TextUtils.equals(String.valueOf(downloadCount), item.chapter_count) ? "" : downloadCount + "章"));
            }
        }

        // Reset to unchecked because a recycled checkbox keeps the previous row's state. In edit
        // mode, entries that isInvalidBook flags get no checkbox, and real books reflect
        // is_selected.
        CheckBox checkBox = bookViewHolder.getView(R.id.checkbox);
        checkBox.setChecked(false);
        checkBox.setFocusable(false);
        if(isEditable) {
            if (isInvalidBook(item.book_id)) {
                DisplayUtils.invisible(checkBox);
            } else {
                DisplayUtils.visible(checkBox);
                checkBox.setChecked(item.is_selected);
            }
        } else {
            DisplayUtils.invisible(checkBox);
        }
    }

    /**
     * Returns the stored current chapter when SettingManager knows the book as read. Otherwise it
     * returns orderId parsed as an int, or 0 when that text is null or empty.
     */
    private int getReadProgress(String bookId, String orderId) {
        String chapterCount = orderId;
        if (SettingManager.getInstance().isReadBook(bookId)) {
            chapterCount = String.valueOf(SettingManager.getInstance().getCurReadProgress(bookId).getChapter());
        }
        int chapter = 0;
        if (!TextUtils.isEmpty(chapterCount)) {
            chapter = Integer.parseInt(chapterCount);
        }
        return chapter;
    }

    /**
     * Resolution order: position 0 is the header when one exists. The empty view applies only when
     * there is no data, header or footer. With load-more on, the last row is loading and the one
     * before it is the footer; without it, the footer is the last row. Any other row takes the
     * default type at the header-adjusted position. getItemCount is the overridden one, so in edit
     * mode these tail positions move up by one.
     */
    @Override
    public int getItemViewType(int pos) {
        if (mHeaderView != null && pos == 0) {
            return 273;
        } else if ((mData.size() + getHeaderViewsCount() + getFooterViewsCount() == 0) && mEmptyView != null) {
            return 1365;
        } else if (mIsLoadMoreEnable) {
            if (pos == getItemCount() - 1) {
                return 546;
            } else if (mFooterView != null && pos == getItemCount() - 2) {
                return 819;
            } else {
                return getDefItemViewType(pos - getHeaderViewsCount());
            }
        } else if (mFooterView != null && pos == getItemCount() - 1) {
            return 819;
        }
        return getDefItemViewType(pos - getHeaderViewsCount());
    }

    @Override
    public int getItemCount() {
        // While editing, the count is one below the base count, so the last row the base adapter
        // would show is left out; for example, a base count of 9 becomes 8.
        return isEditable ? super.getItemCount() - 1 : super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first parent seen is kept in mParentView for later lookups of child view holders.
        if (mParentView == null) {
            mParentView = parent;
        }
        RecyclerView.ViewHolder baseViewHolder;
        // 根据类型返回条目视图
        switch (viewType) {
            // Codes 273, 819, 1365 and 546 wrap the existing header, footer, empty and loading
            // views. Code 2457 inflates a fresh empty_container for each holder.
            case 273:
                baseViewHolder = new BaseViewHolder(mHeaderView);
                break;
            case 819:
                baseViewHolder = new BaseViewHolder(mFooterView);
                break;
            case 1365:
                baseViewHolder = new BaseViewHolder(mEmptyView);
                break;
            case 546:
                baseViewHolder = new BaseViewHolder(mLoadingView);
                break;
            case 2457:
                View view = mLayoutInflater.inflate(R.layout.empty_container, parent, false);
                baseViewHolder = new BaseViewHolder(view);
                break;
            default:
                // Data rows get a holder tagged onto its own item view under view_holder_tag, with
                // the item click listener attached.
                BaseViewHolder convert = onCreateDefViewHolder(parent, viewType);
                convert.itemView.setTag(R.id.view_holder_tag, convert);
                _initItemClickListener(convert);
                baseViewHolder = convert;
                break;
        }
        return baseViewHolder;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * 是否为占位符
     */
    public static boolean isInvalidBook(String bookId) {
        // Null or empty ids count as placeholders, along with "+" and "empty". convert uses this
        // to withhold checkboxes in edit mode.
        return TextUtils.isEmpty(bookId) || "+".equals(bookId) || "empty".equals(bookId);
    }

    @Override
    public int getHeaderViewsCount() {
        return super.getHeaderViewsCount();
    }
}
