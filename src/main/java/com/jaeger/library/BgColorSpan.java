/*
 * Background span that passes zero to its superclass and keeps the given color in a public field.
 */
package com.jaeger.library;

import android.text.style.BackgroundColorSpan;

public class BgColorSpan extends BackgroundColorSpan {
    public int color;

    public BgColorSpan(int color) {
        super(0);
        this.color = color;
    }
}
