/*
 * Shows a non-cancelable confirmation dialog for deleting a comment. The close and cancel buttons
 * only dismiss it. The positive button passes the fragment itself to a PositiveListener. That
 * listener is resolved at click time: one set through setPositiveListener wins, otherwise a parent
 * fragment or host context that implements the interface is used. The dialog does not dismiss
 * itself on confirm, so closing it after acting is up to the listener, which receives the
 * fragment.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import kotlin.Metadata;

@Metadata
public final class PlayerDeleteCommentDialogFragment extends BaseFragment {

    /**
     * Explicit listener, which may stay null, in which case getPositiveListener searches the
     * parent fragment and context instead. As an ordinary field it is not restored when the
     * fragment is recreated, while the parent or context fallback is found again.
     */
    private PositiveListener positiveListener;

    public final void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    // Falls back to the parent fragment, then to the host context, when no listener was set.
    public final PositiveListener getPositiveListener() {
        PositiveListener positiveListener = this.positiveListener;
        if (positiveListener == null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof PositiveListener) {
                return (PositiveListener) parentFragment;
            }
            Context context = getContext();
            // Yields null when neither the parent fragment nor the context implements the
            // interface, so callers must check the result.
            return (PositiveListener) (context instanceof PositiveListener ? context : null);
        }
        return positiveListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Back presses and outside touches cannot close the dialog, leaving the three buttons
        // below as the only way out.
        setCancelable(false);
        return super.onCreateDialog(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_player_delete_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) getView().findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PlayerDeleteCommentDialogFragment.this.dismiss();
            }
        });
        ((SuperTextView) getView().findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PlayerDeleteCommentDialogFragment.this.dismiss();
            }
        });
        ((SuperTextView) getView().findViewById(R.id.positive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Looked up on each click rather than cached, so a listener set after the view was
                // created is still used; if none is found the click does nothing and the dialog
                // stays open.
                PositiveListener positiveListener = PlayerDeleteCommentDialogFragment.this.getPositiveListener();
                if (positiveListener != null) {
                    positiveListener.onClick(PlayerDeleteCommentDialogFragment.this);
                }
            }
        });
    }

    @Metadata
    public interface PositiveListener {
        /**
         * Receives the dialog instance so the handler can dismiss it after acting.
         */
        void onClick(PlayerDeleteCommentDialogFragment playerDeleteCommentDialogFragment);
    }
}
