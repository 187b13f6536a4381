/*
 * Binds BookInfo entries into rows of a weekly collection ranking, where each row's rank index is
 * its adapter position minus any header views. Only the top three ranked rows show a strip of up
 * to four collector avatars. Each avatar gets a sex-based default image first, is then loaded
 * through GlideImageLoader with the shared mConfig, and gets the default again if the load fails.
 * Every row gets a rank badge background and text, plus title, weekly collect count, cover,
 * author, label and status.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideBitmapLoadingListener;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.CircleImageView;

import java.util.List;

public class RankingCollectAdapter extends BaseQuickAdapter<BookInfo> {

    /**
     * Avatar load settings shared by every row of this adapter: bitmap output, gray placeholder
     * and error color, fade animation, full disk caching and normal priority, built once per
     * adapter instance.
     */
    GlideImageConfig mConfig = new GlideImageConfig.Builder()
            .setCropType(0)
            .setAsBitmap(true)
            .setPlaceHolderResId(R.color.gray)
            .setErrorResId(R.color.gray)
            .setAnimResId(R.anim.fade_out)
            .setDiskCacheStrategy(GlideImageConfig.DiskCache.ALL)
            .setPriority(GlideImageConfig.LoadPriority.NORMAL)
            .build();

    public RankingCollectAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        // The row layout must contain every id that convert looks up: the header and collect
        // containers, ranking, divider, cover and the text views.
        return R.layout.item_ranking_collect_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final BookInfo item, int position) {
        // Header views are excluded so the first data row is index 0; e.g. with one header,
        // position 1 gives index 0, the top book.
        int tp = position - getHeaderViewsCount();
        RelativeLayout headerContainer = holder.getView(R.id.header_container);
        RelativeLayout collectContainer = holder.getView(R.id.collect_container);
        // Rows are recycled, so both branches set container visibility; otherwise a lower row
        // reusing a top-three view would keep its old avatars.
        if (tp < 3) {
            DisplayUtils.visible(headerContainer, collectContainer);
            // Hide every avatar slot first, so slots beyond the current collector count stay
            // hidden; e.g. two collectors leave slots 2 and 3 gone.
            for (int i = 0; i < headerContainer.getChildCount(); i++) {
                headerContainer.getChildAt(i).setVisibility(View.GONE);
            }
            // A top-three book with no collectors hides both containers as well.
            if (Utils.isEmptyList(item.collect_user)) {
                DisplayUtils.gone(headerContainer, collectContainer);
            } else {
                DisplayUtils.visible(headerContainer, collectContainer);
                // Cap at four to match the avatar slots read by index below; the trimmed list is
                // written back into the item, so later binds of it also see at most four.
                if (item.collect_user.size() > 4) {
                    item.collect_user = item.collect_user.subList(0, 4);
                }
                for (int i = 0; i < item.collect_user.size(); i++) {
                    // The i-th child of headerContainer is the i-th avatar slot, and the cast
                    // expects these children to be CircleImageView.
                    final ImageView imageView = (CircleImageView) headerContainer.getChildAt(i);
                    imageView.setVisibility(View.VISIBLE);
                    // Setting the default before the request gives the slot a sex-based image
                    // while the load is pending.
                    setDefaultHeader(imageView, item.collect_user.get(i).sex);
                    // The anonymous listener needs an effectively final copy of the loop index.
                    final int pos = i;
                    GlideImageLoader.load(item.collect_user.get(i).headimgurl, imageView, mConfig, new GlideBitmapLoadingListener() {

                        @Override
                        public void onSuccess(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onError() {
                            // On failure the same default avatar is applied again, looked up with
                            // the captured index.
                            setDefaultHeader(imageView, item.collect_user.get(pos).sex);
                        }
                    });
                }
            }
        } else {
            DisplayUtils.gone(headerContainer, collectContainer);
        }

        // Indices 0, 1 and 2 each get their own badge image and show the divider; every other
        // index shares one drawable and hides the divider.
        if (tp == 0) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_1);
            holder.setVisible(R.id.divider, true);
        } else if (tp == 1) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_2);
            holder.setVisible(R.id.divider, true);
        } else if (tp == 2) {
            holder.setBackgroundRes(R.id.ranking, R.mipmap.ic_book_ranking_3);
            holder.setVisible(R.id.divider, true);
        } else {
            holder.setBackgroundRes(R.id.ranking, R.drawable.ic_book_ranking_4);
            holder.setVisible(R.id.divider, false);
        }
        // The badge text comes from the same header-adjusted index as the background.
        holder.setText(R.id.ranking, BookUtils.getRankingNum(tp));

        //列表
        holder.setText(R.id.book_title, item.book_title)
                .setText(R.id.people_num, item.week_collect_num + "人收藏");
        // The cover uses the loader's default call, not mConfig.
        GlideImageLoader.load(item.cover_url, (ImageView) holder.getView(R.id.cover));
        holder.setText(R.id.author, item.author_name)
                .setText(R.id.label, BookUtils.getBookLabel(item))
                .setText(R.id.book_status, BookUtils.getBookStatus(item));
    }

    /**
     * 显示默认头像
     *
     * @param headerIcon
     * @param sex        性别(1为男,2为女)
     */
    private void setDefaultHeader(ImageView headerIcon, String sex) {
        // Codes "0", "1" and "2" pick the unknown, male and female avatars; any other value, null
        // included, leaves the image as it was.
        if ("0".equals(sex)) {
            headerIcon.setImageResource(R.mipmap.ic_edit_head_unknow);
        } else if ("1".equals(sex)) {
            headerIcon.setImageResource(R.mipmap.ic_edit_head_male);
        } else if ("2".equals(sex)) {
            headerIcon.setImageResource(R.mipmap.ic_edit_head_female);
        }
    }
}
