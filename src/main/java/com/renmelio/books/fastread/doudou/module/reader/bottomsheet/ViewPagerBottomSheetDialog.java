package com.renmelio.books.fastread.doudou.module.reader.bottomsheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet dialog that ViewPagerBottomSheetDialogFragment shows: material's BottomSheetDialog
 * in the fragment's theme (its sheet drags by whatever scrolling child the content holds).
 */
public class ViewPagerBottomSheetDialog extends BottomSheetDialog {

    public ViewPagerBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
