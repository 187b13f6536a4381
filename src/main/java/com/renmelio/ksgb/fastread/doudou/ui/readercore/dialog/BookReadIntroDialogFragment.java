/*
 * Shows a book introduction in a dialog that slides in from the bottom, colored by a reader style
 * index. Callers use the static show, which creates the fragment, shows it through the activity's
 * fragment manager and then passes the text and style through setPageData. onCreateView inflates
 * the layout, and initView, called from onActivityCreated, reads the stored text and style to fill
 * and color it. The data must therefore be in place before that callback runs.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;

public final class BookReadIntroDialogFragment extends BaseFragment {
    public static final BookReadIntroDialogFragment.Companion Companion = new BookReadIntroDialogFragment.Companion();
    /**
     * Text for the intro view; it stays null if setPageData is never called.
     */
    private String mIntro;
    /**
     * Reader style index: 0 to 6 each select a matching text color and background, and any other
     * value keeps the layout's own.
     */
    private int mStyleSort;

    /**
     * Needs getView() to be non-null. That holds because it is called from onActivityCreated,
     * after onCreateView has returned the inflated layout.
     */
    private final void initView() {
        ((ImageView)this.getView().findViewById(R.id.close_tv)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                BookReadIntroDialogFragment.this.dismiss();
            }
        });
        TextView introView = (TextView)this.getView().findViewById(R.id.intro_tv);
        introView.setText(this.mIntro);
        // For example, styleSort 3 sets the text color to reader_3_content_text_color and the root
        // background to read_style3_book_intro_dia_bg. Each branch pairs a color and a drawable of
        // the same number, and 0 uses the def pair.
        if (this.mStyleSort == 0) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_def_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_def_book_intro_dia_bg);
        } else if (this.mStyleSort == 1) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_1_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_style1_book_intro_dia_bg);
        } else if (this.mStyleSort == 2) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_2_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_style2_book_intro_dia_bg);
        } else if (this.mStyleSort == 3) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_3_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_style3_book_intro_dia_bg);
        } else if (this.mStyleSort == 4) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_4_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_style4_book_intro_dia_bg);
        } else if (this.mStyleSort == 5) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_5_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_style5_book_intro_dia_bg);
        } else if (this.mStyleSort == 6) {
            ((TextView)this.getView().findViewById(R.id.intro_tv)).setTextColor(this.getResources().getColor(R.color.reader_6_content_text_color));
            ((RelativeLayout)this.getView().findViewById(R.id.book_intro_dialog_root)).setBackgroundResource(R.drawable.read_style6_book_intro_dia_bg);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the dialog the base class builds and only adjusts its window; both adjustments are
        // skipped when the dialog has no window.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // Applies the AnimBottom style as the window's enter and exit animations.
                attributes.windowAnimations = R.style.AnimBottom;
            }
        }

        if (window != null) {
            // 80 = Gravity.BOTTOM
            window.setGravity(80);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment framework attaches the view itself.
        return inflater.inflate(R.layout.dialogf__book_read_intro, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initView();
    }

    /**
     * Only stores the values and redraws nothing, so a call made after initView has run leaves the
     * shown text and colors unchanged.
     */
    public final void setPageData(String intro, int styleSort) {
        this.mIntro = intro;
        this.mStyleSort = styleSort;
    }

    public static void show(FragmentActivity activity, String intro, int styleSort) {
        Companion.show(activity, intro, styleSort);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void show(FragmentActivity activity, String intro, int styleSort) {
            BookReadIntroDialogFragment fragment = new BookReadIntroDialogFragment();
            // The tag names the fragment in the manager, so other code can find it with
            // findFragmentByTag.
            fragment.show(activity.getSupportFragmentManager(), "book_read_intro_dialog_fragment");
            // show commits a transaction that the fragment manager runs later, so these values are
            // stored before onActivityCreated calls initView.
            fragment.setPageData(intro, styleSort);
        }
    }
}
