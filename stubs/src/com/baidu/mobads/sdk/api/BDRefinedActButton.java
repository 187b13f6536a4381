// Stand-in for the Baidu mobads SDK (not available here): the action button of a feed ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BDRefinedActButton extends AppCompatTextView {
    public BDRefinedActButton(Context context) {
        this(context, null);
    }

    public BDRefinedActButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("AD");
    }

    public void setButtonTextColor(int color) { setTextColor(color); }
    public void setButtonBackgroundColor(int color) { setBackgroundColor(color); }
    public void setAdData(NativeResponse response) { }
}
