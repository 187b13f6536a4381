// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.listener;

/** Asked for the next page when the adapter's load-more row comes into view. */
public interface OnRequestDataListener {
    void onLoadMore();
}
