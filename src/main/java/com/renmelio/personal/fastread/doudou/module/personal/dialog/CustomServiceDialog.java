/*
 * Builds and shows an AlertDialog with the stored QQ and WeChat ids; its positive button copies
 * the WeChat id to the clipboard and shows a toast.
 */
package com.renmelio.personal.fastread.doudou.module.personal.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

/**
 * 联系客服: the customer service's QQ and WeChat from the server's switch config; the WeChat id
 * can be copied.
 */
public class CustomServiceDialog {

    public static void showDlg(Activity activity) {
        // Shows no dialog for a null or finishing activity, since adding a window to a finishing
        // activity can fail with a bad token.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Read fresh on each call; a null id shows as "null", because Java string concatenation
        // prints it that way.
        String qq = MMKVDefaultManager.getInstance().getCustomerServiceQQ();
        String wechat = MMKVDefaultManager.getInstance().getCustomerServiceWechat();
        new AlertDialog.Builder(activity)
                .setTitle("联系客服")
                .setMessage("客服QQ：" + qq + "\n客服微信：" + wechat)
                .setPositiveButton("复制微信号", (dialog, which) -> {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("wechat", wechat));
                    ToastUtil.showMessage("已复制");
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
