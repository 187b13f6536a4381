/*
 * Binds PayErrorDialog's confirm and cancel views to its single onClick(View) handler. inject
 * looks up each id as a required view in the source and attaches a listener that forwards the
 * clicked view. reset has nothing to clear because no fields are bound.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

public class PayErrorDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PayErrorDialog target, Object source) {
        View view;
        
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        
    }

    public static void reset(PayErrorDialog target) {
    }
}
