/*
 * Lets the user share to one of four platforms. onCreateView wires each platform button through
 * bind, and the cancel button only dismisses. A platform tap writes that platform's name into the
 * ShareBean given by setShareData, passes it to ShareUtils.share, then closes the dialog.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.share.ShareUtils;
import com.renmelio.ksgb.fastread.model.share.ShareBean;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share panel of the listen and book detail screens: the chosen platform goes into the share data
 * and ShareUtils shares it; the panel then closes.
 */
public class ShareDialogFragment extends DialogFragment {

    /**
     * Set through setShareData before a button is tapped; while it is null, the platform buttons
     * only close the dialog.
     */
    private ShareBean shareBean;

    public void setShareData(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and applies dialog_style_fragment.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_fragment, container, false);
        bind(view, R.id.share_wechat, Wechat.NAME);
        bind(view, R.id.share_moments, WechatMoments.NAME);
        bind(view, R.id.share_qq, QQ.NAME);
        bind(view, R.id.share_qzone, QZone.NAME);
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void bind(View root, int id, String platform) {
        root.findViewById(id).setOnClickListener(v -> {
            if (shareBean != null) {
                // Mutates the caller's bean, so the chosen platform stays on it for any later use
                // of the same object.
                shareBean.platform = platform;
                ShareUtils.share(requireContext(), shareBean);
            }
            // Dismisses whether or not a share was started.
            dismiss();
        });
    }
}
