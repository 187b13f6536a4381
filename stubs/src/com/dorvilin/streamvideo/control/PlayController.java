// Stand-in for the Durian video SDK's playback control: no video plays in this build.
package com.dorvilin.streamvideo.control;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class PlayController {
    public static boolean forceVideoPlay;
    public static int playMode;

    public static void resume() {
    }

    public static void pause() {
    }

    public static void stop() {
    }

    public static void release(Context context) {
    }

    public static void autoPlay(int orientation, AbsListView listView) {
    }

    public static void autoPlay(int orientation, RecyclerView recyclerView) {
    }

    public static void autoPlay(ScrollView scrollView) {
    }

    public static void onViewDetached(View view) {
    }

    public static void releaseAllVideos(int firstVisibleItem, int visibleItemCount) {
    }
}
