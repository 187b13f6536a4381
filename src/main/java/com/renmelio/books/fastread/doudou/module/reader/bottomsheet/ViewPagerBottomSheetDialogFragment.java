/*
 * Makes a bottom-sheet dialog fragment show a ViewPagerBottomSheetDialog instead of the stock
 * dialog.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing getTheme() gives the new dialog the fragment's own theme.
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }
}
