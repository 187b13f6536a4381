/*
 * Receives the new page index whenever the guide page changes.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener;

public interface OnPageChangedListener {

    void onPageChanged(int page);
}
