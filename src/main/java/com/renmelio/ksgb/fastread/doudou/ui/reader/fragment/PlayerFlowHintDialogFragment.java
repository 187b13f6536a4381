/*
 * Warns the user before playback over a non-Wi-Fi connection and records their consent.
 * Companion.show decides whether to display: it returns false and shows nothing on Wi-Fi or when
 * the accept flag in MMKVDefaultManager is already set; otherwise it adds a new dialog under a
 * fixed tag and returns true. Confirming stores that flag, so later show calls return false, while
 * close and cancel only dismiss. Every dismissal, whichever button caused it, posts a
 * PlayerFlowHintDialogEvent on the default EventBus. Subscribers therefore learn that the dialog
 * closed but must read the stored flag to tell acceptance from refusal.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerFlowHintDialogEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

@Metadata
public final class PlayerFlowHintDialogFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    /** Kotlin callers call the companion's members on the class. */
    public static boolean show(FragmentActivity activity) {
        // The result tells the caller whether the dialog was put up, for example false on Wi-Fi,
        // true when off Wi-Fi with no stored acceptance.
        return Companion.show(activity);
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Shows the hint only when off Wi-Fi and mobile data playback was not accepted yet.
        public final boolean show(FragmentActivity activity) {
            // Tested first, so on Wi-Fi nothing is shown whatever the stored flag says.
            if (NetUtils.isWifiConnected(activity)) {
                return false;
            }
            MMKVDefaultManager instance = MMKVDefaultManager.getInstance();
            // Once accepted, the choice persists, so off Wi-Fi the dialog stays hidden until the
            // flag is cleared elsewhere.
            if (instance.isAcceptPlayFlow()) {
                return false;
            }
            LogUtils.Companion.loge("显示流量弹窗");
            // A fresh instance is created for each call that passes both checks; the tag only
            // labels it in the fragment manager.
            new PlayerFlowHintDialogFragment().show(activity.getSupportFragmentManager(), "PlayerFlowHintDialogFragment");
            return true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Not cancelable, so only the buttons close it, and each of those paths still ends in
        // onDismiss and its event.
        setCancelable(false);
        return super.onCreateDialog(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_player_flow_hint_b, container, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageView) getView().findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
        ((SuperTextView) getView().findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
        ((SuperTextView) getView().findViewById(R.id.positive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MMKVDefaultManager instance = MMKVDefaultManager.getInstance();
                // Stored before dismissing, so by the time onDismiss posts its event the flag
                // already reads true for subscribers.
                instance.setAcceptPlayFlow(true);
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every close, whether accepted or not; the event carries no data of its own.
        EventBus.getDefault().post(new PlayerFlowHintDialogEvent());
    }
}
