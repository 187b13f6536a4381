/*
 * Binds MessageBean items to a multi-type list. Types one and two, and any unknown type, share one
 * layout and one binder. That binder shows a large image and title that open the item's link, plus
 * up to five sub-message rows that each open their own link and report a click with their position
 * through PushUtils. Type three shows a chat-style text and image. Every row shows a date header
 * only when its createtime is on a different day from the previous item in mData, so the binders
 * read neighbouring items from the adapter data, not just the item being bound.
 */
package com.renmelio.ksgb.fastread.module.message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseMultiItemQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageConfig;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.message.PushUtils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<MessageBean> {

    /**
     * One empty image config is reused for every type-one image load; the type-three binder gets a
     * new config on each bind.
     */
    private GlideImageConfig mConfig = GlideImageLoader.getEmptyConfig();

    public MessageAdapter(Context context) {
        super(context);
    }

    public MessageAdapter(Context context, List<MessageBean> data) {
        super(context, data);
    }

    @Override
    protected int getDefaultLayoutId() {
        // This layout is used for any item type not registered in attachItemType.
        return R.layout.item_msg_type_one_layout;
    }

    @Override
    protected void attachItemType() {
        // Types one and two map to the same layout, which lets handleTypeOne find the same view
        // ids for both.
        addItemType(MessageBean.TYPE_MESSAGE_ONE, R.layout.item_msg_type_one_layout);
        addItemType(MessageBean.TYPE_MESSAGE_TWO, R.layout.item_msg_type_one_layout);
        addItemType(MessageBean.TYPE_MESSAGE_THREE, R.layout.item_msg_type_three_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean item, int position) {
        switch (item.getItemType()){
            case MessageBean.TYPE_MESSAGE_ONE:
                handleTypeOne(holder,position,item);
                break;
            case MessageBean.TYPE_MESSAGE_TWO:
                handleTypeOne(holder,position,item);
                break;
            case MessageBean.TYPE_MESSAGE_THREE:
                handleTypeThree(holder,position,item);
                break;
            // Unknown item types fall back to the type-one binder, which matches the default
            // layout.
            default:
                handleTypeOne(holder,position,item);
                break;
        }
    }

    /**
     * pos must be a valid index into mData, and pos-1 must also be valid when pos > 0. The text is
     * always set, and only the visibility depends on the neighbouring item.
     */
    private void handleMsgTime(int pos,TextView msgTime){
        MessageBean current = mData.get(pos);
        msgTime.setText(BookUtils.formatServerTime(current.createtime,"yyyy年M月d日 HH:mm"));
        // The first item has no predecessor, so it always shows its date header.
        if(pos==0){
            DisplayUtils.visible(msgTime);
        }else {
            MessageBean previous = mData.get(pos-1);
            String currentTime = BookUtils.formatServerTime(current.createtime,"yyyy年M月d日 HH:mm");
            String previousTime = BookUtils.formatServerTime(previous.createtime,"yyyy年M月d日 HH:mm");
            Log.d("wcy","msg1:"+currentTime);
            Log.d("wcy","msg2:"+previousTime);
            // For two messages at 09:00 and 18:00 on the same day, the second one hides its
            // header; a message the next day shows it again.
            if(Utils.isSameDay(current.createtime,previous.createtime)){
                DisplayUtils.gone(msgTime);
            }else{
                DisplayUtils.visible(msgTime);
            }
        }
    }

    private void handleTypeOne(BaseViewHolder holder,int position, MessageBean item){
        handleMsgTime(position,(TextView) holder.getView(R.id.msg_time));
        ImageView imageView = holder.getView(R.id.big_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // link_type is parsed when the view is clicked, so a non-numeric value throws
                // NumberFormatException at that point; position 0 records a click on the header
                // image.
                BookUtils.processJump(mContext,Integer.parseInt(item.link_type),item.url);
                PushUtils.countMessageClick(item.message_id,0);
            }
        });
        TextView tv = holder.getView(R.id.big_desc);
        LinearLayout listContainer = holder.getView(R.id.list_container);
        GlideImageLoader.load(item.img_url, imageView, mConfig);
        tv.setText(item.title);
        // With no sub-messages, the whole row container is hidden and the sub-row views are left
        // unbound.
        if(Utils.isEmptyList(item.messages)){
            listContainer.setVisibility(View.GONE);
        }else{
            TextView tv1 = (TextView) holder.getView(R.id.one_msg_txt);
            TextView tv2 = (TextView) holder.getView(R.id.two_msg_txt);
            TextView tv3 = (TextView) holder.getView(R.id.three_msg_txt);
            TextView tv4 = (TextView) holder.getView(R.id.four_msg_txt);
            TextView tv5 = (TextView) holder.getView(R.id.five_msg_txt);
            ImageView iv1 =  holder.getView(R.id.one_msg_img);
            ImageView iv2 =  holder.getView(R.id.two_msg_img);
            ImageView iv3 =  holder.getView(R.id.three_msg_img);
            ImageView iv4 =  holder.getView(R.id.four_msg_img);
            ImageView iv5 =  holder.getView(R.id.five_msg_img);
            listContainer.setVisibility(View.VISIBLE);
            // The layout has five sub-rows, so the count is capped at 5; for example, 7 messages
            // give a size of 5.
            int size = item.messages.size()>5?5:item.messages.size();
            if(item.messages.size()>5){
                item.messages.subList(0,5);
            }
            // Rows at index size or higher are hidden, so a recycled view from an item with more
            // rows does not show stale entries.
            for(int i=0;i<listContainer.getChildCount();i++){
                if(i<size){
                    listContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    MessageBean.SubMessageBean temp = item.messages.get(i);
                    // The position is captured as i+1, so the header counts as 0 and the rows as 1
                    // to 5; temp and pos are effectively final so the listener can capture them.
                    int pos = i+1;
                    listContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookUtils.processJump(mContext,Integer.parseInt(temp.link_type),temp.url);
                            PushUtils.countMessageClick(item.message_id,pos);
                        }
                    });
                }else{
                    listContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // The loop walks the full list, but only indexes 0 to 4 match a case, so later entries
            // are ignored.
            for(int i=0;i<item.messages.size();i++){
                switch(i){
                    case 0:
                        tv1.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, iv1, mConfig);
                        break;
                    case 1:
                        tv2.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, iv2, mConfig);
                        break;
                    case 2:
                        tv3.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, iv3, mConfig);
                        break;
                    case 3:
                        tv4.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, iv4, mConfig);
                        break;
                    case 4:
                        tv5.setText(item.messages.get(i).title);
                        GlideImageLoader.load(item.messages.get(i).img_url, iv5, mConfig);
                        break;
                }
            }

        }

    }

    /**
     * The type-three layout supplies its own chat_msg and one_msg_img ids, and the date header
     * logic is shared with type one.
     */
    private void handleTypeThree(BaseViewHolder holder,int position,MessageBean item){
        handleMsgTime(position,(TextView) holder.getView(R.id.msg_time));
        TextView tv = holder.getView(R.id.chat_msg);
        ImageView imageView = holder.getView(R.id.one_msg_img);
        tv.setText(item.title);
        GlideImageLoader.load(item.img_url, imageView, GlideImageLoader.getEmptyConfig());
    }

    private void handleTypeTwo(BaseViewHolder holder,int position,MessageBean item){
        handleMsgTime(position,(TextView) holder.getView(R.id.msg_time));
        TextView tv = holder.getView(R.id.one_msg_txt);
        ImageView imageView = holder.getView(R.id.one_msg_img);
        tv.setText(item.title);
        GlideImageLoader.load(item.img_url, imageView, GlideImageLoader.getEmptyConfig());
    }


}
