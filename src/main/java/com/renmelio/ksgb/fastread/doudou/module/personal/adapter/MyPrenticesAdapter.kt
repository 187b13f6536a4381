/*
 * Binds a list of UserBean entries to item_apprentice_layout rows, filling each row's name, money
 * and registration-date text views.
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.adapter

import android.content.Context

import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.common.util.Utils
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.UserBean

class MyPrenticesAdapter(val context: Context, val list: List<UserBean>): BaseQuickAdapter<UserBean>(context, list) {

    override fun convert(holder: BaseViewHolder?, item: UserBean?, position: Int) {
        holder?.let {
            it.setText(R.id.name, item?.nickname)

            val totalRmb = item?.total_rmb
            // A missing item or a null total_rmb shows as 0 instead of reaching the conversion.
            val num = if(item == null || totalRmb == null){
                0
            }else{
                totalRmb.toInt()
            }
            // Integer division by 100 drops the remainder, so a total of 250 displays as 2.
            it.setText(R.id.money, "${num / 100}元")
            it.setText(R.id.time, Utils.timeStampToDate(item?.reg_time_u, "yyyy.MM.dd"))
        }

    }


    override fun attachLayoutRes(): Int {
        return R.layout.item_apprentice_layout
    }
}
