// Stand-in for the SelectableTextHelper library (com.jaeger.library, not served by Maven Central): written from this app's callers.
package com.jaeger.library;

/** The text a reader selected: mStart is where the selection starts in the view's text. */
public class SelectionInfo {
    public int mStart;
    public int end;
    public CharSequence text;

    public SelectionInfo(int start, int end, CharSequence text) {
        this.mStart = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
