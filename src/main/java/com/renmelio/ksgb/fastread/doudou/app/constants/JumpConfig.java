package com.renmelio.ksgb.fastread.doudou.app.constants;

import android.content.Context;
import android.content.Intent;

import com.renmelio.ksgb.fastread.doudou.module.home.activity.AppMainActivity;

/**
 * Generation C's screen jumps.
 */
public class JumpConfig {

    /** Opens C's main screen on its default tab. */
    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, AppMainActivity.class));
    }
}
