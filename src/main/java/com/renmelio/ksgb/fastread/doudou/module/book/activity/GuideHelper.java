package com.renmelio.ksgb.fastread.doudou.module.book.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-line guide pointing at a button (e.g. "add to shelf" on the web search page); it closes
 * when tapped.
 */
public class GuideHelper {
    private final Activity mActivity;
    private PopupWindow mPopup;

    public GuideHelper(Activity activity) {
        mActivity = activity;
    }

    public void showGuide(View anchor) {
        TextView tip = new TextView(mActivity);
        tip.setText("点这里，把正在看的书加入书架");
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(Color.parseColor("#CCE07A1F"));
        tip.setPadding(24, 16, 24, 16);
        mPopup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.setOnClickListener(v -> mPopup.dismiss());
        anchor.post(() -> {
            if (!mActivity.isFinishing()) {
                mPopup.showAsDropDown(anchor);
            }
        });
    }

    /** Closes the guide; true when it was showing. */
    public boolean dismissIfShowing() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            return true;
        }
        return false;
    }
}
