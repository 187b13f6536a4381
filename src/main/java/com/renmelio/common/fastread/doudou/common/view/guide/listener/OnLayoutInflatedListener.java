package com.renmelio.common.fastread.doudou.common.view.guide.listener;

import android.view.View;

import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller;

/** Called when a guide page's layout has been inflated, to place its pictures. */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
