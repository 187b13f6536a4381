/*
 * Keeps one audio player service connection per activity and routes playback commands through a
 * state object. The companion caches the proxy and ties it to the activity lifecycle: creation
 * binds the service, and destruction unbinds it, clears the binder and enters UNBIND. start, pause
 * and stop pass an action to the current state and return its answer. Listeners hear of every
 * actual state change.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.audio.proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.Action;
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AudioServiceProxy {
    public static final Companion Companion = new Companion();
    // One proxy per activity, keyed by the activity's identity hash code
    static final Map<Integer, AudioServiceProxy> proxyMap = new LinkedHashMap<>();
    private final FragmentActivity activity;
    private AudioPlayerService.AudioPlayerBinder binder;
    /**
     * Copy-on-write, so a listener may add or remove listeners while setState is iterating without
     * a concurrent modification error.
     */
    private final CopyOnWriteArrayList<Function1<AudioServiceProxy, Unit>> onStateChangeListeners;
    private State state;
    private final State.BINDING BINDING;
    private final State.BIND BIND;
    private final State.UNBIND UNBIND;


    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            setBinder(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of another type leaves the binder null, but the state still becomes BIND.
            setBinder(service instanceof AudioPlayerService.AudioPlayerBinder ? (AudioPlayerService.AudioPlayerBinder) service : null);
            setState(BIND);
        }
    };
    private final LifecycleObserver lifecycle = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public final void onCreate() {
            // Right after construction the state is already this same BINDING instance, so this
            // call changes nothing and notifies no listener.
            setState(BINDING);
            // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected later
            // stores the binder and moves to BIND.
            activity.bindService(new Intent(activity, AudioPlayerService.class), conn, Context.BIND_AUTO_CREATE);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void onDestroy() {
            activity.unbindService(conn);
            // unbindService does not trigger onServiceDisconnected, so it is called by hand to
            // clear the stale binder.
            conn.onServiceDisconnected(null);
            setState(UNBIND);
        }
    };

    public FragmentActivity getActivity() {
        return activity;
    }

    public CopyOnWriteArrayList<Function1<AudioServiceProxy, Unit>> getOnStateChangeListeners() {
        return onStateChangeListeners;
    }

    public State getState() {
        return state;
    }

    public void setState(State value) {
        if (!Intrinsics.areEqual(state, value)) {
            final State old = state;
            // The field is updated before the exit and enter hooks run, so the hooks and listeners
            // already read the new state through getState.
            state = value;
            old.onExit(value);
            value.onEnter(old);
            for (Function1<AudioServiceProxy, Unit> l : onStateChangeListeners) {
                l.invoke(this);
            }
        }
    }

    public AudioPlayerService.AudioPlayerBinder getBinder() {
        return binder;
    }

    public void setBinder(AudioPlayerService.AudioPlayerBinder binder) {
        this.binder = binder;
    }

    private AudioServiceProxy(FragmentActivity activity) {
        this.activity = activity;
        this.BINDING = new State.BINDING(this);
        this.BIND = new State.BIND(this);
        this.UNBIND = new State.UNBIND(this);
        this.onStateChangeListeners = new CopyOnWriteArrayList<>();
        state = BINDING;
        // There is no earlier state, so BINDING is passed as its own predecessor.
        state.onEnter(state);
    }

    public final boolean isPlaying() {
        // Returns false when the service is not yet bound, was disconnected, or the binder yields
        // no service.
        AudioPlayerService.AudioPlayerBinder currentBinder = binder;
        if (currentBinder != null) {
            AudioPlayerService service = currentBinder.getService();
            if (service != null) {
                return service.isPlaying();
            }
        }
        return false;
    }

    public final boolean start() {
        // Whether the action is carried out, and the flag returned, are decided by the current
        // state object.
        return state.handleAction(Action.START);
    }

    public final boolean pause() {
        return state.handleAction(Action.PAUSE);
    }

    public final boolean stop() {
        return state.handleAction(Action.STOP);
    }


    public static final AudioServiceProxy getInstance(FragmentActivity fragmentactivity) {
        return Companion.getInstance(fragmentactivity);
    }

    public static final class Companion {

        // Returns the activity's proxy, creating it and removing it again when the activity is destroyed
        public final AudioServiceProxy getInstance(final FragmentActivity activity) {
            // Keyed by identity hash rather than equals or hashCode, so each activity instance,
            // including a recreated one, gets its own proxy.
            final int identityHashCode = System.identityHashCode(activity);
            AudioServiceProxy proxy = proxyMap.get(identityHashCode);
            if (proxy == null) {
                proxy = new AudioServiceProxy(activity);
                LifecycleObserver observer = new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public final void onDestroy() {
                        proxyMap.remove(identityHashCode);
                    }
                };
                activity.getLifecycle().addObserver(observer);
                // A lifecycle that is already past creation replays ON_CREATE to a newly added
                // observer, so in that case the service is bound during this call.
                activity.getLifecycle().addObserver(proxy.lifecycle);
                proxyMap.put(identityHashCode, proxy);
            }
            return proxy;
        }

        private Companion() {
        }

    }

}
