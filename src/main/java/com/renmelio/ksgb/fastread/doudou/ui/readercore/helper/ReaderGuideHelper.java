/*
 * Builds and shows guide overlays over the reader screen through the NewbieGuide builder. Each
 * show method sets the checkingGuide flag and adds one or more pages. Each page inflates
 * reader_core_view_guide_simple, chooses a guide image and moves the layout's ImageView by
 * replacing its layout params. The onRemoved callback of every guide clears checkingGuide, so the
 * flag stays true from the show call until that overlay is dismissed. Four of the six guides then
 * call processAutoLogic on the host cast to AdBookReaderActivity, while the settings and web
 * guides only clear the flag. The new-user guide also drives the host's read bar and settings
 * panel as its pages change.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.helper;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.Controller;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.core.NewbieGuide;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.GuidePage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.guidemodel.HighLight;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnGuideChangedListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnLayoutInflatedListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.guide.listener.OnPageChangedListener;

import kotlin.jvm.functions.Function0;

/**
 * Shows the reader's newbie guide overlays.
 */
public final class ReaderGuideHelper {
  /**
   * True from the start of any show method until that guide's onRemoved callback runs. Outside
   * code reads and writes it through getCheckingGuide and setCheckingGuide.
   */
  private boolean checkingGuide;

  private Function0<Integer> listenBottom;

  private Controller mController;

  /**
   * Host given to NewbieGuide.with and used for resources and screen size. It is cast to
   * AdBookReaderActivity for reader-specific calls and is fixed at construction.
   */
  private final Activity activity;

  public final Activity getActivity() {
    return this.activity;
  }

  public final boolean getCheckingGuide() {
    return this.checkingGuide;
  }

  /**
   * Lets callers change the flag outside the show and remove cycle; the show methods and callbacks
   * here overwrite it on their own schedule.
   */
  public final void setCheckingGuide(boolean checkingGuide) {
    this.checkingGuide = checkingGuide;
  }

  public final Controller getMController() {
    return this.mController;
  }

  public final void setMController(Controller mController) {
    this.mController = mController;
  }

  public final Function0<Integer> getListenBottom() {
    return this.listenBottom;
  }

  public final void setListenBottom(Function0<Integer> listenBottom) {
    this.listenBottom = listenBottom;
  }

  public ReaderGuideHelper(Activity activity) {
    this.activity = activity;
  }

  /**
   * Shows a single-page guide with the task-share image. The top argument becomes the image's top
   * margin in pixels unchanged, so the caller passes a position already measured on screen.
   */
  public final void showTaskShareGuide(int top) {
    checkingGuide = true;
    // The highlight is a new RectF rather than a view, so where the page points comes only from
    // the image margins set in the inflate listener.
    NewbieGuide.with(activity)
            .setLabel("guide_title")
            .alwaysShow(true)
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLight(
                                    new RectF(),
                                    HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                                      @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        // Every guide inflates this same layout and fetches its
                                        // ImageView by the iv id, differing only in the image and
                                        // its placement.
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_guide_task_share);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        // The argument's static type is ViewGroup.LayoutParams, so
                                        // this constructor takes only width and height from it;
                                        // any margins or rules from the layout XML are dropped and
                                        // replaced by what is set next.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // The top margin is the caller's top; the right margin is
                                        // the px_20 dimension converted to pixels by
                                        // getDimensionPixelSize; the left and bottom margins are
                                        // zero.
                                        params.setMargins(0, top, getActivity().getResources().getDimensionPixelSize(R.dimen.px_20), 0);
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .setOnGuideChangedListener(
                    new OnGuideChangedListener() {
                      @Override
                      public void onRemoved(Controller controller) {
                        // The flag is cleared before processAutoLogic runs, so any check of it
                        // made from that call already sees the guide as finished.
                        checkingGuide = false;
                        // The null check only skips the call when getActivity() returns null; the
                        // cast itself requires the host to be an AdBookReaderActivity.
                        AdBookReaderActivity activity = (AdBookReaderActivity) getActivity();
                        if (activity != null) {
                          activity.processAutoLogic();
                        }
                      }

                      public void onShowed(Controller controller) {
                      }
                    })
            .show();
  }

  /**
   * Shows the task-listen image, placed relative to the bottom edge the caller passes in pixels.
   */
  public final void showTaskListenGuide(final int bottom) {
    checkingGuide = true;
    NewbieGuide.with(activity)
            .setLabel("guide_title")
            .alwaysShow(true)
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLight(
                                    new RectF(),
                                    HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                                      @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_guide_task_listen);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // The top margin is bottom minus the px_490 dimension, so
                                        // the image's top edge sits that far above the given
                                        // bottom. With bottom 1800 and px_490 resolving to 490 px,
                                        // the top margin is 1310. When bottom is smaller than the
                                        // dimension, the margin goes negative. The right margin of
                                        // -20 is raw pixels, not a dimension resource.
                                        params.setMargins(0, bottom - getActivity().getResources().getDimensionPixelSize(R.dimen.px_490), -20, 0);
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .setOnGuideChangedListener(
                    new OnGuideChangedListener() {
                      @Override
                      public void onRemoved(Controller controller) {
                        // Same dismissal path as the share guide: clear the flag, then hand
                        // control back to the reader's automatic logic.
                        checkingGuide = false;
                        AdBookReaderActivity activity = (AdBookReaderActivity) getActivity();
                        if (activity != null) {
                          activity.processAutoLogic();
                        }
                      }

                      public void onShowed(Controller controller) {
                      }
                    })
            .show();
  }

  /**
   * Shows the auto-read image pinned to the bottom of the guide layout, lifted clear of the
   * reader's bottom area.
   */
  public final void showTaskAutoReadGuide(int position) {
    checkingGuide = true;
    NewbieGuide.with(activity)
            .setLabel("guide_title")
            .alwaysShow(true)
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLight(
                                    new RectF(),
                                    HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                              @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_guide_automatic_reader);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // align to the parent's bottom
                                        params.addRule(12);
                                        // Bottom padding equal to the host's getBottomHeight lifts
                                        // the image content above that height while the view
                                        // itself stays bottom-aligned. With another host type, no
                                        // padding is added.
                                        if (getActivity() instanceof AdBookReaderActivity){
                                          iv.setPadding(0, 0, 0,((AdBookReaderActivity) getActivity()).getBottomHeight());

                                        }


                                        // The px_70 margin lies below the view, on top of the
                                        // padding. With getBottomHeight at 150 and px_70 resolving
                                        // to 70 px, the image content ends 220 px above the
                                        // parent's bottom edge.
                                        params.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.px_70);
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .setOnGuideChangedListener(
                    new OnGuideChangedListener() {
                      @Override
                      public void onRemoved(Controller controller) {
                        checkingGuide = false;
                        AdBookReaderActivity activity = (AdBookReaderActivity) getActivity();
                        if (activity != null) {
                          activity.processAutoLogic();
                        }
                      }

                      public void onShowed(Controller controller) {
                      }
                    })
            .show();
  }

  /**
   * Shows the settings image at the bottom of the screen. The read bar is turned on first, before
   * the overlay is built, so it is already showing when the guide appears.
   */
  public final void showTaskSettingGuide() {
    checkingGuide = true;
    // Only an AdBookReaderActivity host gets the read bar call; any other host still gets the
    // guide.
    if (activity instanceof AdBookReaderActivity) {
      ((AdBookReaderActivity) activity).toggleReadBar(true);
    }
    NewbieGuide.with(activity)
            .setLabel("guide_title")
            .alwaysShow(true)
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLight(
                                    new RectF(),
                                    HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                                      @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_guide_task_setting);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // align to the parent's bottom
                                        params.addRule(12);
                                        if (getActivity() instanceof AdBookReaderActivity){
                                          iv.setPadding(0, 0, 0,((AdBookReaderActivity) getActivity()).getBottomHeight());

                                        }
                                        // Unlike the auto-read guide, no bottom margin is set
                                        // here, so only the getBottomHeight padding separates the
                                        // image content from the bottom edge.
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .setOnGuideChangedListener(
                    new OnGuideChangedListener() {
                      @Override
                      public void onRemoved(Controller controller) {
                        // Only the flag is cleared; dismissing this guide does not call
                        // processAutoLogic.
                        checkingGuide = false;
                      }

                      public void onShowed(Controller controller) {
                      }
                    })
            .show();
  }

  /**
   * Shows three pages in order: reader menu, automatic reading, comments. The page listener below
   * opens matching reader UI as the user moves through them, and the guide listener runs once
   * after the last page is removed.
   */
  public final void showNewUserGuide() {
    checkingGuide = true;
    NewbieGuide.with(activity)
            .setLabel("guide_title")
            .alwaysShow(true)
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLight(
                                    new RectF(),
                                    HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                                      @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_guide_reader_menu);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // center vertically in the parent
                                        params.addRule(15);
                                        // Zero margins together with vertical centering leave the
                                        // menu image in the middle of the parent's height.
                                        params.setMargins(0, 0, 0, 0);
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .addGuidePage(GuidePage
                    .newInstance()
                    .addHighLight(
                            new RectF(),
                            HighLight.Shape.RECTANGLE, 0, null)
                    .setLayoutRes(R.layout.reader_core_view_guide_simple)
                    .setOnLayoutInflatedListener(
                            new OnLayoutInflatedListener() {
                              @Override
                              public final void onLayoutInflated(
                                      View view,
                                      Controller controller) {
                                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                iv.setImageResource(R.mipmap.ic_guide_automatic_read);
                                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                // align to the parent's bottom
                                params.addRule(12);
                                if (getActivity() instanceof AdBookReaderActivity){
                                  iv.setPadding(0, 0, 0,((AdBookReaderActivity) getActivity()).getBottomHeight());

                                }

                                // Same bottom placement as the auto-read task guide: padding of
                                // getBottomHeight plus a px_70 margin below the view.
                                params.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.px_70);
                                iv.setLayoutParams(params);
                              }
                            }
                    )
            )
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLight(
                                    new RectF(),
                                    HighLight.Shape.RECTANGLE, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                                      @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_guide_comments);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // The top margin is a third of the screen height from
                                        // DisplayUtils, for example 640 px on a 1920 px tall
                                        // screen. The right margin is the px_1 dimension in
                                        // pixels.
                                        params.setMargins(0, DisplayUtils.getScreenHeight(getActivity()) / 3, (getActivity()).getResources().getDimensionPixelSize(R.dimen.px_1), 0);
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .setOnPageChangedListener(new OnPageChangedListener() {
              // Gets the page index from the guide. Index 1 turns the read bar on and opens
              // settings, and index 2 only calls toggleReadBar(true). Any other index is just
              // logged.
              public void onPageChanged(int page) {
                LogUtils.Companion.loge("jdoe",(String.valueOf(page)));
                switch (page) {
                  case 1:
                    // Both calls need an AdBookReaderActivity host; for any other host, the page
                    // change only logs.
                    if (getActivity() instanceof AdBookReaderActivity) {
                      ((AdBookReaderActivity) getActivity()).toggleReadBar(true);
                      ((AdBookReaderActivity) getActivity()).showSetting();
                    }
                    break;
                  case 2:
                    if (getActivity() instanceof AdBookReaderActivity) {
                      ((AdBookReaderActivity) getActivity()).toggleReadBar(true);
                    }
                    break;
                }

              }
            }).setOnGuideChangedListener(
                    new OnGuideChangedListener() {
                      @Override
                      public void onRemoved(Controller controller) {
                        // Clears the flag once the whole three-page guide is removed, then resumes
                        // the reader's automatic logic as the task guides do.
                        checkingGuide = false;
                        AdBookReaderActivity activity = (AdBookReaderActivity) getActivity();
                        if (activity != null) {
                          activity.processAutoLogic();
                        }
                      }

                      public void onShowed(Controller controller) {
                      }
                    })
            .show();
  }

  /**
   * Shows a single guide that highlights the given view with a rectangle instead of an empty
   * RectF; the 10 and 0 arguments go to addHighLightWithOptions as they are.
   */
  public final void showWebGuide(final View view) {
    checkingGuide = true;
    // Uses the more_entry label instead of the guide_title label shared by the other five guides.
    NewbieGuide
            .with(activity)
            .setLabel("more_entry")
            .alwaysShow(true)
            .addGuidePage(
                    GuidePage
                            .newInstance()
                            .addHighLightWithOptions(
                                    view,
                                    HighLight.Shape.RECTANGLE, 10, 0, null)
                            .setLayoutRes(R.layout.reader_core_view_guide_simple)
                            .setOnLayoutInflatedListener(
                                    new OnLayoutInflatedListener() {
                                      @Override
                                      public final void onLayoutInflated(
                                              View view,
                                              Controller controller) {
                                        // The view parameter here shadows the method's view
                                        // argument: it is the inflated guide layout, and the
                                        // ImageView is looked up in it, not in the highlighted
                                        // view.
                                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                        iv.setImageResource(R.mipmap.ic_book_guide_web_add_shelf);
                                        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                                        // Only a top margin of the px_200 dimension is set, so the
                                        // image's vertical position is fixed and does not follow
                                        // where the highlighted view sits.
                                        params.setMargins(0, getActivity().getResources().getDimensionPixelSize(R.dimen.px_200), 0, 0);
                                        iv.setLayoutParams(params);
                                      }
                                    }
                            )
            )
            .setOnGuideChangedListener(
                    new OnGuideChangedListener() {
                      public void onRemoved(Controller controller) {
                        // Clears the flag only; no processAutoLogic call follows this guide.
                        checkingGuide = false;
                      }

                      public void onShowed(Controller controller) {
                      }
                    })
            .show();
  }
}
