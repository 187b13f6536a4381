// Stand-in for the CM game SDK (com.cmcm.cmgame), which no registry serves: no game engine or game
// list; a started game is remembered as recently played and reported to the click callback.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The SDK's game list; with no games to show it says so. */
public class GameView extends FrameLayout {

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(Activity activity) {
        TextView empty = new TextView(activity);
        empty.setText("暂无游戏");
        empty.setGravity(Gravity.CENTER);
        addView(empty);
    }
}
