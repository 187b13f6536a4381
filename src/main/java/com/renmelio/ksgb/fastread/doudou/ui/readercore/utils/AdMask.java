/*
 * Pools full-size overlay views that darken content at night and stay transparent by day. obtain
 * pops a pooled mask under sPoolSync and resets its color, or builds a new one on the application
 * context when the pool is empty. recycle pushes a mask back, up to sMaxPoolSize, and detaches it
 * from its parent. The pool is a singly linked stack threaded through next.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdMask extends View {
   private static final Object sPoolSync = new Object();
   private static AdMask sPool;
   private static int sPoolSize;
   private static int sMaxPoolSize = 10;
   public static final AdMask.Companion Companion = new AdMask.Companion((DefaultConstructorMarker)null);
   /**
    * Link to the next pooled mask; it is null while the mask is handed out.
    */
   private AdMask next;

   public AdMask(boolean isNight, Context context, DefaultConstructorMarker marker) {
      this(isNight, context);
   }

   private AdMask(boolean isNight, Context context) {
      super(context, null, 0);
      // For night, #99000000 is black at alpha 0x99, about 60% opaque; day mode is fully
      // transparent. -1 for both layout dimensions is MATCH_PARENT, so the mask covers its whole
      // parent.
      setBackgroundColor(Color.parseColor(isNight ? "#99000000" : "#00000000"));
      setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
   }

   // Puts this mask back into the shared pool and detaches it from its parent
   public final void recycle() {
      synchronized (sPoolSync) {
         // The contain check stops a mask that is recycled twice from being pushed again. Without
         // it, a head mask would get next pointing to itself and the chain would loop.
         if (sPoolSize < sMaxPoolSize && !this.contain(sPool, this)) {
            this.next = sPool;
            sPool = this;
            sPoolSize++;
         }

         // Detaching happens even when the pool is full or the mask was already pooled, so the
         // view leaves the screen either way.
         ViewParent parent = this.getParent();
         if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this);
         }
      }
   }

   /**
    * Recursive walk along next from the pool head; its depth is bounded by the pool size, which is
    * at most 10.
    */
   private final boolean contain(AdMask pool, AdMask mask) {
      boolean found = false;
      if (pool != null && (pool.equals(mask) || this.contain(pool.next, mask))) {
         found = true;
      }

      return found;
   }

   public static final AdMask obtain(boolean isNight) {
      return Companion.obtain(isNight);
   }

   public static final class Companion {
      public final AdMask obtain(boolean isNight) {
         synchronized (AdMask.sPoolSync) {
            AdMask mask = AdMask.sPool;
            if (mask != null) {
               AdMask.sPool = mask.next;
               // Clearing next keeps the handed-out mask from still linking into the rest of the
               // pool.
               mask.next = null;
               AdMask.sPoolSize = AdMask.sPoolSize - 1;
               // The color is reset because the mask may have been pooled while in the other mode.
               mask.setBackgroundColor(Color.parseColor(isNight ? "#99000000" : "#00000000"));
               return mask;
            }
         }

         Context context = ApplicationContext.context();
         return new AdMask(isNight, context, null);
      }

      public final void release() {
         // Drops every pooled mask at once; later obtain calls build fresh ones until masks are
         // recycled again.
         AdMask.sPool = (AdMask)null;
         AdMask.sPoolSize = 0;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
