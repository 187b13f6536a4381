package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import c.f.b.g;
import c.f.b.k;
import c.l_2;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerFlowHintDialogEvent;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

import org.greenrobot.eventbus.c_2;

import sjj.alog.Log;

@l_2(a = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J&\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u0012\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\u001a\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016\u00a8\u0006\u0014", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/PlayerFlowHintDialogFragment;",
        "Lcom/renmelio/common/fastread/doudou/base/baseui/BaseFragment;", "()V", "onCreateDialog", "Landroid/app/Dialog;",
        "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater",
        "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onDismiss", "", "dialog",
        "Landroid/content/DialogInterface;", "onViewCreated", "view", "Companion", "module_book_release"})
public final class PlayerFlowHintDialogFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    @l_2(a = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/PlayerFlowHintDialogFragment$Companion;",
            "", "()V", "show", "", "activity", "Landroid/support/v4/app/FragmentActivity;", "module_book_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(g gVar) {
            this();
        }

        // Shows the hint only off Wi-Fi and while playback over mobile data hasn't been accepted yet.
        public final boolean show(FragmentActivity fragmentActivity) {
            k.b(fragmentActivity, "activity");
            if (NetUtils.isWifiConnected((Context) fragmentActivity)) {
                return false;
            }
            MMKVDefaultManager mMKVDefaultManager = MMKVDefaultManager.getInstance();
            k.a((Object) mMKVDefaultManager, "MMKVDefaultManager.getInstance()");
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
        k.a((Object) onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        return onCreateDialog;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        k.b(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_fragment_player_flow_hint, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        k.b(view, "view");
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
                k.a((Object) mMKVDefaultManager, "MMKVDefaultManager.getInstance()");
                mMKVDefaultManager.setAcceptPlayFlow(true);
                PlayerFlowHintDialogFragment.this.dismiss();
            }
        });
    }

    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        c_2.a().d(new PlayerFlowHintDialogEvent());
    }
}
