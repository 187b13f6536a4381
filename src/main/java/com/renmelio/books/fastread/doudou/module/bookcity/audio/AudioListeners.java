/*
 * Holds the player service's callback sets, one per player event, and a main-thread poll that
 * turns changes in playback position into progress callbacks. The service and bound screens add or
 * remove callbacks through the getters, and the service invokes each set when its event fires,
 * passing itself. startCheckProgress replaces any running poll. stopCheckProgress disposes the
 * poll and resets the remembered position, so the first playing tick after a restart always
 * notifies.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

@Metadata
public final class AudioListeners {
    /**
     * Copy-on-write sets let a callback be added or removed while a set is being iterated. Adding
     * the same function object twice keeps one copy, so it is called once per event.
     */
    private final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> onCompletedListener = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> onErrorListener = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> onPreparedListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> onProgressListener = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> onSeekCompleteListener = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> onStateChangeListener = new CopyOnWriteArraySet<>();
    /**
     * Holds the running poll; DisposableHelper.set disposes whatever it replaces, so at most one
     * poll runs.
     */
    private final AtomicReference<Disposable> progressDisposable = new AtomicReference<>();
    /**
     * The last position seen while playing; -1 means none yet, and no real position equals it.
     */
    private long lastProgress = -1L;

    public final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> getOnStateChangeListener() {
        return this.onStateChangeListener;
    }

    public final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> getOnProgressListener() {
        return this.onProgressListener;
    }

    public final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> getOnPreparedListeners() {
        return this.onPreparedListeners;
    }

    public final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> getOnCompletedListener() {
        return this.onCompletedListener;
    }

    public final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> getOnErrorListener() {
        return this.onErrorListener;
    }

    public final CopyOnWriteArraySet<Function1<AudioPlayerService, Unit>> getOnSeekCompleteListener() {
        return this.onSeekCompleteListener;
    }

    /**
     * Polls on the main thread, first after 60 ms and then every 300 ms.
     */
    public final void startCheckProgress(final AudioPlayerService service) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        // polls the playback position and notifies progress listeners only when it moved
        final Runnable poll = new Runnable() {
            @Override
            public final void run() {
                if (service.isPlaying()) {
                    IjkExo2MediaPlayer player = service.getPlayer();
                    long currentPosition;
                    if (player != null) {
                        currentPosition = player.getCurrentPosition();
                    } else {
                        currentPosition = 0L;
                    }
                    // Example: ticks reading 1200, 1200 and 1500 ms notify on the first and third
                    // tick only. Ticks while not playing are skipped and leave lastProgress
                    // untouched.
                    if (currentPosition != AudioListeners.this.lastProgress) {
                        for (Function1<AudioPlayerService, Unit> listener : AudioListeners.this.getOnProgressListener()) {
                            listener.invoke(service);
                        }
                    }
                    AudioListeners.this.lastProgress = currentPosition;
                }
            }
        };
        Disposable disposable = Observable.interval(60L, 300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> poll.run());
        DisposableHelper.set(this.progressDisposable, disposable);
    }

    public final void stopCheckProgress() {
        // Reset first so that, after the next start, the first playing tick notifies even if the
        // position is the same as before.
        this.lastProgress = -1L;
        DisposableHelper.set(this.progressDisposable, null);
    }
}
