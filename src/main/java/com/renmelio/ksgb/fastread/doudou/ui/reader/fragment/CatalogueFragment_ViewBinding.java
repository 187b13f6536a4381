/*
 * Binds CatalogueFragment's three @BindView fields to the views found by id under source. The
 * lookups throw if a view is missing or of the wrong type. unbind nulls the three fields and can
 * run only once.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;

public class CatalogueFragment_ViewBinding implements Unbinder {
  private CatalogueFragment target;

  @UiThread
  public CatalogueFragment_ViewBinding(CatalogueFragment target, View source) {
    this.target = target;

    target.RecyclerViewChapterList = Utils.findRequiredViewAsType(source, R.id.RecyclerView_ChapterList, "field 'RecyclerViewChapterList'", RecyclerView.class);
    target.imageViewSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imageViewSort'", ImageView.class);
    target.textViewChapterNum = Utils.findRequiredViewAsType(source, R.id.textView_ChapterNum, "field 'textViewChapterNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogueFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later call fails the check above.
    this.target = null;

    target.RecyclerViewChapterList = null;
    target.imageViewSort = null;
    target.textViewChapterNum = null;
  }
}
