// Stand-in for the SelectableTextHelper library (com.jaeger.library, not served by Maven Central): written from this app's callers.
package com.jaeger.library;

/** Called with the selected text when the reader picks the selection's action. */
public interface OnSelectListener {
    void onTextSelected(CharSequence content);
}
