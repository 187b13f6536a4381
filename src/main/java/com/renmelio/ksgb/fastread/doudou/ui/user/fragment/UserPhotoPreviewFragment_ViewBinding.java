/*
 * Binds and clears the preview fragment's ImageView field, the wiring that its @BindView
 * annotation asks for.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

/**
 * 图片预览
 */
public class UserPhotoPreviewFragment_ViewBinding implements Unbinder {
  private UserPhotoPreviewFragment target;

  @UiThread
  public UserPhotoPreviewFragment_ViewBinding(UserPhotoPreviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view with this id is missing or is not an ImageView.
    target.imageViewPreviewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_previewPhoto, "field 'imageViewPreviewPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPhotoPreviewFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewPreviewPhoto = null;
  }
}
