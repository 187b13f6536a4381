/*
 * Connects UserHelpFeedbackActivity's fields to views in its layout and routes their clicks. The
 * two-argument constructor finds each required view, casts it into the activity field and, for six
 * ids, attaches a debouncing listener that forwards to onViewClicked or protocolClicked. Four ids
 * go to onViewClicked and two to protocolClicked. Each clickable view is also kept in a field of
 * its own so unbind can detach its listener. unbind clears the activity's fields and these
 * listeners and may be called once.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

public class UserHelpFeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private UserHelpFeedbackActivity target;
    /**
     * These six fields hold the clickable views in the order they are bound: submit, add, back,
     * My_feedback, privicy and user_protocol. They exist only so unbind can remove each listener.
     */
    private View view7f090970;
    private View view7f090426;
    private View view7f090107;
    private View view7f090028;
    private View view7f090741;
    private View view7f090b1d;

    @UiThread
    public UserHelpFeedbackActivity_ViewBinding(UserHelpFeedbackActivity target) {
        // Using the window's decor view as the root lets lookups reach every view in the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserHelpFeedbackActivity_ViewBinding(UserHelpFeedbackActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException when the id is missing or the view has
        // another type, and the description string names the field in that message.
        target.recyclerViewQuestionCategory = Utils.findRequiredViewAsType(source, R.id.recyclerView_questionCategory, "field 'recyclerViewQuestionCategory'", RecyclerView.class);
        // The description names both the field and the click method, because this view fills a
        // field and also forwards clicks.
        view = Utils.findRequiredView(source, R.id.textView_submitFeedBack, "field 'textViewSubmitFeedBack' and method 'onViewClicked'");
        target.textViewSubmitFeedBack = Utils.castView(view, R.id.textView_submitFeedBack, "field 'textViewSubmitFeedBack'", TextView.class);
        this.view7f090970 = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.editText_inputProblem, "field 'editTextInputProblem'");
        target.editTextInputProblem = Utils.castView(view, R.id.editText_inputProblem, "field 'editTextInputProblem'", EditText.class);
        target.linearLayoutImage = Utils.findRequiredViewAsType(source, R.id.linearLayout_image, "field 'linearLayoutImage'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.imageView_add, "field 'imageViewAdd' and method 'onViewClicked'");
        target.imageViewAdd = Utils.castView(view, R.id.imageView_add, "field 'imageViewAdd'", ImageView.class);
        this.view7f090426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_progress, "field 'textViewProgress'");
        target.textViewProgress = Utils.castView(view, R.id.textView_progress, "field 'textViewProgress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_contact, "field 'editContact'");
        target.editContact = Utils.castView(view, R.id.edit_contact, "field 'editContact'", EditText.class);
        view = Utils.findRequiredView(source, R.id.help_feedback_hint, "field 'helpFeedbackHint'");
        target.helpFeedbackHint = Utils.castView(view, R.id.help_feedback_hint, "field 'helpFeedbackHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textView_Myfeedbackpoint, "field 'textViewMyfeedbackpoint'");
        target.textViewMyfeedbackpoint = Utils.castView(view, R.id.textView_Myfeedbackpoint, "field 'textViewMyfeedbackpoint'", SuperTextView.class);

        // back and My_feedback are bound only for clicks and fill no field.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        this.view7f090107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.My_feedback, "method 'onViewClicked'");
        this.view7f090028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two protocol links forward to protocolClicked instead of onViewClicked.
        view = Utils.findRequiredView(source, R.id.privicy, "method 'protocolClicked'");
        this.view7f090741 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.protocolClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_protocol, "method 'protocolClicked'");
        this.view7f090b1d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.protocolClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserHelpFeedbackActivity target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail, even if a step below throws.
        this.target = null;

        target.recyclerViewQuestionCategory = null;
        target.textViewSubmitFeedBack = null;
        target.editTextInputProblem = null;
        target.linearLayoutImage = null;
        target.imageViewAdd = null;
        target.textViewProgress = null;
        target.editContact = null;
        target.helpFeedbackHint = null;
        target.textViewMyfeedbackpoint = null;

        // Removing each listener drops the anonymous listener's reference to the activity.
        view7f090970.setOnClickListener(null);
        view7f090970 = null;
        view7f090426.setOnClickListener(null);
        view7f090426 = null;
        view7f090107.setOnClickListener(null);
        view7f090107 = null;
        view7f090028.setOnClickListener(null);
        view7f090028 = null;
        view7f090741.setOnClickListener(null);
        view7f090741 = null;
        view7f090b1d.setOnClickListener(null);
        view7f090b1d = null;

    }
}
