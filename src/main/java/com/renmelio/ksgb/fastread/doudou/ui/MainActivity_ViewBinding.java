/*
 * Binds MainActivity's bottom-tab layouts, badge images and text views from a view tree into the
 * activity's fields, and sends clicks on six of them to target.onViewClicked. The constructor
 * looks up each id, casts it to the expected widget type, and for each clickable view keeps the
 * View in a private field and attaches a DebouncingOnClickListener. unbind undoes this: it clears
 * the activity's fields, removes the stored listeners and drops the references. It can run only
 * once per binding. Both constructors are marked to run on the UI thread.
 */
package com.renmelio.ksgb.fastread.doudou.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its sign that bindings are already
   * cleared.
   */
  private MainActivity target;

  /**
   * Each View field keeps a clickable view only so unbind can later remove its listener.
   */
  private View view7f09060e;

  private View view7f09060c;

  private View view7f09060b;

  private View view7f09061e;

  private View view7f09061f;

  private View view7f0906b7;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so this must run once the layout is in place; each
    // required lookup fails when its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and goes into the error raised when
    // the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.linearLayout_bookshelf, "field 'linearLayoutBookshelf' and method 'onViewClicked'");
    target.linearLayoutBookshelf = Utils.castView(view, R.id.linearLayout_bookshelf, "field 'linearLayoutBookshelf'", LinearLayout.class);
    view7f09060e = view;
    // All six listeners forward to the same onViewClicked, so the activity tells the tabs apart by
    // the view it receives. The debouncing base filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_bookNest, "field 'linearLayoutBookNest' and method 'onViewClicked'");
    target.linearLayoutBookNest = Utils.castView(view, R.id.linearLayout_bookNest, "field 'linearLayoutBookNest'", LinearLayout.class);
    view7f09060c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_bookCity, "field 'linearLayoutBookCity' and method 'onViewClicked'");
    target.linearLayoutBookCity = Utils.castView(view, R.id.linearLayout_bookCity, "field 'linearLayoutBookCity'", LinearLayout.class);
    view7f09060b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_makeMoney, "field 'linearLayoutMakeMoney' and method 'onViewClicked'");
    target.linearLayoutMakeMoney = Utils.castView(view, R.id.linearLayout_makeMoney, "field 'linearLayoutMakeMoney'", LinearLayout.class);
    view7f09061e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_mine, "field 'linearLayoutMine' and method 'onViewClicked'");
    target.linearLayoutMine = Utils.castView(view, R.id.linearLayout_mine, "field 'linearLayoutMine'", LinearLayout.class);
    view7f09061f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are bound as fields only, with no click handler, except my_reply_num
    // below.
    target.main_activity_bottom_line = Utils.findRequiredViewAsType(source, R.id.main_activity_bottom_line, "field 'main_activity_bottom_line'", ImageView.class);
    target.imageView_mineRedPoint = Utils.findRequiredViewAsType(source, R.id.imageView_mineRedPoint, "field 'imageView_mineRedPoint'", ImageView.class);
    target.imageView_makeMoneyRedPoint = Utils.findRequiredViewAsType(source, R.id.imageView_makeMoneyRedPoint, "field 'imageView_makeMoneyRedPoint'", ImageView.class);
    target.imageView_bookshelfRedPoint = Utils.findRequiredViewAsType(source, R.id.imageView_bookshelfRedPoint, "field 'imageView_bookshelfRedPoint'", ImageView.class);
    target.textView_msg = Utils.findRequiredViewAsType(source, R.id.textView_msg, "field 'textView_msg'", TextView.class);
    target.imageView_canReceive = Utils.findRequiredViewAsType(source, R.id.imageView_canReceive, "field 'imageView_canReceive'", ImageView.class);
    target.canReceive = Utils.findRequiredViewAsType(source, R.id.can_receive, "field 'canReceive'", ImageView.class);
    // my_reply_num is a TextView but is bound like the tab layouts, with its own stored view and
    // the shared click handler.
    view = Utils.findRequiredView(source, R.id.my_reply_num, "field 'myReplyNum' and method 'onViewClicked'");
    target.myReplyNum = Utils.castView(view, R.id.my_reply_num, "field 'myReplyNum'", TextView.class);
    view7f0906b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageViewBookCity = Utils.findRequiredViewAsType(source, R.id.imageView_bookCity, "field 'imageViewBookCity'", ImageView.class);
    target.textViewBookCity = Utils.findRequiredViewAsType(source, R.id.textView_bookCity, "field 'textViewBookCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of returning quietly, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means that if a later step throws, a repeat call still hits
    // the check above.
    this.target = null;

    // Dropping the activity's view references keeps it from reaching views after unbind.
    target.linearLayoutBookshelf = null;
    target.linearLayoutBookNest = null;
    target.linearLayoutBookCity = null;
    target.linearLayoutMakeMoney = null;
    target.linearLayoutMine = null;
    target.main_activity_bottom_line = null;
    target.imageView_mineRedPoint = null;
    target.imageView_makeMoneyRedPoint = null;
    target.imageView_bookshelfRedPoint = null;
    target.textView_msg = null;
    target.imageView_canReceive = null;
    target.canReceive = null;
    target.myReplyNum = null;
    target.imageViewBookCity = null;
    target.textViewBookCity = null;

    // Each listener is removed so the view no longer calls into the activity, and then the stored
    // reference is dropped.
    view7f09060e.setOnClickListener(null);
    view7f09060e = null;
    view7f09060c.setOnClickListener(null);
    view7f09060c = null;
    view7f09060b.setOnClickListener(null);
    view7f09060b = null;
    view7f09061e.setOnClickListener(null);
    view7f09061e = null;
    view7f09061f.setOnClickListener(null);
    view7f09061f = null;
    view7f0906b7.setOnClickListener(null);
    view7f0906b7 = null;
  }
}
