/*
 * Binds MessageBean items to item_notify_layout rows showing avatar, nickname, content text and a
 * date, and owns the DateHelper that all three message adapters use to print times. showDate picks
 * one of four formats by testing the time against today, then yesterday, then the current year, so
 * each time lands only in the first bucket it matches. bindItemView follows the same steps as the
 * like and reply adapters, but it fills a single desc field with bean.content. A tap goes to
 * jump_url through NotifyItemClickListener.
 */
package com.renmelio.novel.fastread.doudou.module.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.novel.fastread.doudou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class NotifyAdapter extends BaseQuickAdapter {
    public NotifyAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, int position) {
        bindItemView(holder, (MessageBean) item, position);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_notify_layout;
    }

    /**
     * Holds no state, and its constructor is private, so other classes use the shared dateHelper
     * instance.
     */
    public static final class DateHelper {
        private DateHelper() {
        }

        @SuppressLint(value = {"SetTextI18n"})
        public final void showDate(long timeMillis, TextView textView) {
            // Today is tested first because a time from today also passes isThisYear.
            if (isToday(timeMillis)) {
                if (textView != null) {
                    textView.setText(BookUtils.formatServerTime(timeMillis / ((long) 1000), "HH:mm"));
                }
            } else if (isYesterday(timeMillis)) {
                if (textView != null) {
                    textView.setText("昨天 " + BookUtils.formatServerTime(timeMillis / ((long) 1000), "HH:mm"));
                }
            } else if (isThisYear(timeMillis)) {
                if (textView != null) {
                    textView.setText(BookUtils.formatServerTime(timeMillis / ((long) 1000), "MM-dd HH:mm"));
                }
            } else if (textView != null) {
                textView.setText(BookUtils.formatServerTime(timeMillis / ((long) 1000), "yyyy-MM-dd"));
            }
        }

        /**
         * Tests for the same day by comparing the yyyy-MM-dd strings of the time and of now, both
         * produced by formatServerTime.
         */
        private final boolean isToday(long time) {
            return TextUtils.equals(BookUtils.formatServerTime(time / 1000, "yyyy-MM-dd"), BookUtils.formatServerTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd"));
        }

        private final boolean isYesterday(long time) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting now as yyyy-MM-dd and parsing it back gives local midnight at the
                // start of today.
                Date today = sdf.parse(sdf.format(new Date()));
                // The bounds are strict: with midnight at M, M - 1 counts as yesterday, but
                // neither M - 86400000 nor M does. A parse failure falls through to false.
                if (time < today.getTime() && time > today.getTime() - ((long) 86400000)) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }

        // Compares the year part of both dates
        private final boolean isThisYear(long time) {
            String date = BookUtils.formatServerTime(time / ((long) 1000), "yyyy-MM-dd");
            String today = BookUtils.formatServerTime(System.currentTimeMillis() / ((long) 1000), "yyyy-MM-dd");
            CharSequence year = date.split("-")[0];
            return TextUtils.equals(year, today.split("-")[0]);
        }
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
            // Converted to milliseconds for showDate, the same way the like and reply adapters do
            // it.
            timeMillis = bean.createtime * 1000;
        } else {
            timeMillis = null;
        }
        if (timeMillis != null) {
            dateHelper.showDate(timeMillis.longValue(), dateView);
        }
        if (holder != null) {
            BaseViewHolder nickNameHolder = holder.setText(R.id.nick_name, bean != null ? bean.nick_name : null);
            if (nickNameHolder != null) {
                // Unlike the other two adapters, this row has one description field, filled with
                // content.
                nickNameHolder.setText(R.id.desc, bean != null ? bean.content : null);
            }
        }
        if (holder != null) {
            View convertView = holder.getConvertView();
            if (convertView != null) {
                convertView.setOnClickListener(new NotifyItemClickListener(dateView, bean));
            }
        }
    }

    /**
     * The single static instance, which LikeAdapter and ReplyAdapter also use as
     * NotifyAdapter.dateHelper.
     */
    public static final DateHelper dateHelper = new DateHelper();
}
