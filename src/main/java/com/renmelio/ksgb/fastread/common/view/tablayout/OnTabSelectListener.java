/*
 * Callbacks for a tab becoming selected, or being selected again while it is already selected.
 */
package com.renmelio.ksgb.fastread.common.view.tablayout;

public interface OnTabSelectListener {
  void onTabSelect(int position);

  void onTabReselect(int position);
}
