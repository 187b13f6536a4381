/*
 * Binds ChargeBean records into item_charge_layout rows for a recharge history list. Each row
 * shows a label that depends on business_type, plus the creation time.
 */
package com.renmelio.ksgb.fastread.module.login.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;

import java.util.List;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean> {

  public ChargeAdapter(Context context) {
    super(context);
  }

  public ChargeAdapter(Context context, List<ChargeBean> data) {
    super(context, data);
  }

  @Override protected int attachLayoutRes() {
    return R.layout.item_charge_layout;
  }

  @Override protected void convert(BaseViewHolder holder, ChargeBean item, int position) {
    // This first call writes the default recharge label and the date, for example coin "100" gives
    // "充值100金币". TYPE_GIVE and any unlisted type keep this label because no branch below changes
    // it.
    holder.setText(R.id.coin_info, "充值" + item.coin + "金币").setText(R.id.date, item.create_time);
    // The day-pass and ad-free types overwrite the label with total_fee in yuan instead of coins,
    // for example total_fee "6" gives "包天6元".
    if (item.business_type == ChargeBean.TYPE_NORMAL) {
      //普通充值
      holder.setText(R.id.coin_info, "充值" + item.coin + "金币");
    } else if (item.business_type == ChargeBean.TYPE_DAY_PAYMENT) {
      //包天
      holder.setText(R.id.coin_info, "包天" + item.total_fee + "元");
    } else if (item.business_type == ChargeBean.TYPE_AD) {
      //去广告
      holder.setText(R.id.coin_info, "免广告" + item.total_fee + "元");
    } else if (item.business_type == ChargeBean.TYPE_GIVE) {
      //赠送 暂时没啥业务
    }
  }
}
