/*
 * Binds the recommended-books strip on the shelf. An entry carrying an adview is shown as that ad
 * view inside an empty FrameLayout container, and every other entry as a cover and title.
 * getItemViewType gives ad entries type 2457, onCreateDefViewHolder builds the container for that
 * type, and convert fills it. Each bind logs a show event and each tap logs a click, with the
 * 1-based position and a gender tag taken from the sex field. Tapping a book opens the reader
 * through BookOpenAnimation, whose callback finds the tapped row's cover view.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.constants.RecommendConstants;
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

public class BookShelfGoodBookAdapter extends BaseQuickAdapter<BookInfo> {

    public BookShelfGoodBookAdapter(Context context, List<BookInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_shelf_good_book_layout;
    }

    @Override
    protected void convert(BaseViewHolder bookViewHolder, BookInfo item, int position) {
        if (item.adview != null) {
            // A View can have only one parent, so the ad view is detached from wherever an earlier
            // bind placed it. The container's old children are then cleared before the ad is
            // added.
            ViewParent parent = item.adview.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(item.adview);
            }
            FrameLayout frameLayout = (FrameLayout) bookViewHolder.convertView;
            frameLayout.removeAllViews();
            frameLayout.addView(item.adview);

            // For an ad row the gender tag is read from the first list entry. "1" maps to man, "2"
            // to woman, and anything else to the text null.
            AdPresenter.touTiaoEvent("haoshutuijian", "where", "shujiaym", "pos", "" + (position + 1), "type", TextUtils.equals(mData.get(0).sex, "1") ? "man" : TextUtils.equals(mData.get(0).sex, "2") ? "woman" : "null", "act", "show", "ext", "ad");
        } else {

            AdPresenter.touTiaoEvent("haoshutuijian", "where", "shujiaym"
                    , "pos", "" + (position + 1)
                    , "type", TextUtils.equals(item.sex, "1") ? "man" : TextUtils.equals(item.sex, "2") ? "woman" : "null"
                    , "act", "show", "ext", item.book_id);

            bookViewHolder.setText(R.id.book_title, item.book_title);
            GlideImageLoader.load(item.cover_url, (ImageView) bookViewHolder.getView(R.id.cover));
            // The listener captures the bind-time position, so the logged position and the
            // first-three check (positions 0 to 2) refer to where the row was when bound.
            bookViewHolder.getConvertView().setOnClickListener(view -> {
                AdPresenter.touTiaoEvent("haoshutuijian", "where", "shujiaym", "pos", "" + (position + 1), "type", TextUtils.equals(item.sex, "1") ? "man" : TextUtils.equals(item.sex, "2") ? "woman" : "null", "act", "click", "ext", item.book_id);
                AdPresenter.pvuvByMobclickAgentString(R.string.DKSJHS);
                if (position < 3) {
                    AdPresenter.Companion.pVUVEverydayDialogStatics("7", item.book_id);
                }
                ReaderInputParams inputParams = new ReaderInputParams();
                inputParams.book_id = item.book_id;
                // Content id and chapter order are passed only when SettingManager has no read
                // record for the book; otherwise they stay unset.
                if(!SettingManager.getInstance().isReadBook(item.book_id)) {
                    inputParams.content_id = item.content_id;
                    inputParams.order = item.c_order;
                }
                inputParams.from_type = "100";
                inputParams.recommend_postion_id = RecommendConstants.RECOMMEND_POSITION_ID;
                inputParams.sourcePage = "shujiaym";
                inputParams.sourceSection = "goodbook";
                // The location is 1-based, matching the logged position.
                inputParams.sourceLocation = String.valueOf(position+1);
                BookOpenAnimation.startReaderActivity(inputParams,arg -> {
                    // Returns the cover view of the first row whose book_id matches, searched by
                    // data index. It returns null when the parent is not a RecyclerView or the row
                    // has no bound holder, for example when it has scrolled off screen.
                    List<BookInfo> goodList = getData();
                    View cover = null;
                    for (int i = 0; i < goodList.size(); i++) {
                        if (TextUtils.equals(goodList.get(i).book_id, item.book_id)) {
                            if (mParentView instanceof RecyclerView) {
                                RecyclerView.ViewHolder viewHolder =  ((RecyclerView)mParentView).findViewHolderForAdapterPosition(i);
                                if (viewHolder != null) {
                                    cover = viewHolder.itemView.findViewById(R.id.cover);
                                }
                                break;
                            }
                        }
                    }
                    return cover;
                });
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A base type of 0 is treated as a data row and looked up at the position minus the header
        // count. Entries with an adview get 2457, so they never share a holder with book rows.
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            BookInfo info = getData().get(position - getHeaderViewsCount());
            if (info.adview != null) {
                return 2457;
            }
        }
        return viewType;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The base holder is built first and, for type 2457, replaced by an inflated FrameLayout
        // container. convert later casts this container and fills it with the ad view.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if (viewType == 2457) {
            FrameLayout frameLayout = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_empty_container, parent, false);
            holder = new BaseViewHolder(frameLayout);
        }
        return holder;
    }
}
