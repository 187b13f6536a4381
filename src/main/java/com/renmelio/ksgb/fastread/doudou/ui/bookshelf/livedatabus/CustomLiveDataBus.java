package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.livedatabus;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event channels by name: with(key, type) gives the same LiveData for the same key, so a
 * value posted there reaches every observer of that key.
 */
public class CustomLiveDataBus {

    private static final CustomLiveDataBus INSTANCE = new CustomLiveDataBus();

    private final Map<String, BusLiveData<Object>> channels = new HashMap<>();

    public static CustomLiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new BusLiveData<>();
            channels.put(key, channel);
        }
        return (BusLiveData<T>) channel;
    }

    /** A channel whose observers may also be tied to an owner: they stop when the owner is destroyed. */
    public static class BusLiveData<T> extends MutableLiveData<T> {

        public void observeForever(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            observeForever(observer);
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        removeObserver(observer);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }
}
