package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerFlowHintDialogEvent;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

public final class PlayerFlowHintDialogFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    public static boolean show(FragmentActivity fragmentActivity) {
        return Companion.show(fragmentActivity);
    }

    
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker gVar) {
            this();
        }

        // Shows the hint only off Wi-Fi and while playback over mobile data hasn't been accepted yet.
        public final boolean show(FragmentActivity fragmentActivity) {
            Intrinsics.checkParameterIsNotNull(fragmentActivity, "activity");
            if (NetUtils.isWifiConnected(fragmentActivity)) {
                return false;
            }
            MMKVDefaultManager mMKVDefaultManager = MMKVDefaultManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(mMKVDefaultManager, "MMKVDefaultManager.getInstance()");
            if (mMKVDefaultManager.isAcceptPlayFlow()) {
                return false;
            }
            Log.e("显示流量弹窗");
            new PlayerFlowHintDialogFragment().show(fragmentActivity.getSupportFragmentManager(), "PlayerFlowHintDialogFragment");
            return true;
        }
    }

    public Dialog onCreateDialog(Bundle bundle) {
        setCancelable(false);
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Intrinsics.checkExpressionValueIsNotNull(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        return onCreateDialog;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_fragment_player_flow_hint, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ((ImageView) getView().findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
        ((SuperTextView) getView().findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
        ((SuperTextView) getView().findViewById(R.id.positive)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MMKVDefaultManager mMKVDefaultManager = MMKVDefaultManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(mMKVDefaultManager, "MMKVDefaultManager.getInstance()");
                mMKVDefaultManager.setAcceptPlayFlow(true);
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
    }

    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        EventBus.getDefault().post(new PlayerFlowHintDialogEvent());
    }
}
