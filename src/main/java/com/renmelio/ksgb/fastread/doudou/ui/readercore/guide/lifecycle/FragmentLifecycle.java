/*
 * Callbacks for fragment start, stop, view destruction and destruction stages.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.lifecycle;

public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
