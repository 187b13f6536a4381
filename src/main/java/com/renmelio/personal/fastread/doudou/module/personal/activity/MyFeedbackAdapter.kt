/*
 * Binds each feedback entry into a list row with the user's text and time, the support reply block
 * or a placeholder, two horizontal image strips and an optional avatar. convert sets every
 * visibility in both branches because rows are reused. Each image strip gets a new nested
 * FeedBackAdapter built from the entry's image list. The reply time's left margin switches between
 * its layout value, kept in a view tag, and a fixed indent, depending on whether the reply has
 * images.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.FeedbackBean

class MyFeedbackAdapter(val context: Context, val list: List<FeedbackBean>) : BaseQuickAdapter<FeedbackBean>(context,list) {

    /**
     * Avatar URL shared by every row. When it is empty or null, convert leaves the header image
     * view untouched.
     */
    var mHeaderUrl: String? = ""

    override fun attachLayoutRes(): Int {
        return R.layout.item_my_feedback
    }

    override fun convert(holder: BaseViewHolder?, t: FeedbackBean?, position: Int) {
        if (holder != null) {
            holder.setText(R.id.feedback_content,t?.content)
            holder.setText(R.id.feedback_time,t?.createtime)
            // A null suggest_reply hides the reply text, time, divider and container and shows
            // reply_text instead. A present reply does the reverse, so a reused row never keeps
            // the previous entry's state.
            if (t?.suggest_reply != null) {
                DisplayUtils.visible(holder.getView(R.id.kefu_reply_text),holder.getView(R.id.reply_content),holder.getView(R.id.reply_time),holder.getView(R.id.split_line),holder.getView(R.id.reply_content_container))
                DisplayUtils.gone(holder.getView(R.id.reply_text))
                holder.setText(R.id.reply_content,t.suggest_reply.content)
                holder.setText(R.id.reply_time,t.suggest_reply.createtime)
            } else {
                DisplayUtils.gone(holder.getView(R.id.reply_content),holder.getView(R.id.reply_time),holder.getView(R.id.split_line),holder.getView(R.id.kefu_reply_text),holder.getView(R.id.reply_content_container))
                DisplayUtils.visible(holder.getView(R.id.reply_text))
            }
        }

        // The user's image strip is shown only for a non-empty image_info. Each bind creates a new
        // FeedBackAdapter and reinitialises the strip through RecyclerViewHelper rather than
        // updating an existing adapter.
        val recycle = holder?.getView(R.id.recycler_feedback) as RecyclerView?
        if (t?.image_info != null && t.image_info.size > 0) {
            recycle?.visibility = View.VISIBLE
            val feedbackAdapter = FeedBackAdapter(context, t.image_info)
            RecyclerViewHelper.initRecyclerViewH(mContext,recycle,feedbackAdapter)
        } else {
            recycle?.visibility = View.GONE
        }

        val reply_recycle = holder?.getView(R.id.recycler_reply) as RecyclerView?
        if (t?.suggest_reply?.image_info != null && t.suggest_reply.image_info.size > 0) {
            reply_recycle?.visibility = View.VISIBLE
            // Restores the margin saved by the no-images branch if this reused view was indented
            // before. A view that was never indented has no tag and keeps its layout margin.
            val tv_reply_time = holder?.getView<View>(R.id.reply_time)
            val savedMargin = tv_reply_time?.getTag(R.id.reply_time) as Int?
            if (tv_reply_time != null && savedMargin != null) {
                val replyTimeParams = tv_reply_time.layoutParams as RelativeLayout.LayoutParams
                replyTimeParams.leftMargin = savedMargin
                tv_reply_time.layoutParams = replyTimeParams
            }
            val feedbackAdapter = FeedBackAdapter(context, t.suggest_reply.image_info)
            RecyclerViewHelper.initRecyclerViewH(mContext,reply_recycle,feedbackAdapter)
        } else {
            // Also reached when there is no reply at all, so a reply-less row is indented too.
            reply_recycle?.visibility = View.GONE
            // Without reply images, indent the reply time
            val tv_reply_time = holder?.getView<View>(R.id.reply_time)
            val layoutParams: RelativeLayout.LayoutParams = tv_reply_time?.layoutParams as RelativeLayout.LayoutParams
            // Saves the original margin only once, keyed by R.id.reply_time, so later indents
            // never overwrite it with the px_45 value.
            if (tv_reply_time?.getTag(R.id.reply_time) == null) tv_reply_time?.setTag(R.id.reply_time, layoutParams.leftMargin)
            layoutParams.leftMargin = Xutils.getContext().resources.getDimensionPixelSize(R.dimen.px_45)
            tv_reply_time?.layoutParams = layoutParams
        }

        if (!TextUtils.isEmpty(mHeaderUrl)) {
            var iv_header:CircleImageView? = null
            if (holder != null) {
                iv_header = holder.getView(R.id.header_img) as CircleImageView?
            }
            GlideImageLoader.load(mHeaderUrl, iv_header, GlideImageLoader.getEmptyConfig())
        }
    }

    /**
     * Only stores the URL. Rows already bound show it after their next bind, since no refresh is
     * triggered here.
     */
    fun setHeaderImgUrl(headerUrl:String) {
        mHeaderUrl = headerUrl
    }
    
    /**
     * Shows one thumbnail per image of a feedback entry or reply. Tapping a thumbnail opens the
     * preview route.
     */
    class FeedBackAdapter(context: Context, data:List<FeedbackBean.Image>) : BaseQuickAdapter<FeedbackBean.Image>(context, data) {
        override fun attachLayoutRes(): Int {
            return R.layout.item_my_feedback_img
        }

        override fun convert(holder: BaseViewHolder, t: FeedbackBean.Image, position: Int) {
            val iv_big_img = holder.getView(R.id.image) as ImageView?
            GlideImageLoader.load(t.image, iv_big_img,GlideImageLoader.getEmptyConfig())
            holder.setOnClickListener(R.id.image,object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Sends every URL of this adapter's list and the tapped index to the preview.
                    // For example, tapping the second of three images sends tab_pos "1" with all
                    // three URLs.
                    val urls: ArrayList<String>  = ArrayList()
                    for (image in data){
                        urls.add(image.image)
                    }
                    val param: MutableMap<String,Any> = LinkedHashMap()
                    param.put("tab_pos",position.toString())
                    param.put("urls",urls)
                    ARouterUtils.toActivity("/personal/image_preview",param)
                }
            })
        }
    }
}
