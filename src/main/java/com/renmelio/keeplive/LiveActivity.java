/*
 * Shows a one-pixel window in the top-left corner of the screen and hands itself to the
 * KeepLiveManager singleton when created. Each time it resumes, it closes itself if the screen is
 * on. So it stays open only while the screen is off.
 */
package com.renmelio.keeplive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("All")
public class LiveActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("keep_live", "oncreate one pix");
        Window window = getWindow();
        //放在左上角
        window.setGravity(Gravity.START | Gravity.TOP);
        // A width and height of 1 shrinks the window to a single pixel, and x and y of 0 put it
        // right at the top-left anchor set by the gravity.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // The singleton is obtained with this activity as the Context, and then given this same
        // instance.
        KeepLiveManager.getInstance(this).setLiveActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so the window closes whenever it comes to
        // the front while the display is on.
        finishIfScreenOn("onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("keep_live", "onNewIntent one pix ");
    }

    private void finishIfScreenOn(String from) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // If the screen is off, nothing happens and the activity stays open.
        if (powerManager.isScreenOn()) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("keep_live", "ondestory one pix ");
    }
}
