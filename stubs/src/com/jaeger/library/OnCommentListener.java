// Stand-in for the SelectableTextHelper library (com.jaeger.library, not served by Maven Central): written from this app's callers.
package com.jaeger.library;

/** Called when the reader asks to comment on the selected text. */
public interface OnCommentListener {
    void onComment(SelectionInfo info);
}
