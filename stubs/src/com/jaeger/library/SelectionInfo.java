// Stand-in for the SelectableTextHelper library (com.jaeger.library, not served by Maven Central): written from this app's callers.
package com.jaeger.library;

/** The text a reader selected: a is where the selection starts in the view's text. */
public class SelectionInfo {
    public int a;
    public int end;
    public CharSequence text;

    public SelectionInfo(int start, int end, CharSequence text) {
        this.a = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
