/*
 * Binds each VipExtensionInfo to a row showing its background image, loaded by Glide into the
 * cover view, and a "V" level tag.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionInfo

class VipExtensionBgAdapter(val context: Context?) : BaseQuickAdapter<VipExtensionInfo>(context){

    override fun attachLayoutRes(): Int {
        return R.layout.item_vip_bg
    }

    /**
     * A null item or a null vip_rank shows "V1", and a rank of 3 shows "V3". The cover view is
     * looked up twice, once as the Glide context and once as the target.
     */
    override fun convert(holder: BaseViewHolder, vipExtensionInfo: VipExtensionInfo?, position: Int) {
        //背景图
        Glide.with(holder.getView(R.id.cover) as View).load(vipExtensionInfo?.bg_img_url).into(holder.getView(R.id.cover) as ImageView)
        //VIP等级
        holder.setText(R.id.vip_level_tag,"V${vipExtensionInfo?.vip_rank ?: "1"}")
    }
}
