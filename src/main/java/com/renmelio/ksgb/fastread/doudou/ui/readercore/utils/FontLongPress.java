/*
 * Touch listener that reports a long press and the end of a touch to a Callback. ACTION_DOWN
 * schedules a main-thread task through ThreadPool that calls onPress, and moving beyond the touch
 * slop before it runs cancels that task. UP or CANCEL cancels any pending task and calls onUp
 * unless the finger had moved. The pending task lives in an AtomicReference managed by
 * DisposableHelper, which disposes the previous task whenever a new one is set.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool;

import java.util.concurrent.atomic.AtomicReference;

public class FontLongPress implements View.OnTouchListener {

    private float xDown;
    private float yDown;
    private AtomicReference<Disposable> disposable=new AtomicReference<>();
    private boolean canCancel=true;
    private boolean isMove=false;
    private final Callback callback;

    public FontLongPress(Callback callback){
        this.callback=callback;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                xDown = event.getX();
                yDown = event.getY();
                isMove = false;
                canCancel = true;
                Disposable pressTask=ThreadPool.submit(AndroidSchedulers.mainThread(),()->{
                    // Once onPress has run, movement is no longer checked, so releasing after a
                    // long press still calls onUp.
                    canCancel=false;
                    callback.onPress(v);
                },1000,100);
                DisposableHelper.set(this.disposable,pressTask);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                DisposableHelper.set(disposable,null);
                if (!isMove) {
                    callback.onUp(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canCancel && !isMove) {
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    isMove = (Math.abs(xDown - event.getX()) > touchSlop || Math.abs(yDown - event.getY()) > touchSlop);
                    if (isMove) {
                        DisposableHelper.set(disposable,null);
                    }
                }
                break;
        }
        // Returning true consumes every event, so the rest of the gesture keeps coming to this
        // listener.
        return true;
    }

    public interface Callback{
        void onPress(View v);
        void onUp(View v);
    }
}
