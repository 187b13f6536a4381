/*
 * Binds each MessageBean in a list to an item_like_layout row for a like notice: the sender's
 * avatar, a relative date, the nickname, a fixed action text and the quoted content. convert casts
 * the raw list item and hands it to bindItemView. bindItemView reads the views from the holder,
 * formats the time through the DateHelper shared in NotifyAdapter, and attaches a
 * LikeItemClickListener so a tap opens the message's jump_url.
 */
package com.renmelio.novel.fastread.doudou.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.novel.fastread.doudou.R;

import java.util.List;

public final class LikeAdapter extends BaseQuickAdapter {
    public LikeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        // The cast throws ClassCastException if the list holds anything other than a MessageBean.
        bindItemView(holder, (MessageBean) item, position);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_like_layout;
    }

    protected void bindItemView(BaseViewHolder holder, MessageBean bean, int position) {
        ImageView headerImage = holder != null ? (ImageView) holder.getView(R.id.header_img) : null;
        TextView dateView;
        if (holder != null) {
            dateView = (TextView) holder.getView(R.id.date);
        } else {
            dateView = null;
        }
        GlideImageLoader.load(bean != null ? bean.head_img_url : null, headerImage);
        Long timeMillis;
        if (bean != null) {
            // Scaled by 1000 into the millisecond value that showDate expects, and showDate
            // divides it back before formatting, so 90 becomes 90000 and then 90 again.
            timeMillis = bean.createtime * 1000;
        } else {
            timeMillis = null;
        }
        if (timeMillis != null) {
            NotifyAdapter.dateHelper.showDate(timeMillis.longValue(), dateView);
        }
        if (holder != null) {
            // Each setText result carries the chain on to the next field, and the chain stops at
            // the first null.
            BaseViewHolder nickNameHolder = holder.setText(R.id.nick_name, bean != null ? bean.nick_name : null);
            if (nickNameHolder != null) {
                BaseViewHolder contentHolder = nickNameHolder.setText(R.id.reply_content, "赞了这条评论");
                if (contentHolder != null) {
                    contentHolder.setText(R.id.reference_content, bean != null ? bean.reference_content : null);
                }
            }
        }
        if (holder != null) {
            View convertView = holder.getConvertView();
            if (convertView != null) {
                convertView.setOnClickListener(new LikeItemClickListener(dateView, bean));
            }
        }
    }
}
