/*
 * Contract for activities that own a swipe-back layout, letting callers toggle it and finish the
 * activity by scrolling.
 */
package com.renmelio.ksgb.fastread.common.view.swipebacklayout;

public interface SwipeBackActivityBase {

  SwipeBackLayout getSwipeBackLayout();

  void setSwipeBackEnable(boolean enable);

  void scrollToFinishActivity();

}
