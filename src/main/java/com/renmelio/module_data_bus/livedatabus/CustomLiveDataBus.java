package com.renmelio.module_data_bus.livedatabus;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide bus of named values ("web_downloaded", "signin", "task_list" ...): one live value
 * per name, which any module can post to and observe.
 */
public final class CustomLiveDataBus {
    private static final CustomLiveDataBus INSTANCE = new CustomLiveDataBus();
    private final Map<String, BusLiveData<Object>> mBus = new HashMap<>();

    private CustomLiveDataBus() {
    }

    public static CustomLiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> data = mBus.get(key);
        if (data == null) {
            data = new BusLiveData<>();
            mBus.put(key, data);
        }
        return (BusLiveData<T>) data;
    }

    /** A live value that can also be observed until a given owner is destroyed, whatever its state. */
    public static class BusLiveData<T> extends MutableLiveData<T> {

        public void observeForever(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
            observeForever(observer);
            owner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    removeObserver(observer);
                }
            });
        }
    }
}
