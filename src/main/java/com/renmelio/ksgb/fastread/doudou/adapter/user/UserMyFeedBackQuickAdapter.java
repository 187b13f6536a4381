/*
 * Builds each row of a feedback history list from the user's question: nickname, avatar, text,
 * time and screenshots. Once a reply exists, the row also shows the reply text, time and images.
 * Image lists arrive as comma-separated strings; setUserImage and setReplyImage split them and
 * pass the pieces to builders that inflate one thumbnail per URL, each opening
 * UserPhotoPreviewActivity at its own index. A nested list of recommended books uses
 * UserServiceBookListQuickAdapter and opens AdBookReaderActivity on click. Nickname and avatar
 * come from MMKVUserManager, not from the row item.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPhotoPreviewActivity;
import com.renmelio.ksgb.fastread.model.user.UserMyFeedBackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 用户中心，我的反馈 Adapter
 */
public class UserMyFeedBackQuickAdapter extends BaseQuickAdapter<UserMyFeedBackBean.RowsBean, BaseViewHolder> {

    public UserMyFeedBackQuickAdapter(int layoutResId, @Nullable List<UserMyFeedBackBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserMyFeedBackBean.RowsBean item) {
        // A row counts as unanswered only when both reply text and reply images are empty, so a
        // reply with images but no text still shows the reply block.
        if(TextUtils.isEmpty(item.getReply_content())&&TextUtils.isEmpty(item.getReply_images())){
            //布局文件服务回复信息
            helper.setGone(R.id.relativeLayout_service_feedback_view, true)
                    //等待回复
                    .setVisible(R.id.textView_waitReply, true)
                    //反馈提问者名称
                    .setText(R.id.ask_name, MMKVUserManager.getInstance().getNickName())
                    //反馈问题内容
                    .setText(R.id.feedback_content, item.getFd_content())
                    //反馈提问发表时间
                    .setText(R.id.feedback_time, item.getFd_time());
        }else {
            //布局文件服务回复信息
            helper.setVisible(R.id.relativeLayout_service_feedback_view, true)
                    //等待回复
                    .setGone(R.id.textView_waitReply, true)
                    //反馈提问者名称
                    .setText(R.id.ask_name, MMKVUserManager.getInstance().getNickName())
                    //反馈问题内容
                    .setText(R.id.feedback_content, item.getFd_content())
                    //反馈提问发表时间
                    .setText(R.id.feedback_time, item.getFd_time())
                    //服务回复内容
                    .setText(R.id.reply_content, item.getReply_content())
                    //反馈回复发表时间
                    .setText(R.id.reply_time, item.getReply_time());

            //反馈回复图片
            setReplyImage(item, helper.getView(R.id.linearLayout_serviceImage));
        }

        //反馈提问者头像
        GlideImageLoader.loadHeadImg(MMKVUserManager.getInstance().getMyAvatar(), (ImageView) helper.getView(R.id.ask_header_img));

        //bug截屏图片
        setUserImage(item, helper.getView(R.id.linearLayout_userImage));
        // The book list is rebuilt on every bind with a new layout manager and adapter, so a
        // recycled row never shows the previous item's books; a null or empty reply_book hides it.
        RecyclerView recyclerView = helper.findView(R.id.service_book_list);
        if (item.reply_book != null && item.reply_book.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Type 1 makes the child adapter give each book the user_shape_solid_f2f2f2_8
            // background.
            UserServiceBookListQuickAdapter adapter = new UserServiceBookListQuickAdapter(R.layout.user_service_book_list_item, item.reply_book, 1);
            adapter.addChildClickViewIds(R.id.book_layout);
            recyclerView.setAdapter(adapter);
            // The position is within the nested list, so it indexes item.reply_book directly; the
            // lambda captures the item bound here.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                Intent intent = new Intent(getContext(), AdBookReaderActivity.class);
                // book_id is sent as a string by concatenating an empty string, and a null
                // read_chapter is sent as an empty order.
                intent.putExtra("book_id", item.reply_book.get(position).book_id + "");
                intent.putExtra("order", item.reply_book.get(position).read_chapter != null ? item.reply_book.get(position).read_chapter : "");
                getContext().startActivity(intent);
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * 反馈提问bug截屏
     *
     * @param item
     * @param layout
     */
    private void setUserImage(UserMyFeedBackBean.RowsBean item, LinearLayout layout) {
        // A null or empty image string hides the screenshot strip; otherwise each comma-separated
        // piece becomes one entry, for example "a.jpg,b.jpg" gives two thumbnails.
        if (TextUtils.isEmpty(item.getFd_images())) {
            layout.setVisibility(View.GONE);
            return;
        } else {
            ArrayList<String> image = new ArrayList<>();
            String[] fdImages = item.getFd_images().split(",");
            for (int i = 0; i < fdImages.length; i++) {
                image.add(fdImages[i]);
            }
            // The list can still be empty: for the string "," String.split drops the trailing
            // empty pieces and returns no elements, so the strip is hidden.
            if (image.size() > 0) {
                setLinearLayoutUserImageView(image, layout);
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 反馈回复bug截屏
     *
     * @param item
     * @param layout
     */
    private void setReplyImage(UserMyFeedBackBean.RowsBean item, LinearLayout layout) {
        // Mirrors setUserImage for reply_images and fills the reply strip; the early VISIBLE is
        // replaced by GONE if splitting yields nothing.
        if (!TextUtils.isEmpty(item.getReply_images())) {
            ArrayList<String> image = new ArrayList<>();
            layout.setVisibility(View.VISIBLE);
            String[] reply_images = item.getReply_images().split(",");
            for (int i = 0; i < reply_images.length; i++) {
                image.add(reply_images[i]);
            }
            if (image.size() > 0) {
                layout.setVisibility(View.VISIBLE);
                setLinearLayoutServiceImageView(image, layout);
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 提问图片
     *
     * @param data
     * @param linearLayout
     */
    private void setLinearLayoutUserImageView(ArrayList<String> data, LinearLayout linearLayout) {
        // Clears the old thumbnails first, since recycled rows reuse the same LinearLayout and
        // adding without clearing would stack images from earlier items.
        linearLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = View.inflate(getContext(), R.layout.user_feedback_service_img_item, null);
            ImageView imageView = view.findViewById(R.id.imageView_serviceFeedBackImg);
            GlideImageLoader.load(data.get(i), imageView);
            // Copies the loop index into a final local so that each click listener keeps its own
            // position.
            final int position = i;
            imageView.setOnClickListener(view1 -> {
                Intent intent = new Intent(getContext(), UserPhotoPreviewActivity.class);
                // Passes the whole URL list with the tapped index, so the preview can start at
                // that image; type is 1 for both question and reply images.
                intent.putExtra("fileNameData", data);
                intent.putExtra("position", position);
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
            });
            linearLayout.addView(view);
        }
        linearLayout.invalidate();
    }

    /**
     * 服务回复图片
     *
     * @param data
     * @param linearLayout
     */
    private void setLinearLayoutServiceImageView(ArrayList<String> data, LinearLayout linearLayout) {
        // Works like setLinearLayoutUserImageView but fills the reply strip; both inflate
        // user_feedback_service_img_item and start the preview with the same extras.
        linearLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = View.inflate(getContext(), R.layout.user_feedback_service_img_item, null);
            ImageView imageView = view.findViewById(R.id.imageView_serviceFeedBackImg);
            GlideImageLoader.load(data.get(i), imageView);
            final int position = i;
            imageView.setOnClickListener(view1 -> {
                Intent intent = new Intent(getContext(), UserPhotoPreviewActivity.class);
                intent.putExtra("fileNameData", data);
                intent.putExtra("position", position);
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
            });
            linearLayout.addView(view);
        }
        linearLayout.invalidate();
    }

}
