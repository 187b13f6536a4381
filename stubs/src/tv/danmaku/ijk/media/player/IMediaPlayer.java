/*
 * Holds five listener types and two getters, fewer than ijkplayer's.
 */
package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's player interface and its listeners. */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    long getCurrentPosition();

    long getDuration();
}
