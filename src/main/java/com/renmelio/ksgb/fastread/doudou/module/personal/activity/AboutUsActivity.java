package com.renmelio.ksgb.fastread.doudou.module.personal.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity;

/**
 * About screen: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.about_us));
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        about.setText(getString(R.string.app_name) + "\n" + getString(R.string.version));
        setContentView(about);
    }
}
