/*
 * Binds the layout's views to BookCityFragment's fields and routes clicks on the sign-in and
 * search buttons to its onViewClicked; unbind later clears every field and listener it set.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookCityFragment_ViewBinding implements Unbinder {
  private BookCityFragment target;

  /**
   * The clickable views are kept so unbind can remove the listeners added to them.
   */
  private View viewSignIn;

  private View viewSearchBtn;

  @UiThread
  public BookCityFragment_ViewBinding(final BookCityFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and throws an exception naming the field if the id is not found in
    // the layout.
    target.headStatusBar = Utils.findRequiredView(source, R.id.head_status_bar, "field 'headStatusBar'");
    target.dynamicPager = Utils.findRequiredViewAsType(source, R.id.dynamic_pager, "field 'dynamicPager'", DynamicPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onViewClicked'");
    target.signIn = Utils.castView(view, R.id.sign_in, "field 'signIn'", ImageView.class);
    viewSignIn = view;
    // DebouncingOnClickListener drops a click that follows another one immediately; both buttons
    // share one handler that switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", ImageView.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recentBookCover = Utils.findRequiredViewAsType(source, R.id.recent_book_cover, "field 'recentBookCover'", RoundedImageView.class);
    target.recentBookTitle = Utils.findRequiredViewAsType(source, R.id.recent_book_title, "field 'recentBookTitle'", TextView.class);
    target.recentBookHeatLabel = Utils.findRequiredViewAsType(source, R.id.recent_book_heat_label, "field 'recentBookHeatLabel'", TextView.class);
    target.recentBookReader = Utils.findRequiredViewAsType(source, R.id.recent_book_reader, "field 'recentBookReader'", SuperTextView.class);
    target.recentBookLayout = Utils.findRequiredViewAsType(source, R.id.recent_book_layout, "field 'recentBookLayout'", RelativeLayout.class);
    target.recentCloseClick = Utils.findRequiredView(source, R.id.recent_close_click, "field 'recentCloseClick'");
  }

  /**
   * A second call throws, because the first one set target to null; clearing the fields leaves the
   * fragment holding no views after its view is destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headStatusBar = null;
    target.dynamicPager = null;
    target.viewPager = null;
    target.signIn = null;
    target.searchBtn = null;
    target.recentBookCover = null;
    target.recentBookTitle = null;
    target.recentBookHeatLabel = null;
    target.recentBookReader = null;
    target.recentBookLayout = null;
    target.recentCloseClick = null;

    // Removing the listeners drops their references to the fragment.
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
