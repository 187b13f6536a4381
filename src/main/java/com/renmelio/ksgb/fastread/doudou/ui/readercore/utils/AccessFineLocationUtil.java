/*
 * Tracks an activity's lifecycle for a reader screen. It registers itself as an observer when
 * constructed and records the wall-clock time of each ON_START. It also keeps the stay length read
 * from SettingManager and an isOurBook callback that callers can replace.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccessFineLocationUtil implements LifecycleObserver {
   /**
    * Wall-clock milliseconds of the latest ON_START, so it reflects the most recent return to the
    * foreground.
    */
   private long startTime;
   private long time;
   private Function0<Boolean> isOurBook;
   private Disposable disposable;
   private final FragmentActivity activity;

   public final FragmentActivity getActivity() {
      return this.activity;
   }

   public final Function0<Boolean> isOurBook() {
      return this.isOurBook;
   }

   public final void setOurBook(Function0<Boolean> isOurBook) {
      this.isOurBook = isOurBook;
   }

   public AccessFineLocationUtil(FragmentActivity activity, Function0<Boolean> isOurBook) {
      this.activity = activity;
      this.isOurBook = isOurBook;
      SettingManager settingManager = SettingManager.getInstance();
      // The stay length is read once here, so later changes to the setting do not reach this
      // instance.
      this.time = settingManager.getBookReaderStayLength();
      // Registering inside the constructor ties the observer to the activity's lifecycle, so no
      // separate start call is needed for onStart to fire.
      this.activity.getLifecycle().addObserver((LifecycleObserver)this);
   }

   // Default-argument form: bit 1 of the mask leaves isOurBook unset (null)
   public AccessFineLocationUtil(FragmentActivity activity, Function0<Boolean> isOurBook, int defaultMask, DefaultConstructorMarker marker) {
      this(activity, (defaultMask & 2) != 0 ? null : isOurBook);
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   private void onStart() {
      this.startTime = System.currentTimeMillis();
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   private void onResume() {
   }
}
