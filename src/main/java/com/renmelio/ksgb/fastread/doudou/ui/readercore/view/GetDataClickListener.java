package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.view.View;

// Consumes clicks on the friends bar without further action.
final class GetDataClickListener implements View.OnClickListener {
   /**
    * Stateless, so one shared instance serves every view.
    */
   public static final GetDataClickListener INSTANCE = new GetDataClickListener();

   @Override
   public final void onClick(View it) {
   }
}
