/*
 * Sets up the shared player configuration and video manager, wraps a host list or RecyclerView
 * adapter so that ads are mixed into it, and forwards lifecycle and scroll events to
 * PlayController, all through static methods. An initialize overload must run before either
 * adapter factory, because both pass the static videoManager, which stays null until then.
 * goOnPlayOnDestroy stops and releases playback, releases the manager and clears the config
 * reference, but leaves videoManager set.
 */
package com.dorvilin.streamvideo;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.dorvilin.streamvideo.control.PlayController;
import com.dorvilin.streamvideo.core.player.PlayerConfig;
import com.dorvilin.streamvideo.core.player.VideoManager;
import com.dorvilin.streamvideo.core.util.AdUtils2;

public class Durian {

    private static VideoManager videoManager;
    private static PlayerConfig playerConfig;

    public static void initialize(Context context, int maxWidth, int maxHeight) {
        AdUtils2.init();
        playerConfig = PlayerConfig.getInstance();
        videoManager = VideoManager.getInstance();
        playerConfig.setMaxWidth(maxWidth);
        playerConfig.setMaxHeight(maxHeight);
    }

    /**
     * Does the same as the three-argument form and also sets a cache size limit; neither overload
     * reads context.
     */
    public static void initialize(Context context, int maxWidth, int maxHeight, int maxCacheSize) {
        AdUtils2.init();
        playerConfig = PlayerConfig.getInstance();
        videoManager = VideoManager.getInstance();
        playerConfig.setMaxWidth(maxWidth);
        playerConfig.setMaxHeight(maxHeight);
        playerConfig.setMaxCacheSize(maxCacheSize);
    }

    /**
     * The returned wrapper counts ad slots in its items and view types, so the host has to set it
     * on recyclerView in place of baseAdapter.
     */
    public static RecyclerAdapter createCustomAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        return new RecyclerAdapter(context, videoManager, recyclerView, baseAdapter);
    }

    public static BaseAdapter createListAdapter(Context context, AbsListView absListView, BaseAdapter baseAdapter) {
        return new ListViewAdapter(context, videoManager, absListView, baseAdapter);
    }


    public static void goOnPlayOnResume() {
        PlayController.resume();
    }

    public static void goOnPlayOnPause() {
        PlayController.pause();
    }

    /**
     * Playback is stopped before its resources are released, and the manager is released after
     * that. Only the static playerConfig field is cleared here, so a later initialize call fetches
     * the instance again.
     */
    public static void goOnPlayOnDestroy(Context context) {
        PlayController.stop();
        PlayController.release(context);

        if (videoManager != null) {
            videoManager.release();
        }
        if (playerConfig != null) {
            playerConfig = null;
        }
    }

    public static void autoPlayVideo(final int orientation, AbsListView absListView) {
        PlayController.autoPlay(orientation, absListView);
    }

    public static void autoPlayVideo(final int orientation, RecyclerView recyclerView) {
        PlayController.autoPlay(orientation, recyclerView);
    }

    public static void autoPlayScrollViewVideo(ScrollView scrollView) {
        PlayController.autoPlay(scrollView);
    }

    public static void onChildViewDetachedFromWindow(View view) {
        PlayController.onViewDetached(view);
    }

    /**
     * Only the first visible index and the visible count reach PlayController; the list view and
     * the total count are ignored.
     */
    public static void onScrollReleaseAllVideos(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        PlayController.releaseAllVideos(firstVisibleItem, visibleItemCount);
    }

    /**
     * Installs CrashHandler as the process-wide default, so it handles uncaught exceptions on
     * every thread that has no handler of its own.
     */
    public static void setTestModel(Context context) {
        Thread.UncaughtExceptionHandler handler = CrashHandler.getInstance(context);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * The id and secret go to the shared ResolverFactory, whose resolver VideoDetailActivity uses
     * to turn ad video URLs into play URLs; the static forceVideoPlay flag is also switched on.
     */
    public static void setID(String id, String secret) {
        ResolverFactory.getInstance().setId(id);
        ResolverFactory.getInstance().setSecret(secret);
        PlayController.forceVideoPlay = true;
    }
}
