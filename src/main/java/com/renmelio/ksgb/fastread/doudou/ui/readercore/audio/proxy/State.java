package com.renmelio.ksgb.fastread.doudou.ui.readercore.audio.proxy;

import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.Action;
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService;

/**
 * The binding states of an {@link AudioServiceProxy} (written from the proxy's calls): an action
 * reaches the player service only while the proxy is bound to it.
 */
public abstract class State {
    protected final AudioServiceProxy proxy;

    State(AudioServiceProxy proxy) {
        this.proxy = proxy;
    }

    public void onEnter(State fromState) {
    }

    public void onExit(State toState) {
    }

    public boolean handleAction(Action action) {
        return false;
    }

    /** bindService was called, the connection has not come yet. */
    public static final class BINDING extends State {
        public BINDING(AudioServiceProxy proxy) {
            super(proxy);
        }
    }

    /** Connected: actions go to the service. */
    public static final class BIND extends State {
        public BIND(AudioServiceProxy proxy) {
            super(proxy);
        }

        @Override
        public boolean handleAction(Action action) {
            AudioPlayerService.AudioPlayerBinder binder = proxy.getBinder();
            AudioPlayerService service = binder != null ? binder.getService() : null;
            if (service == null) {
                return false;
            }
            switch (action) {
                case START:
                    return service.start();
                case PAUSE:
                    return service.pause();
                case STOP:
                    return service.stop();
                default:
                    return service.getState().handleAction(action);
            }
        }
    }

    /** The activity is gone and the service unbound. */
    public static final class UNBIND extends State {
        public UNBIND(AudioServiceProxy proxy) {
            super(proxy);
        }
    }
}
