// Stand-in for the dl7 RecyclerViewHelper library (not served by Maven Central): written from this app's callers.
package com.dl7.recycler.listener;

/** The older name of OnRequestDataListener. */
public interface RequestDataListener extends OnRequestDataListener {
}
