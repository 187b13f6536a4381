/*
 * Binds each cash-redemption item to a row showing the envelope amount, total and remaining stock,
 * and bean price. It then sets the action button from stock, the open flag, login state and the
 * stored bean count. BeansToCashActivity owns the public flags and the count, and it receives the
 * clicks. A short balance calls finish(), and an affordable item calls changeBeansToCash with the
 * item id, its price and the yuan amount.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.graphics.Color;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToCashActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToCashBean;

import java.util.List;

public class BeansToCashAdapter extends BaseQuickAdapter<BeansToCashBean.Item>
{
    /**
     * When false, every in-stock item gets a disabled button whose label depends on needFullSign.
     */
    public boolean open;
    public boolean needFullSign = true;
    /**
     * Bean count compared with each item's price. It is 0 until setCurNum is called, so before
     * that a logged-in user sees the earn button on any item with a positive price.
     */
    private int mNum;
    BeansToCashActivity context;

    public BeansToCashAdapter(BeansToCashActivity context, List<BeansToCashBean.Item> data)
    {
        super(context, data);
        this.context = context;
    }

    /**
     * Only stores the count. Rows already bound keep their button until they are bound again.
     */
    public void setCurNum(int mNum)
    {
        this.mNum = mNum;
    }

    @Override
    protected int attachLayoutRes()
    {
        return R.layout.item_beans_to_cash;
    }

    @Override
    protected void convert(BaseViewHolder holder, BeansToCashBean.Item bean, int position)
    {
        // Converts the amount from cents to whole yuan by integer division, e.g. "150" becomes 1.
        // parseInt throws NumberFormatException on non-numeric text, here and for the other parsed
        // fields.
        int rmb = Integer.parseInt(bean.rmb) / 100;
        int remain = Integer.parseInt(bean.remain_rmb_num);
        holder.setText(R.id.tvName, rmb + "元现金红包");
        holder.setText(R.id.tvTotal, "共计：" + bean.show_rmb_num + "个");
        holder.setText(R.id.tvLeft, "剩余：" + bean.remain_rmb_num + "个");
        holder.setText(R.id.tvPrice, bean.exchange_beans + "金豆");
        SuperTextView stvDo = holder.getView(R.id.stvDo);

        // 第一项显示分割线
        holder.getView(R.id.topDivider).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The stock check comes first and returns early, so an empty item stays disabled whatever
        // open and login state say.
        if (remain <= 0)
        {
            stvDo.setText("已兑完");
            stvDo.setSolid(Color.parseColor("#ECECEC"));
            stvDo.setTextColor(Color.parseColor("#B6B6B6"));
            // Clears any listener a previous binding of this reused row may have set; the other
            // disabled branches do the same.
            stvDo.setOnClickListener(null);
            return;
        }

        if (open)
        {
            if (UserUtils.isLogin())
            {
                int needPrice = Integer.parseInt(bean.exchange_beans);
                // Example: with mNum 500 and a price of 1000, the row shows the earn button, which
                // finishes the activity. With mNum 1000 the same item shows the exchange button.
                if (mNum < needPrice)
                {
                    // 剩余金豆不足
                    stvDo.setText("赚金豆");
                    stvDo.setSolid(Xutils.getContext().getResources().getColor(R.color.theme));
                    stvDo.setTextColor(Color.WHITE);
                    stvDo.setOnClickListener(v ->
                    {
                        context.finish();
                    });
                }
                else
                {
                    // 可兑换
                    stvDo.setText("兑换");
                    stvDo.setSolid(Xutils.getContext().getResources().getColor(R.color.theme));
                    stvDo.setTextColor(Color.WHITE);
                    stvDo.setOnClickListener(v ->
                    {
                        // Passes the parsed price and the truncated yuan amount computed above,
                        // not the raw strings.
                        context.changeBeansToCash(bean.id, needPrice, rmb);
                    });
                }
            }
            else
            {
                // 无法兑换
                stvDo.setText("无法兑换");
                stvDo.setSolid(Color.parseColor("#ECECEC"));
                stvDo.setTextColor(Color.parseColor("#B6B6B6"));
                stvDo.setOnClickListener(null);
            }
        }
        else
        {
            // 无法兑换
            stvDo.setText(needFullSign ? "无法兑换" : "即将开始");
            // A true needFullSign gives the unable label, false gives the coming-soon label; the
            // grey disabled styling is the same either way.
            stvDo.setSolid(Color.parseColor("#ECECEC"));
            stvDo.setTextColor(Color.parseColor("#B6B6B6"));
            stvDo.setOnClickListener(null);
        }
    }
}
