/*
 * Drives the imported-books grid, including a special "+" entry (hash_key "+") that shows an add
 * icon. There is also an edit mode with per-item checkboxes, and a long-press popup for deleting
 * or renaming a book, handled through ImportBookCallback. getItemViewType, onCreateViewHolder and
 * getItemCount are overridden together so that the footer is left out when fewer than 5 books
 * exist and the last row is dropped in edit mode. isShowPopup is shared by the long-press handler
 * and the popup's dismiss callback so that only one popup opens at a time.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.view.ImportBookDeletePopupWindow;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ImportBookAdapter extends BaseQuickAdapter<ImportBookInfo> {
    /**
     * Toggled by setIsEditable. It controls checkbox visibility in convert and drops one row in
     * getItemCount.
     */
    private boolean isEditable;
    /**
     * True while a delete/edit popup is open. It is set by the long press and cleared by the
     * popup's dismiss callback.
     */
    public boolean isShowPopup;
    /**
     * Fixed at construction. When false, no long-press handler is attached.
     */
    private boolean isLongListener;

    public ImportBookAdapter(Context context, List<ImportBookInfo> list,boolean isLongListener) {
        super(context, list);
        this.isLongListener = isLongListener;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_import_book_layout;
    }
    public void notifyData(){
        notifyDataSetChanged();
        Log.e("友盟上报","notifyData");
    }
    @Override
    protected void convert(BaseViewHolder helper, ImportBookInfo importBookInfo, int position) {
        // A null entry leaves the reused row showing whatever it held before.
        if (importBookInfo == null) {
            return;
        }
        // The "+" entry shows only the add icon and hides title, progress and the text-file icon.
        // The else branch re-shows them for reused rows.
        if (TextUtils.equals("+", importBookInfo.hash_key)) {
            helper.setImageResource(R.id.cover, R.mipmap.ic_import_add_icon);
            DisplayUtils.gone(helper.getView(R.id.book_title), helper.getView(R.id.recent_label), helper.getView(R.id.import_txt_icon));
        } else {
            DisplayUtils.visible(helper.getView(R.id.book_title), helper.getView(R.id.recent_label), helper.getView(R.id.import_txt_icon));
            GlideImageLoader.load(importBookInfo.book_img, helper.getView(R.id.cover));
            // A non-empty net_name takes precedence over the local file name.
            helper.setText(R.id.book_title, TextUtils.isEmpty(importBookInfo.net_name) ? importBookInfo.local_name : importBookInfo.net_name);
            // spend is parsed as a double and printed with two decimals, so "12.3456" becomes
            // "读至12.35%". Text that is not a number makes Double.parseDouble throw.
            helper.setText(R.id.recent_label, "读至" + new DecimalFormat("0.00").format(Double.parseDouble(importBookInfo.spend)) + "%");
        }
        CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
        // Reset first because rows are reused, so a checkbox never keeps a previous item's state.
        checkBox.setChecked(false);
        checkBox.setFocusable(false);
        if (isEditable) {
            DisplayUtils.visible(checkBox);
            checkBox.setChecked(importBookInfo.is_selected);
        } else {
            // INVISIBLE keeps the checkbox's space, so the layout does not shift when edit mode
            // toggles.
            DisplayUtils.invisible(checkBox);
        }

        if (isLongListener) {
            helper.convertView.setOnLongClickListener(view -> {
                // Ignored for the "+" entry or while a popup is already open. Returning true
                // consumes the long press in every case.
                if (!TextUtils.equals("+", importBookInfo.hash_key) && !isShowPopup) {
                    isShowPopup = true;
                    // 不允许嵌套滚动条拦截手势
                    helper.convertView.getParent().requestDisallowInterceptTouchEvent(true);
                    // Shows the edit overlay on this row. The dismiss callback below hides it
                    // again.
                    helper.setVisible(R.id.import_item_edit_bg, isShowPopup);
                    // 滚动到顶部
                    ViewParent parent = helper.convertView.getParent().getParent()
                            .getParent().getParent().getParent();
                    // The scroll adjustment needs the view five parents up to be the
                    // ConsecutiveScrollerLayout. Any other view there skips it.
                    if (parent instanceof ConsecutiveScrollerLayout) {
                        ConsecutiveScrollerLayout scrollerLayout = (ConsecutiveScrollerLayout) parent;
                        int topBannerHeight = (int) (scrollerLayout.getResources()
                                .getDimension(R.dimen.px_350));
                        // Only when scrolled past the px_350 height is the layout pulled back to
                        // exactly that offset. For example, scrollY 900 with a height of 350
                        // scrolls by -550.
                        if (scrollerLayout.getScrollY() > topBannerHeight) {
                            scrollerLayout.scrollBy(0, topBannerHeight -
                                    scrollerLayout.getScrollY());
                        }
                    }

                    // The context must be a BaseActivity for this cast. The second lambda runs on
                    // dismiss, clearing isShowPopup and the overlay.
                    ImportBookDeletePopupWindow popupWindow = new ImportBookDeletePopupWindow((BaseActivity) mContext, new ImportBookCallback(ImportBookAdapter.this), () -> {
                        isShowPopup = false;
                        helper.setVisible(R.id.import_item_edit_bg, isShowPopup);
                    });
                    popupWindow.setItem(importBookInfo);
                    popupWindow.show(helper.getView(R.id.cover));
                }
                return true;
            });
        }
    }

    /**
     * Uses the same type codes as the base adapter's header, empty, load-more and footer rows.
     * Without load-more, the footer type is reported only when at least 5 books exist, matching
     * the shortened count in getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            //头部
            return 273;
        }
        // The empty layout is used only when there are no headers, footers or data at all.
        if (getHeaderViewsCount() + getFooterViewsCount() + mData.size() == 0 && mEmptyView != null) {
            //空布局
            return 1365;
        }
        if (mIsLoadMoreEnable) {
            if (position == getItemCount() - 1) {
                //加载更多
                return 546;
            } else if (mFooterView != null && position == getItemCount() - 2) {
                //底部
                return 819;
            }
        } else {
            if (mFooterView != null && position == getItemCount() - 1 && mData.size() >= 5) {
                return 819;
            }
        }
        // Data rows are asked for their type with the header count removed from the position.
        return getDefItemViewType(position - getHeaderViewsCount());
    }

    /**
     * Builds holders for the type codes from getItemViewType. The first parent seen is kept as
     * mParentView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mParentView == null) {
            mParentView = parent;
        }

        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case 273:
                baseViewHolder = new BaseViewHolder(mHeaderView);
                break;
            case 819:
                baseViewHolder = new BaseViewHolder(mFooterView);
                break;
            case 546:
                baseViewHolder = new BaseViewHolder(mLoadingView);
                break;
            case 1365:
                baseViewHolder = new BaseViewHolder(mEmptyView);
                break;
            // Code 2457 inflates the empty_container layout into its own holder.
            case 2457:
                View view = mLayoutInflater.inflate(R.layout.empty_container, parent, false);
                baseViewHolder = new BaseViewHolder(view);
                break;
            default:
                // Only ordinary data rows are tagged with their holder and wired for item clicks.
                baseViewHolder = onCreateDefViewHolder(parent, viewType);
                baseViewHolder.itemView.setTag(R.id.view_holder_tag, baseViewHolder);
                _initItemClickListener(baseViewHolder);
                break;
        }
        return baseViewHolder;
    }

    /**
     * Changing edit mode rebinds every row so that checkboxes appear or hide.
     */
    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }


    public boolean getIsEditable() {
        return isEditable;
    }

    /**
     * True for a null or empty key, the "+" add entry, or the key "empty".
     */
    public static boolean isInvalidBook(String hash_key) {

        return TextUtils.isEmpty(hash_key) || TextUtils.equals(hash_key, "+") || TextUtils.equals(hash_key, "empty");
    }

    /**
     * Starts from the base count and removes one row in either case without stacking. A base count
     * of 8 with a footer and 3 books gives 7, and being in edit mode also gives 7, not 6.
     */
    @Override
    public int getItemCount() {
        int countSize = super.getItemCount();
        if (mData.size() < 5 && mFooterView != null) {
            countSize = super.getItemCount() - 1;
        }
        if(isEditable){
            countSize = super.getItemCount() - 1;
        }

        return countSize;
    }
}
