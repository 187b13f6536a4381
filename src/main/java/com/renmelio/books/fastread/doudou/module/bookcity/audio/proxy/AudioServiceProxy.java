package com.renmelio.books.fastread.doudou.module.bookcity.audio.proxy;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.renmelio.books.fastread.doudou.module.bookcity.audio.Action;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AudioServiceProxy {
    public static final Companion Companion = new Companion(null);
    // One proxy per activity, keyed by the activity's identity hash code
    static final Map<Integer, AudioServiceProxy> proxyMap = new LinkedHashMap();
    private AudioPlayerService.AudioPlayerBinder binder;
    private final FragmentActivity activity;
    private final State.BINDING BINDING;
    private final State.BIND BIND;
    private final State.UNBIND UNBIND;
    private final CopyOnWriteArrayList<Function1<AudioServiceProxy, Unit>> onStateChangeListeners;
    private State state;
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AudioServiceProxy.this.setBinder(null);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            State.BIND bind;
            AudioServiceProxy audioServiceProxy = AudioServiceProxy.this;
            if (!(iBinder instanceof AudioPlayerService.AudioPlayerBinder)) {
                iBinder = null;
            }
            audioServiceProxy.setBinder((AudioPlayerService.AudioPlayerBinder) iBinder);
            AudioServiceProxy audioServiceProxy2 = AudioServiceProxy.this;
            bind = AudioServiceProxy.this.BIND;
            audioServiceProxy2.setState((State) bind);
        }
    };
    // Binds to the player service on create and unbinds on destroy
    private final LifecycleObserver lifecycle = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public final void onCreate() {
            State.BINDING binding;
            AudioServiceProxy audioServiceProxy = AudioServiceProxy.this;
            binding = AudioServiceProxy.this.BINDING;
            audioServiceProxy.setState((State) binding);
            AudioServiceProxy.this.getActivity().bindService(new Intent(AudioServiceProxy.this.getActivity(), AudioPlayerService.class), AudioServiceProxy.this.conn, Context.BIND_AUTO_CREATE);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void onDestroy() {
            State.UNBIND unbind;
            AudioServiceProxy.this.getActivity().unbindService(AudioServiceProxy.this.conn);
            AudioServiceProxy.this.conn.onServiceDisconnected(null);
            AudioServiceProxy audioServiceProxy = AudioServiceProxy.this;
            unbind = AudioServiceProxy.this.UNBIND;
            audioServiceProxy.setState((State) unbind);
        }
    };

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final CopyOnWriteArrayList<Function1<AudioServiceProxy, Unit>> getOnStateChangeListeners() {
        return this.onStateChangeListeners;
    }

    public final State getState() {
        return this.state;
    }

    public final void setState(State value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (!Intrinsics.areEqual(this.state, value)) {
            State state = this.state;
            this.state = value;
            state.onExit(value);
            value.onEnter(state);
            Iterator<Function1<AudioServiceProxy, Unit>> it = this.onStateChangeListeners.iterator();
            while (it.hasNext()) {
                Function1<AudioServiceProxy, Unit> listener = it.next();
                listener.invoke(this);
            }
        }
    }

    public final AudioPlayerService.AudioPlayerBinder getBinder() {
        return this.binder;
    }

    public final void setBinder(AudioPlayerService.AudioPlayerBinder audioPlayerBinder) {
        this.binder = audioPlayerBinder;
    }

    private AudioServiceProxy(FragmentActivity activity) {
        this.activity = activity;
        this.BINDING = new State.BINDING(this);
        this.BIND = new State.BIND(this);
        this.UNBIND = new State.UNBIND(this);
        this.onStateChangeListeners = new CopyOnWriteArrayList<>();
        this.state = this.BINDING;
        this.state.onEnter(this.state);
    }

    public AudioServiceProxy(FragmentActivity fragmentActivity, DefaultConstructorMarker marker) {
        this(fragmentActivity);
    }

    public final boolean isPlaying() {
        AudioPlayerService.AudioPlayerBinder audioPlayerBinder = this.binder;
        if (audioPlayerBinder != null) {
            AudioPlayerService service = audioPlayerBinder.getService();
            if (service != null) {
                return service.isPlaying();
            }
        }
        return false;
    }

    public final boolean start() {
        return this.state.handleAction(Action.START);
    }

    public final boolean pause() {
        return this.state.handleAction(Action.PAUSE);
    }

    public final boolean stop() {
        return this.state.handleAction(Action.STOP);
    }

    public static final AudioServiceProxy getInstance(FragmentActivity activity) {
        return Companion.getInstance(activity);
    }

    
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Returns the cached proxy for the activity, creating and registering one if needed
        public final AudioServiceProxy getInstance(FragmentActivity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            final int identityHashCode = System.identityHashCode(activity);
            final Map map = AudioServiceProxy.proxyMap;
            Integer key = Integer.valueOf(identityHashCode);
            AudioServiceProxy audioServiceProxy = (AudioServiceProxy) map.get(key);
            if (audioServiceProxy == null) {
                final AudioServiceProxy created = new AudioServiceProxy(activity, null);
                activity.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public final void onDestroy() {
                        AudioServiceProxy.proxyMap.remove(Integer.valueOf(identityHashCode));
                    }
                });
                activity.getLifecycle().addObserver(created.lifecycle);
                audioServiceProxy = created;
                map.put(key, created);
            }
            return audioServiceProxy;
        }
    }
}
