package com.chuanglan.shanyan_sdk.e;

import android.content.Context;
import android.view.View;

/** Stand-in for the one-key login SDK's click listener of a custom view on the auth page. */
public interface OnCustomViewClick {
    void onClick(Context context, View view);
}
