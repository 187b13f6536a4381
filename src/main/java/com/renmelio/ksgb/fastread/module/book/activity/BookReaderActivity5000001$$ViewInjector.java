/*
 * Wires the reader activity's layout views to its fields and click handling. inject looks up each
 * id in source through the finder, casts the view to the field's type and stores it on target. For
 * clickable ids it also attaches a listener that forwards to target.onClick, so one switch in the
 * activity handles every tap. reset sets the same fields back to null. inject has to run after the
 * activity's layout is set, because every lookup is a required one and the finder cannot resolve
 * an id that is not yet in the view tree.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.view.EmptyLayout;

/**
 * Has only static helpers and keeps no state of its own; everything it writes lands on the target
 * activity.
 */
public class BookReaderActivity5000001$$ViewInjector {

    /**
     * Reuses one local view for each lookup and cast. The quoted string passed with each id names
     * the field or method being bound, so a failed required lookup can report which binding broke.
     * A cast fails at runtime if the layout declares a different widget type for that id.
     */
    public static void inject(ButterKnife.Finder finder, final BookReaderActivity5000001 target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.flReadWidget, "field 'mFlReadWidget'");
        target.mFlReadWidget = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.llBookReadTop, "field 'mLlBookReadTop'");
        target.mLlBookReadTop = (LinearLayout) view;
        // The auto-page button is both kept in a field and routed to onClick, because the activity
        // later reads btnAutoNext and also reacts to its tap.
        view = finder.findRequiredView(source, R.id.auto_page, "field 'btnAutoNext' and method 'onClick'");
        target.btnAutoNext = (SuperTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        // Casts straight from the lookup without going through the local; the effect is the same
        // as the two-step form used above.
        target.mTvDownloadProgress = (TextView) finder.findRequiredView(source, R.id.tvDownloadProgress, "field 'mTvDownloadProgress'");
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
        view = finder.findRequiredView(source, R.id.tvBookReadMode, "field 'mTvBookReadMode' and method 'onClick'");
        target.mTvBookReadMode = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tvBookReadDownload, "field 'mTvBookReadDownload' and method 'onClick'");
        target.mTvBookReadDownload = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        target.mLlBookReadBottom = (LinearLayout) finder.findRequiredView(source, R.id.llBookReadBottom, "field 'mLlBookReadBottom'");
        view = finder.findRequiredView(source, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'");
        target.mRlBookReadRoot = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.reader_guide, "field 'mReaderGuide'");
        // The guide overlay is stored as a plain View with no cast, so any widget type in the
        // layout is accepted for reader_guide.
        target.mReaderGuide = view;
        target.adContainer = (FrameLayout) finder.findRequiredView(source, R.id.adContainer, "field 'adContainer'");
        view = finder.findRequiredView(source, R.id.ad_banner_trans, "field 'mAdBannerTrans'");
        target.mAdBannerTrans = view;
        target.autoNextContainer = (LinearLayout) finder.findRequiredView(source, R.id.auto_next_container, "field 'autoNextContainer'");

        view = finder.findRequiredView(source, R.id.increase, "field 'btnIncrease' and method 'onClick'");
        target.btnIncrease = (SuperTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.decrease, "field 'btnDecrease' and method 'onClick'");
        target.btnDecrease = (SuperTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.close_auto_next, "field 'btnCloseAuto' and method 'onClick'");
        target.btnCloseAuto = (SuperTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });

        // The duration label is only read and written by the activity, so it gets a field but no
        // listener.
        target.tvDuration = (TextView) finder.findRequiredView(source,R.id.text_duration,"field 'tvDuration'");

        // From here on, ids get only a click listener and no field; the listener is attached
        // straight to the returned view because the activity never keeps a reference to these
        // views.
        finder.findRequiredView(source, R.id.tvBookReadIntroduce, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvBookReadSettings, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvBookMark, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvBookReadToc, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ivBrightnessMinus, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ivBrightnessPlus, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvFontsizeMinus, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvFontsizePlus, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvClear, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.tvAddMark, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
        // The back icon goes through the same shared onClick, where its case decides whether to
        // show the shelf prompt, go home or finish.
        finder.findRequiredView(source, R.id.ivBack, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                target.onClick(v);
            }
        });
    }

    /**
     * Clears every field that inject assigned, so the activity stops holding the views. Listeners
     * already set on those views are not removed here. Fields that only received a listener in
     * inject have nothing to clear.
     */
    public static void reset(BookReaderActivity5000001 target) {
        target.mFlReadWidget = null;
        target.mLlBookReadTop = null;
        target.btnAutoNext = null;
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
        target.adContainer = null;
        target.mAdBannerTrans = null;

        target.autoNextContainer = null;
        target.btnIncrease = null;
        target.btnDecrease = null;
        target.btnCloseAuto = null;

        target.tvDuration = null;
    }
}
