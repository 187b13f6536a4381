/*
 * Two callbacks telling a caller a dialog was cancelled or confirmed.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog;

import android.app.Dialog;

public interface DialogCallback {

    public void onCancel(Dialog dialog);

    public void onSure(Dialog dialog);
}
