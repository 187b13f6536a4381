package com.renmelio.books.fastread.doudou.module.bookcity.audio.proxy;

import android.arch.lifecycle.d_2;
import android.arch.lifecycle.e_2;
import android.arch.lifecycle.m;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.fragment.app.FragmentActivity;

import c.f.a.b_2;
import c.f.b.g;
import c.f.b.k;
import c.l_2;
import c.y;

import com.renmelio.books.fastread.doudou.module.bookcity.audio.Action;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@l_2(a = "\0Z\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n*\u0002\u0014\u001a\u0018\0 ,2\u00020\u0001:\u0001,B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010)\u001a\u00020\u0017J\u0006\u0010*\u001a\u00020\u0017J\u0006\u0010+\u001a\u00020\u0017R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u001c\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u0010\u0010\u0013\u001a\u00020\u0014X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0015R\u0011\u0010\u0016\u001a\u00020\u00178F\u00a2\u0006\u0006\u001a\u0004\b\u0016\u0010\u0018R\u0010\u0010\u0019\u001a\u00020\u001aX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u001bR#\u0010\u001c\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\0\u0012\u0004\u0012\u00020\u001f0\u001e0\u001d\u00a2\u0006\b\n\0\u001a\u0004\b \u0010!R$\u0010$\u001a\u00020#2\u0006\u0010\"\u001a\u00020#@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010&\"\u0004\b\'\u0010(\u00a8\u0006-", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy;", "", "activity", "Landroid/support/v4/app/FragmentActivity;", "(Landroid/support/v4/app/FragmentActivity;)V", "BIND", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/State$BIND;", "BINDING", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/State$BINDING;", "UNBIND", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/State$UNBIND;", "getActivity", "()Landroid/support/v4/app/FragmentActivity;", "binder", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/AudioPlayerService$AudioPlayerBinder;", "getBinder", "()Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/AudioPlayerService$AudioPlayerBinder;", "setBinder", "(Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/AudioPlayerService$AudioPlayerBinder;)V", "conn", "com/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy$conn$1", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy$conn$1;", "isPlaying", "", "()Z", "lifecycle", "com/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy$lifecycle$1", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy$lifecycle$1;", "onStateChangeListeners", "Ljava/util/concurrent/CopyOnWriteArrayList;", "Lkotlin/Function1;", "", "getOnStateChangeListeners", "()Ljava/util/concurrent/CopyOnWriteArrayList;", "value", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/State;", "state", "getState", "()Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/State;", "setState", "(Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/State;)V", "pause", "start", "stop", "Companion", "module_book_release"})
public final class AudioServiceProxy {
    public static final Companion Companion = new Companion(null);
    // One proxy per activity, keyed by the activity's identity hash code
    static final Map<Integer, AudioServiceProxy> proxyMap = new LinkedHashMap();
    private AudioPlayerService.AudioPlayerBinder binder;
    private final FragmentActivity activity;
    private final State.BINDING BINDING;
    private final State.BIND BIND;
    private final State.UNBIND UNBIND;
    private final CopyOnWriteArrayList<b_2<AudioServiceProxy, y>> onStateChangeListeners;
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
    private final e_2 lifecycle = new e_2() {
        @m(a = d_2.a_2.ON_CREATE)
        public final void onCreate() {
            State.BINDING binding;
            AudioServiceProxy audioServiceProxy = AudioServiceProxy.this;
            binding = AudioServiceProxy.this.BINDING;
            audioServiceProxy.setState((State) binding);
            AudioServiceProxy.this.getActivity().bindService(new Intent(AudioServiceProxy.this.getActivity(), AudioPlayerService.class), (ServiceConnection) AudioServiceProxy.this.conn, 1);
        }

        @m(a = d_2.a_2.ON_DESTROY)
        public final void onDestroy() {
            State.UNBIND unbind;
            AudioServiceProxy.this.getActivity().unbindService((ServiceConnection) AudioServiceProxy.this.conn);
            AudioServiceProxy.this.conn.onServiceDisconnected(null);
            AudioServiceProxy audioServiceProxy = AudioServiceProxy.this;
            unbind = AudioServiceProxy.this.UNBIND;
            audioServiceProxy.setState((State) unbind);
        }
    };

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final CopyOnWriteArrayList<b_2<AudioServiceProxy, y>> getOnStateChangeListeners() {
        return this.onStateChangeListeners;
    }

    public final State getState() {
        return this.state;
    }

    public final void setState(State value) {
        k.b(value, "value");
        if (!k.a(this.state, value)) {
            State state = this.state;
            this.state = value;
            state.onExit(value);
            value.onEnter(state);
            Iterator<b_2<AudioServiceProxy, y>> it = this.onStateChangeListeners.iterator();
            while (it.hasNext()) {
                b_2<AudioServiceProxy, y> listener = it.next();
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

    public AudioServiceProxy(FragmentActivity fragmentActivity, g marker) {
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

    @l_2(a = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\tH\u0007R\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy$Companion;", "", "()V", "proxyMap", "", "", "Lcom/renmelio/books/fastread/doudou/module/bookcity/audio/proxy/AudioServiceProxy;", "getInstance", "activity", "Landroid/support/v4/app/FragmentActivity;", "module_book_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

        // Returns the cached proxy for the activity, creating and registering one if needed
        public final AudioServiceProxy getInstance(FragmentActivity activity) {
            k.b(activity, "activity");
            final int identityHashCode = System.identityHashCode(activity);
            final Map map = AudioServiceProxy.proxyMap;
            Integer valueOf = Integer.valueOf(identityHashCode);
            AudioServiceProxy audioServiceProxy = (AudioServiceProxy) map.get(valueOf);
            if (audioServiceProxy == null) {
                final AudioServiceProxy audioServiceProxy2 = new AudioServiceProxy(activity, null);
                activity.getLifecycle().a(new e_2() {
                    @m(a = d_2.a_2.ON_DESTROY)
                    public final void onDestroy() {
                        AudioServiceProxy.proxyMap.remove(Integer.valueOf(identityHashCode));
                    }
                });
                activity.getLifecycle().a(audioServiceProxy2.lifecycle);
                audioServiceProxy = audioServiceProxy2;
                map.put(valueOf, audioServiceProxy2);
            }
            return audioServiceProxy;
        }
    }
}
