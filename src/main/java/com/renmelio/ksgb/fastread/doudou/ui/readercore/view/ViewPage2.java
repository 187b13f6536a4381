/*
 * ViewPager whose height follows the current page: it measures that page at its natural height and
 * then measures itself with exactly that height.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;



public final class ViewPage2 extends ViewPager {
  public ViewPage2(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With no current page found, the default ViewPager measurement is used unchanged.
    View view = ViewPagerUtils.getCurrentView(this);
    if (view != null) {
      // Forces a fresh measurement, so a cached size from an earlier layout is not reused.
      view.forceLayout();
      view.measure(
        widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED)
      );
      // Pins the pager to the page's measured height.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
