/*
 * Draws a seven-day sign-in strip in which each row is a day with its reward text. Days already
 * signed are ticked, and the day whose reward can be claimed gets a receive badge and a strong
 * outline. Which row is which comes from comparing the row position with sign_in and is_sign, both
 * fixed at construction.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import java.util.List;

public class MakeMoneySigninAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    // 已连续签到几天
    private int sign_in;
    private Context context;
    /**
     * When is_sign equals sign_in, no row shows the receive badge. Otherwise, under seven days,
     * the row at position is_sign - 1 shows it.
     */
    private int is_sign;

    public MakeMoneySigninAdapter(int layoutResId, @Nullable List<String> data, int is_sign, int sign_in, Context context) {
        super(layoutResId, data);
        this.sign_in = sign_in;
        this.is_sign = is_sign;
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        SuperTextView money_or_beans = helper.findView(R.id.sign_in_beans);
        TextView sign_in_info = helper.findView(R.id.sign_in_info);

        ImageView receive_status = helper.findView(R.id.receive_status);
        ImageView sign_in_completed = helper.findView(R.id.sign_in_completed);
        money_or_beans.setText(item);

        // Position 6 is the last row and stands for day seven and beyond. Every other row is
        // labelled with position + 1 days.
        if (helper.getAdapterPosition() == 6) {
            sign_in_info.setText("7天+");
        } else {
            sign_in_info.setText((helper.getAdapterPosition() + 1) + "天");
        }
        // Example with sign_in 2: rows 0 and 1 are ticked. If is_sign is 3, row 2 gets the badge;
        // if is_sign is 2, rows 2 to 6 all get the strong outline and no row gets the badge.
        if (sign_in < 7) {
            if (helper.getAdapterPosition() < sign_in) {
                sign_in_completed.setVisibility(View.VISIBLE);
                money_or_beans.setStrokeColor(context.getResources().getColor(R.color.color_97E3BF));
                sign_in_info.setText("已签到");
            }
            if (is_sign == sign_in) {
                receive_status.setVisibility(View.GONE);
                if (helper.getAdapterPosition() >= sign_in) {
                    money_or_beans.setStrokeColor(context.getResources().getColor(R.color.color_32C882));
                }
            } else if (helper.getAdapterPosition() + 1 == is_sign) {
                receive_status.setVisibility(View.VISIBLE);
                money_or_beans.setStrokeColor(context.getResources().getColor(R.color.color_32C882));

            }
        } else {
            // From seven days on, equal counts tick every row. Otherwise rows 0 to 5 are ticked
            // and only row 6 carries the badge.
            if (sign_in == is_sign) {
                sign_in_completed.setVisibility(View.VISIBLE);
                money_or_beans.setStrokeColor(context.getResources().getColor(R.color.color_97E3BF));
                sign_in_info.setText("已签到");
            } else {
                if (helper.getAdapterPosition() == 6) {
                    receive_status.setVisibility(View.VISIBLE);
                    money_or_beans.setStrokeColor(context.getResources().getColor(R.color.color_32C882));
                } else {
                    receive_status.setVisibility(View.GONE);
                }
                if (helper.getAdapterPosition() < 6) {
                    sign_in_completed.setVisibility(View.VISIBLE);
                    money_or_beans.setStrokeColor(context.getResources().getColor(R.color.color_97E3BF));
                    sign_in_info.setText("已签到");
                }

            }

        }
    }
}
