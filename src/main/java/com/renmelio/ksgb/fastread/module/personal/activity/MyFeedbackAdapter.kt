/*
 * Binds each FeedbackBean to an item_my_feedback row. It shows the user's content and time, then
 * either a reply block or a pending label, depending on whether suggest_reply is present.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.content.Context

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean

class MyFeedbackAdapter(val context:Context,val list: MutableList<FeedbackBean>):BaseQuickAdapter<FeedbackBean>(context,list){
    override fun convert(holder: BaseViewHolder?, item: FeedbackBean?, position: Int) {
        holder?.run {
            setText(R.id.feedback_content, item?.content)
            setText(R.id.feedback_time, item?.createtime)
            // Both branches set the label text, its colour and the visibility of the reply views,
            // so a recycled row keeps nothing from its previous item. For example, a row first
            // bound to a replied item and then to a pending one hides the reply content, time and
            // split line again.
            if(item?.suggest_reply!=null){
                setText(R.id.reply_text,"回复")
                setTextColor(R.id.reply_text,context.resources.getColor(R.color.other_word_color))
                DisplayUtils.visible(holder.getView(R.id.reply_content),holder.getView(R.id.reply_time),holder.getView(R.id.split_line))
                holder.setText(R.id.reply_content,item?.suggest_reply?.content)
                holder.setText(R.id.reply_time,item?.suggest_reply?.createtime)
            }else{
                setText(R.id.reply_text,"待回复")
                setTextColor(R.id.reply_text,context.resources.getColor(R.color.theme))
                  DisplayUtils.gone(holder.getView(R.id.reply_content),holder.getView(R.id.reply_time),holder.getView(R.id.split_line))
            }
        }
    }

    override fun attachLayoutRes(): Int {
     return R.layout.item_my_feedback

    }
}
