package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The male/female page's pull-up footer: a line that tells which page the pull leads to.
 */
public class MaleOrFemaleFooter extends FrameLayout {
    TextView mTip;

    public MaleOrFemaleFooter(Context context) {
        super(context);
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTip.setPadding(0, padding, 0, padding);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTip(String tip) {
        mTip.setText(tip);
    }
}
