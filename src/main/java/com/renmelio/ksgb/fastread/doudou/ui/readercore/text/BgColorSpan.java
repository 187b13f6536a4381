/*
 * Background-colour span whose intended colour is kept in the public field color. The int
 * constructor passes 0 to the platform span, and the Parcel constructor leaves color at 0.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.text;

import android.os.Parcel;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.NonNull;

public class BgColorSpan extends BackgroundColorSpan {
    public int color;

    public BgColorSpan(int color) {
        super(0);
        this.color = color;
    }

    public BgColorSpan(@NonNull Parcel src) {
        super(src);
    }

}
