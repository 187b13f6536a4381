package com.renmelio.ksgb.fastread.doudou.base.baseui;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Base of the screens: requests made through asyncRequest() end when the screen emits
 * ACTION_DESTORY on lifeCyclerSubject. Screens may close with a swipe from the left edge; subclasses
 * return false from isSupportSwipeBack to keep it off.
 */
public class SwipeBackActivity extends AppCompatActivity {
    public static final int ACTION_DESTORY = 1;

    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();

    public boolean isSupportSwipeBack() {
        return true;
    }

    public <T> ObservableTransformer<T, T> asyncRequest() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject);
    }
}
