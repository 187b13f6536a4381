/*
 * Wires PayTypeSelectDialog's views. inject assigns the two checkboxes to mWxCheckbox and
 * mAliCheckbox. It attaches listeners to both container rows, the pay button and the cancel
 * button, and all four forward the clicked view to the dialog's onClick(View), which tells them
 * apart by id. Every lookup is required, so a layout without one of these ids fails inside inject.
 * reset nulls the two checkbox fields but leaves the click listeners attached.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;

public class PayTypeSelectDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PayTypeSelectDialog target, Object source) {
        View view;
        
        view = finder.findRequiredView(source, R.id.wx_checkbox, "field 'mWxCheckbox'");
        // The view with this id must be a CheckBox, or the cast throws.
        target.mWxCheckbox = (CheckBox) view;
        
        view = finder.findRequiredView(source, R.id.ali_checkbox, "field 'mAliCheckbox'");
        target.mAliCheckbox = (CheckBox) view;
        
        view = finder.findRequiredView(source, R.id.wx_container, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.ali_container, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.pay, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        
    }

    public static void reset(PayTypeSelectDialog target) {
        target.mWxCheckbox = null;
        target.mAliCheckbox = null;
    }
}
