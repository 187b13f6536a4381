/*
 * Generated view binding that assigns the picker's RecyclerView field from the layout and clears
 * it again in unbind.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class UserPhotoPickerActivity_ViewBinding implements Unbinder {
  private UserPhotoPickerActivity target;

  @UiThread
  public UserPhotoPickerActivity_ViewBinding(UserPhotoPickerActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPhotoPickerActivity_ViewBinding(UserPhotoPickerActivity target, View source) {
    this.target = target;

    target.recyclerViewImage = Utils.findRequiredViewAsType(source, R.id.recyclerView_image, "field 'recyclerViewImage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPhotoPickerActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewImage = null;
  }
}
