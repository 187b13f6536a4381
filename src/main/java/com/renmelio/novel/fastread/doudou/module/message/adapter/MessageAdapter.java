/*
 * Binds MessageBean rows for a multi-type RecyclerView list. Item types 1, 2 and any unknown type
 * go through bindMessageItem. It fills a large image, a title and up to five sub-message rows.
 * Type 3 goes through bindChatItem, which shows a single text and image. Both paths first call
 * bindTime, which shows a date header only when a row's day differs from the row before it. Taps
 * call BookUtils.processJump and report to MessageStatistics. Index 0 is used for the large image
 * and 1 to 5 for sub-rows. Every entry in the data list must be a MessageBean, because convert
 * casts each item.
 */
package com.renmelio.novel.fastread.doudou.module.message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.entity.MultiItemEntity;
import com.dl7.recycler.adapter.BaseMultiItemQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageConfig;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.novel.fastread.doudou.R;
import com.renmelio.novel.fastread.doudou.module.message.statistics.MessageStatistics;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity> {

    /**
     * One config shared by every image load in message rows. bindChatItem asks GlideImageLoader
     * for an empty config again instead of using this field.
     */
    private GlideImageConfig imageConfig = GlideImageLoader.getEmptyConfig();

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item, int position) {
        // The cast throws ClassCastException if a non-MessageBean item is placed in the data list.
        bindItem(holder, (MessageBean) item,position);
    }

    public MessageAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getDefaultLayoutId() {
        // This is the same layout that item types 1 and 2 register.
        return R.layout.item_msg_type_one_layout;
    }

    @Override
    protected void attachItemType() {
        // Types 1 and 2 share one layout because bindItem binds both with bindMessageItem, which
        // needs that layout's view ids.
        addItemType(1,R.layout.item_msg_type_one_layout);
        addItemType(2,R.layout.item_msg_type_one_layout);
        addItemType(3,R.layout.item_msg_type_three_layout);
    }

    protected void bindItem(final BaseViewHolder holder, final MessageBean bean, int position) {
        switch (bean.getItemType()) {
            case 1:
                bindMessageItem(holder,position,bean);
                break;
            case 2:
                bindMessageItem(holder,position,bean);
                break;
            case 3:
                bindChatItem(holder,position,bean);
                break;
            // Unknown item types are bound as message items, which expects the big image and list
            // container ids to exist in whatever layout was inflated.
            default:
                bindMessageItem(holder,position,bean);
                break;
        }
    }

    /**
     * The bean is read from mData at position, not passed in, so position must be the row's index
     * in the data list. The row at position 0 always shows its time. For example, rows at 09:00
     * and 15:00 on the same day leave the second row's header gone.
     */
    private void bindTime(int position,TextView msgTime) {
        MessageBean bean = (MessageBean) mData.get(position);
        msgTime.setText(BookUtils.formatServerTime(bean.createtime,"yyyy年M月d日 HH:mm"));
        if(position == 0) {
            DisplayUtils.visible(msgTime);
        } else {
            MessageBean lastBean = (MessageBean) mData.get(position - 1);
            // t1 and t2 only feed the debug logs below. The visibility decision uses
            // Utils.isSameDay on the raw createtime values.
            String t1 = BookUtils.formatServerTime(bean.createtime,"yyyy年M月d日 HH:mm");
            String t2 = BookUtils.formatServerTime(lastBean.createtime,"yyyy年M月d日 HH:mm");
            Log.d("MessageAdapter", "msg1:" + t1);
            Log.d("MessageAdapter", "msg2:" + t2);
            // the time is shown only for the first message of a day
            if(Utils.isSameDay(bean.createtime,lastBean.createtime)) {
                DisplayUtils.gone(msgTime);
            } else {
                DisplayUtils.visible(msgTime);
            }
        }
    }

    /**
     * The sub-message rows are the children of list_container. The five text and image ids are
     * assumed to sit inside the first five of those children.
     */
    private void bindMessageItem(BaseViewHolder holder, int position, MessageBean bean) {
        TextView msgTime = (TextView) holder.getView(R.id.msg_time);
        bindTime(position,msgTime);

        ImageView ivBigImg = (ImageView) holder.getView(R.id.big_img);
        // The listener is replaced on every bind, so a recycled view always reports the bean it
        // currently shows.
        ivBigImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // link_type must be a numeric string, because Integer.parseInt throws
                // NumberFormatException otherwise. Index 0 in the report marks a tap on the large
                // image.
                BookUtils.processJump(mContext,Integer.parseInt(bean.link_type),bean.url);
                MessageStatistics.reportClick(bean.message_id,0);
            }
        });

        TextView tvTitle = (TextView) holder.getView(R.id.big_desc);
        LinearLayout msgListLayout = (LinearLayout) holder.getView(R.id.list_container);

        GlideImageLoader.load(bean.img_url,ivBigImg,imageConfig);
        tvTitle.setText(bean.title);

        // When there are no sub-messages, the whole container is hidden and none of the five slots
        // is touched.
        if(Utils.isEmptyList(bean.messages)) {
            msgListLayout.setVisibility(View.GONE);
        } else {
            TextView oneMsgTxt = (TextView) holder.getView(R.id.one_msg_txt);
            TextView twoMsgTxt = (TextView) holder.getView(R.id.two_msg_txt);
            TextView threeMsgTxt = (TextView) holder.getView(R.id.three_msg_txt);
            TextView fourMsgTxt = (TextView) holder.getView(R.id.four_msg_txt);
            TextView fiveMsgTxt = (TextView) holder.getView(R.id.five_msg_txt);
            ImageView oneMsgImg = (ImageView) holder.getView(R.id.one_msg_img);
            ImageView twoMsgImg = (ImageView) holder.getView(R.id.two_msg_img);
            ImageView threeMsgImg = (ImageView) holder.getView(R.id.three_msg_img);
            ImageView fourMsgImg = (ImageView) holder.getView(R.id.four_msg_img);
            ImageView fiveMsgImg = (ImageView) holder.getView(R.id.five_msg_img);

            msgListLayout.setVisibility(View.VISIBLE);
            // The count is capped at five. For example, seven sub-messages give size 5, and the
            // extra two are never shown.
            int size =  bean.messages.size()>5 ? 5 : bean.messages.size();
            List<MessageBean.SubMessageBean> list = bean.messages.size()>5 ? bean.messages.subList(0, 5) : bean.messages;
            // The loop walks the layout's children, not the messages, so children past size are
            // set to GONE. This clears rows left visible by a previously bound bean. For example,
            // 3 messages leave children 0 to 2 visible and the rest gone.
            for(int i = 0; i < msgListLayout.getChildCount(); i++) {
                if(i < size) {
                    msgListLayout.getChildAt(i).setVisibility(View.VISIBLE);

                    final MessageBean.SubMessageBean subBean = bean.messages.get(i);
                    // The index is 1-based because 0 is already taken by the large-image tap
                    // reported above.
                    final int realIndex = i + 1;
                    msgListLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookUtils.processJump(mContext,Integer.parseInt(subBean.link_type),subBean.url);
                            MessageStatistics.reportClick(bean.message_id,realIndex);
                        }
                    });
                    } else {
                    msgListLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Each index from 0 to 4 maps to a fixed text and image pair. Indices of 5 and above
            // match no case, so they are ignored.
            for(int i = 0; i < bean.messages.size(); i++) {
                switch (i) {
                    case 0:
                        oneMsgTxt.setText(bean.messages.get(i).title);
                        GlideImageLoader.load(bean.messages.get(i).img_url,oneMsgImg,imageConfig);
                        break;
                    case 1:
                        twoMsgTxt.setText(bean.messages.get(i).title);
                        GlideImageLoader.load(bean.messages.get(i).img_url,twoMsgImg,imageConfig);
                        break;
                    case 2:
                        threeMsgTxt.setText(bean.messages.get(i).title);
                        GlideImageLoader.load(bean.messages.get(i).img_url,threeMsgImg,imageConfig);
                        break;
                    case 3:
                        fourMsgTxt.setText(bean.messages.get(i).title);
                        GlideImageLoader.load(bean.messages.get(i).img_url,fourMsgImg,imageConfig);
                        break;
                    case 4:
                        fiveMsgTxt.setText(bean.messages.get(i).title);
                        GlideImageLoader.load(bean.messages.get(i).img_url,fiveMsgImg,imageConfig);
                        break;
                }
            }
        }
    }

    /**
     * Chat rows get no click listener. Only the timestamp, the title as chat text, and one image
     * are bound.
     */
    private void bindChatItem(BaseViewHolder holder, int position, MessageBean bean) {
        TextView msgTime = (TextView) holder.getView(R.id.msg_time);
        bindTime(position,msgTime);

        TextView chatMsg = (TextView) holder.getView(R.id.chat_msg);
        ImageView oneMsgImg = (ImageView) holder.getView(R.id.one_msg_img);
        chatMsg.setText(bean.title);
        GlideImageLoader.load(bean.img_url,oneMsgImg,GlideImageLoader.getEmptyConfig());

    }

}
