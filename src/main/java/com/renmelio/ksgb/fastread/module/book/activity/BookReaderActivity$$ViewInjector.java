/*
 * Binds the reader screen's views to BookReaderActivity. inject looks up each view id in source
 * through the ButterKnife Finder, casts it to the type of its field and stores it on target. For
 * the clickable ids it also installs a listener that forwards every click to target.onClick(View).
 * reset later clears the view fields that inject filled, so inject must run before those fields
 * are read and reset only after the screen is finished with them.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

/**
 * Holds only static helpers and has no state of its own, so the same pair of calls serves every
 * activity instance.
 */
public class BookReaderActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order. Each findRequiredView call fails at once if the id is absent
   * from source, and its quoted text names the field or method that needed it. A missing view
   * therefore stops binding before any later field is set.
   */
  public static void inject(ButterKnife.Finder finder, final com.renmelio.ksgb.fastread.module.book.activity.BookReaderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.groupAnim, "field 'animationGroup'");
    // The cast must match the widget type in the layout; a different class for groupAnim makes the
    // cast throw ClassCastException here rather than later in the activity.
    target.animationGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.flReadWidget, "field 'mFlReadWidget'");
    target.mFlReadWidget = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.llBookReadTop, "field 'mLlBookReadTop'");
    target.mLlBookReadTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvDownloadProgress, "field 'mTvDownloadProgress'");
    target.mTvDownloadProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.seekbarLightness, "field 'mSeekbarLightness'");
    target.mSeekbarLightness = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.seekbarFontSize, "field 'mSeekbarFontSize'");
    target.mSeekbarFontSize = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.cbVolume, "field 'mCbVolume'");
    target.mCbVolume = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cbAutoBrightness, "field 'mCbAutoBrightness'");
    target.mCbAutoBrightness = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.gvTheme, "field 'mGvTheme'");
    target.mGvTheme = (GridView) view;
    view = finder.findRequiredView(source, R.id.rlReadAaSet, "field 'mRlReadAaSet'");
    target.mRlReadAaSet = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lvMark, "field 'mLvMark'");
    target.mLvMark = (ListView) view;
    view = finder.findRequiredView(source, R.id.rlReadMark, "field 'mRlReadMark'");
    target.mRlReadMark = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) view;
    // tvBookReadMode is both stored in a field and wired for clicks, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.tvBookReadMode, "field 'mTvBookReadMode' and method 'onClick'");
    target.mTvBookReadMode = (TextView) view;
    // Each anonymous listener captures the final target and passes the clicked view on unchanged,
    // so onClick tells the buttons apart by v.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvBookReadDownload, "field 'mTvBookReadDownload' and method 'onClick'");
    target.mTvBookReadDownload = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // llBookReadBottom and rlBookReadRoot get no listeners; the activity reads the first to decide
    // bar visibility and paints reader themes onto the second.
    view = finder.findRequiredView(source, R.id.llBookReadBottom, "field 'mLlBookReadBottom'");
    target.mLlBookReadBottom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'");
    target.mRlBookReadRoot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.reader_guide, "field 'mReaderGuide'");
    // The guide overlay is kept as a plain View, so no cast is needed and any widget type in the
    // layout fits.
    target.mReaderGuide = view;
    // From here on the ids are bound only for clicks: the view is looked up so its listener can be
    // set, but no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.tvBookReadIntroduce, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvBookReadSettings, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvBookMark, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvBookReadToc, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivBrightnessMinus, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivBrightnessPlus, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvFontsizeMinus, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvFontsizePlus, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvClear, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvAddMark, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the eighteen fields that inject assigned; click listeners stay on their views,
   * and any of these fields read after this call is null.
   */
  public static void reset(com.renmelio.ksgb.fastread.module.book.activity.BookReaderActivity target) {
    target.animationGroup = null;
    target.mFlReadWidget = null;
    target.mLlBookReadTop = null;
    target.mTvDownloadProgress = null;
    target.mSeekbarLightness = null;
    target.mSeekbarFontSize = null;
    target.mCbVolume = null;
    target.mCbAutoBrightness = null;
    target.mGvTheme = null;
    target.mRlReadAaSet = null;
    target.mLvMark = null;
    target.mRlReadMark = null;
    target.mEmptyLayout = null;
    target.mTvBookReadMode = null;
    target.mTvBookReadDownload = null;
    target.mLlBookReadBottom = null;
    target.mRlBookReadRoot = null;
    target.mReaderGuide = null;
  }
}
