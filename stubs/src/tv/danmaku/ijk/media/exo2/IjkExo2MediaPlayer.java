/*
 * Each call goes to one android MediaPlayer, whose callbacks are rewrapped so listeners receive
 * this object.
 */
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for GSY's ExoPlayer-backed ijk player: the same calls, played by android.media.MediaPlayer.
 * The cache settings are kept; this player streams without caching.
 */
public class IjkExo2MediaPlayer implements IMediaPlayer {

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private boolean cache;
    private File cacheDir;

    public IjkExo2MediaPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    /**
     * MediaPlayer takes int milliseconds, so the long position is narrowed to int.
     */
    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public void setSpeed(float speed, float pitch) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }
}
