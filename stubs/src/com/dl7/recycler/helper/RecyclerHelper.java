// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.helper;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The older name of RecyclerViewHelper: init sets up a vertical list. */
public class RecyclerHelper extends RecyclerViewHelper {

    public static void init(Context context, RecyclerView view, boolean isDivided, RecyclerView.Adapter adapter) {
        initRecyclerViewV(context, view, isDivided, adapter);
    }
}
