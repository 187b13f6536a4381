/*
 * Shelf grid adapter whose items are one of four kinds: an ad, an "add book" placeholder, an empty
 * placeholder, or a real book. getItemViewType gives ad items their own type, onCreateViewHolder
 * inflates a bare container for that type, and convert moves the ad view into it. The other items
 * bind cover, title, progress, update label and, in edit mode, a checkbox for real books only.
 * Divider views are toggled by the item's index modulo 3.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class BookShelfAdapter extends BaseQuickAdapter<BookInfo> {

    private boolean isEditable;

    public BookShelfAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // An Android view can have only one parent, so the ad view is detached from any earlier
        // container before it is added here.
        if (item.adView != null) {
            ViewParent parent = item.adView.getParent();

            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(item.adView);
            }

            ViewGroup adRoot = (ViewGroup) holder.getView(R.id.ad_root);
            // Clears whatever ad a recycled container still holds.
            adRoot.removeAllViews();

            adRoot.addView(item.adView);
            // render is called only after the ad view is attached to this row.
            item.adView.render();
        } else {
            if(BookInfo.SHELF_ADD_FLAG.equals(item.book_id)) {
                // Placeholder shows the add icon as the background and clears the image source
                // with 0.
                holder.setBackgroundRes(R.id.cover, R.mipmap.ic_add_book);
                holder.setImageResource(R.id.cover,0);
                DisplayUtils.visible(holder.getView(R.id.card));
                DisplayUtils.invisible(holder.getView(R.id.book_title), holder.getView(R.id.book_progress), holder.getView(R.id.checkbox));
            } else if(BookInfo.SHELF_EMPTY_FLAG.equals(item.book_id)) {
                holder.setImageResource(R.id.cover,0);
                holder.setBackgroundRes(R.id.cover, 0); // 释放背景图，降低内存
                DisplayUtils.invisible(holder.getView(R.id.card), holder.getView(R.id.book_title), holder.getView(R.id.book_progress), holder.getView(R.id.checkbox));
            } else {
                holder.setBackgroundRes(R.id.cover, R.drawable.book_shadow);
                DisplayUtils.visible(holder.getView(R.id.card), holder.getView(R.id.book_title), holder.getView(R.id.book_progress), holder.getView(R.id.checkbox));
                //inner-cover 本地图片
                if (!TextUtils.isEmpty(item.cover_url) && item.cover_url.equals("cover")) {
                    GlideImageLoader.load(R.mipmap.cover, (ImageView) holder.getView(R.id.cover));
                } else {
                    GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
                }
            }

            // Runs for placeholders too, although their title view was made invisible above.
            holder.setText(R.id.book_title, item.book_title);

            String readProgress = BookUtils.getReadProgress(item.c_order, item.chapter_count);

            if (readProgress.equals("0%")) {
                holder.setText(R.id.book_progress, "未阅读");
                // A title equal to the literal "广告" blanks the unread text.
                if ("广告".equals(item.book_title)) {
                    holder.setText(R.id.book_progress, "");
                }
            } else {
                holder.setText(R.id.book_progress, "已经阅读" + readProgress);
            }

            CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
            // Reset first because rows are recycled.
            checkBox.setChecked(false);
            checkBox.setFocusable(false);

            if (isEditable) {
                // Placeholders and entries with an empty id never get a checkbox, even in edit
                // mode.
                if (isInvalidBook(item.book_id)) {
                    DisplayUtils.invisible(checkBox);
                } else {
                    DisplayUtils.visible(checkBox);
                    checkBox.setChecked(item.is_selected);
                }
            } else {
                DisplayUtils.invisible(checkBox);
            }

            TextView label = (TextView) holder.getView(R.id.label);

            if (item.is_updated) {
                DisplayUtils.visible(label);
                label.setText("更新");
            } else {
                DisplayUtils.invisible(label);
            }

            View left = holder.getView(R.id.left);
            View middle = holder.getView(R.id.middle);
            View right = holder.getView(R.id.right);

            // Index inside the data list. For example, with 0 headers: position 3 gives 0, so left
            // is hidden; position 4 gives 1, so all are shown; position 5 gives 2, so right is
            // hidden.
            int index = position - getHeaderViewsCount();

            if (index % 3 == 0) {
                DisplayUtils.invisible(left);
                DisplayUtils.visible(middle);
                DisplayUtils.visible(right);
            } else if (index % 3 == 1) {
                DisplayUtils.visible(left);
                DisplayUtils.visible(middle);
                DisplayUtils.visible(right);
            } else if (index % 3 == 2) {
                DisplayUtils.visible(left);
                DisplayUtils.visible(middle);
                DisplayUtils.invisible(right);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the ordinary type is re-examined; header, footer, loading and empty types pass
        // through unchanged.
        int viewType = super.getItemViewType(position);

        // 0 is the ordinary item type; ad items get their own type 2457
        if (viewType == 0) {
            // Converts the adapter position to a data index by subtracting the headers.
            BookInfo info = mData.get(position - getHeaderViewsCount());

            if (info.adView != null) {
                viewType = 2457;
            }
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;

        if (mParentView == null) {
            // Records the first parent seen.
            mParentView = parent;
        }

        switch (viewType) {
            case HEADER_VIEW:
                baseViewHolder = new BaseViewHolder(mHeaderView);
                break;
            case FOOTER_VIEW:
                baseViewHolder = new BaseViewHolder(mFooterView);
                break;
            case LOADING_VIEW:
                baseViewHolder = new BaseViewHolder(mLoadingView);
                break;
            case EMPTY_VIEW:
                baseViewHolder = new BaseViewHolder(mEmptyView);
                break;
            case 2457: // ad
                // Ad rows get a plain inflated container, without the view_holder_tag or the item
                // click setup that default rows receive.
                View view = mLayoutInflater.inflate(R.layout.empty_container, parent, false);
                baseViewHolder = new BaseViewHolder(view);
                break;
            default:
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                // Default rows get the tag and item click wiring that ad rows skip.
                baseViewHolder.itemView.setTag(R.id.view_holder_tag, baseViewHolder);
                _initItemClickListener(baseViewHolder);
                break;
        }

        return baseViewHolder;
    }

    public void setEditable(boolean editable) {
        // notifyDataSetChanged rebinds every row so the checkboxes follow the new mode.
        isEditable = editable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * True for a null or empty id and for either placeholder flag. It is static so it can be
     * called without an adapter.
     */
    public static boolean isInvalidBook(String book_id) {
        return TextUtils.isEmpty(book_id) || BookInfo.SHELF_ADD_FLAG.equals(book_id) || BookInfo.SHELF_EMPTY_FLAG.equals(book_id);
    }

    /**
     * Finds the first item whose adView is this same instance (reference equality), removes it and
     * refreshes; if no item matches, nothing changes.
     */
    public void removeAdItem(int position, NativeExpressADView adView) {
        int adPosition = -1;

        for (int i = 0; i < mData.size(); i++) {
            if (adView == mData.get(i).adView) {
                adPosition = i;
                break;
            }
        }

        if (adPosition >= 0) {
            mData.remove(adPosition);
            notifyDataSetChanged();
        }
    }
}
