package com.renmelio.ksgb.fastread.model.view.collapsedtextview;

public final class Utils {

    private Utils() {
    }

    /** The text less the line breaks and blanks at its end. */
    public static CharSequence trimFrom(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
