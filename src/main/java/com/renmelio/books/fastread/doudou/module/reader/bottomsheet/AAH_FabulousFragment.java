/*
 * The setters only store plain fields that setupDialog reads, so they must be called before the
 * dialog is set up. setupDialog lets the base class set up first, then installs the content view
 * and attaches a BottomSheetBehavior to its parent. It sets the peek height in pixels and
 * dismisses on hidden. It then forwards every state to the hook, fades in the main view and raises
 * the static view.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

/**
 * A bottom sheet whose subclass gives its content (setMainContentView) before calling
 * super.setupDialog: the sheet opens at the peek height (dp) with its main part (setViewMain) fading
 * in over the animation duration, the static part (setViewgroupStatic) staying put, and each
 * settled or dragged state goes to onBottomSheetStateChanged.
 */
public class AAH_FabulousFragment extends BottomSheetDialogFragment {
    /**
     * Milliseconds, passed to the fade animator's setDuration. The default is 500.
     */
    private int mAnimationDuration = 500;
    /**
     * Kept in dp and converted by DisplayUtils.dpToPx only at setup. For example, the default 400
     * becomes 400 times the screen density in pixels.
     */
    private int mPeekHeight = 400;
    private View mViewStatic;
    private View mViewMain;
    private View mContentView;

    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
    }

    public void setPeekHeight(int peekHeightDp) {
        mPeekHeight = peekHeightDp;
    }

    public void setViewgroupStatic(View view) {
        mViewStatic = view;
    }

    public void setViewMain(View view) {
        mViewMain = view;
    }

    public void setMainContentView(View view) {
        mContentView = view;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Without a content view the dialog keeps only what the base setup gave it: no behavior,
        // no fade.
        if (mContentView == null) {
            return;
        }
        dialog.setContentView(mContentView);
        View sheet = (View) mContentView.getParent();
        // BottomSheetBehavior.from throws unless the view's params are CoordinatorLayout params,
        // so any other parent skips the peek, callback and fade.
        if (sheet == null || !(sheet.getLayoutParams() instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)) {
            return;
        }
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(DisplayUtils.dpToPx(mPeekHeight));
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Dismissing on hidden closes the dialog once the sheet is swiped away. The
                    // hook below still runs for that same STATE_HIDDEN.
                    dismiss();
                }
                onBottomSheetStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        if (mViewMain != null) {
            mViewMain.setAlpha(0f);
            mViewMain.animate().alpha(1f).setDuration(mAnimationDuration).start();
        }
        if (mViewStatic != null && mViewStatic.getParent() instanceof ViewGroup) {
            // bringToFront reorders the view within its parent so it draws above its siblings. It
            // is done only when the parent is a ViewGroup.
            mViewStatic.bringToFront();
        }
    }

    /**
     * A no-op hook for subclasses. It receives every state the behavior reports, hidden included.
     */
    public void onBottomSheetStateChanged(View bottomSheet, int newState) {
    }
}
