/*
 * Shows a fixed about screen whose version line joins the app name and the installed version name
 * with a space.
 */
package com.renmelio.ksgb.fastread.module.personal.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.Utils;

/**
 * About the app: its name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(getString(R.string.about_us));
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.app_name) + " " + Utils.getVersionName(this));
    }
}
